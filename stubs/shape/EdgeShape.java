// Stands in for material's shape EdgeTreatment, the base of BottomAppBarState; nothing of it is called.
package shape;

public class EdgeShape {
}
