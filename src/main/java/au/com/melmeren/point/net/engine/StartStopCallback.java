/*
 * Callback pair with a start and a stop notification, neither taking arguments.
 */
package au.com.melmeren.point.net.engine;

interface StartStopCallback {

    void onStart();

    void onStop();


}
