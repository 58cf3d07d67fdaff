/*
 * Pins down the byte-level helpers of BinaryUtil and one LayoutAttrs method through their results
 * on small hand-built inputs. It covers big-endian readers, CMAC padding and doubling, modifier
 * strings, cursor column lookup, a transport-stream timestamp reader and a seek-table parser. The
 * expected values are traced in the comments below.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;
import android.graphics.Path;
import android.graphics.PointF;

import d4.i1_2;
import d4.sm1;

import org.apache.http.params.BasicHttpParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

@RunWith(RobolectricTestRunner.class)
public class BinaryUtilTest {
  /**
   * The value readTimestamp returns whenever it rejects a packet.
   */
  private static final long UNSET = Long.MIN_VALUE + 1;

  private static byte[] bytes(int... v) {
    byte[] b = new byte[v.length];
    for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
    return b;
  }

  private static ByteBuffer buf(int... v) {
    return ByteBuffer.wrap(bytes(v));
  }

  @Test
  public void readersDecodeUnsignedAndFixedPointValues() {
    assertEquals(65281, BinaryUtil.readUnsignedShort(buf(0xFF, 0x01)));
    assertEquals(4294967295L, BinaryUtil.readUnsignedInt(buf(0xFF, 0xFF, 0xFF, 0xFF)));
    // 00 00 00 01 00 00 00 02 gives 0x1_0000_0002; with the top bit set, the value cannot fit a
    // signed long, so the call throws.
    assertEquals(0x1_0000_0002L, BinaryUtil.readUnsignedLong(buf(0, 0, 0, 1, 0, 0, 0, 2)));
    assertThrows(RuntimeException.class,
        () -> BinaryUtil.readUnsignedLong(buf(0x80, 0, 0, 0, 0, 0, 0, 0)));
    // 16.16 divides by 65536: 0x00018000 is 1.5, and 0xFFFF8000 read as signed is -32768 / 65536 =
    // -0.5. Fixed1Dot30 divides by 2^30, so 0x40000000 is 1.0 and 0xC0000000 is -1.0.
    assertEquals(1.5, BinaryUtil.readFixed16Dot16(buf(0, 1, 0x80, 0)), 0);
    assertEquals(-0.5, BinaryUtil.readFixed16Dot16(buf(0xFF, 0xFF, 0x80, 0)), 0);
    assertEquals(1.0, BinaryUtil.readFixed1Dot30(buf(0x40, 0, 0, 0)), 0);
    assertEquals(-1.0, BinaryUtil.readFixed1Dot30(buf(0xC0, 0, 0, 0)), 0);
  }

  @Test
  public void padToBlockMarksTheEndAndRefusesAFullBlock() {
    // Two data bytes, then the 0x80 end marker, then zeros up to the 16-byte block.
    assertArrayEquals(bytes(1, 2, 0x80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
        BinaryUtil.padToBlock(bytes(1, 2)));
    assertEquals((byte) 0x80, BinaryUtil.padToBlock(new byte[0])[0]);
    IllegalArgumentException e =
        assertThrows(IllegalArgumentException.class, () -> BinaryUtil.padToBlock(new byte[16]));
    assertEquals("x must be smaller than a block.", e.getMessage());
  }

  /**
   * Doubling shifts the 16 bytes left by one bit and, when the shifted-out top bit was 1, XORs the
   * last byte with 0x87. L starts with 0x7d, so K1 is a plain shift (0x6f becomes 0xde). K1 starts
   * with 0xfb, so K2 ends in (0xde << 1 = 0xbc) XOR 0x87 = 0x3b.
   */
  @Test
  public void multiplyByXDoublesInGf128AndRefusesOtherLengths() {
    // RFC 4493 subkey generation: L = AES-128(K, 0) gives K1 = L * x.
    assertArrayEquals(bytes(0xfb, 0xee, 0xd6, 0x18, 0x35, 0x71, 0x33, 0x66, 0x7c, 0x85, 0xe0, 0x8f,
            0x72, 0x36, 0xa8, 0xde),
        BinaryUtil.multiplyByX(bytes(0x7d, 0xf7, 0x6b, 0x0c, 0x1a, 0xb8, 0x99, 0xb3, 0x3e, 0x42,
            0xf0, 0x47, 0xb9, 0x1b, 0x54, 0x6f)));
    // K2 = K1 * x.
    assertArrayEquals(bytes(0xf7, 0xdd, 0xac, 0x30, 0x6a, 0xe2, 0x66, 0xcc, 0xf9, 0x0b, 0xc1, 0x1e,
            0xe4, 0x6d, 0x51, 0x3b),
        BinaryUtil.multiplyByX(bytes(0xfb, 0xee, 0xd6, 0x18, 0x35, 0x71, 0x33, 0x66, 0x7c, 0x85,
            0xe0, 0x8f, 0x72, 0x36, 0xa8, 0xde)));
    IllegalArgumentException e =
        assertThrows(IllegalArgumentException.class, () -> BinaryUtil.multiplyByX(new byte[15]));
    assertEquals("value must be a block.", e.getMessage());
  }

  @Test
  public void clampAndNextCapacity() {
    // clamp(value, min, max) acts as max(min, min(value, max)): in the last case min(1, 3) = 1,
    // then max(4, 1) = 4, so min wins when the bounds cross.
    assertEquals(3, BinaryUtil.clamp(5, 0, 3));
    assertEquals(0, BinaryUtil.clamp(-1, 0, 3));
    assertEquals(2, BinaryUtil.clamp(2, 0, 3));
    assertEquals(4, BinaryUtil.clamp(1, 4, 3));
    assertEquals(1, BinaryUtil.nextCapacity(0));
    assertEquals(3, BinaryUtil.nextCapacity(2));
    assertEquals(5, BinaryUtil.nextCapacity(3));
    assertEquals(17, BinaryUtil.nextCapacity(12));
    // 2^30 gives Integer.MAX_VALUE rather than an overflowed capacity.
    assertEquals(Integer.MAX_VALUE, BinaryUtil.nextCapacity(1 << 30));
  }

  @Test
  public void modifiersToStringNamesKnownBitsByKindAndPrintsTheRestInHex() {
    // The mask limits which bits get names, and the third argument picks them: 0x20 reads as super
    // under 1 and synchronized under 3. Bits outside the mask are printed as one 8-digit hex
    // number, and 0 prints as 00000000.
    assertEquals("public|static", BinaryUtil.modifiersToString(0x9, 0x3ffff, 2));
    assertEquals("super|volatile|transient", BinaryUtil.modifiersToString(0xe0, 0x3ffff, 1));
    assertEquals("synchronized|bridge|varargs", BinaryUtil.modifiersToString(0xe0, 0x3ffff, 3));
    assertEquals("public|static|00040000", BinaryUtil.modifiersToString(0x40009, 0x9, 2));
    assertEquals("00000000", BinaryUtil.modifiersToString(0, 0x3ffff, 2));
  }

  @Test
  public void getColumnIndexFallsBackToTheQuotedName() {
    MatrixCursor cursor = new MatrixCursor(new String[] {"plain", "`quoted`"});
    assertEquals(0, BinaryUtil.getColumnIndex(cursor, "plain"));
    // "quoted" is not a column, so the lookup retries with backticks and finds "`quoted`" at index
    // 1.
    assertEquals(1, BinaryUtil.getColumnIndex(cursor, "quoted"));
    assertThrows(IllegalArgumentException.class, () -> BinaryUtil.getColumnIndex(cursor, "none"));
  }

  @Test
  public void getCredentialCharsetDefaultsToUsAscii() {
    BasicHttpParams params = new BasicHttpParams();
    assertEquals("US-ASCII", BinaryUtil.getCredentialCharset(params));
    params.setParameter("http.auth.credential-charset", "UTF-8");
    assertEquals("UTF-8", BinaryUtil.getCredentialCharset(params));
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
        () -> BinaryUtil.getCredentialCharset(null));
    assertEquals("HTTP parameters may not be null", e.getMessage());
  }

  @Test
  public void keyFactoryLookupUsesTheGivenOrDefaultProvider() throws Exception {
    KeyFactory any = (KeyFactory) BinaryUtil.INSTANCE.a("RSA", null);
    assertEquals("RSA", any.getAlgorithm());
    Provider provider = any.getProvider();
    assertSame(provider, ((KeyFactory) BinaryUtil.INSTANCE.a("RSA", provider)).getProvider());
    assertThrows(NoSuchAlgorithmException.class, () -> BinaryUtil.INSTANCE.a("NoSuchAlg", null));
  }

  /** Two junk bytes, then a TS packet header of PID 0x101 and an adaptation field. */
  private static sm1 packet(int flagsByte1, int adaptationByte3, int pcrFlags) {
    // Byte 2 is the 0x47 sync byte. The flags byte and the next byte give PID 0x101. 0x20 means an
    // adaptation field without payload, of length 7. 0x10 in pcrFlags is the PCR flag, and five
    // PCR bytes follow.
    return new sm1(bytes(0, 0, 0x47, flagsByte1, 0x01, adaptationByte3, 7, pcrFlags,
        0x12, 0x34, 0x56, 0x78, 0x80, 0, 0));
  }

  @Test
  public void readTimestampReadsThePcrBaseOrRejects() {
    // The 33-bit base is 0x12345678 shifted left once plus the top bit of 0x80: 0x2468ACF0 + 1 =
    // 0x2468ACF1.
    assertEquals(0x2468ACF1L, BinaryUtil.readTimestamp(packet(0x01, 0x20, 0x10), 2, 0x101));
    // Each of these yields UNSET: the wrong PID, 0x81 setting the transport error bit, 0x10
    // meaning payload only, pcrFlags 0 with no PCR, and offset 11, which is not where the packet
    // starts.
    assertEquals(UNSET, BinaryUtil.readTimestamp(packet(0x01, 0x20, 0x10), 2, 0x102));
    assertEquals(UNSET, BinaryUtil.readTimestamp(packet(0x81, 0x20, 0x10), 2, 0x101));
    assertEquals(UNSET, BinaryUtil.readTimestamp(packet(0x01, 0x10, 0x10), 2, 0x101));
    assertEquals(UNSET, BinaryUtil.readTimestamp(packet(0x01, 0x20, 0x00), 2, 0x101));
    assertEquals(UNSET, BinaryUtil.readTimestamp(packet(0x01, 0x20, 0x10), 11, 0x101));
  }

  @Test
  public void parseSeekTableStopsAtAPlaceholderAndSkipsToTheBlockEnd() {
    // A 4-byte block header, type 3 with a 24-bit length of 54, then three 18-byte points of two
    // longs and a short (3 × 18 = 54), plus one spare byte.
    ByteBuffer b = ByteBuffer.allocate(4 + 54 + 1);
    b.put((byte) 3).put((byte) 0).put((byte) 0).put((byte) 54);
    b.putLong(100).putLong(1000).putShort((short) 4096);
    b.putLong(200).putLong(2000).putShort((short) 4096);
    // A first long of -1 marks a placeholder point; parsing stops there, keeping two entries.
    b.putLong(-1);
    sm1 data = new sm1(b.array());
    i1_2 table = BinaryUtil.parseSeekTable(data);
    assertArrayEquals(new long[] {100, 200}, table.a);
    assertArrayEquals(new long[] {1000, 2000}, table.b);
    // 4 header bytes plus the declared 54 give 58, so the rest of the block is passed over, and
    // the spare byte after it is not.
    assertEquals(58, data.b);
  }

  @Test
  public void addCubicSegmentDrawsTheCubicAndReportsANullPath() {
    Path path = new Path();
    PointF c1 = new PointF(0, 10), c2 = new PointF(30, 40), end = new PointF(50, 0);
    LayoutAttrs.addCubicSegment(path, new v5.a_2(c1, c2, end));
    Path expected = new Path();
    expected.cubicTo(0, 10, 30, 40, 50, 0);
    assertArrayEquals(expected.approximate(0.5f), path.approximate(0.5f), 0);
    // approximate returns (fraction, x, y) triples, so more than 6 values means more than the two
    // end points; without this check, two empty paths would also compare equal.
    assertTrue(path.approximate(0.5f).length > 6);
    NullPointerException e = assertThrows(NullPointerException.class,
        () -> LayoutAttrs.addCubicSegment(null, new v5.a_2(c1, c2, end)));
    assertTrue(e.getMessage(), e.getMessage().contains("addCubicSegment, parameter $this$cubicTo"));
  }
}
