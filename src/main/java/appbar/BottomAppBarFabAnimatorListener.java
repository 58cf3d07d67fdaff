/*
 * Handles animation start and end the same way as BottomAppBarAnimatorListener, except that the
 * end step clears b0 instead of a0_3. On start, f0 goes up by one. On end, x is called before b0
 * is reset.
 */
package appbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomAppBarFabAnimatorListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomAppBar;

    public BottomAppBarFabAnimatorListener(BottomAppBar bottomAppBar) {
        this.bottomAppBar = bottomAppBar;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        BottomAppBar.x(this.bottomAppBar);
        ((BottomAppBar)this.bottomAppBar).b0 = null;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.bottomAppBar.f0 += 1;
    }
}
