/*
 * Builds a KeyStore of trusted X.509 certificates read from the app's asset files, named by the
 * caller. Each file is parsed separately and stored under "cer" plus its list index. A file that
 * fails is skipped and leaves a gap: if the second of three fails, the store holds cer0 and cer2.
 */
package org.syroto.mobile.android.openid.net.util;

import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;

import org.syroto.mobile.android.openid.config.AppContextHolder;

public class CertificateLoader
{
	private static String TAG="c";

	public static KeyStore loadKeyStore(ArrayList<String> certificatesResNameList) throws Exception
	{
		CertificateFactory cf;
		InputStream certInput=null;
		KeyStore keyStore = null;
			cf = CertificateFactory.getInstance("X.509");
			AssetManager assetMgr = AppContextHolder.getInstance().context.getAssets();
			int certsSize = certificatesResNameList.size();
			// An empty list skips creating the store, so the caller gets null back rather than an
			// empty KeyStore.
			if(certsSize > 0){
				keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				// Loading with a null stream initializes a new empty store, and entries cannot be
				// added before this.
				keyStore.load(null, null);
				for(int c = 0; c < certificatesResNameList.size(); c++){
					try {
						certInput = new BufferedInputStream(assetMgr.open(certificatesResNameList.get(c)));
						Certificate ca=cf.generateCertificate(certInput);
						if(ca != null){
							keyStore.setCertificateEntry("cer"+c, ca);
						}
					}catch (Exception e) {
						new StringBuilder("error loading cert: ").append(e.getLocalizedMessage());
					} finally {
						if(certInput !=null)certInput.close();
					}
				}
			}
		return keyStore;
	}
}
