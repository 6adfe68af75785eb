package com.quateren.aid.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DERBitString;

import unnamed.ByteUtils;
import unnamed.KeyCipherParams;
import unnamed.PropertyStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AIDTest {

    private static final String PROV_URL = "https://aid.bank.example/provisioning";

    /** A wallet as the bank issues it: one RSA key encrypted under the PIN. */
    private static String wallet(KeyPair kp, String pin) throws Exception {
        KeyCipherParams p = new KeyCipherParams();
        p.algorithm = "PBKDF2/AES".getBytes("UTF-8");
        p.salt = "0123456789abcdef".getBytes("UTF-8");
        p.iterations = 1000;
        p.mode = "CTR";
        p.keySize = 128;
        p.blockSize = 16;
        byte[] key = kp.getPrivate().getEncoded();
        p.decrypt(key, pin.getBytes("UTF-8"));
        PropertyStore attrs = new PropertyStore();
        attrs.putString("Org", "defaultorg");
        attrs.putString("name", "Mario");
        unnamed.ASN1Sequence params = new unnamed.ASN1Sequence();
        params.add(ByteUtils.octetString(p.salt));
        params.add(ByteUtils.integer(p.iterations));
        params.add(ByteUtils.stringElement(p.mode));
        params.add(ByteUtils.integer(p.keySize));
        params.add(ByteUtils.integer(p.blockSize));
        unnamed.ASN1Sequence param = new unnamed.ASN1Sequence();
        param.add(ByteUtils.octetString(p.algorithm));
        param.add(params);
        unnamed.ASN1Sequence info = new unnamed.ASN1Sequence();
        info.add(param);
        info.add(ByteUtils.octetString(key));
        unnamed.ASN1Sequence entry = new unnamed.ASN1Sequence();
        entry.add(ByteUtils.integer(1));
        entry.add(ByteUtils.stringElement("signing"));
        entry.add(ByteUtils.tagged(0, info));
        entry.add(ByteUtils.tagged(1, ByteUtils.stringElement("header")));
        entry.add(ByteUtils.tagged(3, unnamed.CharSpan.toSequence(attrs)));
        unnamed.ASN1Sequence entries = new unnamed.ASN1Sequence();
        entries.add(entry);
        unnamed.ASN1Sequence all = new unnamed.ASN1Sequence();
        all.add(ByteUtils.integer(1));
        all.add(ByteUtils.stringElement("user1_dev1"));
        all.add(entries);
        all.add(new unnamed.ASN1Sequence());
        return Base64.encodeToString(ByteUtils.encode(all), Base64.NO_WRAP);
    }

    @Test
    public void provisionedWalletSignsChallengeWithPinOnly() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair kp = g.generateKeyPair();

        AID aid = new AID(RuntimeEnvironment.getApplication());
        Account account = aid.provisionAccount(wallet(kp, "1234"), PROV_URL);
        assertEquals(("user1_dev1defaultorg" + PROV_URL).toLowerCase(), account.getId());
        assertEquals(1, aid.getAllAccounts().length);
        // may sign for the registrable domain of the provisioning host
        assertEquals(".bank.example", account.getAttribute("crossdomain"));

        byte[] challenge = "login challenge 42".getBytes("UTF-8");
        String challengeB64 = Base64.encodeToString(challenge, Base64.NO_WRAP).replace('+', '_');
        try {
            aid.signWithAccount(challengeB64, account.getId(), "9999");
            fail("wrong PIN signed");
        } catch (AIDException expected) {
            // the key does not decrypt
        }

        String signed = aid.signWithAccount(challengeB64, account.getId(), "1234");
        ASN1Sequence entry = ASN1Sequence.getInstance(ASN1Primitive.fromByteArray(Base64.decode(signed.replace('_', '+'), Base64.DEFAULT)));
        ASN1Sequence content = ASN1Sequence.getInstance(entry.getObjectAt(2));
        byte[] signedData = content.getObjectAt(0).toASN1Primitive().getEncoded("DER");
        assertEquals("login challenge 42", new String(ASN1OctetString.getInstance(content.getObjectAt(0)).getOctets(), "UTF-8"));
        Signature verify = Signature.getInstance("SHA1withRSA");
        verify.initVerify(kp.getPublic());
        verify.update(signedData);
        assertTrue(verify.verify(DERBitString.getInstance(content.getObjectAt(2)).getBytes()));
        assertEquals(1, aid.getAccount(account.getId()).uses);
        aid.close();
    }

    @Test
    public void accountsAreFoundByProvisioningUrl() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        AID aid = new AID(RuntimeEnvironment.getApplication());
        aid.provisionAccount(wallet(g.generateKeyPair(), "1234"), PROV_URL);
        assertEquals(1, aid.getAllAccounts(null, PROV_URL, null).length);
        assertEquals(0, aid.getAllAccounts(null, "https://aid.other.example/provisioning", null).length);
        aid.close();
    }
}
