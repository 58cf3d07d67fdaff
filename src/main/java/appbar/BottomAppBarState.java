package appbar;

import shape.EdgeShape;

/**
 * Plain holder of cradle values, all 0 until set. Cloneable lets Object.clone copy the floats
 * field by field.
 */
public class BottomAppBarState extends EdgeShape implements Cloneable {
    public float cradleLeft;
    public float cradleTop;
    public float cradleRight;
    public float cradleBottom;
    public float cradleRadius;
}
