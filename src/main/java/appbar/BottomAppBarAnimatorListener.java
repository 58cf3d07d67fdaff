/*
 * Animator listener for a BottomAppBar. When an animation starts, it adds one to the bar's f0
 * field. When the animation ends, it calls BottomAppBar.x on the bar and then clears a0_3.
 */
package appbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomAppBarAnimatorListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomAppBar;

    public BottomAppBarAnimatorListener(BottomAppBar bottomAppBar) {
        this.bottomAppBar = bottomAppBar;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // x runs before a0_3 is set to null, so it still sees the field's earlier value.
        BottomAppBar.x(this.bottomAppBar);
        this.bottomAppBar.a0_3 = null;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.bottomAppBar.f0 += 1;
    }
}
