// Stands in for the obfuscated library class d4.rq; only the type is used.
package d4;

public class rq {
}
