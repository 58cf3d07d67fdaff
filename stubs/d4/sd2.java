// Stands in for d4.sd2, app.nettools.GraphicsCompat on any other VM, which has no Android looper: runs at once.
package d4;

public final class sd2 extends GraphicsBase {
  public sd2(String tag) {
    super(tag);
  }

  /** Runs the runnable at once, on the calling thread. */
  @Override
  public void postIdle(Runnable runnable) {
    runnable.run();
  }

  /** Runs the runnable at once, on the calling thread. */
  @Override
  public void postToMain(Runnable runnable) {
    runnable.run();
  }
}
