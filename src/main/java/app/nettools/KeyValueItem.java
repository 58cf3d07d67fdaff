/*
 * Mutable pair of strings with public fields and no behaviour.
 */
package app.nettools;

public class KeyValueItem {
    public String key;
    public String value;
}
