/*
 * Relays results sent to this ResultReceiver, through the Handler given at construction, to a
 * callback set later with setReceiver; results that arrive while no callback is set are dropped.
 */
package au.com.melmeren.point.net.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class DataIntentResultReceiver extends ResultReceiver {
    private Receiver mReceiver;

    public DataIntentResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }

    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
