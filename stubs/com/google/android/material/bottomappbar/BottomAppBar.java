// Stands in for material's BottomAppBar, with the obfuscated members appbar/ uses (A, x, a0_3, b0, f0).
package com.google.android.material.bottomappbar;

import android.animation.Animator;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

public class BottomAppBar extends Toolbar {
  /** The running fab-alignment-mode animation, or null. */
  public Animator a0_3;
  /** The running menu animation, or null. */
  public Animator b0;
  /** Number of the bar's animations started so far. */
  public int f0;

  public BottomAppBar(Context context) {
    super(context);
  }

  /**
   * Horizontal offset for the action menu: with the fab at the end (mode 1) and attached, the menu
   * moves to the start edge of the bar; otherwise it stays where it is (0).
   */
  public int A(ActionMenuView actionMenuView, int fabAlignmentMode, boolean fabAttached) {
    if (fabAlignmentMode != 1 || !fabAttached) {
      return 0;
    }
    boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    // Unlike material's, this measures from the bar's own edge, ignoring the navigation button and
    // system-window insets.
    int startEdge = isRtl ? getMeasuredWidth() : 0;
    int menuStart = isRtl ? actionMenuView.getRight() : actionMenuView.getLeft();
    return startEdge - menuStart;
  }

  /** Called when one of the bar's animations has ended: lays the bar out again in its new state. */
  public static void x(BottomAppBar bar) {
    bar.requestLayout();
  }
}
