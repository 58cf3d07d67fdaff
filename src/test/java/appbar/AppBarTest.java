/*
 * Robolectric tests of the bottom app bar's animator listeners and of ActionMenuTranslationTask,
 * on a bar laid out at 400 by 56 px. laidOutBar returns a bar with no layout pending, so a later
 * isLayoutRequested() of true shows that the code under test asked for a new layout.
 */
package appbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppBarTest {
  /**
   * The AppCompat theme wrapper supplies the attributes that the appcompat and material widgets
   * read when they are built.
   */
  private final ContextThemeWrapper context = new ContextThemeWrapper(
      RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);

  private BottomAppBar laidOutBar() {
    BottomAppBar bar = new BottomAppBar(context);
    bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY));
    bar.layout(0, 0, 400, 56);
    assertFalse(bar.isLayoutRequested());
    return bar;
  }

  /** Runs the animator twice with the listener; its animator field is read after each end. */
  private static void runTwice(ValueAnimator animator, AnimatorListenerAdapter listener) {
    animator.addListener(listener);
    animator.start();
    animator.end();
    animator.start();
  }

  @Test
  public void animatorListenersCountStartsAndClearTheirAnimatorOnEnd() {
    BottomAppBar bar = laidOutBar();
    ValueAnimator mode = ValueAnimator.ofFloat(0, 1);
    // The field holds the animator being run, so the test can see the listener's end clear it;
    // after two starts f0 is expected to be 2.
    bar.a0_3 = mode;
    runTwice(mode, new BottomAppBarAnimatorListener(bar));
    assertEquals(2, bar.f0);
    assertNull(bar.a0_3);
    assertTrue(bar.isLayoutRequested());

    BottomAppBar fabBar = laidOutBar();
    ValueAnimator menu = ValueAnimator.ofFloat(0, 1);
    fabBar.b0 = menu;
    runTwice(menu, new BottomAppBarFabAnimatorListener(fabBar));
    assertEquals(2, fabBar.f0);
    assertNull(fabBar.b0);
    assertTrue(fabBar.isLayoutRequested());
  }

  @Test
  public void actionMenuTranslationTaskAppliesTheBarsOffsetWhenRun() {
    BottomAppBar bar = laidOutBar();
    ActionMenuView menu = new ActionMenuView(context);
    // The task is built before the menu is laid out and still yields -300, so the offset is read
    // when run() executes, not when the task is built. The task given 0 then puts the menu back at
    // 0.
    Runnable moveToStart = new ActionMenuTranslationTask(bar, menu, 1, true);
    menu.layout(300, 0, 380, 56);
    moveToStart.run();
    assertEquals(-300f, menu.getTranslationX(), 0);
    new ActionMenuTranslationTask(bar, menu, 0, true).run();
    assertEquals(0f, menu.getTranslationX(), 0);
  }
}
