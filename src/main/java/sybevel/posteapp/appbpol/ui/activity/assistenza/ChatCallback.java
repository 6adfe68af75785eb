/*
 * Receives the result of a chat HTTP call: either the network error, or the response together with
 * its body parsed as T.
 */
package sybevel.posteapp.appbpol.ui.activity.assistenza;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public interface ChatCallback<T> {

    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response, T result);

}
