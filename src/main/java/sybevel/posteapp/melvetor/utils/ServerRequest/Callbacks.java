/*
 * Declares three listener interfaces for asynchronous results: an integer-to-integer map with a
 * code, success with a status code and message, or success with a message.
 */
package sybevel.posteapp.melvetor.utils.ServerRequest;

import java.util.HashMap;

public class Callbacks {

    public interface MapCallback{
        void onMap(HashMap<Integer, Integer> map, int code);
    }

    public interface StatusCodeCallback{
        void onStatusCode(boolean success, int statusCode, String message);
    }

    public interface StatusCallback{
        void onStatus(boolean success, String message);
    }
}
