/*
 * Tells whether a code is one of three fixed reserved values by exact, case-sensitive match; null
 * or any other string gives false.
 */
package sybevel.posteapp.melvetor.utils;

import java.util.ArrayList;

public class ReservedCodes {

    public static String otpCodeFour = "OTP-4" ;
    public static String otpCodeFive = "OTP-5" ;

    public static boolean isReservedCode(String code) {
        boolean flag = false;
        ArrayList<String> codeList = new ArrayList<>();

        codeList.add("PA9999");
        codeList.add("PID-1");
        codeList.add("PID-9");

        if (codeList.contains(code)) {
            flag = true;
        }
        return flag;
    }
}
