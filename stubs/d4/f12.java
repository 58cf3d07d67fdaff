// Stands in for Tink's KeyTemplate (obfuscated d4.f12); only the type is used.
package d4;

public class f12 {
}
