// Stands in for the obfuscated library interface d4.bs0: a callback that configures a builder.
package d4;

public interface bs0 {
  void g(Object builder);
}
