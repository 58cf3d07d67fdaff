// Stands in for the obfuscated library builder d4.eq0; only the type is used.
package d4;

public class eq0 {
}
