package org.syroto.mobile.android.sca.secureholder.v3.certificate;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;

import org.syroto.mobile.android.sca.secureholder.v3.config.ConfigLoader;

public class CertificateLoader {

    private static String TAG = "a";

    /**
     * Loads the named asset certificates into a new KeyStore.
     * Certificates that cannot be read are skipped.
     *
     * @param ref List of certificate asset names to load
     * @return the key store, or null if the list is empty
     */
    public static KeyStore loadCertificates(final ArrayList<String> ref) throws Exception {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        KeyStore keystore = null;
        boolean haveFiles = false;
        InputStream caInput;
        String cerName;
        // The assets come from the context held by the ConfigLoader singleton, so that context
        // must be set before this runs.
        AssetManager am = ConfigLoader.getInstance().context.getAssets();
        // ref must be non-null, since size() is called on it directly.
        if (ref.size() > 0) {
            haveFiles = true;
            keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and null password creates an empty store. This must
            // happen before any entry can be added.
            keystore.load(null, null);
            // Load each certificate from the assets
            for (int i = 0; i < ref.size(); i++) {
                caInput = null;
                try {
                    caInput = new BufferedInputStream(am.open(ref.get(i)));
                    final Certificate c = cf.generateCertificate(caInput);
                    if (c != null) {
                        // The alias follows the list index, so the third asset becomes "cer2". A
                        // skipped asset leaves a gap in the numbering.
                        cerName = "cer" + i;
                        keystore.setCertificateEntry(cerName, c);
                    }
                } catch (final Exception cex) {
                    final String cer = cex.getLocalizedMessage();
                    final String message = "error loading cert: " + cer;
                    Log.w(TAG, message, cex);
                } finally {
                    // The stream is closed whether or not parsing succeeded. An exception from
                    // close itself propagates out of the method.
                    if (caInput != null) {
                        caInput.close();
                    }
                }
            }
        }
        if (haveFiles) {
            return keystore;
        }
        return null;
    }
}
