/*
 * Wraps one event as its type, an optional payload, a creation time and a random UUID id, and
 * serialises it with toJson for upload.
 */
package au.com.melmeren.point.net.engine.events;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an event as a JSON object
 */
public class SdkEvent {
    private long timestamp;
    private String eventId;
    private JSONObject payload;
    private EventType type;

    public SdkEvent(final EventType type, JSONObject obj) {
        payload = obj;
        this.type = type;
        // Stored in whole seconds, dropping the remainder: 1,234,567 ms becomes 1234.
        timestamp = (System.currentTimeMillis() / 1000L);
        eventId = UUID.randomUUID().toString();
    }


    public JSONObject toJson() {
        JSONObject jsonEvent = new JSONObject();
        try {
            // A null payload leaves the key out rather than writing null.
            if (payload != null) {
                jsonEvent.put("payload", payload);
            }
            jsonEvent.put("timestamp", timestamp);
            jsonEvent.put("eventId", eventId);
            jsonEvent.put("eventType", type.toString());
        } catch (JSONException e) {
        }
        return jsonEvent;
    }

    public EventType getType() {
        return type;
    }
}
