package sybevel.posteapp.melvetor.login.model;

/**
 * Signed transaction returned by the secure-holder library, as JSON: the signature sent to the
 * bank to confirm the operation.
 */
public class Signature {

    private String signature;

    public String getSignature() {
        return signature;
    }
}
