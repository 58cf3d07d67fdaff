// Stand-in for material's EdgeTreatment, the base of BottomAppBarState; nothing of it is called.
package com.google.android.material.shape;

/**
 * Material's class has getEdgePath, which draws a straight edge by default; this one has no
 * members.
 */
public class EdgeTreatment {
}
