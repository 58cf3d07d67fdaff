/*
 * Abstract base for a drawing and text helper with two concrete variants chosen at runtime.
 * createForClass reads the java.vm.name system property and returns rd2 on Dalvik or sd2
 * otherwise, each built from the class's simple name. A static capacity-growth helper sits
 * alongside.
 */
package app.nettools;

import android.graphics.Path;
import android.graphics.Typeface;

import d4.j02;
import d4.rd2;
import d4.sd2;

public abstract class GraphicsCompat {
  // Grows by half plus one, at least to the next power of two covering the requirement; overflow yields Integer.MAX_VALUE
  public static int growCapacity(int capacity, int newRequiredCapacity) {
    int newCapacity = capacity + (capacity >> 1) + 1;
    if (newCapacity < newRequiredCapacity) {
      // Example: capacity 10 gives 10 + 5 + 1 = 16; if 40 is required, this becomes 2 *
      // highestOneBit(39) = 2 * 32 = 64.
      newCapacity = 2 * Integer.highestOneBit(newRequiredCapacity - 1);
    }
    if (newCapacity < 0) {
      newCapacity = Integer.MAX_VALUE;
    }
    return newCapacity;
  }

  public static GraphicsCompat createForClass(Class cls) {
    // The VM name comparison ignores case.
    boolean isDalvik = System.getProperty("java.vm.name").equalsIgnoreCase("Dalvik");
    if (isDalvik) {
      return new rd2(cls.getSimpleName());
    } else {
      return new sd2(cls.getSimpleName());
    }
  }
  public abstract void setColor(int color);
  public abstract boolean isReady();
  public abstract void release();
  public abstract void setTypeface(Typeface typeface, boolean z);
  public abstract j02 getSettings();
  public abstract boolean isSeparator(char code);
  public abstract void setText(String s);
  public abstract void postIdle(Runnable runnable);
  public abstract void postToMain(Runnable runnable);
  public abstract Path createPath(float f, float f2, float f3, float f4);
}
