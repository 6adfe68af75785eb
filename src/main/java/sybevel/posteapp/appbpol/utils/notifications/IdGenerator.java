package sybevel.posteapp.appbpol.utils.notifications;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Utility per generare l'id (int) per la notifiche PUSH, evitando di ottenere id uguali
 */

public class IdGenerator {

    private static final AtomicInteger counter = new AtomicInteger((int) System.currentTimeMillis());

    /**
     * Genera l'id.
     *
     * @return ID.
     */
    public static int nextId() {
        // The counter is seeded from the clock, so ids differ across process restarts. Atomic
        // increments keep concurrent callers distinct within one process.
        return counter.incrementAndGet();
    }
}
