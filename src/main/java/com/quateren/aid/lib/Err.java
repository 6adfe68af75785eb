package com.quateren.aid.lib;

/**
 * AIDException by code, with the library's message for it.
 */
public final class Err {

    private Err() {
    }

    public static AIDException of(int code) {
        return new AIDException(code, message(code), null);
    }

    public static AIDException create(int code) {
        return of(code);
    }

    public static AIDException wrap(int code, Exception cause) {
        return new AIDException(code, message(code) + (cause == null ? "" : ": " + cause.getMessage()), cause);
    }

    static String message(int code) {
        switch (code) {
            case 1: return "Internal error";
            case 11: return "Cannot save account";
            case 12: return "Cannot read accounts";
            case 13: return "Cannot delete account";
            case 20: return "Wallet is locked to another device";
            case 31: return "Invalid provisioning URL";
            case 32: return "Invalid wallet";
            case 33: return "Invalid account id";
            case 34: return "Account not found";
            case 35: return "Invalid PIN";
            case 36: return "Invalid challenge";
            case 38: return "Reserved attribute name";
            case 45: return "Character encoding not supported";
            default: return "Error " + code;
        }
    }
}
