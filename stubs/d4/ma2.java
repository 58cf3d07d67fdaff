// Stands in for protobuf's InvalidProtocolBufferException (obfuscated d4.ma2).
package d4;

import java.io.IOException;

public class ma2 extends IOException {
  public ma2(String message) {
    super(message);
  }

  /** The exception for malformed UTF-8 in a message. */
  public static ma2 c() {
    return new ma2("Protocol message had invalid UTF-8.");
  }
}
