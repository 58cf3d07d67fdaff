// Stands in for the obfuscated media helper e.r_2 of kind 5, the ID3 peeker: reads the ID3v2 tags at the start of an input.
package e;

import b0.c_2;

import d4.jp2;
import d4.mo0;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class r_2 {
  /** Which of the merged helpers this is (5: the ID3 peeker, the only one here). */
  public final int a;

  public r_2(int a) {
    this.a = a;
  }

  /**
   * Peeks the ID3v2 tags at the start of the input and returns the frames of the first tag that
   * decodes, keeping only those the filter accepts (a null filter keeps all); frame contents are
   * kept as stored. Returns null when no tag decodes. Afterwards the peek position is just after
   * the last whole tag.
   */
  public mo0 a(jp2 input, c_2 filter) {
    byte[] header = new byte[10];
    mo0 metadata = null;
    int peeked = 0;
    input.f();
    while (input.b(header, 0, 10)) {
      if (header[0] != 'I' || header[1] != 'D' || header[2] != '3') {
        break;
      }
      int tagLength = 10 + syncSafe(header, 6);
      if (header[3] >= 4 && (header[5] & 0x10) != 0) {
        // Version 4 footer.
        tagLength += 10;
      }
      byte[] tag = Arrays.copyOf(header, tagLength);
      if (!input.b(tag, 10, tagLength - 10)) {
        break;
      }
      if (metadata == null) {
        metadata = decode(tag, filter);
      }
      peeked += tagLength;
    }
    input.f();
    input.g(peeked);
    return metadata;
  }

  /** Frames of one whole tag (header included), or null if the tag is malformed or of an unknown version. */
  private static mo0 decode(byte[] tag, c_2 filter) {
    int major = tag[3];
    int flags = tag[5];
    if (major < 2 || major > 4) {
      return null;
    }
    int end = tag.length - (major >= 4 && (flags & 0x10) != 0 ? 10 : 0);
    int pos = 10;
    // Unsynchronisation is not undone here, whereas the library's ID3 decoder removes it before
    // reading frames.
    if (major >= 3 && (flags & 0x40) != 0) {
      // Extended header: its size excludes its 4 size bytes in version 3 and includes them in 4.
      pos += major == 3 ? 4 + readInt(tag, pos) : syncSafe(tag, pos);
    }
    int headerLength = major == 2 ? 6 : 10;
    List<mo0.Frame> frames = new ArrayList<>();
    while (pos >= 0 && end - pos >= headerLength && tag[pos] != 0) {
      int size;
      if (major == 2) {
        size = ((tag[pos + 3] & 0xFF) << 16) | ((tag[pos + 4] & 0xFF) << 8) | (tag[pos + 5] & 0xFF);
      } else if (major == 3) {
        size = readInt(tag, pos + 4);
      } else {
        // Version 4 sizes are always read as syncsafe here; the library's decoder also tries plain
        // 32-bit sizes when syncsafe ones do not fit the tag.
        size = syncSafe(tag, pos + 4);
      }
      if (size < 0 || size > end - pos - headerLength) {
        return null;
      }
      int id3 = major == 2 ? 0 : tag[pos + 3] & 0xFF;
      if (filter == null
          || filter.a(major, tag[pos] & 0xFF, tag[pos + 1] & 0xFF, tag[pos + 2] & 0xFF, id3)) {
        String id = new String(tag, pos, major == 2 ? 3 : 4, StandardCharsets.ISO_8859_1);
        int start = pos + headerLength;
        frames.add(new mo0.Frame(id, Arrays.copyOfRange(tag, start, start + size)));
      }
      pos += headerLength + size;
    }
    if (pos < 0 || pos > end) {
      return null;
    }
    return new mo0(frames.toArray(new mo0.Frame[0]));
  }

  private static int syncSafe(byte[] b, int at) {
    return ((b[at] & 0x7F) << 21) | ((b[at + 1] & 0x7F) << 14) | ((b[at + 2] & 0x7F) << 7)
        | (b[at + 3] & 0x7F);
  }

  private static int readInt(byte[] b, int at) {
    return ((b[at] & 0xFF) << 24) | ((b[at + 1] & 0xFF) << 16) | ((b[at + 2] & 0xFF) << 8)
        | (b[at + 3] & 0xFF);
  }
}
