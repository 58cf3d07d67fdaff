// Stand-in code: the part shared by d4.rd2 and d4.sd2, the two concrete kinds of app.nettools.GraphicsCompat.
package d4;

import android.graphics.Path;
import android.graphics.Typeface;

import app.nettools.GraphicsCompat;

public abstract class GraphicsBase extends GraphicsCompat {
  /** The simple name of the class this instance was made for. */
  public final String tag;
  private final j02 settings = new j02();
  private boolean released;

  protected GraphicsBase(String tag) {
    this.tag = tag;
  }

  @Override
  public void setColor(int color) {
    settings.a = color;
  }

  /** True until release() is called. */
  @Override
  public boolean isReady() {
    return !released;
  }

  @Override
  public void release() {
    released = true;
  }

  @Override
  public void setTypeface(Typeface typeface, boolean z) {
    settings.b = typeface;
    settings.c = z;
  }

  /** The live settings, changed by the setters. */
  @Override
  public j02 getSettings() {
    return settings;
  }

  /** Whitespace separates. */
  @Override
  public boolean isSeparator(char code) {
    return Character.isWhitespace(code);
  }

  @Override
  public void setText(String s) {
    settings.d = s;
  }

  /** A straight line from (f, f2) to (f3, f4). */
  @Override
  public Path createPath(float f, float f2, float f3, float f4) {
    Path path = new Path();
    path.moveTo(f, f2);
    path.lineTo(f3, f4);
    return path;
  }
}
