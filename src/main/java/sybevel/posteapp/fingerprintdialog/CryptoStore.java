/*
 * Abstract storage for the ciphertext and its IV as strings; each accessor takes a Context to
 * reach the storage.
 */
package sybevel.posteapp.fingerprintdialog;

import android.content.Context;

public abstract class CryptoStore
{
    public abstract String getEncryptedData(Context context);

    public abstract void setEncryptedData(Context context, String data);

    public abstract String getIv(Context context);

    public abstract void setIv(Context context, String ivPreferenceValue);
}
