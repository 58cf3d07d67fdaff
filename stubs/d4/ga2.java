// Stands in for the obfuscated library interface d4.ga2; only the type is used.
package d4;

public interface ga2 {
}
