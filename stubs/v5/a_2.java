// Stands in for the obfuscated cubic Bezier segment v5.a_2: two control points and an end point.
package v5;

import android.graphics.PointF;

public final class a_2 {
  /** First control point. */
  public final PointF b;
  /** Second control point. */
  public final PointF c;
  /** End point. */
  public final PointF d;

  public a_2(PointF b, PointF c, PointF d) {
    this.b = b;
    this.c = c;
    this.d = d;
  }
}
