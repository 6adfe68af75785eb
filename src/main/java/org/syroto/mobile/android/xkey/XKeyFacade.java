package org.syroto.mobile.android.xkey;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import org.syroto.mobile.android.xkey.values.InitConfig;
import org.syroto.mobile.android.xkey.values.InitReturnData;
import org.syroto.mobile.android.xkey.values.RegistrazioneReturnData;

/**
 * A front that forwards every call unchanged to the XKeyService obtained at construction.
 */
public class XKeyFacade {
	
	private static XKeyFacade instance;
	
	private Context context;
	
	private XKeyService service; 
	
    /**
     * @param ctx Contesto
     * @throws Exception in case of error
     */
    private XKeyFacade(final Context ctx) throws Exception {
		// A null context is rejected before XKeyService is asked for its instance.
		if (ctx == null) {
		    throw new Exception("Il Contesto deve essere valido!");
		}
		context = ctx.getApplicationContext();
		service = XKeyService.getInstance(context);
	}
	
    /**
     * @param ctx Contesto
     * @return l'istanza singleton
     * @throws Exception in caso di errore
     */
    public static XKeyFacade getInstance(final Context ctx) throws Exception {
		// Only the first successful call builds the instance. Later calls return it and do not use
		// their ctx. A failed construction leaves instance null, so the next call tries again.
		if (instance == null) {
			instance = new XKeyFacade(ctx);
		}
		return instance;
	}

    /**
     * @param config init configuration
     * @return l'oggetto InitReturnData
     */
    public InitReturnData initLibrary(final InitConfig config) {
		return service.initialize(config);
	}
	
    /**
     * @param activity l'activity
     * @return l'oggetto RegistrazioneReturnData
     */
    public RegistrazioneReturnData registerApp(final Activity activity) {
		return service.register(activity);
	}

    /**
     * @return la stringa xkey
     * @throws Exception in case of failure
     */
    public String generateXKey() throws Exception {
		// The xkey string is whatever the service's OTP generation returns. Its exceptions pass
		// through to the caller.
		return service.generateOtp();
	}

    /**
     * @param activity l'activity
     * @return l'identificativo del device
     */
    public String getDeviceID(final Activity activity) {
		return service.deviceId(activity);
	}

    /**
     * @param payload il payload
     * @param xKeyObject l'xkey da JSON
     * @return il JWT
     * @throws Exception in caso di errore
     */
    public String getJWTfromPayload(final String payload, final Map<String, Object> xKeyObject)
    		throws Exception {
		return service.buildSignedToken(payload, xKeyObject);
	}

    /**
     * @param clientSignature il JWT
     * @return il payload
     * @throws Exception in case of failure
     */
    public String getPayloadFromJWT(final String clientSignature) throws Exception {
		return service.extractPayload(clientSignature);
	}
}
