package taltanex.thi.io.common.exception;

/**
 * A PIN that is refused before anything is sent; the message is what the user is shown.
 */
public class PinInvalidException extends Exception {

    public PinInvalidException(String pin) {
        // For "12a" the message reads: "12a" is not a PIN: enter 4 digits.
        super("\"" + pin + "\" is not a PIN: enter 4 digits");
    }
}
