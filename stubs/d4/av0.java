// Stands in for the obfuscated library class d4.av0, of which only the one-int constructor is used.
package d4;

public final class av0 {
  /** The int given to the constructor (which of the merged implementations this is). */
  public final int a;

  public av0(int a) {
    this.a = a;
  }
}
