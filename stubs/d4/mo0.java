// Stands in for the obfuscated media library's Metadata d4.mo0: the entries read from a stream (here ID3 frames).
package d4;

public final class mo0 {
  /** The entries. */
  public final Frame[] h;

  public mo0(Frame[] h) {
    this.h = h;
  }

  /** One ID3 frame: its id and its raw content. */
  public static final class Frame {
    public final String id;
    public final byte[] data;

    public Frame(String id, byte[] data) {
      this.id = id;
      this.data = data;
    }
  }
}
