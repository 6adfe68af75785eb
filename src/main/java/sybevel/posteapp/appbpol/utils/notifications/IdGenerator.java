package sybevel.posteapp.appbpol.utils.notifications;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Utility per generare l'id (int) per la notifiche PUSH, evitando di ottenere id uguali
 */

public class IdGenerator {

    private static final AtomicInteger counter = new AtomicInteger(0);

    /**
     * Genera l'id.
     *
     * @return ID.
     */
    public static int nextId() {
        // The counter starts at 0, so the first id is 1. Atomic increments keep concurrent callers
        // distinct within one process.
        return counter.incrementAndGet();
    }
}
