/*
 * Checked exception with a message, thrown by setActiveResultName for unknown names.
 */
package mainform;

public class ModelResultsException extends Exception {

    public ModelResultsException(String message) {
        super(message);
    }
}
