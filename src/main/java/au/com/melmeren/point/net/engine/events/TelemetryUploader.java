/*
 * Posts a batch of SDK events, with device context, as one JSON body to a telemetry endpoint and
 * reports the outcome to an EventListener. The constructor fixes the endpoint once from the app's
 * shared preferences. sendEvents then builds the body on the calling thread and hands the HTTP
 * POST to an AsyncTask, whose background thread calls onSuccess with the response text or
 * onFailure with a fixed message.
 */
package au.com.melmeren.point.net.engine.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TelemetryUploader {
  private final String baseUrl = "https://telemetry.vendor.example/";
  private final String port = "6869";
  private final String eventsPath = "events";
  private final int connectTimeoutMs = 3000;

  private Context context;
  private EventListener listener;
  private ArrayList<SdkEvent> events;

  private String endpointUrl = null;
  private SharedPreferences prefs;
  private final String serverIpKey = "BDTestLocationServerIP";
  private final String simulateKey = "BDTestLocationSimulate";

  TelemetryUploader(Context context, EventListener listener, ArrayList<SdkEvent> events) {
    this.context = context;
    this.listener = listener;
    this.events = events;

    loadEndpoint();
  }

  private void loadEndpoint() {
    prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

    if (prefs != null) {
      String serverIp = prefs.getString(serverIpKey, null);
      boolean simulate = prefs.getBoolean(simulateKey, false);
      if (serverIp != null) {
        if (simulate) {
          endpointUrl = "http://" + serverIp + ":" + port + "/" + eventsPath;
        }
      }
    }
    if (endpointUrl == null) {
      endpointUrl = baseUrl;
    }
  }

  /**
   * Returns null rather than an empty array for a null or empty list. Putting that null under
   * "events" leaves the key out of the body, because org.json put removes a key whose value is
   * null.
   */
  private JSONArray buildEventsArray() {
    JSONArray array = new JSONArray();
    if (events == null || events.isEmpty()) {
      return null;
    }
    for (SdkEvent e : events) {
      array.put(e.toJson());
    }
    return array;
  }

  public void sendEvents() {

    JSONObject json = new JSONObject();
    try {
      // A JSONException is only printed, so the request still goes out with whatever keys were
      // added before it.
      json.put("context", DeviceInfo.toJson(context));
      json.put("events", buildEventsArray());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    AsyncTask<String,Void,Void > task = new AsyncTask<String,Void,Void>() {
      @Override
      protected Void doInBackground(String... topic) {
        URL url = null;
        URLConnection urlConn = null;
        try {
          byte[] postData = json.toString().getBytes();
          url = new URL(endpointUrl);

          if (URLUtil.isHttpsUrl(endpointUrl)) {
            // Both branches yield an HttpURLConnection, since HttpsURLConnection extends it, and
            // the later casts rely on that.
            urlConn = (HttpsURLConnection) url.openConnection();
          } else {
            urlConn = (HttpURLConnection) url.openConnection();
          }

          urlConn.setConnectTimeout(connectTimeoutMs);

          // Fixed-length streaming sends the body with a Content-Length of postData.length instead
          // of buffering it, so exactly that many bytes must be written below.
          urlConn.setDoOutput(true);
          ((HttpURLConnection)urlConn).setFixedLengthStreamingMode(postData.length);

          urlConn.setRequestProperty( "Content-Type", "application/json");
          urlConn.getOutputStream().write(postData);

          final int responseCode = ((HttpURLConnection)urlConn).getResponseCode();
          StringBuffer responsePayload = null;
          // Only status 200 reads the body. Any other code leaves responsePayload null and is
          // reported as a failure. Lines are joined without their line breaks.
          if (responseCode == 200) {
            InputStream in = urlConn.getInputStream();
            BufferedReader reader = null;
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            responsePayload = new StringBuffer();
            while ((line = reader.readLine()) != null) {
              responsePayload.append(line);
            }
            reader.close();
          }
          if (responsePayload != null) {
            listener.onSuccess(responsePayload.toString());
          } else {
            listener.onFailure("error in sending data");
          }
        } catch (MalformedURLException e) {
          e.printStackTrace();
          listener.onFailure("error in sending data");
        } catch (IOException e) {
          e.printStackTrace();
          listener.onFailure("error in sending data");
        } finally {
          // Runs on every path, including after an exception, so the connection is always
          // released.
          if (urlConn != null)
            ((HttpURLConnection)urlConn).disconnect();
        }
        return null;
      }
    };
    // The argument reaches doInBackground but is not read there.
    task.execute("");
  }
}
