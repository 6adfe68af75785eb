package au.com.melmeren.point.net.engine.events;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Maintains a queue of events that need to be sent to the server.
 * Events are batched for transmission, periodically or when the queue reaches a specific size.
 */
public final class EventQueue {
    private static EventQueue instance;
    private Context context;
    private Timer flushTimer;
    private TimerTask flushTask;
    private long intervalSeconds;
    private EventSettings settings;

    private ArrayList<SdkEvent> pending;
    LinkedList<SdkEvent> queue;

    /**
     * Returns an EventQueue using the singleton pattern.
     */
    public static EventQueue getInstance(Context context) {
        // The first caller's Context is kept; contexts passed in later calls are ignored.
        if (instance == null) {
            instance = new EventQueue(context);
        }
        return instance;
    }

    private EventQueue(Context ctx) {
        context = ctx;
        pending = new ArrayList<>();
        queue = new LinkedList<>();
        settings = new EventSettings();
        // Default settings are disabled, so this first call discards events and starts no timer.
        // Periodic flushing begins only after setSettings enables it.
        startTimer();
    }

    /**
     * Sends queued events: the first maxQueueSize events if the flag is set, otherwise all of them.
     */
    private synchronized void flush(final boolean enqueuedEventsNeedSent) {
        if (queue != null && !queue.isEmpty()) {
            if (enqueuedEventsNeedSent) {
                // Needs at least maxQueueSize queued events, or subList throws. enqueue only calls
                // this once that size is reached.
                pending = new ArrayList<>(queue.subList(0, settings.getMaxQueueSize()));
            } else {
                pending = new ArrayList<>(queue);
            }

            if (pending != null && !pending.isEmpty() && context != null) {
                final TelemetryUploader uploader =
                        new TelemetryUploader(context, new EventListener() {
                            @Override
                            public void onSuccess(String s) {
                                // Removes from the queue only the events that were in pending.
                                // Events enqueued during the upload are kept.
                                discardEvents(false);
                            }

                            @Override
                            public void onFailure(String s) {
                                // The batch stays queued; clearing pending lets the next full
                                // queue send it again.
                                synchronized (EventQueue.this) {
                                    pending.clear();
                                }
                            }
                        }, pending);
                uploader.sendEvents();
            }
        }
    }

    /**
     * Start a periodic task to flush the event queue.
     */
    private void startTimer() {
        if (context != null && settings.isEnabled()) {
            // Cancels the old timer so repeated setSettings calls do not leave several periodic
            // flushes running.
            cancelTimer();
            intervalSeconds = settings.getFlushIntervalSeconds();
            flushTimer = new Timer();
            flushTask = new TimerTask() {
                @Override
                public void run() {
                    flush(false);
                }
            };
            // The first flush runs at once, then every interval. 30 s gives a 30000 ms period, and
            // a zero or negative interval makes Timer throw.
            flushTimer.scheduleAtFixedRate(flushTask, 0, intervalSeconds * 1000L);
        } else if (!settings.isEnabled()) {
            // Disabling drops every queued event, not just pending ones.
            discardEvents(true);
            cancelTimer();
        }
    }

    void cancelTimer() {
        if (flushTimer != null) {
            flushTimer.cancel();
        }
    }

    /**
     * Add a new event to the queue.
     */
    public synchronized void enqueue(final SdkEvent event) {
        if (settings.isEnabled()) {
            // Flushes before adding, so the new event is the first one after the batch just sent.
            // No flush while a batch is still in flight, or the same batch would be sent again.
            if (queue.size() >= settings.getMaxQueueSize() && context != null && pending.isEmpty()) {
                flush(true);
            }

            if (event != null && event.getType() != null) {
                queue.add(event);
            }
        }
    }

    /**
     * Set the queue parameters. Setting to null causes default parameters to be used.
     */
    public void setSettings(EventSettings newSettings) {
        // Null gives default settings. Those are disabled, so this also discards the queue and
        // stops the timer.
        settings = newSettings != null ? newSettings : new EventSettings();
        startTimer();
    }


    public synchronized void discardEvents(final boolean discardAll) {
        if (queue != null) {
            if (discardAll) {
                queue.clear();
            } else if (pending != null) {
                queue.removeAll(pending);
            }
            // Pending is cleared in both cases, so the next flush builds a fresh batch.
            pending.clear();
        }
    }

    public boolean shouldSend(final EventType type) {
        return isEnabled() && isAllowedType(type);
    }

    /**
     * Flush the event queue and cancel the periodic flush task.
     */
    public void flushNow() {
        // The periodic timer is not restarted here. It starts again only through setSettings.
        if (context != null && isEnabled()) {
            cancelTimer();
            flush(false);
        }
    }


    boolean isAllowedType(final EventType type) {
        if (settings.getEnabledTypes() == null) {
            return true;
        } else if (settings.getEnabledTypes().length == 0) {
            return true;
        }
        // Types listed in enabledTypes are refused, and a null or empty list allows every type.
        // Matching uses the enum constant name.
        return !new HashSet<>(Arrays.asList(settings.getEnabledTypes())).contains(type.toString());
    }

    public boolean isEnabled() {
        // setSettings never stores null, so this fallback covers only an unset field.
        return settings != null ? settings.isEnabled() : false;
    }
}
