/*
 * Pins down SecurityUtil's helpers: UTF-8 decoding of 2- to 4-byte sequences into a char array,
 * key-template lookup through y12.g, a FIPS check read from a private static flag, frame-header
 * validation against a trailing CRC-8 built by frame(), block-size code mapping and quiet closing
 * of HTTP entities. Tests that change static state restore it in finally.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import d4.f12;
import d4.i32;
import d4.ma2;
import d4.np2;
import d4.pp2;
import d4.sm1;
import d4.y12;
import d4.zs1;

import org.apache.http.entity.InputStreamEntity;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.security.GeneralSecurityException;
import java.util.concurrent.atomic.AtomicBoolean;

public class SecurityUtilTest {
  private static byte b(int v) {
    return (byte) v;
  }

  @Test
  public void utf8DecodersWriteCharsAndRejectMalformedInput() throws Exception {
    char[] out = new char[3];
    // C3 A9 is U+00E9 é; E2 82 AC is U+20AC €, written at index 1.
    SecurityUtil.decode2ByteUtf8(b(0xC3), b(0xA9), out, 0);
    SecurityUtil.decode3ByteUtf8(b(0xE2), b(0x82), b(0xAC), out, 1);
    assertEquals("é€", new String(out, 0, 2));
    // F0 9F 98 80 is U+1F600, written as the surrogate pair D83D DE00 at indexes 1 and 2,
    // replacing the €.
    SecurityUtil.decode4ByteUtf8(b(0xF0), b(0x9F), b(0x98), b(0x80), out, 1);
    assertEquals("é\uD83D\uDE00", new String(out));
    assertTrue(SecurityUtil.isAscii(b(0x7F)));
    assertFalse(SecurityUtil.isAscii(b(0x80)));
    // Overlong leads, a non-continuation byte, a surrogate and a code point above U+10FFFF.
    assertThrows(ma2.class, () -> SecurityUtil.decode2ByteUtf8(b(0xC1), b(0xBF), out, 0));
    assertThrows(ma2.class, () -> SecurityUtil.decode2ByteUtf8(b(0xC3), b(0x41), out, 0));
    // C1 BF and E0 80 80 would decode to U+007F and U+0000, values that need fewer bytes.
    assertThrows(ma2.class, () -> SecurityUtil.decode3ByteUtf8(b(0xE0), b(0x80), b(0x80), out, 0));
    // Would decode to U+D800.
    assertThrows(ma2.class, () -> SecurityUtil.decode3ByteUtf8(b(0xED), b(0xA0), b(0x80), out, 0));
    assertThrows(ma2.class, () -> SecurityUtil.decode3ByteUtf8(b(0xE2), b(0x82), b(0xC0), out, 0));
    assertThrows(ma2.class,
        () -> SecurityUtil.decode4ByteUtf8(b(0xF0), b(0x80), b(0x80), b(0x80), out, 0));
    // Would decode to U+110000.
    assertThrows(ma2.class,
        () -> SecurityUtil.decode4ByteUtf8(b(0xF4), b(0x90), b(0x80), b(0x80), out, 0));
    assertThrows(ma2.class,
        () -> SecurityUtil.decode4ByteUtf8(b(0xF0), b(0x9F), b(0x98), b(0x41), out, 0));
  }

  @Test
  public void getKeyTemplateFindsRegisteredNamesOnly() throws Exception {
    f12 template = new f12();
    // The entry is removed again in finally, so later tests never see AES128_GCM registered.
    synchronized (y12.class) {
      y12.g.put("AES128_GCM", template);
    }
    try {
      assertSame(template, SecurityUtil.getKeyTemplate("AES128_GCM"));
      GeneralSecurityException e = assertThrows(GeneralSecurityException.class,
          () -> SecurityUtil.getKeyTemplate("NO_SUCH"));
      assertEquals("cannot find key template: NO_SUCH", e.getMessage());
    } finally {
      synchronized (y12.class) {
        y12.g.remove("AES128_GCM");
      }
    }
  }

  @Test
  public void isFipsCompatibleDependsOnFipsOnlyMode() throws Exception {
    assertTrue(SecurityUtil.isFipsCompatible(1));
    assertTrue(SecurityUtil.isFipsCompatible(2));
    // onlyFips is private, so reflection reaches its AtomicBoolean; it is static, hence the reset
    // in finally.
    Field flag = i32.class.getDeclaredField("onlyFips");
    flag.setAccessible(true);
    ((AtomicBoolean) flag.get(null)).set(true);
    try {
      assertFalse(SecurityUtil.isFipsCompatible(1));
      // No FIPS build of Conscrypt here.
      assertFalse(SecurityUtil.isFipsCompatible(2));
    } finally {
      ((AtomicBoolean) flag.get(null)).set(false);
    }
  }

  /** The header bytes followed by their CRC-8. */
  private static sm1 frame(int... header) {
    byte[] a = new byte[header.length + 1];
    int crc = 0;
    for (int i = 0; i < header.length; i++) {
      a[i] = (byte) header[i];
      // Each unsigned header byte is XORed into the running value, starting from 0, and looked up
      // in zs1.k; the result is appended after the header.
      crc = zs1.k[crc ^ (header[i] & 0xFF)];
    }
    a[header.length] = (byte) crc;
    return new sm1(a);
  }

  @Test
  public void isValidHeaderChecksFieldsAndChecksum() {
    pp2 meta = new pp2();
    meta.b = 4096; // max block size
    meta.e = 44100;
    meta.f = 9; // 44.1 kHz code
    meta.g = 2; // channels
    meta.i = 4; // 16 bits code
    np2 sample = new np2();
    // Fixed block size 4096 (code 12), 44.1 kHz, stereo, 16 bits, frame number 5.
    assertTrue(SecurityUtil.isValidHeader(frame(0xFF, 0xF8, 0xC9, 0x18, 0x05), meta, 0xFFF8, sample));
    // With fixed blocks, the sample number is the frame number times the block size: 5 × 4096 =
    // 20480.
    assertEquals(5 * 4096, sample.a);
    // Variable block size: the coded number is the sample number; rate 44100 / 10 read (code 14).
    assertTrue(SecurityUtil.isValidHeader(
        frame(0xFF, 0xF9, 0xCE, 0x18, 0x05, 0x11, 0x3A), meta, 0xFFF9, sample));
    // Rate code 14 takes the two bytes after the frame number: 0x113A = 4410, times 10 = 44100,
    // matching meta.e.
    assertEquals(5, sample.a);
    assertFalse(SecurityUtil.isValidHeader(frame(0xFF, 0xF8, 0xC9, 0x18, 0x05), meta, 0xFFF9, sample));
    // 0x28 carries channel code 2 instead of 1; 0x1A carries sample-size code 5, not 4; 0xD9
    // carries block code 13, 8192 samples, above meta.b; 0x80 cannot start a coded frame number.
    assertFalse(SecurityUtil.isValidHeader(frame(0xFF, 0xF8, 0xC9, 0x28, 0x05), meta, 0xFFF8, sample));
    assertFalse(SecurityUtil.isValidHeader(frame(0xFF, 0xF8, 0xC9, 0x1A, 0x05), meta, 0xFFF8, sample));
    assertFalse(SecurityUtil.isValidHeader(frame(0xFF, 0xF8, 0xD9, 0x18, 0x05), meta, 0xFFF8, sample));
    assertFalse(SecurityUtil.isValidHeader(frame(0xFF, 0xF8, 0xC9, 0x18, 0x80), meta, 0xFFF8, sample));
    sm1 corrupt = frame(0xFF, 0xF8, 0xC9, 0x18, 0x05);
    // Index 5 is the appended CRC byte, so flipping one bit makes the checksum disagree.
    corrupt.a[5] ^= 1;
    assertFalse(SecurityUtil.isValidHeader(corrupt, meta, 0xFFF8, sample));
  }

  @Test
  public void getDataLengthMapsBlockSizeCodes() {
    sm1 data = new sm1(new byte[] {(byte) 0xFF, 0x01, 0x00});
    // Codes 2 to 5 give 576 × 2^(code-2), codes 8 to 15 give 256 × 2^(code-8), and code 0 gives
    // -1.
    assertEquals(192, SecurityUtil.getDataLength(data, 1));
    assertEquals(576, SecurityUtil.getDataLength(data, 2));
    assertEquals(4608, SecurityUtil.getDataLength(data, 5));
    // Codes 6 and 7 read from the data and add 1. Code 6 takes 0xFF, giving 256, and code 7 then
    // takes 01 00, giving 257, so these calls depend on their order.
    assertEquals(256, SecurityUtil.getDataLength(data, 6));
    assertEquals(257, SecurityUtil.getDataLength(data, 7));
    assertEquals(256, SecurityUtil.getDataLength(data, 8));
    assertEquals(32768, SecurityUtil.getDataLength(data, 15));
    assertEquals(-1, SecurityUtil.getDataLength(data, 0));
  }

  @Test
  public void closeQuietlyClosesOnlyStreamingContent() throws Exception {
    boolean[] closed = new boolean[2];
    // InputStreamEntity reports streaming by default, so its stream is closed; the second entity
    // reports false and must stay open.
    SecurityUtil.closeQuietly(new InputStreamEntity(new ByteArrayInputStream(new byte[1]) {
      @Override
      public void close() {
        closed[0] = true;
      }
    }));
    SecurityUtil.closeQuietly(new InputStreamEntity(new ByteArrayInputStream(new byte[1]) {
      @Override
      public void close() {
        closed[1] = true;
      }
    }) {
      @Override
      public boolean isStreaming() {
        return false;
      }
    });
    // A null entity must be accepted without throwing.
    SecurityUtil.closeQuietly(null);
    assertTrue(closed[0]);
    assertFalse(closed[1]);
  }
}
