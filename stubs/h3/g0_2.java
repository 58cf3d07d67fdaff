// Stands in for the obfuscated library interface h3.g0_2; only the type is used.
package h3;

public interface g0_2 {
}
