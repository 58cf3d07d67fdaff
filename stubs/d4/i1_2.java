// Stands in for the obfuscated media library's FLAC seek table d4.i1_2: seek points as two parallel arrays.
package d4;

public final class i1_2 {
  /** Sample number of each seek point. */
  public final long[] a;
  /** Byte offset of each seek point. */
  public final long[] b;

  public i1_2(long[] a, long[] b) {
    this.a = a;
    this.b = b;
  }
}
