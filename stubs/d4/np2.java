// Stands in for the obfuscated media library's holder d4.np2 of one long (the frame's first sample number).
package d4;

public final class np2 {
  public long a;
}
