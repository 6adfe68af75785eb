/*
 * Wraps one search operator string in a public field that the constructor sets.
 */
package sybevel.posteapp.appbpol.model.ws.sconti;

public class ScontiSearchOperator {
    public String operator;

    public ScontiSearchOperator(String operator){
        this.operator = operator;
    }
}
