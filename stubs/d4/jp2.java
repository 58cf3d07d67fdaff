// Stands in for the obfuscated media library's extractor input d4.jp2, here over a byte array, with its peek calls.
package d4;

public final class jp2 {
  private final byte[] data;
  /** Where the next peek starts. */
  private int peekPosition;

  public jp2(byte[] data) {
    this.data = data;
  }

  /**
   * Copies the next length bytes from the peek position into target and moves the peek position
   * past them; returns false, copying nothing, when fewer than length bytes are left.
   */
  public boolean b(byte[] target, int offset, int length) {
    if (peekPosition + length > data.length) {
      return false;
    }
    System.arraycopy(data, peekPosition, target, offset, length);
    peekPosition += length;
    return true;
  }

  /** Moves the peek position back to the start. */
  public void f() {
    peekPosition = 0;
  }

  /** Moves the peek position forward. */
  public void g(int length) {
    // Unchecked here, so it may pass the end; the library's input throws EOFException.
    peekPosition += length;
  }
}
