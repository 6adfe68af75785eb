/*
 * Runs secure-holder operations off the main thread: each public method but initSecureHolder
 * builds an AsyncTask holding its arguments and executes it, casting the context to Activity, so a
 * non-Activity context throws ClassCastException at the call. In doInBackground a task fills a
 * config, gets the SCAFacade for its context and makes one call, turning exceptions from that call
 * into a null result. onPostExecute reports on the main thread through ScaResultCallback: status 0
 * means success with an operation-specific string, -1 failure with error details, and a null
 * result failure with null. initSecureHolder calls the facade on the caller's thread.
 */
package sybevel.posteapp.melvetor.SecureHolder;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.syroto.mobile.android.sca.secureholder.v3.SCAFacade;
import org.syroto.mobile.android.sca.secureholder.v3.config.AuthorizeTransactionPayloadConfig;
import org.syroto.mobile.android.sca.secureholder.v3.config.DenyTransactionPayloadConfig;
import org.syroto.mobile.android.sca.secureholder.v3.config.RegisterAppConfig;
import org.syroto.mobile.android.sca.secureholder.v3.config.SignedAccessTransactionConfig;
import org.syroto.mobile.android.sca.secureholder.v3.config.SignedTransactionConfig;
import org.syroto.mobile.android.sca.secureholder.v3.config.TransactionPayloadConfig;
import org.syroto.mobile.android.sca.secureholder.v3.values.AuthzToolEnum;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCAAuthorizeTransactionPayloadResult;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCACheckRegisterAppResult;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCADenyResult;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCAInitConfig;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCAResult;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCASignedAccessTransactionResult;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCATransactionPayloadResult;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSignedTransactionResult;

import sybevel.posteapp.melvetor.SecureHolder.model.TransactionContainer;
import sybevel.posteapp.melvetor.login.model.Signature;
import sybevel.posteapp.melvetor.utils.AppSession;
import sybevel.posteapp.melvetor.utils.SessionLogger;

/**
 * Helper class to wrap calls to the secureholder in background tasks
 */
public class SecureHolderClient {

    /**
     * Log tag for every SessionLogger message written by this class and its tasks.
     */
    private static final String TAG = "sybevel.posteapp.melvetor.SecureHolder.b";

    /**
     * Configures the facade from the named config file on the caller's thread; exceptions are
     * printed and logged but not rethrown, so the caller receives no failure signal.
     */
    public static void initSecureHolder(Context applicationContext, String fileName) {
        try {
            JodSCAInitConfig initConfig = new JodSCAInitConfig();
            initConfig.setConfigFileName(fileName);
            SCAFacade.getInstance(applicationContext).init(initConfig);


            SessionLogger.logDebug(TAG, "error " + SCAFacade.getInstance(applicationContext).init(initConfig).getErrorDescription());
        } catch (Exception e) {
            e.printStackTrace();
            SessionLogger.logDebug(TAG, "Exception" + e);
        }
    }

    /**
     * scaCode becomes the register token and posteID the user PIN of the registration; success
     * reports an empty string.
     */
    public static void registerApp(Context context, String scaCode, String posteID, ScaResultCallback callback) {
        new RegisterAppTask(context, scaCode, posteID, callback).execute((Activity) context);
    }

    public static void signAccessChallenge(Context context, String challenge, ScaResultCallback callback) {
        new SignedAccessTask(context, challenge, callback).execute((Activity) context);
    }

    /**
     * The context must be an Activity. Signs the challenge the bank handed out with the PosteID
     * code pin (empty: the enrolled device alone). PIN-ERR-1: the customer has no PosteID yet.
     */
    public static void signAccessChallenge(Context context, String challenge, String pin, ScaResultCallback callback) {
        // On success the callback gets the facade's signed access transaction string unchanged.
        new SignedAccessTask(context, challenge, pin, callback).execute((Activity) context);
    }

    /**
     * With status 0 the success flag is the facade's isValid answer and the string is empty;
     * errors carry a code or null instead.
     */
    public static void checkRegisterApp(Context context, ScaResultCallback callback) {
        new CheckRegisterAppTask(context, callback).execute((Activity) context);
    }

    /**
     * posteID becomes the user PIN; on success the callback gets only the signature field parsed
     * from the signed transaction JSON.
     */
    public static void signTransaction(Context context, String transaction, String posteID, ScaResultCallback callback) {
        new SignTransactionTask(context, transaction, posteID, callback).execute((Activity) context);
    }


    /**
     * posteID becomes the user PIN; with status 0 the callback gets true with OK or KO taken from
     * the transaction result.
     */
    public static void authorizeTransaction(Context context, String payload, String posteID, ScaResultCallback callback) {
        new AuthorizeTransactionTask(context, payload, posteID, callback).execute((Activity) context);
    }


    /**
     * payload must be TransactionContainer JSON, since the task reads its azUri before calling the
     * facade; success reports OK.
     */
    public static void denyTransaction(Context context, String payload, String reasonMessage, ScaResultCallback callback) {
        new DenyTransactionTask(context, payload, reasonMessage, callback).execute((Activity) context);
    }

    /**
     * On success the callback gets the transaction payload string, which PushActivity stores under
     * PAYLOAD_KEY for its navigation graph.
     */
    public static void recoverTransaction(Context context, String idTransaction, ScaResultCallback callback) {
        new RecoverTransactionTask(context, idTransaction, callback).execute((Activity) context);
    }

    /**
     * Denies a transaction: the payload is sent to the facade both as the transaction itself and
     * as the source of the authorization URI.
     */
    private static class DenyTransactionTask extends AsyncTask<Activity, Void, JodSCADenyResult> {
        private Context context;
        private ScaResultCallback callback;
        private String payload, reasonMessage;

        DenyTransactionTask(Context context, String payload, String reasonMessage, ScaResultCallback callback) {
            this.context = context;
            this.payload = payload;
            this.reasonMessage = reasonMessage;
            this.callback = callback;
        }

        @Override
        protected JodSCADenyResult doInBackground(Activity... act) {
            JodSCADenyResult result = null;
            DenyTransactionPayloadConfig config = new DenyTransactionPayloadConfig();
            config.setTransaction(payload);
            // The authorization URI is read from the payload JSON parsed as a
            // TransactionContainer, and this parse sits outside the try below.
            config.setAzUri(new Gson().fromJson(payload,TransactionContainer.class).getAzUri());
            try {
                SCAFacade scaFacade = SCAFacade.getInstance(context);
                result = scaFacade.denyTransactionPayload(config);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Runs on the main thread after doInBackground has returned, so the callback may update
         * views directly.
         */
        @Override
        protected void onPostExecute(JodSCADenyResult result) {
            super.onPostExecute(result);

            if (result != null) {
                SessionLogger.logDebug(TAG, "DenyTransactionWithPayload: " + result.getStatus() + " - " + result.getErrorDescription());
                if (result.getStatus() == 0) {
                    callback.onResult(true, "OK");
                } else {
                    if (result.getStatus() == -1) {
                        callback.onResult(false, result.getErrorCode());
                        SessionLogger.logDebug(TAG, result.getErrorCode() + " - " + result.getErrorDescription());
                    }
                }
            } else {
                // A null result means the facade call threw or returned nothing; the callback then
                // gets false with a null string, so callers must handle a null message. The other
                // tasks end the same way.
                SessionLogger.logDebug(TAG, "ERRORE NON RISALITO DA SECUREHOLDER");
                callback.onResult(false, null);
            }
        }
    }

    /**
     * Approves a transaction with the PosteID tool and the given PIN.
     */
    private static class AuthorizeTransactionTask extends AsyncTask<Activity, Void, JodSCAAuthorizeTransactionPayloadResult> {
        private Context context;
        private ScaResultCallback callback;
        private String pin, payload;

        AuthorizeTransactionTask(Context context, String payload, String pin, ScaResultCallback callback) {
            this.context = context;
            this.payload = payload;
            this.pin = pin;
            this.callback = callback;
        }

        @Override
        protected JodSCAAuthorizeTransactionPayloadResult doInBackground(Activity... act) {
            JodSCAAuthorizeTransactionPayloadResult result = null;
            AuthorizeTransactionPayloadConfig config = new AuthorizeTransactionPayloadConfig();
            config.setTransaction(payload);
            // pin holds the posteID argument of authorizeTransaction.
            config.setUserPIN(pin);
            config.setAuthzTool(AuthzToolEnum.POSTEID);
            try {
                SCAFacade scaFacade = SCAFacade.getInstance(context);
                result = scaFacade.authorizeTransactionPayload(config);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(JodSCAAuthorizeTransactionPayloadResult result) {
            super.onPostExecute(result);

            if (result != null) {
                SessionLogger.logDebug(TAG, "AuthorizeTransactionWithPayload: " + result.getStatus() + " - " + result.getErrorDescription());
                if (result.getStatus() == 0) {
                    // Status 0 is success even when the transaction result is false: the callback
                    // gets true with KO, so callers must read the string as well as the flag.
                    callback.onResult(true, result.getTransactionResult() ? "OK" : "KO");
                } else {
                    if (result.getStatus() == -1) {
                        callback.onResult(false, result.getErrorCode());
                        SessionLogger.logDebug(TAG, result.getErrorCode() + " - " + result.getErrorDescription());
                    }
                }
            } else {
                SessionLogger.logDebug(TAG, "ERRORE NON RISALITO DA SECUREHOLDER");
                callback.onResult(false, null);
            }
        }
    }

    /**
     * Fetches a pending transaction payload from the facade by its id.
     */
    private static class RecoverTransactionTask extends AsyncTask<Activity, Void, JodSCATransactionPayloadResult> {
        private Context context;
        private ScaResultCallback callback;
        private String idTransaction;

        RecoverTransactionTask(Context context, String idTransaction, ScaResultCallback callback) {
            this.context = context;
            this.idTransaction = idTransaction;
            this.callback = callback;
        }

        @Override
        protected JodSCATransactionPayloadResult doInBackground(Activity... act) {
            JodSCATransactionPayloadResult result = null;
            TransactionPayloadConfig config = new TransactionPayloadConfig();
            // The transaction id is sent as the jti field of the request config.
            config.setJti(idTransaction);
            try {
                SCAFacade scaFacade = SCAFacade.getInstance(context);
                result = scaFacade.getTransactionPayload(config);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(JodSCATransactionPayloadResult result) {
            super.onPostExecute(result);

            if (result != null) {
                SessionLogger.logDebug(TAG, "RecoverTransactionWithPayload: " + result.getStatus() + " - " + result.getErrorDescription());
                if (result.getStatus() == 0) {
                    callback.onResult(true, result.getTransaction());
                } else {
                    if (result.getStatus() == -1) {
                        // Unlike the other tasks, the failure text joins description and code with
                        // a space, so description desc and code 42 give "desc 42"; PushActivity
                        // shows this text in its warning dialog.
                        callback.onResult(false, result.getErrorDescription() + " " + result.getErrorCode());
                        SessionLogger.logDebug(TAG, result.getErrorCode() + " - " + result.getErrorDescription());
                    }
                }
            } else {
                SessionLogger.logDebug(TAG, "ERRORE NON RISALITO DA SECUREHOLDER");
                callback.onResult(false, null);
            }
        }
    }

    /**
     * Signs a transaction with the PosteID tool, then extracts the signature from the JSON the
     * facade returns.
     */
    private static class SignTransactionTask extends AsyncTask<Activity, Void, JodSignedTransactionResult> {
        private Context context;
        private ScaResultCallback callback;
        private String pin, transaction;
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it on
         * the main thread.
         */
        private Signature signature;

        SignTransactionTask(Context context, String transaction, String pin, ScaResultCallback callback) {
            this.context = context;
            this.transaction = transaction;
            this.pin = pin;
            this.callback = callback;
        }

        @Override
        protected JodSignedTransactionResult doInBackground(Activity... act) {
            JodSignedTransactionResult result = null;
            SignedTransactionConfig config = new SignedTransactionConfig();
            config.setTransaction(transaction);
            config.setUserPIN(pin);
            config.setAuthzTool(AuthzToolEnum.POSTEID);
            try {
                SCAFacade scaFacade = SCAFacade.getInstance(context);
                result = scaFacade.getSignedTransaction(config);

                // A failure to parse the signed transaction into Signature is only printed,
                // leaving signature null while result keeps the facade's status.
                try {
                    Gson gson = new Gson();
                    signature = gson.fromJson(result.getSignedTransaction(), Signature.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(JodSignedTransactionResult result) {
            super.onPostExecute(result);

            if (result != null) {
                SessionLogger.logDebug(TAG, "AuthorizeTransaction: " + result.getStatus() + " - " + result.getErrorDescription());
                if (result.getStatus() == 0) {
                    // Passes only the signature field, not the whole signed transaction JSON.
                    callback.onResult(true, signature.getSignature());
                } else {
                    if (result.getStatus() == -1) {
                        callback.onResult(false, result.getErrorCode());
                        SessionLogger.logDebug(TAG, result.getErrorCode() + " - " + result.getErrorDescription());
                    }
                }
            } else {
                SessionLogger.logDebug(TAG, "ERRORE NON RISALITO DA SECUREHOLDER");
                callback.onResult(false, null);
            }
        }
    }

    /**
     * Signs an access challenge with the PosteID tool and a PIN.
     */
    private static class SignedAccessTask extends AsyncTask<Activity, Void, JodSCASignedAccessTransactionResult> {
        private Context context;
        private ScaResultCallback callback;
        private String pin;
        private String challenge;

        /**
         * Stores its string argument as the PIN; challenge stays null unless the four-argument
         * constructor sets it after delegating here.
         */
        SignedAccessTask(Context context, String pin, ScaResultCallback callback) {
            this.context = context;
            this.pin = pin;
            this.callback = callback;
        }

        SignedAccessTask(Context context, String challenge, String pin, ScaResultCallback callback) {
            this(context, pin, callback);
            this.challenge = challenge;
        }

        @Override
        protected JodSCASignedAccessTransactionResult doInBackground(Activity... act) {
            JodSCASignedAccessTransactionResult result = null;

            SignedAccessTransactionConfig config = new SignedAccessTransactionConfig();
            config.setUserPIN(pin);
            config.setChallenge(challenge);
            config.setAuthzTool(AuthzToolEnum.POSTEID);

            try {
                SCAFacade scaFacade = SCAFacade.getInstance(context);
                result = scaFacade.getSignedAccessTransaction(config);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(JodSCASignedAccessTransactionResult result) {
            super.onPostExecute(result);

            if (result != null) {
                SessionLogger.logDebug(TAG, "LoginSignChallenge: " + result.getStatus() + " - " + result.getErrorDescription());
                if (result.getStatus() == 0) {
                    // Success returns the facade's signed access transaction string unchanged.
                    callback.onResult(true, result.getSignedTransaction());
                } else {
                    if (result.getStatus() == -1) {
                        callback.onResult(false, result.getErrorCode());
                        SessionLogger.logDebug(TAG, result.getErrorCode() + " - " + result.getErrorDescription());
                    }
                }
            } else {
                SessionLogger.logDebug(TAG, "ERRORE NON RISALITO DA SECUREHOLDER");
                callback.onResult(false, null);
            }
        }
    }

    /**
     * Asks the facade whether the app is registered, without sending any input.
     */
    private static class CheckRegisterAppTask extends AsyncTask<Activity, Void, JodSCACheckRegisterAppResult> {
        private Context context;
        private ScaResultCallback callback;

        CheckRegisterAppTask(Context context, ScaResultCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected JodSCACheckRegisterAppResult doInBackground(Activity... act) {
            JodSCACheckRegisterAppResult result = null;
            try {
                SCAFacade scaFacade = SCAFacade.getInstance(context);
                result = scaFacade.checkRegisterApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(JodSCACheckRegisterAppResult result) {
            super.onPostExecute(result);

            if (result != null) {
                SessionLogger.logDebug(TAG, "Check: " + result.getStatus() + " - " + result.getErrorDescription());
                if (result.getStatus() == 0) {
                    // A false flag here comes with an empty string from a status-0 answer, while
                    // failures carry an error code or null, so the string tells the two apart.
                    callback.onResult(result.isValid(), "");

                } else {
                    if (result.getStatus() == -1) {
                        callback.onResult(false, result.getErrorCode());
                        SessionLogger.logDebug(TAG, result.getErrorCode() + " - " + result.getErrorDescription());
                    }
                }
            } else {
                SessionLogger.logDebug(TAG, "ERRORE NON RISALITO DA SECUREHOLDER");
                callback.onResult(false, null);

            }
        }
    }

    /**
     * Registers the app using a register token, an optional PIN and the current session token.
     */
    private static class RegisterAppTask extends AsyncTask<Activity, Void, JodSCAResult> {
        private Context context;
        private final String registerToken, pin;
        private ScaResultCallback callback;

        RegisterAppTask(Context context, final String registerToken, final String pin, ScaResultCallback callback) {
            this.context = context;
            this.registerToken = registerToken;
            this.pin = pin;
            this.callback = callback;
        }

        @Override
        protected JodSCAResult doInBackground(Activity... act) {
            JodSCAResult result = null;
            RegisterAppConfig config = new RegisterAppConfig();
            config.setRegisterToken(registerToken);
            config.setUserPIN(pin);
            // The IdP access token is read from AppSession when the task runs in the background,
            // not when it is created.
            config.setIdpAccessToken(AppSession.getInstance().getSessionToken());

            SessionLogger.logDebug(TAG, "Register App for PosteID");
            // Only whether a PIN is present is logged, never its value; TextUtils.isEmpty treats
            // null and zero length alike as absent.
            if (!TextUtils.isEmpty(pin)) {
                SessionLogger.logDebug(TAG, "Passo il posteID");
            } else {
                SessionLogger.logDebug(TAG, "Non passo il posteID");
            }

            try {
                SCAFacade scaFacade = SCAFacade.getInstance(context);
                result = scaFacade.registerApp(config);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(JodSCAResult result) {
            super.onPostExecute(result);
            if (result != null) {
                SessionLogger.logDebug(TAG, "Register : " + result.getStatus() + " - " + result.getErrorDescription());
                if (result.getStatus() == 0) {
                    // Success carries an empty string, so callers only have the flag.
                    callback.onResult(true, "");
                } else {
                    if (result.getStatus() == -1) {
                        callback.onResult(false, result.getErrorCode());
                        SessionLogger.logDebug(TAG, result.getErrorCode() + " - " + result.getErrorDescription());
                    }
                }
            } else {
                SessionLogger.logDebug(TAG, "ERRORE NON RISALITO DA SECUREHOLDER");
                callback.onResult(false, null);

            }
        }
    }

}
