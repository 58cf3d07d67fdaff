// Stands in for Tink's FIPS switch (obfuscated d4.i32): whether only FIPS primitives may be used.
package d4;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

public final class i32 {
  public static final Logger a = Logger.getLogger(i32.class.getName());

  private static final AtomicBoolean onlyFips = new AtomicBoolean(false);

  /** True once FIPS-only mode is set; false by default. */
  public static boolean a() {
    // Nothing here sets it, so this is always false; Tink's can be turned on.
    return onlyFips.get();
  }
}
