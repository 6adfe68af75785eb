/*
 * Manages the signing account that the AID library keeps on the device for the logged user.
 * signData sends data to SecureHolderClient when the session enables it. Otherwise it goes to
 * signWithAccountOrRegister, which checks the stored account, signs with the first one if it
 * exists, or else fetches a certificate, provisions and saves an account, and calls itself again
 * to sign. Account ids join the lowercased username and device id with an underscore, and the
 * device id is read back from that shape into AppPreferences. A null result in ResultCallback
 * means failure.
 */
package sybevel.posteapp.appbpol.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;
import com.quateren.aid.lib.store.DbStore;
import com.quateren.aid.lib.store.DeviceLock;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDBodyRequest;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDRequest;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.certificate.CertificateData;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

import retrofit2.Call;
import retrofit2.Response;

public class SecureAccountHelper {


    private static final String TAG = "sybevel.posteapp.appbpol.utils.b";

    /**
     * chiama sempre prima di usare oggetto AID
     */
    private static void setupLogging()
    {
        // SDK logging is on only when EnvironmentUtils.isProduction() returns false.
        AID.setLogEnabled(!EnvironmentUtils.isProduction());
    }

    /**
     * Builds the base id as name, underscore and lowercased device id: for example, user1 on
     * device abc123 gives user1_abc123. In STUB mode the name is test.user. provisionAccount
     * appends the organization and Provurl, and the piece after the first underscore is later cut
     * back to the device id.
     */
    public static String getAccountId(Context mContext)
    {
        if (SettingsActivity.getWsList(mContext) == ConstantsLogin.WS_LIST.STUB)
        {
            return "test.user" + "_" + AppUiUtils.getUserOrDeviceId(mContext).toLowerCase();
        }
        else
        {

            AppLog.error(TAG, AppUiUtils.getUserOrDeviceId(mContext).toLowerCase());
            String accountid = AppPreferences.getInstance(mContext).getLoggedUsername().toLowerCase()+ "_" + AppUiUtils.getUserOrDeviceId(mContext).toLowerCase();
            AppLog.error(TAG, accountid);
            return accountid;
        }

    }

    public static int checkAccountStatus(Context mContext) {

        // 0 = no account, 1 = account trovato non corrisponde utente, 2 = account ok
        int accountStatus = 0;

        setupLogging();

        // Se si usa STUB, ignora
        if (SettingsActivity.getWsList(mContext) == ConstantsLogin.WS_LIST.STUB)
        {
            // STUB mode reports 0 without opening AID, so signWithAccountOrRegister goes on to its
            // own account lookup.
            return 0;
        }

        try {

            AID aidObj = new AID(mContext);
            try {
            //1. Get All account
            Account[] accounts = aidObj.getAllAccounts();
            // Only the first stored account is examined, even when several exist.
            if (accounts != null && accounts.length != 0) {
                //2. Select account
                Account account = accounts[0];

                // For user1_abc123defaultorg..., the piece after the first underscore is
                // abc123defaultorg..., and cutting before default leaves abc123, which is stored
                // as the device id. A missing underscore or a missing default throws; the
                // exception is caught below and the status stays 0.
                String card = account.getId().toLowerCase().split("_")[1];
                int pos = card.indexOf("default");
                AppPreferences.getInstance(mContext).setDeviceId(card.substring(0, pos));

                AppLog.debug(TAG, "accountID - " + account.getId());

                // The check is a prefix test of the lowercased stored id against the lowercased
                // logged username.
                if (!account.getId().toLowerCase().startsWith(AppPreferences.getInstance(mContext).getLoggedUsername().toLowerCase()))
                {
                    AppLog.debug(TAG, "Sono presenti degli account, ma non corrispondono all'utente che si sta loggando.");
                    accountStatus = 1;
                }
                else
                {
                    AppLog.debug(TAG, "Trovato Account, posso procedere");
                    accountStatus = 2;
                }


            } else {
                AppLog.debug(TAG,"Non ci sono account securizzati sul dispositivo, posso procedere a securizzarlo");
            }
            } finally {
                aidObj.close();
            }
        }
        catch (Exception e) {
            // Every exception is printed and swallowed, so the method returns whatever status was
            // set before the failure.
            e.printStackTrace();

        }
        return accountStatus;
    }


    /**
     * Effettua la firma del dato tramite l'account per l'utente corrente
     */
    public static void signData(Context mContext, String dataToSign, String challenge, final ResultCallback callback) {


        // With the secure holder enabled, success passes the signature as the result with an empty
        // second argument. Failure passes null as the result and signResult as the second
        // argument.
        if (SessionManager.getInstance(mContext).isSecureHolderEnabled()) {
            SecureHolderClient.signTransaction(mContext, dataToSign, challenge, new ScaResultCallback() {
                @Override
                public void onResult(boolean success, String signResult) {
                        if (success) {
                                callback.onResult(signResult, "");
                            }
                        else {
                                callback.onResult(null, signResult);
                            }
                    }
                });
            }
        else {

                signWithAccountOrRegister(mContext, dataToSign, challenge, callback);


        }





    }


    /**
     * Verifica se sono presenti account
     */
    public static boolean hasAccounts(Context mContext) {
        // Opens AID with a DbStore and closes both in finally; only an AIDException is turned into
        // false.
        setupLogging();
        AID aidObj = new AID(mContext);
        DbStore store = new DbStore(mContext);
        aidObj.setStore(store);
        try {
            // Get account from given account id
            Account[] accounts = aidObj.getAllAccounts();
            return accounts.length > 0;
        } catch (AIDException e) {
            e.printStackTrace();
            return false;
        } finally {
            store.close();
            aidObj.close();
        }
    }

    /**
     * Every path reports through the callback, with two exceptions: a null context with no
     * callback, and a rejection other than PID-3, which waits for the user to tap OK in the
     * dialog.
     */
    public static void signWithAccountOrRegister(final Context mContext, final String dataToSign, final String challenge, final ResultCallback callback)
    {
        // With no context nothing can be opened, so the callback, if present, gets a null result.
        if(mContext==null){
            if(callback!=null)
                callback.onResult(null, "");
            return;
        }

        /*

            a questo punto controllo la situazione wallet:
            0 = significa non ci sono account  -> procedi con l'inizializzazione
            1 = account trovato non corrisponde utente, 2 = account ok
            altrimenti si vuole accedere con utenza diversa da quella con cui e' stato fatto il security,
            e' come se rimuovessi un certificato for instance
        */

        if (checkAccountStatus(mContext)==1)
        {
            // The callback receives null before the warning dialog is shown, and no account is
            // opened or created.
            if (callback!=null)
                callback.onResult(null, "");
            DialogUtils.showActionDialog(mContext, mContext.getString(R.string.avviso), mContext.getString(R.string.altri_certificati_wallet) ,mContext.getString(R.string.ok), null);
            return;
        }

        setupLogging();

        // Get a connection to the Account store/database
        AID aidObj = new AID(mContext);
        final DbStore dbStore = new DbStore(mContext);
        aidObj.setStore(dbStore);
        String strSignReturn = "";
        // Starting from an empty array means that a failing getAllAccounts falls through to the
        // provisioning branch, the same as having no account.
        Account[] aAccounts = new Account[0];
        try {
            aAccounts = aidObj.getAllAccounts();
        } catch (AIDException e) {
            e.printStackTrace();
        }


        //verifico account, se già esiste proseguo normalmente
        if (aAccounts != null && aAccounts.length != 0) {
            // Select account - Prendo il primo accountID
            final Account account = aAccounts[0];

            // set DeviceLock.getKey method overridden return key
            aidObj.setDeviceLock(new DeviceLock() {
                @Override
                public String getKey() {
                    return account.getId().toLowerCase();
                }
            });

            try {

                // The account is looked up again by its lowercased id, and that id, the data and
                // the challenge go to signWithAccount. The callback receives the signature, or
                // null on AIDException.
                strSignReturn = aidObj.signWithAccount(dataToSign, aidObj.getAccount(account.getId().toLowerCase()).getId(),challenge);
                callback.onResult(strSignReturn, "");
            } catch (AIDException e) {
                e.printStackTrace();
                callback.onResult(null, "");
            }


            //altrimenti faccio una richiesta al ws provisioning
        } else {

            PosteIDRequest caReq = new PosteIDRequest();
            PosteIDBodyRequest body = new PosteIDBodyRequest();
            caReq.setBody(body);
            // The handlers below use only the AID instances opened by provisionAccount and by the
            // recursive call, so they do not need the store and AID closed at the end of this
            // method.
            ServiceRequests.fetchPosteId(mContext, caReq, new ScaResponseCallback<PosteIDResponse>() {
                @Override
                public void onSuccess(Response<PosteIDResponse> response) {
                    PosteIDResponse posteIDResponse = response.body();
                    if (posteIDResponse == null) {

                        callback.onResult(null, "");
                        return;
                    }

                    try
                    {
                        final String strCertificate = posteIDResponse.getBody().getPosteIDcertificate();

                        // Provisioning Account
                        if (provisionAccount(mContext, strCertificate)) {

                            // In STUB mode the result is the literal stub, with no signing.
                            // Otherwise the method runs again, now expecting a stored account to
                            // sign with.
                            if (SettingsActivity.getWsList(mContext) == ConstantsLogin.WS_LIST.STUB)
                            {
                                callback.onResult("stub", "");
                            }
                            else
                                signWithAccountOrRegister(mContext, dataToSign, challenge, callback);

                        } else {
                            DialogUtils.showConnectionError(mContext, null);

                            callback.onResult(null, "");
                            return;
                        }
                    }
                    catch (Exception e)
                    {
                        // Catches anything thrown while reading the certificate or provisioning,
                        // including runtime exceptions that provisionAccount lets through, and
                        // reports null plus a connection error.
                        AppLog.errorWithThrowable(logTag, e.getLocalizedMessage(), e);
                        callback.onResult(null, "");
                        DialogUtils.showConnectionError(mContext, null);
                        return;
                    }

                }


                @Override
                public void onFailure(Call<PosteIDResponse> call, Throwable e) {
                    // On a network failure the loading indicator is hidden, then null is reported
                    // and the error dialog is shown.
                    AppLog.errorWithThrowable(logTag, e.getLocalizedMessage(), e);
                    DialogUtils.hideLoading();
                    callback.onResult(null, "");
                    DialogUtils.showConnectionError(mContext, null);


                }

                @Override
                public void onRejected(Response<PosteIDResponse> response) {
                    PosteIDResponse posteIDResponse = response.body();

                    if (posteIDResponse == null)
                    {
                        callback.onResult(null, "");
                        return;
                    }
                    else
                    {
                        DialogUtils.hideLoading();
                        // For reason PID-3 the callback receives the string PID-3 as its result,
                        // so callers must tell it apart from a signature.
                        if (posteIDResponse.getHeaderResponse().getCommandResultReason().equals("PID-3"))
                        {
                            callback.onResult("PID-3", "");
                        }
                        else
                        {
                            // Any other reason shows its details in a dialog, and the callback
                            // runs only from the OK button.
                            DialogUtils.showActionDialog(mContext, mContext.getString(R.string.attention), posteIDResponse.getHeaderResponse().getCommandResultDetails(), mContext.getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    callback.onResult(null, "");
                                    return;
                                }
                            });
                            return;
                        }

                    }

                }
            });


        }

        dbStore.close();
        aidObj.close();
    }


    /**
     * Effettua il provisioning dell'account a partire dal certificato PosteID
     * e lo salva nello store locale.
     */
    public static boolean provisionAccount(Context mContext, String strCertificate) {
        setupLogging();

        try {
            // Get a connection to the Account store/database
            DbStore dbStore = new DbStore(mContext);
            // close database when you are done with database

            AID aidObj = new AID(mContext);
            // Provurl serves both as the provisioning endpoint and as the tail of the account id.
            String Provurl = mContext.getString(R.string.url_arcotid_provurl);

            String accountId = null;

            try {

                // The account id comes from the certificate's content text when it can be read.
                // Any exception leaves it null, so the id built by getAccountId is used instead.
                CertificateData certificateData = new CertificateData(strCertificate);

                accountId = certificateData.getContentText();


            } catch (Exception e) {
                // certificato non leggibile: si usa l'account id calcolato
            }


            // aggiungere org
            accountId = (accountId == null ? getAccountId(mContext) : accountId).toLowerCase() + "defaultorg" + Provurl;


            // By this point the id is the lowercased base, then defaultorg, then Provurl, for
            // example user1_abc123defaultorg followed by Provurl. Cutting the second underscore
            // piece before default yields abc123. A base with no underscore throws
            // ArrayIndexOutOfBoundsException, which is not an AIDException, so it leaves this
            // method.
            String card = accountId.split("_")[1];

            int pos = card.indexOf("default");

            String cardImei = card.substring(0, pos);

            AppPreferences.getInstance(mContext).setDeviceId(cardImei);


            // A final copy is needed because the anonymous DeviceLock captures it, and accountId
            // is reassigned above.
            final String finalAccountId = accountId;
            aidObj.setDeviceLock(new DeviceLock() {
                @Override
                public String getKey() {
                    return finalAccountId;
                }
            });
            //
            // Set data storage inside the SDK
            aidObj.setStore(dbStore);

            // Get Account object by provisioning certificate from SEMS
            // and other parameters like Server URL, SEMS proxy host info.
            // ProvURL must point to SEMS instance not AuthURL.
            Account account;
            try {
                account = aidObj.provisionAccount(strCertificate, Provurl);

                aidObj.saveAccount(account);
            } finally {
                // Both are closed even when provisioning or saving throws; an AIDException then
                // reaches the catch below and the method returns false.
                dbStore.close();
                aidObj.close();
            }

            // The account's org is kept in encrypted preferences, and deleteAccounts reads it back
            // to rebuild account ids.
            EncryptedPrefsFactory.getInstance(mContext, "SHARED_PREF_SPIM", "PREFS_PASSWORD_PLACEHOLDER", true).put("SHARED_PREF_SECURIZZAZIONE_ORGANIZATION", account.org);


            return true;

        } catch (AIDException e) {
            String errString = "Errore in fase di provisioning Account per utente:" + AppPreferences.getInstance(mContext).getLoggedUsername();
            return false;
        }


    }


    /**
     * Elimina tutti gli account presenti nello store.
     */
    public static boolean deleteAccounts(Context mContext) {
        setupLogging();
        AID aidObj = new AID(mContext);
        try {

            // Reads the organization saved by provisionAccount and lowercases it, using defaultorg
            // when nothing was stored.
            String organization = EncryptedPrefsFactory.getInstance(mContext, "SHARED_PREF_SPIM", "PREFS_PASSWORD_PLACEHOLDER", true).getString("SHARED_PREF_SECURIZZAZIONE_ORGANIZATION", "defaultorg").toLowerCase();

            Account[] accounts = aidObj.getAllAccounts();
            //deleteAccount

            for (Account account2delete : accounts) {
                String algo = account2delete.accountId;

                // Rebuilds each full id as the account's accountId field, then organization, then
                // Provurl, the same order provisionAccount uses when it appends defaultorg and
                // Provurl.
                String accountIdToDelete = algo + organization + mContext.getString(R.string.url_arcotid_provurl);

                Account accountToDelete = aidObj.getAccount(accountIdToDelete);

                // An AIDException on any account stops the loop and returns false, leaving earlier
                // deletions in place. With no accounts the method returns true.
                aidObj.deleteAccount(accountIdToDelete);


            }

            return true;

        } catch (AIDException e) {
            String errString = "Errore in fase di delete Account per utente:" + AppPreferences.getInstance(mContext).getLoggedUsername();
            return false;
        } finally {
            aidObj.close();
        }
    }

    /**
     * Callback to set the result when the callback finishes.
     */
    public interface ResultCallback {
        /**
         * called by the callback when it finishes.
         */
        void onResult(String result, String previous_challenge);
    }

}
