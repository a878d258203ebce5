package mainform;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Lets the focus leave a text field only when it holds a number that is not negative;
 * zero is accepted only when the verifier was made with zero allowed.
 */
public class NumberInputVerifier extends InputVerifier {

    private boolean ZeroAllowed;

    public NumberInputVerifier(boolean zeroAllowed) {
        ZeroAllowed = zeroAllowed;
    }

    public boolean verify(JComponent input) {
        try {
            double value = parse(((JTextField)input).getText());
            return ZeroAllowed ? value >= 0 : value > 0;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }

    protected double parse(String text) {
        return Double.parseDouble(text);
    }
}
