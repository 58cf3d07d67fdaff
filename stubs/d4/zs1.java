// Stands in for the obfuscated library utility d4.zs1, of which only its CRC-8 table is used.
package d4;

public final class zs1 {
  /** CRC-8 lookup table, polynomial 0x07 (x^8 + x^2 + x + 1), no reflection. */
  public static final int[] k = new int[256];

  static {
    for (int n = 0; n < 256; n++) {
      int crc = n;
      for (int bit = 0; bit < 8; bit++) {
        crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
      }
      k[n] = crc;
    }
  }
}
