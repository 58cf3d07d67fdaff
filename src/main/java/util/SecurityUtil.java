/*
 * Static checks and decoders: key-template lookup from a shared registry, a FIPS-compatibility
 * test, a frame header validator with two helpers, a background-process killer, an HTTP entity
 * closer and UTF-8 multi-byte decoders writing into a char array. The header validator reads
 * through an sm1 object in a fixed order and then checks a table-based checksum over the bytes it
 * consumed. INSTANCE implements ga2, g0_2 and bs0; its g method only casts its argument.
 */
package util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import d4.bs0;
import d4.eq0;
import d4.f12;
import d4.ga2;
import d4.i32;
import d4.ma2;
import d4.np2;
import d4.pp2;
import d4.sm1;
import d4.tz0;
import d4.y12;
import d4.zs1;

import h3.g0_2;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SecurityUtil implements ga2, g0_2, bs0 {

  public static final SecurityUtil INSTANCE = new SecurityUtil();

  public static final tz0 DEFAULT_TEMPLATE =
      new tz0(0);

  /** Returns a {@link f12} instance of the {@code keyTemplateName} string key. */
  public static f12 getKeyTemplate(String keyTemplateName)
      throws GeneralSecurityException {
    Map<String, f12> templates;
    // The registry map y12.g is read under a lock on y12.class; unmodifiableMap wraps it as a
    // read-only view, and the second lookup takes the lock again before fetching the template.
    synchronized (y12.class) {
      templates = Collections.unmodifiableMap(y12.g);
    }
    if (!templates.containsKey(keyTemplateName)) {
      throw new GeneralSecurityException("cannot find key template: " + keyTemplateName);
    }
    synchronized (y12.class) {
      templates = Collections.unmodifiableMap(y12.g);
    }
    return templates.get(keyTemplateName);
  }

  /**
   * Determines if FIPS builds of dependencies are available. It is checked if the Conscrypt
   * dependency is available and if Conscrypt uses a BoringSSL FIPS build.
   */
  public static boolean isFipsCompatible(int compatibility) {
    // A compatibility of 1 returns !i32.a(); any other value consults Conscrypt when i32.a() is
    // true.
    switch (compatibility - 1) {
      case 0:
        return !i32.a();
      default:
        // With i32.a() false this case answers true without touching Conscrypt; the Conscrypt
        // class and method are found by reflection, so there is no compile-time dependency on it.
        if (!i32.a()) {
          return true;
        }
        Boolean isBoringCryptAvailable = null;
        try {
          isBoringCryptAvailable = (Boolean) Class.forName("org.conscrypt.Conscrypt")
                .getMethod("isBoringSslFIPSBuild").invoke(null);
        } catch (Exception e) {
          // We conclude that Conscrypt is not available if any exception is thrown.
          Logger logger = i32.a;
          Level loglevel = Level.INFO;
          String sourceClassName = "com.google.crypto.tink.config.internal.TinkFipsUtil";
          String sourceMethodName = "checkConscryptIsAvailableAndUsesFipsBoringSsl";
          String msg =
                  "Conscrypt is not available or does not support checking for FIPS build.";
          logger.logp(loglevel, sourceClassName, sourceMethodName, msg);
          isBoringCryptAvailable = Boolean.FALSE;
        }
        return isBoringCryptAvailable.booleanValue();
    }
  }

  public static boolean isValidHeader(sm1 data, pp2 metadata, int i, np2 sampleNumberHolder) {
    int position = data.b;
    long header = data.v();
    boolean variableBlockSize;
    int blockSizeCode;
    int sampleRateCode;
    int sampleRate;
    int blockSize;
    // position is saved before data.v() so the checksum loop can start at the header's first byte.
    if ((header >>> 16) != i) { // sync code must match
      return false;
    }

    variableBlockSize = ((header >>> 16) & 1) == 1;
    blockSizeCode = (int) ((header >> 12) & 0xF);
    sampleRateCode = (int) ((header >> 8) & 0xF);
    int channelAssignment = (int) ((header >> 4) & 0xF);
    int sampleSizeCode = (int) ((header >> 1) & 0x7);

    // Channel assignments above 7 are accepted only up to 10 and only when metadata.g is 2; lower
    // ones must equal metadata.g - 1.
    if (channelAssignment > 7
        ? channelAssignment > 10 || metadata.g != 2
        : channelAssignment != metadata.g - 1) {
      return false;
    }
    if (sampleSizeCode != 0 && sampleSizeCode != metadata.i) {
      return false;
    }
    if ((header & 1) == 1) {
      return false;
    }

    if (!readValue(data, metadata, variableBlockSize, sampleNumberHolder)) {
      return false;
    }

    blockSize = getDataLength(data, blockSizeCode);
    if (blockSize == -1 || blockSize > metadata.b) {
      return false;
    }
    sampleRate = metadata.e;
    // Code 0 skips the rate check, codes 1 to 11 must equal metadata.f, and 15 is rejected.
    if (sampleRateCode != 0) {
      if (sampleRateCode <= 11) {
        if (sampleRateCode != metadata.f) {
          return false;
        }
      } else if (sampleRateCode == 12) {
        // Code 12 reads one byte and compares it times 1000 with metadata.e.
        if (data.p() * 1000 != sampleRate) {
          return false;
        }
      } else if (sampleRateCode <= 14) {
        int frameSampleRate = data.s();
        if (sampleRateCode == 14) {
          // Code 14 reads the value scaled by 10, e.g. 4410 becomes 44100.
          frameSampleRate = frameSampleRate * 10;
        }
        if (frameSampleRate != sampleRate) {
          return false;
        }
      } else {
        return false;
      }
    }
    int checksum =  data.p();
    int top =  data.b;
    int acc = 0;
    byte b;
    // Folds each byte through the zs1.k table from the saved position up to, but not including,
    // the byte at data.b - 1, then compares with the value read just before.
    for (int i1 = position; i1 < top - 1; i1++) {
      b = data.a[i1];
      acc = zs1.k[(b & 0xFF) ^ acc];
    }
    return checksum == acc;
  }

  public static boolean readValue(sm1 data, pp2 metadata, boolean variableBlockSize, np2 sampleNumberHolder) {
    long value;
    try {
      // A NumberFormatException from data.x() rejects the header; otherwise, e.g., 10 with a
      // metadata.b of 4096 in fixed mode stores 40960.
      value = data.x();
    } catch (NumberFormatException e) {
      return false;
    }
    // When variableBlockSize is false the read value is multiplied by metadata.b.
    sampleNumberHolder.a = variableBlockSize ? value : value * metadata.b;
    return true;
  }

  public static int getDataLength(sm1 data, int blockSizeCode) {
    int count;
    // Codes 2 to 5 give 576, 1152, 2304 and 4608; codes 8 to 15 give 256 up to 32768; codes 6 and
    // 7 read an extra value and add one; code 0 falls to -1.
    switch (blockSizeCode) {
      case 1:
        count = 192;
        break;
      case 2:
      case 3:
      case 4:
      case 5:
        count = 576 << (blockSizeCode - 2);
        break;
      case 6:
        count = data.p() + 1;
        break;
      case 7:
        count = data.s() + 1;
        break;
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
        count = 256 << (blockSizeCode - 8);
        break;
      default:
        count = -1;
    }
    return count;
  }

  public static final void killBackgroundApps(Context context) {
    List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
    ActivityManager manager = (ActivityManager) context
            .getSystemService(Context.ACTIVITY_SERVICE);
    for (ApplicationInfo appInfo : apps) {
      // FLAG_SYSTEM has the value 1, so comparing the masked flags with 1 skips system apps; the
      // app's own package is skipped too.
      if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;
      if (appInfo.packageName.equals(context.getPackageName())) continue;
      // A failure for one package, such as a SecurityException without the kill permission, is
      // swallowed so the loop goes on to the rest.
      try {
        manager.killBackgroundProcesses(appInfo.packageName);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Does nothing for a null or non-streaming entity; an IOException from closing the stream
   * reaches the caller.
   */
  public static void closeQuietly(org.apache.http.HttpEntity entity) throws IOException {
    if (entity == null) {
      return;
    }
    // The stream is fetched and closed only when entity.isStreaming() is true.
    if (!entity.isStreaming()) {
      return;
    }
    InputStream inputStream = entity.getContent();
    if (inputStream != null) {
      inputStream.close();
    }
  }

  public static boolean isAscii(byte byte1) {
    return byte1 >= 0;
  }

  public static void decode2ByteUtf8(byte byte1, byte byte2, char[] array, int resultPos)
      throws ma2 {
    // Comparisons are on signed bytes: leads 0xC0 and 0xC1, which would give overlong forms, fall
    // below (byte) 0xC2 and are rejected. E.g. C3 A9 gives 0xE9.
    if (byte1 < (byte) 0xc2 || isMalformedTrailingByte(byte2)) {
      throw ma2.c();
    }
    array[resultPos++] = (char) (((byte1 & 0x1f) << 6) | (byte2 & 0x3f));
  }

  public static void decode3ByteUtf8(
      byte byte1, byte byte2, byte byte3, char[] array, int resultPos)
      throws ma2 {
    // Rejects E0 with a second byte below A0 (overlong) and ED with A0 or above (surrogate range);
    // E2 82 AC decodes to 0x20AC.
    if (isMalformedTrailingByte(byte2)
        || byte1 == (byte) 0xe0 && byte2 < (byte) 0xa0
        || byte1 == (byte) 0xed && byte2 >= (byte) 0xa0
        || isMalformedTrailingByte(byte3)) {
      throw ma2.c();
    }
    array[resultPos++] =
        (char) (((byte1 & 0x0f) << 12) | ((byte2 & 0x3f) << 6) | (byte3 & 0x3f));
  }

  public static void decode4ByteUtf8(
      byte byte1,
      byte byte2,
      byte byte3,
      byte byte4,
      char[] array,
      int resultPos)
      throws ma2 {

    // byte1 shifted left 28 plus byte2 + 0x70 has nonzero top bits when F0 has a second byte below
    // 0x90, F4 one of 0x90 or above, or the lead is above F4, rejecting overlong forms and code
    // points past 0x10FFFF.
    if (isMalformedTrailingByte(byte2)
        || ((byte1 << 28) + (byte2 + 0x70)) >> 30 != 0
        || isMalformedTrailingByte(byte3)
        || isMalformedTrailingByte(byte4)) {
      throw ma2.c();
    }

    int codepoint =
        ((byte1 & 0x07) << 18)
            | ((byte2 & 0x3f) << 12)
            | ((byte3 & 0x3f) << 6)
            | (byte4 & 0x3f);

    // Write as surrogate pair
    array[resultPos++] = (char) ((codepoint >>> 10)
        + (Character.MIN_HIGH_SURROGATE - (Character.MIN_SUPPLEMENTARY_CODE_POINT >>> 10)));
    array[resultPos++] = (char) ((codepoint & 0x03ff) + Character.MIN_LOW_SURROGATE);
  }

  /** Returns true if the byte is not a UTF-8 continuation byte. */
  public static boolean isMalformedTrailingByte(byte b) {
    return b > (byte) 0xbf;
  }

  @Override
  public void g(Object builder) {
    eq0 bld = (eq0) builder;
  }
}
