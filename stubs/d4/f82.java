// Stands in for Tink's EngineWrapper (obfuscated d4.f82): gets a JCA engine for an algorithm from a provider.
package d4;

import java.security.GeneralSecurityException;
import java.security.Provider;

public interface f82 {
  Object a(String algorithm, Provider provider) throws GeneralSecurityException;
}
