package sybevel.posteapp.fingerprintdialog;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mattprecious.swirl.SwirlView;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Dialog that unlocks a fingerprint-bound AES key. With no stored data it encrypts plainText and
 * stores it with its IV; otherwise it decrypts the stored data. The mode is chosen in
 * onViewCreated.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintDialogFragment extends DialogFragment
        implements FingerprintAuthHandler.AuthListener
{
    /**
     * Static tag used for logging
     */
    private static final String TAG = "b";

    /**
     * Reference to the callback for the containing Activity/Fragment
     */
    private DialogCallback callback;

    /**
     * Current mode of the Dialog: encrypt or decrypt with the fingerprint sensor.
     */
    private Mode mode = Mode.FINGERPRINT_DECRYPT;

    /**
     * The root view and the containers of the encrypt and decrypt views.
     */
    private View rootView, encryptContainer, decryptContainer;

    /**
     * Fingerprint authentication handler and the factory that creates it.
     */
    private FingerprintAuthHandler authHandler;
    private FingerprintAuthHandler.Factory handlerFactory;

    private CryptoStore cryptoStore;

    /**
     * Android Keystore system related classes, which generates encryption keys and performs
     * encryption/decryption.
     */
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    /**
     * Alias that identifies the key in the Android Keystore.
     */
    public String keyAlias;

    /** Text to encrypt **/
    public String plainText;

    /** UI references **/
    private Button cancelButton;
    private TextView descriptionView;

    /**
     * 1 selects the sign-in title and description; any other value selects the authorize and pay
     * texts.
     */
    private int layoutType;

    // Initialized in onAttach
    private Context context;

    // Creates a new instance of the dialog with the sign-in layout.
    public static FingerprintDialogFragment newSignInDialog() {
        FingerprintDialogFragment frag = new FingerprintDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_LAYOUTTYPE", 1);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public static FingerprintDialogFragment newAuthorizeDialog() {
        FingerprintDialogFragment frag = new FingerprintDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_LAYOUTTYPE", 2);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FingerprintLog.logDebug(TAG, "onCreate");
        if(getArguments() != null) {
            // A missing key falls back to 1. Without arguments layoutType stays 0, which is
            // treated like 2.
            layoutType = getArguments().getInt("EXTRA_LAYOUTTYPE", 1);
        }

        try
        {
            // The dialog cannot work without the keystore, so failure is fatal here.
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
        }
        catch (KeyStoreException e)
        {
            throw new RuntimeException("Failed to get an instance of KeyStore", e);
        }
        try
        {
            this.keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        }
        catch (NoSuchAlgorithmException | NoSuchProviderException e)
        {
            throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
        }
        try
        {
            // The transformation must match the block mode and padding given to the key in
            // createKey: CBC with PKCS7. onViewCreated replaces these instances.
            this.encryptCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        }
        catch (NoSuchAlgorithmException | NoSuchPaddingException e)
        {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        } catch (Exception e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }
        try
        {
            this.decryptCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        }
        catch (NoSuchAlgorithmException | NoSuchPaddingException e)
        {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }

        // The alias must be set through KeyAliasHolder before this dialog is created; otherwise
        // onCreate throws.
        final KeyAliasHolder aliasHolder = KeyAliasHolder.getInstance();
        this.keyAlias = aliasHolder.getKeyAlias();
        if (this.keyAlias == null) {
            throw new RuntimeException(
                    "Call FingerprintDialogInitializer first");
        }

        // Retained across configuration changes, so the ciphers and mode survive rotation.
        setRetainInstance(true);

        // Set Dialog Theme
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);

        // Disable cancellation of this Dialog
        setCancelable(false);
    }


    /**
     * super is not called, so nothing from this fragment is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Don't save state
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FingerprintLog.logDebug(TAG, "onCreateView");

        // Set title
        getDialog().setTitle(layoutType == 1 ? R.string.sign_in: R.string.autorizza);

        this.rootView = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FingerprintLog.logWarning(TAG, "onViewCreated");

        // Set up cancel button
        this.cancelButton = (Button) this.rootView.findViewById(R.id.cancel_button);
        this.cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (FingerprintDialogFragment.this.callback != null)
                {
                    FingerprintDialogFragment.this.callback.onCancelled();
                }
                try {
                    dismiss();
                } catch (Exception e) {
                    FingerprintLog.logWarning(TAG, "Exception " + e);
                }
            }
        });

        this.encryptContainer = this.rootView.findViewById(R.id.fingerprint_encrypt_container);
        this.decryptContainer = this.rootView.findViewById(R.id.fingerprint_decrypt_container);

        // context comes from onAttach and must be an Activity here.
        this.handlerFactory = new FingerprintAuthHandler.Factory((Activity) context);
        // updateForMode replaces this handler with one bound to the views of the chosen mode.
        this.authHandler = this.handlerFactory.createHandler(
                (SwirlView) this.rootView.findViewById(R.id.fingerprint_icon_decrypt),
                (TextView) this.rootView.findViewById(R.id.fingerprint_status_decrypt), this);

        descriptionView = ((TextView) this.rootView.findViewById(R.id.fingerprint_description_decrypt));

        // EncryptedPasswordStore is the default unless setCryptoStore was called before the view
        // was created.
        if (cryptoStore == null) {
            setCryptoStore(EncryptedPasswordStore.getInstance());
        }

        // Check whether encrypted data is already stored
        if (TextUtils.isEmpty(cryptoStore.getEncryptedData(context)))
        {
            // Prepare for encryption
            createEncryptCipher();
            // Set mode to fingerprint encryption
            setMode(Mode.FINGERPRINT_ENCRYPT);
            // updateForMode needs cancelButton, both containers and handlerFactory, all set above.
            updateForMode();
        }
        else
        {
            // Prepare for decryption
            initDecryptCipher();
            // Set mode to fingerprint decryption
            setMode(Mode.FINGERPRINT_DECRYPT);
            updateForMode();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        FingerprintLog.logDebug(TAG, "onResume");
        // The previous run is cancelled first. The CryptoObject ties the cipher to this
        // authentication, because the key can only be used after a fingerprint match.
        this.authHandler.cancel();

        if (this.mode == Mode.FINGERPRINT_ENCRYPT)
        {
            this.authHandler.authenticate(new FingerprintManager.CryptoObject(this.encryptCipher));
        }

        if (this.mode == Mode.FINGERPRINT_DECRYPT)
        {
            this.authHandler.authenticate(new FingerprintManager.CryptoObject(this.decryptCipher));
        }
    }

    @Override
    public void onDestroyView() {
        FingerprintLog.logDebug(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onPause()
    {
        FingerprintLog.logDebug(TAG, "onPause");
        // Cancelling sets the handler's cancelled flag, so the error that cancellation triggers is
        // not reported as a failure.
        this.authHandler.cancel();
        super.onPause();
    }

    public void setCallback(DialogCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Set the text to encrypt once the fingerprint is authenticated.
     *
     * @param plainText the String to encrypt.
     */
    public void setPlainText(@NonNull String plainText)
    {
        this.plainText = plainText;
    }

    public void setCryptoStore(CryptoStore cryptoStore) {
        this.cryptoStore = cryptoStore;
    }

    public void setMode(Mode mode)
    {
        this.mode = mode;
    }

    /**
     * Update UI components to what is needed for the current mode
     */
    private void updateForMode()
    {
        // Each branch creates a new handler bound to that mode's icon and status views; onResume
        // uses whichever was made last.
        switch (this.mode)
        {
            case FINGERPRINT_DECRYPT:
                this.cancelButton.setText(R.string.cancel);
                // Display the decrypt views and the description for the current layout
                this.decryptContainer.setVisibility(View.VISIBLE);
                this.encryptContainer.setVisibility(View.GONE);
                descriptionView.setText( layoutType == 1 ? getString(R.string.fingerprint_decrypt_description): getString(R.string.fingerprint_decrypt_description_pay));
                this.authHandler = this.handlerFactory.createHandler(
                        (SwirlView) this.rootView.findViewById(R.id.fingerprint_icon_decrypt),
                        (TextView) this.rootView.findViewById(R.id.fingerprint_status_decrypt),
                        this
                );

                break;
            case FINGERPRINT_ENCRYPT:
                this.cancelButton.setText(R.string.cancel);
                // Show the fingerprint related views with icons and textviews
                this.encryptContainer.setVisibility(View.VISIBLE);
                this.decryptContainer.setVisibility(View.GONE);
                this.authHandler = this.handlerFactory.createHandler(
                        (SwirlView) this.rootView.findViewById(R.id.fingerprint_icon),
                        (TextView) this.rootView.findViewById(R.id.fingerprint_status),
                        this
                );
                break;
        }
    }

    /**
     * Called when the fingerprint was authenticated; encrypts or decrypts the stored data
     * according to the current mode and closes the dialog.
     *
     * @param cipher The cipher to use for the AuthHandler authentication
     */
    @Override
    public void onAuthenticated(Cipher cipher)
    {
        // If setPlainText was not called, this is null and encryptPlainText returns false.
        String plainText = this.plainText;
        if (this.mode == Mode.FINGERPRINT_ENCRYPT)
        {
            // Encrypt and store
            if (this.encryptPlainText(plainText))
            {
                // Success is reported here. On failure encryptPlainText reports it, and the
                // dialog still closes.
                if (this.callback != null)
                {
                    this.callback.onEncryptionResult(true);
                }
            }
        }
        else if (this.mode == Mode.FINGERPRINT_DECRYPT)
        {
            String text = this.decryptStoredText();
            if (this.callback != null)
            {
                // An empty or null result is treated as a stale key: the stored data and the key
                // are dropped.
                if (!TextUtils.isEmpty(text))
                {
                    this.callback.onDecrypted(text);
                } else {
                    invalidateKey();
                }

            }
        } else {
            if (TextUtils.isEmpty(plainText)) {
                invalidateKey();
            }
        }
        // This runs from a delayed runnable, so the fragment may no longer be able to dismiss; any
        // exception is only logged.
        try {
            dismiss();
        } catch (Exception e) {
            FingerprintLog.logWarning(TAG, "Esception " + e);
        }
    }

    /**
     * Clears the stored data and IV in cryptoStore, and deletes the key
     * under the current alias. callback must be non-null here.
     */
    private void invalidateKey() {
        callback.onKeyInvalidated();
        cryptoStore.setEncryptedData(context, "");
        cryptoStore.setIv(context, "");

        try {
            keyStore.deleteEntry(KeyAliasHolder.getInstance().getKeyAlias());
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel and close the dialog when there is an error with the authentication
     */
    @Override
    public void onAuthFailed()
    {
        // The callback is skipped once the fragment is detached, but dismiss is still attempted.
        if (isAdded()) {
            if (this.callback != null)
            {
                this.callback.onCancelled();
            }
        }
        try {
            dismiss();
        } catch (Exception e) {
            FingerprintLog.logWarning(TAG, "Esception " + e);
        }
    }

    /**
     * Creates a Cipher to perform encryption, setting the {@link #encryptCipher} instance variable.
     *
     * @return true if setup has completed for the Cipher
     */
    private boolean createEncryptCipher()
    {
        // getOrCreateKey already creates a missing key. If init still fails, a new key is
        // generated under the same alias and init is tried once more.
        this.encryptCipher = this.createCipher(Cipher.ENCRYPT_MODE);

        // In the case that no key exists, create it and set this as an encryption
        // operation.
        if (this.encryptCipher == null)
        {
            this.createKey();
            this.encryptCipher = this.createCipher(Cipher.ENCRYPT_MODE);
        }

        return !(this.encryptCipher == null);
    }

    /**
     * Create a Cipher, if possible, to perform decryption and store that instance in the
     * internal {@link #decryptCipher} instance variable.
     *
     * @return true if a key already exists in the keystore and setup has completed for the Cipher
     */
    public boolean initDecryptCipher()
    {
        // Needs both the stored key and the stored IV. Returns null if either is absent or init
        // fails; Android throws KeyPermanentlyInvalidatedException for such keys after fingerprint
        // enrolment changes.
        this.decryptCipher = this.createCipher(Cipher.DECRYPT_MODE);
        return !(this.decryptCipher == null);
    }

    /**
     * Encrypts the given text and stores it, together with its IV, in the crypto store.
     *
     * @param plainText The text that will be encrypted.
     * @return true if the data was stored, otherwise false
     */
    public boolean encryptPlainText(String plainText)
    {
        if (this.encryptCipher == null)
        {
            if (this.callback != null)
            {
                this.callback.onCancelled();
            }

            return false;
        }

        try
        {
            // Encrypt data using an encrypt cipher that was authorized by the user, and
            // use Base64 to do all this.
            byte[] encryptedBytes = this.encryptCipher.doFinal(plainText.getBytes());

            // We'll also need to get the Initialization Vector (iv) to store along with our
            // encrypted text field, so that we can decrypt it in the future.
            byte[] iv = this.encryptCipher
                    .getParameters()
                    .getParameterSpec(IvParameterSpec.class)
                    .getIV();

            // We will store those Base64 values as Strings here.
            String ivPreferenceValue = Base64.encodeToString(iv, Base64.DEFAULT);
            // Store the IV
            this.cryptoStore.setIv(this.context, ivPreferenceValue);
            // Store the encrypted Base64 value
            this.cryptoStore.setEncryptedData(this.context, Base64.encodeToString(encryptedBytes, Base64.DEFAULT));

            return true;
        }
        catch(BadPaddingException | IllegalBlockSizeException br) {
            FingerprintLog.logError(TAG, "Failed to encrypt the data with the generated key." + br.getMessage());
        } catch (Exception e) {
            FingerprintLog.logError(TAG, "" + e.getLocalizedMessage());
        }

        if (this.callback != null)
        {
            this.callback.onEncryptionResult(false);
        }
        return false;
    }

    /**
     * Decrypts the encrypted data held in the crypto store.
     *
     * @return the decrypted plaintext String, or null.
     */
    public String decryptStoredText()
    {
        // The user is notified and the preferences are cleared, but execution continues. Without a
        // cipher the method ends up returning null.
        if (this.decryptCipher == null) {
            if (this.callback != null)
            {
                this.callback.onCancelled();
            }
            Toast.makeText(this.getContext(), R.string.fingerprint_change_all_fingerprints, Toast.LENGTH_LONG).show();
            EncryptedPasswordStore.getInstance().clearPreferences(getContext());
        }

        try
        {
            // A null context or empty stored data yields null before any decryption.
            if (context == null || cryptoStore.getEncryptedData(context) == null || TextUtils.isEmpty(cryptoStore.getEncryptedData(context)))
            {
                return null;
            }

            // Decrypt and return
            byte[] encryptedBytes = Base64.decode(cryptoStore.getEncryptedData(context), Base64.DEFAULT);
            byte[] decryptedBytes = this.decryptCipher.doFinal(encryptedBytes);

            // Decoded with the same default charset used for encryption.
            return new String(decryptedBytes);
        }
        catch (BadPaddingException | IllegalBlockSizeException br)
        {
            FingerprintLog.logError(TAG, "Failed to decrypt the data with the generated key." + br.getLocalizedMessage());
        } catch (Exception e) {
            FingerprintLog.logError(TAG, "Another fail" + e.getLocalizedMessage());
        }
        return null;
    }

    private SecretKey getOrCreateKey()
    {
        try
        {
            // Obtain a reference to a key that is already in the keystore
            this.keyStore.load(null);
            // AndroidKeyStore entries have no password, hence null.
            SecretKey keyReference = (SecretKey) this.keyStore.getKey(this.keyAlias, null);

            // If no key could be found, create it and return the reference
            if (keyReference == null)
            {
                return this.createKey();
            }
            else
            {
                // the key was found
                return keyReference;
            }

        }
        catch (IOException e) {
            FingerprintLog.logError(TAG, "" + e.getLocalizedMessage());
        }
        catch (NoSuchAlgorithmException e) {
            FingerprintLog.logError(TAG, "" + e.getLocalizedMessage());
        }
        catch (CertificateException e)
        {
            FingerprintLog.logError(TAG, "" + e.getLocalizedMessage());
        }
        catch (UnrecoverableKeyException e)
        {
            FingerprintLog.logError(TAG, "" + e.getLocalizedMessage());
        } catch (KeyStoreException e) {
            FingerprintLog.logError(TAG, "" + e.getLocalizedMessage());
        }

        // If there is no key or exceptions were thrown, return null.
        return null;
    }

    /**
     * Create an AES Key that requires user authentication.
     *
     * @return The generated SecretKey, or null on failure
     */
    private SecretKey createKey()
    {
        try {
            KeyGenParameterSpec keyParams;

            // AES key for CBC with PKCS7 that needs user authentication. Every cipher made from it
            // must pass FingerprintManager.authenticate before doFinal.
            keyParams = new KeyGenParameterSpec.Builder(
                    this.keyAlias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build();


            // Initialization of key generator and generate the key, then return it
            this.keyGenerator.init(keyParams);
            // The generated key is also kept in AndroidKeyStore under keyAlias.
            return this.keyGenerator.generateKey();
        }
        catch (Exception e) {
            FingerprintLog.logError(TAG, "" + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Creates a Cipher for the given mode.
     *
     *  - In {@link Cipher#ENCRYPT_MODE}, the Cipher is initialized with the key returned by
     * {@link #getOrCreateKey()}.
     *
     * - Otherwise the Cipher is initialized with the stored key and the stored IV.
     *
     * @return A prepared Cipher, or null on failure.
     */
    public Cipher createCipher(int mode)
    {
        try
        {
            this.keyStore.load(null);
            // A new Cipher each call, so no init state is shared with the fields.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

            if (mode == Cipher.ENCRYPT_MODE)
            {
                // If the current mode if Cipher.ENCRYPT_MODE, then generate a new Cipher if necessary
                // and initialize it.
                cipher.init(mode, this.getOrCreateKey());
            }
            else
            {
                // If in a decrypt mode, get the key secret key from the keystore and setup the decryption
                // using the original initialization vector
                SecretKey key = (SecretKey) this.keyStore.getKey(this.keyAlias, null);
                // This is the Base64 IV written by encryptPlainText. Any failure here, including
                // an absent key or IV, ends in null.
                byte[] iv = Base64.decode(cryptoStore.getIv(context), Base64.DEFAULT);
                cipher.init(mode, key, new IvParameterSpec(iv));
            }

            return cipher;
        }
        catch (NoSuchAlgorithmException e)
        {
            FingerprintLog.logError(TAG, "" + e.getLocalizedMessage());
        }
        catch (NoSuchPaddingException e)
        {
            FingerprintLog.logError(TAG, "" + e.getLocalizedMessage());
        }
        catch (InvalidKeyException e)
        {
            FingerprintLog.logError(TAG, "" + e.getLocalizedMessage());
        }
        catch (UnrecoverableKeyException e)
        {
            FingerprintLog.logError(TAG, "" + e.getLocalizedMessage());
        }
        catch (InvalidAlgorithmParameterException e)
        {
            FingerprintLog.logError(TAG, "" + e.getLocalizedMessage());
        }
        catch (KeyStoreException e)
        {
            FingerprintLog.logError(TAG, "" + e.getLocalizedMessage());
        }
        catch (CertificateException e)
        {
            FingerprintLog.logError(TAG, "" + e.getLocalizedMessage());
        }
        catch (IOException e)
        {
            FingerprintLog.logError(TAG, "" + e.getLocalizedMessage());
        } catch (Exception e) {
            FingerprintLog.logError(TAG, "" + e.getLocalizedMessage());
        }

        return null;
    }

    /**
     * Interface used to communicate with the containing Activity or Fragment when there
     * is an encryption/decryption result.
     */
    public interface DialogCallback
    {
        /**
         * Called from invalidateKey after decryption produced empty or null text, before the
         * stored data and key are removed.
         */
        void onKeyInvalidated();

        /**
         * If {@link FingerprintDialogFragment.Mode#FINGERPRINT_ENCRYPT} was set for the Fragment,
         * then this is called when encryption was successful.
         *
         * @param isSuccessful returns true if encryption was successful.
         */
        void onEncryptionResult(boolean isSuccessful);

        /**
         * Called with the decrypted text once decryption succeeded.
         *
         * @param decryptedPlainText the decrypted data in plaintext format.
         */
        void onDecrypted(String decryptedPlainText);

        /**
         * If the user cancels this operation, this will be called.
         */
        void onCancelled();
    }

    /**
     * Flag used to tell this DialogFragment whether it encrypts or decrypts the stored data.
     */
    public enum Mode {
        FINGERPRINT_ENCRYPT,
        FINGERPRINT_DECRYPT
    }
}
