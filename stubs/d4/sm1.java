// Stands in for the obfuscated media library's parsable byte array d4.sm1: big-endian reads at a position.
package d4;

public final class sm1 {
  /** The data. */
  public byte[] a;
  /** The read position. */
  public int b;
  /** The limit: bytes at and after it are not readable. */
  private int c;

  /**
   * The limit stays the array length here, since there is no setLimit or reset such as the
   * library's array has.
   */
  public sm1(byte[] data) {
    this.a = data;
    this.c = data.length;
  }

  /** Sets the read position. */
  public void f(int position) {
    if (position < 0 || position > c) {
      throw new IllegalArgumentException("position " + position + " outside 0.." + c);
    }
    b = position;
  }

  /** Skips bytes. */
  public void g(int count) {
    f(b + count);
  }

  /** Bytes left to read. */
  public int i() {
    return c - b;
  }

  /** Reads a signed 32-bit int. */
  public int k() {
    return (p() << 24) | (p() << 16) | (p() << 8) | p();
  }

  /** Reads an unsigned byte. */
  public int p() {
    return a[b++] & 0xFF;
  }

  /** Reads an unsigned 24-bit int. */
  public int q() {
    return (p() << 16) | (p() << 8) | p();
  }

  /** Reads an unsigned 16-bit int. */
  public int s() {
    return (p() << 8) | p();
  }

  /** Reads a signed 64-bit long. */
  public long u() {
    return (v() << 32) | v();
  }

  /** Reads an unsigned 32-bit int. */
  public long v() {
    return k() & 0xFFFFFFFFL;
  }

  /**
   * Reads a long coded as in UTF-8, extended to lead bytes up to 0xFE (7 bytes, 36 bits): a lead
   * byte 0xxxxxxx is one byte, 110xxxxx two, ..., 11111110 seven. A lead byte 10xxxxxx or 0xFF,
   * or a following byte not 10xxxxxx, throws NumberFormatException and leaves the position.
   */
  public long x() {
    int lead = a[b] & 0xFF;
    int length;
    long value;
    if ((lead & 0x80) == 0) {
      length = 1;
      value = lead;
    } else {
      // Counts the leading 1 bits of the lead byte.
      length = Integer.numberOfLeadingZeros(~(lead << 24));
      if (length < 2 || length > 7) {
        throw new NumberFormatException("Invalid UTF-8 sequence first byte: " + lead);
      }
      value = lead & ((1 << (7 - length)) - 1);
    }
    for (int j = 1; j < length; j++) {
      int next = a[b + j] & 0xFF;
      if ((next & 0xC0) != 0x80) {
        throw new NumberFormatException("Invalid UTF-8 sequence continuation byte: " + next);
      }
      value = (value << 6) | (next & 0x3F);
    }
    b += length;
    return value;
  }
}
