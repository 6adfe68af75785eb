/*
 * Plain holder with two public String fields, a timestamp and a transaction key, read and written
 * directly.
 */
package sybevel.posteapp.appbpol.model.ws.bacheca;

public class Epcm {
    public String timestamp;
    public String transactionKey;
}
