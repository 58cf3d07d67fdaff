package helpers;

/**
 * Empty marker type: a parameter of this type only tells one constructor apart from the others;
 * callers pass null.
 */
public final class ConstructorMarker {
}
