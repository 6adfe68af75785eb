/*
 * Holds fixed cipher parameters and serves them through the ClientInfo getters, one field per
 * getter: getRevision gives the timeout of 60, getTitle the AES/CBC/PKCS5PADDING transformation,
 * getSubtitle the AES algorithm, getSummary the secret and getNote the salt.
 */
package org.syroto.mobile.android.sca.secureholder.v3.auth.otp;

public final class DefaultCipherSettings implements ClientInfo {

    private Integer timeoutSeconds = 60;
    private String transformation = "AES/CBC/PKCS5PADDING";
    private String algorithm = "AES";
    private String secret = "";
    private String salt = "";

    @Override
    public Integer getRevision() {
        return timeoutSeconds;
    }

    /**
     * The setters are private, so code outside the class can only read the values set by the field
     * initialisers.
     */
    private void setTimeoutSeconds(Integer timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    public String getTitle() {
        return transformation;
    }

    private void setTransformation(String transformation) {
        this.transformation = transformation;
    }

    @Override
    public String getSubtitle() {
        return algorithm;
    }

    private void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public String getSummary() {
        return secret;
    }

    private void setSecret(String secret) {
        this.secret = secret;
    }

    @Override
    public String getNote() {
        return salt;
    }

    private void setSalt(String salt) {
        this.salt = salt;
    }
}
