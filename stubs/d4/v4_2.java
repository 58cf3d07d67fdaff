// Stands in for the obfuscated hex helper d4.v4_2.
package d4;

public final class v4_2 {
  /** Hex text of an int: eight lowercase digits, e.g. 0x40000 gives "00040000". */
  public static String m(int v) {
    return String.format("%08x", v);
  }
}
