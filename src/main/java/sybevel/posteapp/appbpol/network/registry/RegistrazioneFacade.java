package sybevel.posteapp.appbpol.network.registry;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.syroto.mobile.android.xkey.XKeyFacade;
import org.syroto.mobile.android.xkey.values.BaseReturnData;
import org.syroto.mobile.android.xkey.values.InitConfig;

import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.EnvironmentUtils;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;

/**
 * Registers this device with the bank's device registry through the x-key library: initDevice
 * initialises the library (registering the device the first time), registerApp completes the
 * registration and records it. Both talk to the network on a worker thread and answer on the main
 * thread.
 */
public class RegistrazioneFacade {

    private static final String TAG = "RegistrazioneFacade";

    public interface OnFinishInterface {
        /**
         * @param context the context passed in, or null when the activity closed meanwhile
         */
        void onFinish(Context context, boolean success);
    }

    public static void initDevice(final Context context, final OnFinishInterface callback, final String notificationToken) {
        run(context, callback, new Step() {
            @Override
            public BaseReturnData call(XKeyFacade xKey) {
                InitConfig config = new InitConfig();
                config.setServiceUrl(EndpointFactory.create(context).getRegistryUrl());
                config.setAppName(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
                config.setAppID(context.getPackageName());
                config.setNotificationToken(notificationToken);
                config.setActivity(context instanceof Activity ? (Activity) context : null);
                config.setSkipSSL(!EnvironmentUtils.isProduction() && SettingsActivity.getWsList(context) != ConstantsLogin.WS_LIST.PRODUZIONE);
                return xKey.initLibrary(config);
            }
        });
    }

    public static void registerApp(final Context context, final OnFinishInterface callback) {
        run(context, callback, new Step() {
            @Override
            public BaseReturnData call(XKeyFacade xKey) {
                BaseReturnData result = xKey.registerApp(context instanceof Activity ? (Activity) context : null);
                if ("0".equals(result.getEsitoOperazione())) {
                    AppPreferences.getInstance(context).setRegistered(true);
                }
                return result;
            }
        });
    }

    /**
     * Forgets the registration, so the next start registers the device again.
     */
    public static void reset(Context context) {
        AppPreferences.getInstance(context).setRegistered(false);
    }

    private interface Step {
        BaseReturnData call(XKeyFacade xKey) throws Exception;
    }

    private static void run(final Context context, final OnFinishInterface callback, final Step step) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    BaseReturnData result = step.call(XKeyFacade.getInstance(context));
                    success = result != null && "0".equals(result.getEsitoOperazione());
                    if (!success && result != null) {
                        AppLog.error(TAG, result.getCodiceErrore() + " " + result.getDescrizioneErrore());
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "device registration failed", e);
                    success = false;
                }
                final boolean outcome = success;
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            boolean gone = context instanceof Activity && ((Activity) context).isFinishing();
                            callback.onFinish(gone ? null : context, outcome);
                        }
                    });
                }
            }
        }).start();
    }
}
