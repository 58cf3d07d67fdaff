/*
 * Holds two attribute-id arrays for a coordinator-style layout and its children, plus a helper
 * that appends a cubic curve to a Path from a segment's three points.
 */
package util;

import android.graphics.Path;
import android.graphics.PointF;

import com.tallalia.networkspeedtest.wifispeedtest.R;

public class LayoutAttrs {
  public static final int[] COORDINATOR_ATTRS = { R.attr.keylines, R.attr.statusBarBackground };
  public static final int[] CHILD_LAYOUT_ATTRS = { android.R.attr.layout_gravity,
            R.attr.layout_anchor, R.attr.layout_anchorGravity,
            R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges,
            R.attr.layout_insetEdge, R.attr.layout_keyline };

  public static final void addCubicSegment(final Path path, v5.a_2 bzrSegment) {
    if (path == null) {
      // A null receiver is reported to f6.b_2.l, which throws a NullPointerException with the
      // name given; the following throw null is not reached.
      f6.b_2.l("$this$cubicTo");
      throw null;
    }
    // Points b and c become the two control points and d the end point, the order Path.cubicTo
    // takes them in.
    final PointF point = bzrSegment.b;
    final float x = point.x;
    final float y = point.y;
    final PointF point2 = bzrSegment.c;
    final float x2 = point2.x;
    final float y2 = point2.y;
    final PointF point3 = bzrSegment.d;
    final float x3 = point3.x;
    final float y3 = point3.y;
    path.cubicTo(x, y, x2, y2, x3, y3);
  }

  /**
   * The constructor ignores its arguments.
   */
  public LayoutAttrs(int i, String s, long l) {
  }
}
