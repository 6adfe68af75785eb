/*
 * Reacts to a refreshed Firebase instance token by sending it to the backend through
 * PushTokenManager, but only when Play services are available.
 */
package sybevel.posteapp.appbpol.utils.notifications;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstanceIDService.class.getName();

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        if (PushTokenManager.isPlayServicesAvailable(this)) {
            PushTokenManager.updateToken(this);
        }
    }

}
