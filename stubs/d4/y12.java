// Stands in for Tink's Registry (obfuscated d4.y12): the key templates registered by name.
package d4;

import java.util.HashMap;
import java.util.Map;

public final class y12 {
  /** Key templates by name; read and written under the y12 class lock. */
  public static final Map<String, f12> g = new HashMap<>();
}
