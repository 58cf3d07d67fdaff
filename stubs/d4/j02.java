// Stands in for the obfuscated library class d4.j02: the drawing settings a GraphicsCompat holds.
package d4;

import android.graphics.Typeface;

public final class j02 {
  /** Colour, as an ARGB int. */
  public int a;
  /** Typeface, or null for the default. */
  public Typeface b;
  /** Whether the typeface is drawn bold. */
  public boolean c;
  /** Text, or null. */
  public String d;
}
