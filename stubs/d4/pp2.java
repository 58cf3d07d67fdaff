// Stands in for the obfuscated media library's FLAC stream metadata d4.pp2 (the ints the frame-header check reads).
package d4;

public final class pp2 {
  /** Largest block size, in samples. */
  public int b;
  /** Sample rate in Hz. */
  public int e;
  /** The sample-rate code of the frame header (0 when the rate is not coded). */
  public int f;
  /** Number of channels. */
  public int g;
  /** The bits-per-sample code of the frame header. */
  public int i;
}
