package mainform;

/**
 * Lets the focus leave a text field only when it holds a whole number that is not negative;
 * zero is accepted only when the verifier was made with zero allowed.
 */
public class IntegerInputVerifier extends NumberInputVerifier {

    public IntegerInputVerifier(boolean zeroAllowed) {
        super(zeroAllowed);
    }

    protected double parse(String text) {
        return Integer.parseInt(text);
    }
}
