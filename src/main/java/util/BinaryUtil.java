/*
 * Static helpers for binary data: a timestamp reader and seek-table parser working on an sm1
 * object, big-endian fixed-point and unsigned readers over ByteBuffer, 16-byte block padding and
 * one-bit shifting, capacity growth, modifier-flag naming, and cursor and HTTP-parameter lookups.
 * Each reader consumes bytes from its source, so calls must follow the data's layout in order. The
 * INSTANCE singleton carries a(), which obtains a KeyFactory, and zza(), which returns null.
 */
package util;

import android.database.Cursor;

import d4.av0;
import d4.bv0;
import d4.cl0;
import d4.f82;
import d4.i1_2;
import d4.jp2;
import d4.mo0;
import d4.rq;
import d4.sm1;
import d4.v4_2;
import d4.ym0;

import e.r_2;

import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Arrays;

public class BinaryUtil implements ym0, f82 {
  public static final av0 PARSER_ZERO = new av0(0);
  public static final bv0 PARSER_ONE = new bv0(1);
  public static final BinaryUtil INSTANCE = new BinaryUtil();
  public static final cl0 PARSER_TWO = new cl0(2);

  /**
   * Every rejected case returns -9223372036854775807 (Long.MIN_VALUE + 1); only a packet passing
   * all checks yields a timestamp.
   */
  public static long readTimestamp(sm1 data, int packetStart, int pcrPid) {
    data.f(packetStart);
    if (data.i() < 5) {
      return -9223372036854775807L;
    }
    int tsScramblingFlexFlags = data.k();
    if ((8388608 & tsScramblingFlexFlags) != 0) {
      return -9223372036854775807L;
    }
    // The 13 bits above the low byte of the read value form the id compared with pcrPid; 8191 is
    // 0x1FFF.
    int pid = (tsScramblingFlexFlags >> 8) & 8191;
    if (pid != pcrPid) {
      return -9223372036854775807L;
    }
    boolean adaptationFieldExists = (tsScramblingFlexFlags & 32) != 0;
    if (!adaptationFieldExists) {
      return -9223372036854775807L;
    }
    if (data.p() < 7 || data.i() < 7) {
      return -9223372036854775807L;
    }
    int flags = data.p();
    boolean pcrFlagSet = (flags & 16) == 16;
    if (!pcrFlagSet) {
      return -9223372036854775807L;
    }
    byte[] pcrBytes = new byte[6];
    System.arraycopy(data.a,data.b, pcrBytes, 0, 6);
    data.b+=6;
    // Builds a 33-bit value from bytes 0 to 3 shifted by 25, 17, 9 and 1, plus the top bit of byte
    // 4; doubling byte 3 is that shift by 1. E.g. bytes 00 00 00 01 80 give 2 | 1 = 3.
    long pcrBaseLsb = ((pcrBytes[0] & 0xFFL) << 25)
      | ((pcrBytes[1] & 0xFFL) << 17)
      | ((pcrBytes[2] & 0xFFL) << 9)
      | ((pcrBytes[3] & 0xFFL) + (pcrBytes[3] & 0xFFL))
      | ((pcrBytes[4] & 0xFFL) >> 7);
    return pcrBaseLsb;
  }

  public static i1_2 parseSeekTable(sm1 data) {
    data.g(1);
    int length = data.q();
    long r = (long) data.b + length;
    // Entries are counted as 18 bytes each, so a length of 40 gives 2 entries with 4 spare bytes.
    int cnt = length / 18;
    long offsets[] = new long[cnt];
    long sampleNumbers[] = new long[cnt];
    for (int i=0; i<cnt; i++) {
      long sampleNumber = data.u();
      if ( sampleNumber == -1 ) {
        // -1 ends the list of valid entries
        offsets = Arrays.copyOf(offsets, i);
        sampleNumbers = Arrays.copyOf(sampleNumbers, i);
        break;
      }
      offsets[i] = data.u();
      sampleNumbers[i] = sampleNumber;
      data.g(2);
    }
    // Skipping to r, the end of the block, leaves the position after the whole table even when the
    // loop stops early at -1 or leaves spare bytes.
    data.g((int) (r-data.b));
    i1_2 sk = new i1_2(sampleNumbers, offsets);
    return sk;
  }

  public static mo0 parseMetadata(jp2 input, boolean inBand) {
    b0.c_2 filter = inBand ? null : b0.c_2.r;
    mo0 metadata = new r_2(5).a(input, filter);
    // An empty result is turned into null, so callers test only for null.
    if (metadata != null && metadata.h.length != 0) {
      return metadata;
    }
    return null;
  }


  public static int clamp(int value, int min, int max) {
    // The lower bound is checked first, so when min exceeds max the result is min; clamp(5, 0, 3) is
    // 3.
    if (value < min) {
      return min;
    }
    return value > max ? max : value;
  }

  public static int getColumnIndex(Cursor c, String name) {
    int index = c.getColumnIndex(name);
    if (index >= 0)
      return index;

    // fall back to the backtick-quoted column name
    return c.getColumnIndexOrThrow("`" + name + "`" );
  }

  public static String getCredentialCharset(org.apache.http.params.HttpParams params) {
    if (params == null)
      throw new IllegalArgumentException("HTTP parameters may not be null");

    String charset = (String)
            params.getParameter("http.auth.credential-charset");
    if (charset == null) {
      charset = "US-ASCII";
    }

    return charset;
  }

  public static String modifiersToString(int modifiers, int knownModifiers, int kind) {
    StringBuffer buffer = new StringBuffer(80);
    // unknownBits are the set bits outside knownModifiers; only bits inside it are named.
    int unknownBits = ~knownModifiers & modifiers;
    int masked = modifiers & knownModifiers;
    if ((masked & 0x00000001) != 0) {
      buffer.append("|public");
    }
    if ((masked & 0x00000002) != 0) {
      buffer.append("|private");
    }
    if ((masked & 0x00000004) != 0) {
      buffer.append("|protected");
    }
    if ((masked & 0x00000008) != 0) {
      buffer.append("|static");
    }
    if ((masked & 0x00000010) != 0) {
      buffer.append("|final");
    }
    if ((masked & 0x00000020) != 0) {
      if (kind == 1) {
        buffer.append("|super");
      } else {
        buffer.append("|synchronized");
      }
    }
    // Bit 0x00000040 depends on the kind.
    if ((masked & 0x00000040) != 0) {
      buffer.append(kind == 3 ? "|bridge" : "|volatile");
    }
    // Bit 0x00000080 depends on the kind.
    if ((masked & 0x00000080) != 0) {
      buffer.append(kind == 3 ? "|varargs" : "|transient");
    }
    if ((masked & 0x00000100) != 0) {
      buffer.append("|native");
    }
    if ((masked & 0x00000200) != 0) {
      buffer.append("|interface");
    }
    if ((masked & 0x00000400) != 0) {
      buffer.append("|abstract");
    }
    if ((masked & 0x00000800) != 0) {
      buffer.append("|strictfp");
    }
    if ((masked & 0x00001000) != 0) {
      buffer.append("|synthetic");
    }
    if ((masked & 0x00002000) != 0) {
      buffer.append("|annotation");
    }
    if ((masked & 0x00004000) != 0) {
      buffer.append("|enum");
    }
    if ((masked & 0x00010000) != 0) {
      buffer.append("|constructor");
    }
    if ((masked & 0x00020000) != 0) {
      buffer.append("|declared_synchronized");
    }
    // Unknown bits, or an empty name list, add v4_2.m(unknownBits) as a last part; with modifiers
    // 0 the output is just v4_2.m(0).
    if (unknownBits != 0 || buffer.length() == 0) {
      buffer.append('|');
      buffer.append(v4_2.m(unknownBits));
    }
    // Each name is appended with a leading '|', so dropping the first character joins them, e.g.
    // 0x9 with all bits known gives "public|static".
    return buffer.substring(1);
  }

  public static double readFixed1Dot30(ByteBuffer byteBuffer) {
    byte[] buffer = new byte[4];
    byteBuffer.get(buffer);
    // Reads four bytes as a big-endian signed 32-bit value and divides by 2^30, so 0x40000000 is
    // 1.0 and 0xC0000000 is -1.0.
    return (buffer[0] << 24 & 0xff000000 |
            buffer[1] << 16 & 0xff0000 |
            buffer[2] << 8 & 0xff00 |
            buffer[3] & 0xff) / (double) (1 << 30);
  }

  public static byte[] padToBlock(byte[] x) {
    if (x.length >= 16) {
      throw new IllegalArgumentException("x must be smaller than a block.");
    }
    // Arrays.copyOf fills the rest with zeros, so an empty input becomes 0x80 followed by 15 zero
    // bytes.
    byte[] ret = Arrays.copyOf(x, 16);
    ret[x.length] = (byte) 0x80;
    return ret;
  }

  public static double readFixed16Dot16(ByteBuffer byteBuffer) {
    byte[] buffer = new byte[4];
    byteBuffer.get(buffer);
    return (buffer[0] << 24 & 0xff000000 |
            buffer[1] << 16 & 0xff0000 |
            buffer[2] << 8 & 0xff00 |
            buffer[3] & 0xff) / 65536.0;
  }

  public static byte[] multiplyByX(byte[] value) {
    if (value.length != 16) {
      throw new IllegalArgumentException("value must be a block.");
    }
    byte[] result = new byte[16];
    for (int i = 0; i < 16; i++) {
      // Doubling the byte and masking 0xFE shifts it left one bit; the next line carries in the
      // top bit of the following byte, so the 16 bytes shift as one big-endian number.
      result[i] = (byte) ((value[i] + value[i]) & 0xFE);
      if (i < 15) {
        result[i] |= (value[i + 1] >> 7) & 0x1;
      }
    }
    // (value[0] >> 7) is -1 when the first byte's top bit is set and 0 otherwise, so 0x87 is XORed
    // into the last byte only when a bit is shifted out.
    result[15] ^= (byte) ((value[0] >> 7) & 0x87);
    return result;
  }

  public static int nextCapacity(final int currentCapacity) {
    if (currentCapacity < 3) {
      return currentCapacity + 1;
    }
    if (currentCapacity < (1 << 30)) {
      // Grows to about a third more than current, e.g. 12 gives 16 + 1 = 17; from 2^30 on the
      // result is Integer.MAX_VALUE.
      return (int) (currentCapacity / 0.75f + 1.0f);
    }
    return Integer.MAX_VALUE;
  }

  public static int readUnsignedShort(ByteBuffer byteBuffer) {
    int a = byteBuffer.get();
    // Adding 256 turns a negative signed byte into 0 to 255, e.g. bytes FF 01 give 255 * 256 + 1 =
    // 65281.
    if (a < 0) {
      a += 256;
    }
    a = a << 8;
    int b = byteBuffer.get();
    if (b < 0) {
      b += 256;
    }
    return a + b;
  }

  public static long readUnsignedInt(ByteBuffer byteBuffer) {
    long l1 = byteBuffer.getInt();
    if (l1 < 0) {
      l1 = l1 + 4294967296L;
    }
    return l1;
  }


  public static long readUnsignedLong(ByteBuffer byteBuffer) {
    long high = readUnsignedInt(byteBuffer) << 32;
    // A high word with its top bit set shifts into a negative long, which throws; its four bytes
    // are already consumed by then.
    if (high >= 0) {
      return readUnsignedInt(byteBuffer) + high;
    } else {
      throw new RuntimeException("I don't know how to deal with UInt64! long is not sufficient and I don't want to use BigInt");
    }
  }

  @Override
  public Object a(String algorithm, Provider provider) throws NoSuchAlgorithmException {
      if (provider == null) {
          return KeyFactory.getInstance(algorithm);
      } else {
          return KeyFactory.getInstance(algorithm, provider);
      }
  }

  @Override
  public rq zza() {
    return null;
  }
}
