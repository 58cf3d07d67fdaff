// Stands in for the obfuscated ID3 frame predicate b0.c_2: which frames to decode.
package b0;

public interface c_2 {
  /** Decodes no frame. */
  c_2 r = (majorVersion, id0, id1, id2, id3) -> false;

  /** Whether to decode the frame with the given id bytes (id3 is 0 for version 2 ids). */
  boolean a(int majorVersion, int id0, int id1, int id2, int id3);
}
