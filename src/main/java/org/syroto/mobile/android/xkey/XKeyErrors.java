/*
 * Gathers the library's error codes and Italian user-facing messages as string constants, with no
 * logic. Codes fall into letter groups: R, RR and RU for registration, A for activation, plus
 * single codes such as G00, H01, I01, J01, J02 and X01. Constants named _PREFIX end in a colon so
 * a cause string can be concatenated after them. Codes and messages are tied only by naming;
 * nothing here maps one to the other.
 */
package org.syroto.mobile.android.xkey;

public class XKeyErrors {
    /**
     * Two distinct codes for the same uninitialized-library case; callers can tell them apart only
     * by code, since the matching messages share one text.
     */
    public static final String REGISTER_LIBRARY_UNINIT_CODE = "CODE_J01";
    public static final String REGISTER_LIBRARY_UNINIT_ALT_CODE = "CODE_J02";
    /**
     * Ends with a spaced colon, so concatenating a cause gives the full sentence; the INIT,
     * REGISTER, REGISTER UPDATE and activation general prefixes end the same way.
     */
    public static final String REGISTER_GENERAL_ERROR_PREFIX = "Registrazione dell'app non riuscita. Errore generale : ";
    public static final String STORE_DATA_FAILED_MESSAGE = "Impossibile memorizzare i dati nell'XKeyHolder";
    public static final String INIT_FAILED_MESSAGE = "Inizializzazione dell'app non riuscita.";
    public static final String REGISTER_NOT_INITIALIZED_MESSAGE = "Registrazione dell'app non riuscita. La libreria non è stata inizializzata.";
    /**
     * INIT-phase messages keep one opening and vary only in cause: configuration, no server
     * response, or a general error with a cause appended.
     */
    public static final String REGISTER_INIT_CONFIG_ERROR = "Registrazione dell'app non riuscita (fase INIT). Verificare i parametri di configurazione.";
    public static final String REGISTER_INIT_NO_RESPONSE = "Registrazione dell'app non riuscita (fase INIT). Mancata risposta dal server. Verificare i parametri di configurazione o la connessione di rete.";
    public static final String REGISTER_INIT_GENERAL_ERROR_PREFIX = "Registrazione dell'app non riuscita (fase INIT). Errore generale : ";
    /**
     * Same text as REGISTER_NOT_INITIALIZED_MESSAGE and REGISTER_NOT_INITIALIZED_MESSAGE_2, so
     * equals() on the message cannot reveal which constant was used.
     */
    public static final String REGISTER_NOT_INITIALIZED_MESSAGE_ALT = "Registrazione dell'app non riuscita. La libreria non è stata inizializzata.";
    /**
     * REGISTER and REGISTER UPDATE messages run in the same cause order, configuration, no
     * response, decryption, inconsistent response, finalization, general, and differ only in the
     * phase label.
     */
    public static final String REGISTER_CONFIG_ERROR = "Registrazione dell'app non riuscita (fase REGISTER). Verificare i parametri di configurazione.";
    public static final String REGISTER_NO_RESPONSE = "Registrazione dell'app non riuscita (fase REGISTER). Mancata risposta dal server. Verificare i parametri di configurazione o la connessione di rete.";
    public static final String REGISTER_DECRYPT_ERROR = "Registrazione dell'app non riuscita (fase REGISTER). Impossibile decifrare i dati del server.";
    public static final String REGISTER_INCONSISTENT_RESPONSE = "Registrazione dell'app non riuscita (fase REGISTER). Risposta dal server non coerente.";
    public static final String REGISTER_FINALIZE_ERROR = "Registrazione dell'app non riuscita (fase REGISTER). Impossibile finalizzare la registrazione dell'app.";
    public static final String REGISTER_PHASE_GENERAL_ERROR_PREFIX = "Registrazione dell'app non riuscita (fase REGISTER). Errore generale : ";
    public static final String REGISTER_NOT_INITIALIZED_MESSAGE_2 = "Registrazione dell'app non riuscita. La libreria non è stata inizializzata.";
    public static final String REGISTER_UPDATE_CONFIG_ERROR = "Registrazione dell'app non riuscita (fase REGISTER UPDATE). Verificare i parametri di configurazione.";
    public static final String REGISTER_UPDATE_NO_RESPONSE = "Registrazione dell'app non riuscita (fase REGISTER UPDATE). Mancata risposta dal server. Verificare i parametri di configurazione o la connessione di rete.";
    public static final String REGISTER_UPDATE_DECRYPT_ERROR = "Registrazione dell'app non riuscita (fase REGISTER UPDATE). Impossibile decifrare i dati del server.";
    public static final String REGISTER_UPDATE_INCONSISTENT_RESPONSE = "Registrazione dell'app non riuscita (fase REGISTER UPDATE). Risposta dal server non coerente.";
    public static final String REGISTER_UPDATE_FINALIZE_ERROR = "Registrazione dell'app non riuscita (fase REGISTER UPDATE). Impossibile finalizzare la registrazione dell'app.";
    public static final String REGISTER_UPDATE_GENERAL_ERROR_PREFIX = "Registrazione dell'app non riuscita (fase REGISTER UPDATE). Errore generale : ";
    public static final String ACTIVATION_NOT_INITIALIZED_MESSAGE = "Attivazione dell'app non riuscita. La libreria non è stata inizializzata.";
    public static final String ACTIVATION_FAILED_MESSAGE = "Attivazione dell'app non riuscita.";
    public static final String ACTIVATION_NO_RESPONSE = "Attivazione dell'app non riuscita. Mancata risposta dal server. Verificare i parametri di configurazione o la connessione di rete.";
    public static final String GENERAL_ERROR_CODE = "CODE_G00";
    public static final String ACTIVATION_GENERAL_ERROR_PREFIX = "Attivazione dell'app non riuscita. Errore generale : ";
    public static final String OTP_GENERATION_FAILED_MESSAGE = "Fallita la generazione dell'OTP. Necessaria registrazione dell'app";
    /**
     * This prefix and the payload one end in ": " with no space before the colon, unlike the phase
     * prefixes, so output spacing differs between them.
     */
    public static final String TOKEN_GENERATION_FAILED_PREFIX = "Fallita la generazione del token: ";
    public static final String PAYLOAD_EXTRACTION_FAILED_PREFIX = "Fallita l'estrazione del payload: ";
    public static final String HOST_ERROR_CODE = "CODE_H01";
    public static final String INIT_ERROR_CODE = "CODE_I01";
    /**
     * In the R group the final digit encodes the cause: 0 generic, 1 configuration, 2 no server
     * response, 9 general error.
     */
    public static final String REGISTER_ERROR_CODE = "CODE_R00";
    public static final String REGISTER_CONFIG_ERROR_CODE = "CODE_R01";
    public static final String REGISTER_NO_RESPONSE_CODE = "CODE_R02";
    public static final String REGISTER_GENERAL_ERROR_CODE = "CODE_R09";
    /**
     * RR codes extend that scheme with 3 decryption, 4 inconsistent response and 5 finalization,
     * covering the six REGISTER-phase causes plus a generic 0.
     */
    public static final String REGISTER_RETRY_ERROR_CODE = "CODE_RR0";
    public static final String REGISTER_RETRY_CONFIG_CODE = "CODE_RR1";
    public static final String REGISTER_RETRY_NO_RESPONSE_CODE = "CODE_RR2";
    public static final String REGISTER_RETRY_DECRYPT_CODE = "CODE_RR3";
    public static final String REGISTER_RETRY_INCONSISTENT_CODE = "CODE_RR4";
    public static final String REGISTER_RETRY_FINALIZE_CODE = "CODE_RR5";
    public static final String REGISTER_RETRY_GENERAL_CODE = "CODE_RR9";
    /**
     * RU uses the same digits as RR for the REGISTER UPDATE causes, so the two groups differ only
     * in their second letter.
     */
    public static final String REGISTER_UPDATE_ERROR_CODE = "CODE_RU0";
    public static final String REGISTER_UPDATE_CONFIG_CODE = "CODE_RU1";
    public static final String REGISTER_UPDATE_NO_RESPONSE_CODE = "CODE_RU2";
    public static final String REGISTER_UPDATE_DECRYPT_CODE = "CODE_RU3";
    public static final String REGISTER_UPDATE_INCONSISTENT_CODE = "CODE_RU4";
    public static final String REGISTER_UPDATE_FINALIZE_CODE = "CODE_RU5";
    public static final String REGISTER_UPDATE_GENERAL_CODE = "CODE_RU9";
    /**
     * Here 1 means the library was not initialized rather than a configuration problem, so the
     * digit meaning changes in the A group; 2 and 9 keep their R-group sense.
     */
    public static final String ACTIVATION_ERROR_CODE = "CODE_A00";
    public static final String ACTIVATION_NOT_INITIALIZED_CODE = "CODE_A01";
    public static final String ACTIVATION_NO_RESPONSE_CODE = "CODE_A02";
    public static final String ACTIVATION_GENERAL_CODE = "CODE_A09";
    public static final String LIBRARY_ERROR_CODE = "CODE_X01";

}
