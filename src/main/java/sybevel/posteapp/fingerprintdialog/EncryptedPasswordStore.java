/*
 * Keeps an encrypted password and its IV as two strings in one private SharedPreferences file,
 * through the CryptoStore setters and getters it overrides, and can wipe that file. One eagerly
 * created instance is shared, so every caller reads and writes the same file. The values arrive
 * already encoded: nothing here encrypts or decrypts, and strings are stored and returned as
 * given.
 */
package sybevel.posteapp.fingerprintdialog;

import android.content.Context;
import android.content.SharedPreferences;

public class EncryptedPasswordStore extends CryptoStore {

    /**
     * Built during class initialization, which also runs the field initializers below, so the key
     * alias is read when this class is first touched.
     */
    private static EncryptedPasswordStore instance = new EncryptedPasswordStore();

    public static EncryptedPasswordStore getInstance() {
        return instance;
    }

    /**
     * The preferences file is named after the key alias as it stands at that moment; there is no
     * setter, so later alias changes leave this name unchanged.
     */
    private String prefsName = KeyAliasHolder.getInstance().getKeyAlias();
    private String passwordKey = "encrypted_password";
    private String ivKey = "en_iv";

    @Override
    public void setEncryptedData(Context context, String value) {
        // commit blocks until the value is written to disk, unlike the apply used in
        // clearPreferences.
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(passwordKey, value);
        editor.commit();
    }

    @Override
    public String getEncryptedData(Context context) {
        // Stays null when no password has been saved yet.
        String ret = null;
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (prefs != null) {
            ret = prefs.getString(passwordKey, null);
        }
        return ret;
    }

    @Override
    public String getIv(Context context) {
        // Stays null when no IV has been saved yet.
        String ret = null;
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (prefs != null) {
            ret = prefs.getString(ivKey, null);
        }
        return ret;
    }

    @Override
    public void setIv(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(ivKey, value);
        editor.commit();
    }

    /**
     * Removes every key in the file, password and IV alike, and writes asynchronously; a null
     * context does nothing.
     */
    public void clearPreferences(Context context) {
        if (context != null) {
            if (context.getSharedPreferences(prefsName, Context.MODE_PRIVATE) != null) {
                SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                if (pref != null) {
                    pref.edit().clear().apply();
                }
            }
        }
    }
}
