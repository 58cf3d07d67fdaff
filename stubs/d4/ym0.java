// Stands in for the obfuscated library interface d4.ym0.
package d4;

public interface ym0 {
  rq zza();
}
