/*
 * Checked exception with an optional message, caught around refineAreas calls.
 */
package mainform;

public class CommLayerException extends Exception {

    public CommLayerException() {
        super();
    }

    public CommLayerException(String message) {
        super(message);
    }
}
