/*
 * Mutable pair of two strings; the no-argument constructor leaves both null.
 */
package app.nettools;

public class KeyValuePair {
	public String key;
	public String value;

	public KeyValuePair(String key, String value)
	{
		this.key = key;
		this.value = value;
	}

	public KeyValuePair()
	{
	}
}
