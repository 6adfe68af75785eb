/*
 * Wraps RSA key generation, X.509 certificate creation and parsing, AES and RSA encryption,
 * SHA256withRSA signing and OTP generation. The static block registers the SpongyCastle provider
 * first, and nearly every getInstance call names it as "SC", so nothing here works before that
 * block has run. Keys, certificates, ciphertexts and signatures move in and out as NO_WRAP Base64
 * strings, decoded by decodePkcs8PrivateKey, decodeX509PublicKey and parseCertificate. Many
 * helpers catch every exception and return null or false instead of throwing, so callers must
 * check results.
 */
package org.syroto.mobile.android.sca.secureholder.v3;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

import org.syroto.mobile.android.sca.secureholder.v3.auth.otp.Base32;
import org.syroto.mobile.android.sca.secureholder.v3.auth.otp.OcraGenerator;
import org.syroto.mobile.android.xkey.store.SecureProxy;
import org.syroto.mobile.android.xkey.values.UData;
import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 *
 * {@link CryptoUtils} is a crypto utility wrapper.
 */
public final class CryptoUtils {
	private static final String providerName = "FunctionProvider";
	private static final byte zeroByte = 0;
	private static final int blockSize = 16;

	public final static String utf8Name = "UTF-8";
	public final static int base64Flag = Base64.NO_WRAP;

	static {
		// Position 1 makes this provider preferred for lookups that name no provider; if a
		// provider of the same name is already installed the call returns -1 and changes nothing.
		Security.insertProviderAt(new BouncyCastleProvider(), 1);
	}
	
	/**
	 * Returns a fresh 2048-bit RSA pair, or null if lookup or generation fails; the certificate
	 * builders, decryptAesKeyConcat and signSha256Rsa use the result without a null check.
	 */
	private static KeyPair generateRsaKeyPair() {
		KeyPair kp = null;
		try {

			KeyPairGenerator kpgen = KeyPairGenerator.getInstance("RSA", "SC");
			kpgen.initialize(2048, new SecureRandom());
			kp = kpgen.generateKeyPair();
			PrivateKey pk = kp.getPrivate();
			PublicKey puk = kp.getPublic();
			kp = new KeyPair(puk, pk);

		} catch (Exception e) {
			kp = null;
		}
		return kp;
	}
	
	
	
	
	/**
	 * Signs and verifies a fixed string through signVerifyRoundTrip to prove privateKey matches
	 * the certificate's public key, throwing if it does not, then compares subject with the
	 * certificate CN after the part up to the first slash is dropped. Certificate parsing errors
	 * propagate.
	 */
	private static boolean verifyPublicKeyAndSubject(final String subject,final String pkB64, String privateKey) throws Exception{
		boolean ok = signVerifyRoundTrip("STRINGADIPROVA00",Base64.encodeToString(parseCertificate(pkB64).getPublicKey().getEncoded(),Base64.NO_WRAP),privateKey); 
		if(!ok)
			throw new Exception( "Fallita la verifica della chiave pubblica");
		else{
			String CN = extractSubjectCn(pkB64);
			if (CN.equals(subject))
				return  true;
			else
				return false;
		}
		
	}


	/**
	 * Malformed Base64 raises IllegalArgumentException from Base64.decode; malformed DER raises
	 * CertificateException.
	 */
	private static X509Certificate parseCertificate(String certificate)	throws CertificateException, NoSuchProviderException {
		CertificateFactory cf = CertificateFactory.getInstance("X.509", "SC");
		byte[] decoded = Base64.decode(certificate.getBytes(), Base64.NO_WRAP);
		X509Certificate issuedCert = (X509Certificate) cf
				.generateCertificate(new ByteArrayInputStream(decoded));
		return issuedCert;
		
	}
	
	/**
	 * Takes the CN value from the RFC 1779 subject up to the next comma, then drops everything
	 * through the first slash. Example: "CN=ab/1234, O=X" gives "ab/1234", then "1234"; a CN
	 * without a slash stays whole because indexOf returns -1 and the cut starts at 0.
	 */
	private static String extractSubjectCn(String pk) {
		String ret = null;
		X509Certificate issuedCert;
		try {
			issuedCert = parseCertificate(pk);
			ret = issuedCert.getSubjectX500Principal().getName(
					"RFC1779");
			if (ret != null) {
				int cnStart = ret.indexOf("CN=") + 3;
				int cnEnd = ret.indexOf(",", cnStart);
				ret = ret.substring(cnStart, cnEnd < 0 ? ret.length() : cnEnd);
			}
			if (ret != null) {
				ret = ret.substring(ret.indexOf("/") + 1);
			}
		} catch (Exception e) {
			// ret keeps the value reached before the failure
		}
		return ret;
	}
	
	/**
	 * Same as extractSubjectCn but keeps the slash part: "CN=ab/1234, O=X" gives "ab/1234".
	 */
	private static String extractCn(String pk) {
		String ret = null;
		X509Certificate issuedCert;
		try {
			issuedCert = parseCertificate(pk);
			ret = issuedCert.getSubjectX500Principal().getName(
					"RFC1779");
			if (ret != null) {
				int cnStart = ret.indexOf("CN=") + 3;
				int cnEnd = ret.indexOf(",", cnStart);
				ret = ret.substring(cnStart, cnEnd < 0 ? ret.length() : cnEnd);
			}
			
		} catch (Exception e) {
			// ret keeps the value reached before the failure
		}
		return ret;
	}
	
	/**
	 * Issuer and subject are both dn, signed SHA256WithRSA with a key pair made for this call; the
	 * private key is not returned. The serial is the current time in milliseconds, validity runs
	 * from now to 30 years later, and the non-critical subject key identifier holds the raw bytes
	 * of sn. An invalid dn makes X500Principal throw.
	 */
	public final static X509Certificate createSelfSignedCertificate(String sn,String dn) throws Exception    {            
		org.spongycastle.x509.X509V3CertificateGenerator  certGen = new org.spongycastle.x509.X509V3CertificateGenerator();
		byte[] subjectKeyIdentifier  = sn.getBytes();  
		final KeyPair keyPair = generateRsaKeyPair();
		final Calendar oneYearBack = Calendar.getInstance();
		final Calendar oneYearFwd = Calendar.getInstance();
		oneYearFwd.add(Calendar.YEAR, 30);
		certGen.setSerialNumber(java.math.BigInteger.valueOf(System.currentTimeMillis()));
		certGen.setIssuerDN(new X500Principal(dn));
		certGen.setNotBefore(oneYearBack.getTime());
		certGen.setNotAfter(oneYearFwd.getTime());
		certGen.setSubjectDN(new X500Principal(dn)); // note: same as issuer
		certGen.setPublicKey(keyPair.getPublic());
		certGen.setSignatureAlgorithm("SHA256WithRSAEncryption");
		certGen.addExtension(org.spongycastle.asn1.x509.Extension.subjectKeyIdentifier.getId(),false,subjectKeyIdentifier);                                
		return (X509Certificate) certGen.generateX509Certificate(keyPair.getPrivate(), "SC");

 }
	
    
	/**
	 * Differs from createSelfSignedCertificate only in taking the extension OID from the caller.
	 */
	private static X509Certificate createCertificateWithExtension(String sn,String dn,String subjectKeyIdentifier) throws Exception    {            
		org.spongycastle.x509.X509V3CertificateGenerator  certGen = new org.spongycastle.x509.X509V3CertificateGenerator();
		byte[] subjectKeyIdentifierKeyId  = sn.getBytes(); 
		final KeyPair keyPair = generateRsaKeyPair();
		final Calendar oneYearBack = Calendar.getInstance();
		final Calendar oneYearFwd = Calendar.getInstance();
		oneYearFwd.add(Calendar.YEAR, 30);
		certGen.setSerialNumber(java.math.BigInteger.valueOf(System.currentTimeMillis()));
		certGen.setIssuerDN(new X500Principal(dn));
		certGen.setNotBefore(oneYearBack.getTime());
		certGen.setNotAfter(oneYearFwd.getTime());
		certGen.setSubjectDN(new X500Principal(dn)); // note: same as issuer
		certGen.setPublicKey(keyPair.getPublic());
		certGen.setSignatureAlgorithm("SHA256WithRSAEncryption");
		certGen.addExtension(subjectKeyIdentifier,false,subjectKeyIdentifierKeyId);                                
		return (X509Certificate) certGen.generateX509Certificate(keyPair.getPrivate(), "SC");

	}
	
	
	
	/**
	 * Concatenates the two key strings, cuts them to 32 characters and uses the bytes directly as
	 * the AES key, so the byte count must be 16, 24 or 32 or the result is null. Example: 10 plus
	 * 6 ASCII characters give a 16-byte key; a 32-character first string makes extra irrelevant.
	 * Input and output are Base64.
	 */
	private static String encryptAesKeyConcat(byte[] uData,
			String symmetricKeyMd5, String extra) throws KeyStoreException {
		String content = null;
		try {
			byte[] trasnData = Base64.decode(uData, Base64.NO_WRAP);
			String key = symmetricKeyMd5.concat(extra);
			if (key.length() > 32) {
				key = key.substring(0, 32);
			}
			byte[] byteKey = key.getBytes();
			SecretKey skeySpec = new SecretKeySpec(byteKey, "AES");

			Cipher cipher = Cipher.getInstance("AES", "SC");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

			byte[] encrypted = cipher.doFinal(trasnData);
			content = Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			content = null;
		}
		return content;
	}		

	/**
	 * The key is the 32-byte SHA-256 of the key string, so this is AES-256 CBC with PKCS5 padding
	 * and an all-zero IV; a null digest makes SecretKeySpec throw, ending in null.
	 */
	private static String encryptAesCbcZeroIv(byte[] uData,
			String symmetricKeyMd5) throws KeyStoreException {
		String content = null;
		try {
			byte[] transactionData = Base64.decode(uData, Base64.NO_WRAP);
			
			byte[] initVector = new byte[16];
			for (int j = 0; j < 16; j++)
				initVector[j] = 0;

			String key = symmetricKeyMd5;
		
			// the AES key is the SHA-256 digest of the given key string
			byte[] byteKey = sha256Digest(key);
			SecretKey skeySpec = new SecretKeySpec(byteKey, "AES");
		
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "SC");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(
					initVector));
		
			byte[] encrypted = cipher.doFinal(transactionData);
			content = Base64.encodeToString(encrypted, Base64.NO_WRAP);
		
		} catch (Exception e) {
			
			content = null;
		}
		return content;
	}

	/**
	 * Inverse of encryptAesCbcZeroIv with the same key derivation and IV; the plaintext comes back
	 * Base64-encoded, not as text.
	 */
	private static String decryptAesCbcZeroIv(byte[] uData,
			String symmetricKeyMd5)
	{
		String content = null;
		try {
			byte[] transactionData = Base64.decode(uData, Base64.NO_WRAP);


			byte[] initVector = new byte[16];
			for (int j = 0; j < 16; j++)
				initVector[j] = 0;

			String key = symmetricKeyMd5;
			// the AES key is the SHA-256 digest of the given key string
			byte[] byteKey = sha256Digest(key);
			SecretKey secretKey = new SecretKeySpec(byteKey, "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "SC");
			cipher.init(Cipher.DECRYPT_MODE, secretKey,
					new IvParameterSpec(initVector));

			byte[] encrypted = cipher.doFinal(transactionData);
			content = Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			content = null;
		}

		return content;
	}
	
	/**
	 * Because of the fallback below, this never returns null, so a null check cannot detect a
	 * failed decryption.
	 */
	private static String decryptAesKeyConcat(byte[] uData,
			String symmetricKeyMd5, String extra) {
		String content = null;
		try {
			byte[] trasnData = Base64.decode(uData, Base64.NO_WRAP);
			String key = symmetricKeyMd5.concat(extra);
			if (key.length() > 32) {
				key = key.substring(0, 32);
			}
			byte[] byteKey = key.getBytes();
			SecretKey skeySpec = new SecretKeySpec(byteKey, "AES");

			Cipher cipher = Cipher.getInstance("AES", "SC");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);

			byte[] encrypted = null;

			encrypted = cipher.doFinal(trasnData);

			content = Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			content = null;
		}

		// on failure a freshly generated private key is returned instead
		if (content == null) {
			KeyPair kp = generateRsaKeyPair();

			PrivateKey privateKey = kp.getPrivate();

			content = Base64.encodeToString(privateKey.getEncoded(),
					Base64.NO_WRAP);
		}

		return content;
	}
	
	/**
	 * uData is decoded before the try, so bad Base64 in it throws IllegalArgumentException, while
	 * key or cipher failures return null. The ciphertext must be one RSA block (256 bytes for a
	 * 2048-bit key); plaintext is read as UTF-8.
	 */
	private static String decryptRsaWithPrivateKey(String uData, String privateKey) {
		byte[] byData = Base64.decode(uData, Base64.NO_WRAP);
		String content = null;
		try {
			PrivateKey key = decodePkcs8PrivateKey(Base64.decode( privateKey.getBytes(),Base64.NO_WRAP));
			Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding", "SC");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] pText = cipher.doFinal(byData);
			content = new String(pText, "UTF-8");
		} catch (Exception e)
		{
			content = null;
		}
		return content;
	}

	/**
	 * PKCS#1 padding caps input at modulus size minus 11 bytes, e.g. 245 bytes for a 2048-bit key;
	 * longer input returns null. The result is raw bytes, not Base64.
	 */
	private static byte[] encryptRsaWithPublicKey(String uData,PublicKey publicKey) {
		byte[] byData = Base64.decode(uData, Base64.NO_WRAP);
		byte[] encodedBytes = null;
		try {
			Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding", "SC");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			encodedBytes = cipher.doFinal(byData);
		} catch (Exception e) {
			encodedBytes = null;
		}

		return encodedBytes;

	}
	
	/**
	 * Key and IV are the UTF-8 bytes of the strings, so the IV must be exactly 16 bytes and the
	 * key 16, 24 or 32 bytes, or the method returns null.
	 */
	private static String decryptAesCbcWithIv(String uData,
											 String symmetricKey,String onlineIv) {
		String content = null;
		try {
			byte[] transactionData = Base64.decode(uData, Base64.NO_WRAP);
			byte[] byteKey = symmetricKey.getBytes("UTF-8");
			byte[] iv = onlineIv.getBytes("UTF-8");
			SecretKey secretKey = new SecretKeySpec(byteKey, "AES"); 
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING", "SC"); 
			cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv)); 
			byte[] encrypted = cipher.doFinal(transactionData);
			content = Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			content = null;
		} 
		return content;
	}
	
	/**
	 * If privateKey cannot be decoded, a newly generated private key signs instead and its public
	 * half is not kept, so a non-null result does not show the given key was used.
	 */
	private static String signSha256Rsa(String uData,String privateKey) {
		String signedData = null;      
		PrivateKey key = null;
		try {
			key = decodePkcs8PrivateKey(Base64.decode( privateKey.getBytes(),Base64.NO_WRAP));
		} catch (Exception e1) {
			key = null;
		}
		
		if(key==null)
			key = generateRsaKeyPair().getPrivate();
		
		
		try {
			final Signature dsa = Signature.getInstance("SHA256withRSA", "SC");
			dsa.initSign(key);
			dsa.update(uData.getBytes());   
			byte[] bytes = dsa.sign(); 
			signedData = Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			signedData = null;
		} 
		
		return signedData;
	}
	
	/**
	 * Builds "appRegEnvSn:appRegId:tokenDispID", encrypts it with AES-128 keyed by the MD5 of
	 * symmetricKeyMd5, then returns Base64 of "ciphertextBase64:otp". Example: ciphertext C and
	 * otp 123456 give Base64 of "C:123456"; Base64 has no colon, so the first colon separates the
	 * parts.
	 */
	private static String encryptWithMd5KeyAes(String appRegEnvSn, String appRegId,String tokenDispID,String otp, String symmetricKeyMd5) {
		String content = null;
		try {
			String approvalRequest =appRegEnvSn+":"+appRegId+":"+tokenDispID;
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] thedigest = md.digest(symmetricKeyMd5.getBytes());
			Cipher cipher = Cipher.getInstance("AES", "SC");
			SecretKeySpec skeySpec = new SecretKeySpec(thedigest,"AES"); 
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

			byte[] encrypted = cipher.doFinal(approvalRequest.getBytes("UTF-8"));
			String aBatar = Base64.encodeToString(encrypted, Base64.NO_WRAP);
		
			String approvalToken = aBatar+":"+otp;
			
			content = Base64.encodeToString(approvalToken.getBytes(), Base64.NO_WRAP);
		} catch (Exception e) {
			content = null;
		}
		return content;
	}
	
	
	private static String signSha256RsaWithKey(String uData,String privateKey) {
		String signedData = null;      
		try {
			final Signature dsa = Signature.getInstance("SHA256withRSA", "SC");
			PrivateKey key = decodePkcs8PrivateKey(Base64.decode( privateKey.getBytes(),Base64.NO_WRAP));
			dsa.initSign(key);
			dsa.update(uData.getBytes());   
			byte[] bytes = dsa.sign(); 
			signedData = Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			signedData = null;
		} 
		return signedData;
	}
	
	
    
	private static boolean verifySha256Rsa(byte[] signedData,byte[] uData, PublicKey publicKey) {
		boolean check = false;      
		try {
			final Signature dsa = Signature.getInstance("SHA256withRSA", "SC");
			dsa.initVerify(publicKey);
			dsa.update(uData);         
			check = dsa.verify(signedData);
		} catch (Exception e) {
			check = false;
		} 
		return check;
	}
	
	
	static PublicKey decodeX509PublicKey(byte[] spki)
	throws NoSuchProviderException, NoSuchAlgorithmException, InvalidKeySpecException {
		return KeyFactory.getInstance("RSA", "SC").generatePublic(new X509EncodedKeySpec(spki));
	}
	
	
	
	
	private static PrivateKey decodePkcs8PrivateKey(byte[] pkcs8)
	throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException {
		return KeyFactory.getInstance("RSA", "SC").generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
	}
	
	private static SecretKey decodeAesKey(byte[] aesKey) {
		byte[] dData = Base64.decode(aesKey, Base64.NO_WRAP);
		return new SecretKeySpec(dData, 0, dData.length, "AES");
	}
	
	
	
	
	
	
	/**
	 * Signs tokenData with the PKCS#8 key and verifies with the SubjectPublicKeyInfo key on the
	 * same Signature object, which initVerify resets. True only for a matching key pair; any
	 * decoding failure gives false.
	 */
	private static boolean signVerifyRoundTrip(final String tokenData,final String pukCertEBatar,String userPrivateKey) {
		boolean check = false;      
		try {

			final Signature dsa = Signature.getInstance("SHA256withRSA", "SC");
			PrivateKey privateKey = decodePkcs8PrivateKey(Base64.decode( userPrivateKey.getBytes(),Base64.NO_WRAP));
			dsa.initSign(privateKey,new SecureRandom());
			dsa.update(tokenData.getBytes());
			byte[] signature = dsa.sign();  
			String userSignatureEBatar = new String(signature);

			PublicKey appPublicKey = decodeX509PublicKey(Base64.decode( pukCertEBatar.getBytes(),Base64.NO_WRAP));
			dsa.initVerify(appPublicKey);
			dsa.update(tokenData.getBytes());         
			check = dsa.verify(signature); 

		} catch (Exception e) {
			check = false;
		} 
		return check;
	}
	
	private static String encryptRsaWithPrivateKey(String uData, String privateKey) {
		String ret = null;
		try {
			PrivateKey key = decodePkcs8PrivateKey(Base64.decode( privateKey.getBytes(),Base64.NO_WRAP));
			Cipher cipher = Cipher.getInstance("RSA", "SC");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			ret = Base64.encodeToString(cipher.doFinal(uData.getBytes()), Base64.NO_WRAP);
					} catch (Exception e) {
			ret = null;
		}
		return ret;
	}
	
	/**
	 * Appends "0" one recursive call at a time, or cuts to n characters. Example: ("abc", 5) gives
	 * "abc0" then "abc00"; ("abcdef", 4) gives "abcd". A negative n makes substring throw.
	 */
	private static String padOrTruncate(String key,int n)
	{
		String retKey = new String(key);
		int actual = retKey.length();
		
		if(actual==n)
		{
			retKey = key;
		}
		else{
		
			if(actual>n)
				retKey = retKey.substring(0, n);
			else
				retKey = padOrTruncate(retKey+"0", n);
		}
		return retKey;
	}

	
	private static byte[] sha256Digest(String token) {
		byte[] ret = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256", "SC");
			md.update(token.getBytes());
			ret = md.digest();
		} catch (Exception e) {
			ret = null;
		}
		return ret;

	}

	/**
	 * Uses Build.SERIAL and ANDROID_ID unless SecureProxy holds a unique id with a non-empty
	 * Android id, in which case both come from it. The concatenation is UTF-8 encoded,
	 * Base32-encoded and cut to 22 characters; a null part makes concat throw and the method
	 * return null.
	 */
	private static String deriveDeviceId(Context context) {
		String deviceId = null;
		try {

			String bSerial = android.os.Build.SERIAL;
			String androidId = android.provider.Settings.Secure.getString(
					context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
			UData uniqueId = new SecureProxy(context).retrieveUniqueID();
			if (null != uniqueId && null != uniqueId.getAndId() && !"".equals(uniqueId.getAndId()) ) {
				bSerial = uniqueId.getbSerial();
				androidId = uniqueId.getAndId();
				
			}

			deviceId = Base32.encode("".concat(bSerial).concat(androidId)
					.getBytes("UTF-8"));
			if (deviceId.length() > 22){
				deviceId = deviceId.substring(0, 22);
			}
		} catch (Exception e) {
			deviceId = null;
		}
		return deviceId;
	}
	
	/**
	 * Unlike parseCertificate, no provider is named and only CertificateException is caught, so
	 * bad Base64 still throws IllegalArgumentException.
	 */
	final static X509Certificate parseBase64Certificate(final String pukCertBatar) {
		X509Certificate crt = null;
		try {
			byte[] combo = Base64.decode(pukCertBatar, Base64.NO_WRAP);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			crt = (X509Certificate) cf
					.generateCertificate(new ByteArrayInputStream(combo));
		} catch (CertificateException e) {
			crt = null;
		}
		return crt;
	}

	/**
	 * Passes seed and counter with the fixed arguments 6, false and blockSize; null if generation
	 * throws.
	 */
	final static String generateOtp(final String seed, final long counter) {
		String ret = null;
		try {
			OcraGenerator otpGen = new OcraGenerator();
			ret = otpGen.generate(seed, counter, 6, false, blockSize);
		} catch (Exception e) {
			ret = null;
		}
		return ret;
	}

}
