/*
 * EdgeTreatment subclass that declares Cloneable and adds five public float fields named for a
 * cradle's edges and radius.
 */
package appbar;

import com.google.android.material.shape.EdgeTreatment;

public class BottomAppBarState extends EdgeTreatment implements Cloneable {
    public float cradleLeft;
    public float cradleTop;
    public float cradleRight;
    public float cradleBottom;
    public float cradleRadius;
}
