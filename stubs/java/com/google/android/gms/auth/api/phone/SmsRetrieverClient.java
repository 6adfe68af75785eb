// Stand-in for com.google.android.gms.auth.api.phone.SmsRetrieverClient (Google Play services,
// play-services-auth-api-phone): starting the retriever succeeds at once.
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {

    SmsRetrieverClient() {
    }

    public Task<Void> startSmsRetriever() {
        return Tasks.forResult(null);
    }
}
