package au.com.melmeren.point.net.engine.events;

/**
 * Callback for the result of an event upload
 */
interface EventListener {

    /**
     * Called if the event upload was successful.
     */
    void onSuccess(String aString);

    /**
     * Called if the service failed to upload the events.
     */
    void onFailure(String aString);
}
