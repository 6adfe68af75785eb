/*
 * Maps a bill-type string to a two-digit payment code with a fixed switch; unlisted types give an
 * empty string and a null type throws NullPointerException.
 */
package sybevel.posteapp.paymentsengine.utils;

public class CartPaymentCodeMapper {

    public static String codeFor(String type) {
        switch (type) {
            case "896":
            case "674":
                return "01";
            case "123":
                return "02";
            case "247":
                return "13";
            case "PA":
                return "29";
            default:
                return "";
        }
    }
}
