package au.com.melmeren.point.net.engine.simulation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationEngine {
  private final String logTag = "LocationEngine";
  private final boolean debugEnabled = true;
  private final String defaultHost = "10.0.2.2";
  private final int defaultPort = 6868;
  private final byte startByte = 0x02;
  private final byte endByte = 0x03;

  private final String commandKey = "command";
  private final String sensorKey = "sensor";
  private final String valueKey = "value";
  private final String setPropertiesCommand = "setProperties";
  private final String locationSensor = "location";

  private final String latKey = "lat";
  private final String lonKey = "lon";
  private final String altitudeKey = "altitude";
  private final String accuracyKey = "accuracy";
  private final String altitudeAccuracyKey = "altitudeAccuracy";

  private volatile boolean running = false;
  private SocketReader reader;
  private String host = defaultHost;
  private int port = defaultPort;
  private Context context;
  private String provider;
  private LocationListener listener;

  /**
   * Owns the socket. connected is true from a successful connect until a read hits end of stream,
   * and it controls both the byte loop and the frame loop.
   */
  private class SocketReader extends Thread {
    private final int bufferSize = 256;
    private boolean connected = false;
    private Socket socket = null;

    /**
     * Fills the whole buffer one byte at a time and returns true only if every slot was filled.
     * End of stream clears connected, which stops this loop and also ends the frame loop in run.
     * At least one read is always attempted, even if connected is already false.
     */
    private boolean readFully(InputStream in, byte[] buffer) throws IOException {
      byte b[] = new byte[1];
      int idx = 0;
      do {
        if (in.read(b) != -1) {
          buffer[idx++] = b[0];
        } else {
          connected = false;
        }
      } while(connected && idx < buffer.length);
      if (idx != buffer.length) {
        return false;
      }
      return true;
    }

    /**
     * Reads exactly length bytes in pieces of at most 256, reusing one chunk array for full pieces
     * and a smaller array for the tail; for example, length 300 reads 256 and then 44. Returns
     * null if the stream ends partway, and an empty array for length 0.
     */
    private byte[] readPayload(InputStream in, int length) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, bufferSize));
      byte[] chunk = new byte[bufferSize];
      int remaining = length;
      while (remaining > 0) {
        byte[] part = remaining < chunk.length ? new byte[remaining] : chunk;
        if (!readFully(in, part)) {
          return null;
        }
        out.write(part, 0, part.length);
        remaining -= part.length;
      }
      return out.toByteArray();
    }

    /**
     * Reports the connection flag, not whether the thread is alive.
     */
    public boolean isRunning() {
      return connected;
    }

    public void run() {
      Log.d(logTag, "run()");
      byte[] oneByte = new byte[1];
      byte[] lengthBytes = new byte[5];
      try {
        socket = new Socket(host, port);
        InputStream in = socket.getInputStream();
        connected = true;

        // frame: start byte, 4-byte big-endian length, end byte, then the JSON payload
        do {
          // Bytes other than the start byte are skipped one at a time, which resynchronizes on the
          // next frame start after stray data.
          if (readFully(in, oneByte) == true) {
            if (oneByte[0] == startByte) {
              if (readFully(in, lengthBytes) == true) {
                // A header whose fifth byte is not the end byte is dropped whole; its bytes are
                // not rescanned for a start byte.
                if (lengthBytes[4] == endByte) {
                  // Big-endian decode, with masking so that sign-extended bytes do not spill into
                  // higher bits: 00 00 01 2C gives 300. A first byte of 0x80 or more gives a
                  // negative int, which the check below rejects without reading a payload.
                  int length = ((lengthBytes[0] & 0xFF) << 24) |
                      ((lengthBytes[1] & 0xFF) << 16) |
                      ((lengthBytes[2] & 0xFF) << 8)  |
                      ((lengthBytes[3] & 0xFF) << 0);
                  Log.d(logTag, "run(): stringLength: " + length);
                  if (length >= 0) {
                    byte[] buffer = readPayload(in, length);
                    if (buffer != null) {
                      // Decoded with the platform default charset.
                      String data = new String(buffer);
                      parseJsonString(data);
                    }
                  }
                }
              }
            }
          }

        } while(connected == true);

        // Reached only after the stream has ended; the finally block closes the socket again on
        // both the normal and the exception path.
        if (socket != null) {
          socket.close();
        }
      } catch (IOException e) {
        Log.e(logTag, "run() " + e.toString());
      } finally {
        if (socket != null) {
          try {
            socket.close();
          } catch (IOException e) {
            Log.e(logTag, "run() " + e.toString());
          }
        }
        socket = null;
      }
    }
  }

  public LocationEngine(Context context, LocationListener listener) {
    this.context = context;
    this.listener = listener;
    this.reader = new SocketReader();
  }

  private static LocationEngine instance = null;
  /**
   * Lazily creates a single instance without synchronization. The context and listener passed to
   * later calls are ignored once the instance exists.
   */
  public static LocationEngine getInstance(Context context, LocationListener listener) {
    if (instance == null) {
      instance = new LocationEngine(context, listener);
    }
    return instance;
  }

  /**
   * optDouble yields NaN for a missing or non-numeric key, so a frame lacking lat, lon, accuracy
   * or altitude is ignored. The Location is stamped with the receive time and the provider given
   * to startLocationUpdates, and accuracy is narrowed to float.
   */
  private void handleLocation(JSONObject value) {
    Double lat = value.optDouble(latKey);
    Double lon = value.optDouble(lonKey);
    Double accuracy = value.optDouble(accuracyKey);
    Double altitude = value.optDouble(altitudeKey);
    Double altitudeAccuracy = value.optDouble(altitudeAccuracyKey);

    if (lat.isNaN() || lon.isNaN() || accuracy.isNaN() || altitude.isNaN()) {
      return;
    }

    Location location = new Location(provider);
    location.setTime(System.currentTimeMillis());
    location.setLatitude(lat);
    location.setLongitude(lon);
    location.setAltitude(altitude);
    location.setAccuracy(accuracy.floatValue());
    if (listener != null) {
      listener.onLocationChanged(location);
    }
  }

  /**
   * Invalid JSON is logged and dropped. optString returns an empty string, not null, for a missing
   * key, so a missing command or sensor fails the equals checks rather than the null test.
   */
  private void parseJsonString(String in) {
    Log.d(logTag, "parseJSONString(): " + in);

    try {
      JSONObject json = new JSONObject(in);
      String command = json.optString(commandKey);
      String sensor = json.optString(sensorKey);
      JSONObject value = json.optJSONObject(valueKey);

      // Frames parsed while running is false are discarded, even though they were read from the
      // socket.
      if (command != null && sensor != null && value != null && running) {
        if (command.equals(setPropertiesCommand)) {
          if (sensor.equals(locationSensor)) {
            handleLocation(value);
          }
        }
      }

    } catch (JSONException e) {
      Log.e(logTag, "parseJSONString() " + e.toString());
    }
  }

  public void stopLocationUpdates() {
    Log.d(logTag, "stopLocationUpdate()");
    running = false;
  }

  /**
   * Sets provider and running even when a reader is already alive, so a second call only switches
   * the provider used for new Locations.
   */
  public void startLocationUpdates(String provider) {
    Log.d(logTag, "startLocationUpdate()");
    this.provider = provider;
    running = true;
    // A Thread may be started only once, so a finished reader is replaced by a new one.
    if (reader.isAlive() == false) {
      if (reader.getState() != Thread.State.NEW) {
        reader = new SocketReader();
      }
      reader.start();
    }
  }

  /**
   * Takes effect only for the next reader that connects. A null host keeps the current one.
   */
  public void setHost(String host) {
    if (host != null) {
      this.host = host;
    }
  }

}
