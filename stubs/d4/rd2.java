// Stands in for d4.rd2, app.nettools.GraphicsCompat on the Dalvik VM: posts through Android's main looper.
package d4;

import android.os.Handler;
import android.os.Looper;

public final class rd2 extends GraphicsBase {
  public rd2(String tag) {
    super(tag);
  }

  /** Runs the runnable once the calling thread's looper is idle. */
  @Override
  public void postIdle(final Runnable runnable) {
    Looper.myQueue().addIdleHandler(() -> {
      runnable.run();
      return false;
    });
  }

  @Override
  public void postToMain(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
