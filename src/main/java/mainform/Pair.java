/*
 * Public mutable holder of a string key and its string value.
 */
package mainform;

public class Pair {
    public String key;
    public String value;

    public Pair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
