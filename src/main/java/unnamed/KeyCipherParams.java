package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.crypto.PBEParametersGenerator;
import org.spongycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.spongycastle.crypto.params.KeyParameter;

/**
 * PIN cipher of a wallet key: a key of keySize bits is derived from the PIN with PBKDF2
 * (HMAC-SHA1, salt, iterations) and the data goes through AES in a stream mode (mode, e.g. "CTR",
 * zero IV of blockSize bytes). The same call encrypts and decrypts, in place.
 */
public class KeyCipherParams {
    public byte[] algorithm;
    public byte[] salt;
    public int iterations;
    public String mode;
    public int keySize;
    public int blockSize;

    public void decrypt(byte[] data, byte[] pin) {
        try {
            PBEParametersGenerator generator = new PKCS5S2ParametersGenerator();
            generator.init(pin, salt, iterations);
            byte[] key = ((KeyParameter) generator.generateDerivedParameters(keySize)).getKey();
            Cipher cipher = Cipher.getInstance("AES/" + mode + "/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[blockSize]));
            byte[] out = cipher.doFinal(data);
            System.arraycopy(out, 0, data, 0, data.length);
        } catch (Exception e) {
            throw new StateException("wallet key cipher failed", e);
        }
    }
}
