/*
 * Runnable that sets an ActionMenuView's horizontal translation to the value BottomAppBar.A
 * returns for the captured view, offset and animate flag. The value is computed in run, so it
 * reflects the bar's state when the task executes, not when the task is created.
 */
package appbar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public class ActionMenuTranslationTask implements Runnable {
    public final ActionMenuView actionMenuView;
    public final int offset;
    public final boolean animate;
    public final BottomAppBar bottomAppBar;

    public ActionMenuTranslationTask(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int offset, boolean animate) {
        this.bottomAppBar = bottomAppBar;
        this.actionMenuView = actionMenuView;
        this.offset = offset;
        this.animate = animate;
    }

    @Override
    public void run() {
        this.actionMenuView.setTranslationX(this.bottomAppBar.A(this.actionMenuView, this.offset, this.animate));
    }
}
