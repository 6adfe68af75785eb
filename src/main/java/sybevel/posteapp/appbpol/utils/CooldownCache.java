package sybevel.posteapp.appbpol.utils;

import java.util.Date;
import java.util.HashMap;

/**
 * Classe che si occupa di tracciare le chiamate in cooldown, permettendo di usare dati
 * memorizzati in cache per un certo tempo e quindi di evitare chiamate ripetute troppo elevate.
 */
public class CooldownCache {

    /**
     * Created on first use and shared by the whole process; values are epoch milliseconds.
     */
    private static HashMap<String, Long> timestamps;
    private static long defaultTtlSeconds = 30;

    private static Long getTimestamp(String key) {
        ensureMap();
        if (timestamps.containsKey(key)) {
            return timestamps.get(key);
        }
        return null;
    }

    private static void ensureMap() {
        if (timestamps == null) {
            timestamps = new HashMap<>();
        }
    }

    private static void removeKey(String key) {
        ensureMap();
        timestamps.remove(key);
    }

    private static void putTimestamp(String key) {
        ensureMap();
        timestamps.put(key, (new Date()).getTime());
    }

    /**
     * Uses the default cooldown of 30 seconds.
     */
    public static boolean isExpired(CooldownKey name) {
        return isExpired(name, defaultTtlSeconds);
    }

    /**
     * Controlla se l'ultima esecuizione di una chiamata è avvenuta all'interno del tempo di
     * cooldown o se la chiamata è scaduta
     *
     * @param name       Nome della chiamata
     * @param ttlSeconds Numero di secondi del tempo di cooldown tentro cui usare i dati in cache
     * @return <code>true</code> se la cooldown è scaduta,
     * <code>false</code> altrimenti
     */
    public static boolean isExpired(CooldownKey name, long ttlSeconds) {
        Long timestamp = getTimestamp(name.name());
        // Se un timestamp non esiste, sicuramente la cache è scaduta
        if (timestamp == null) return true;
        // Recupero la data di scadenza della cooldown in millisecondi per confrontarla con quella
        // attuale
        long expiresAtMillis = timestamp + (ttlSeconds * 1000);
        return new Date().getTime() > expiresAtMillis;
    }

    /**
     * Restarts the cooldown for this key from now.
     */
    public static void touch(CooldownKey name) {
        putTimestamp(name.name());
    }

    public static void clear(CooldownKey name) {
        removeKey(name.name());
    }

    /**
     * Takes a raw key, which matches an enum entry only when it equals that entry's name().
     */
    public static void clearKey(String s) {
        removeKey(s);
    }

    public enum CooldownKey {
        LANDING_PAGE,
        MESSAGES,
        ACTIVITIES,
        RUBRICA_P2P,
        PHONE_LOGIN,
        RECUPERA_WALLET,
        BUONI_FRUTTIFERI
    }
}
