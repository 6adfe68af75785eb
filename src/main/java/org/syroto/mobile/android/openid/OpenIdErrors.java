package org.syroto.mobile.android.openid;

/**
 * The error codes and messages of the library
 */
public class OpenIdErrors {

	/**
	 * Constant for error GE01
	 */
	public final static String CODE_GE01 = "GE01";
	/**
	 * Constant for error message for error GE01
	 */
	public final static String MSG_CODE_GE01 = "Errore generico : ";

	/**
	 * Constant for error CODE_J02
	 */
	public final static String CODE_J02 = "CODE_J02";
	/**
	 * Constant for error message for error CODE_J02
	 */
	public final static String MSG_CODE_J02 = "Fallita l'estrazione del payload: ";

	/**
	 * Constant for error DM01
	 */
	public final static String CODE_DM01 = "DM01";
	/**
	 * Constant for error message for error DM01
	 */
	public final static String MSG_CODE_DM01 = "Errore nel download dei metadati ";

	/**
	 * Constant for error CE01
	 */
	public final static String CODE_CE01 = "CE01";
	/**
	 * Constant for error message for error CE01
	 */
	public final static String MSG_CODE_CE01 = "Certificato non valido";

    /**
     * Constant for error AN01
     */
    public final static String CODE_AN01 = "AN01";
    /**
     * Constant for error message for error AN01
     */
    public final static String MSG_CODE_AN01 = "Errore durante la richiesta del token di autorizzazione";

    /**
     * Constant for error AT01
     */
    public final static String CODE_AT01 = "AT01";
    /**
     * Constant for error message for error AT01
     */
    public final static String MSG_CODE_AT01 = "Errore durante la richiesta del token di accesso";

    /**
	 * Constant for error IL01
	 */
	public final static String CODE_IL01 = "IL01";
	/**
	 * Constant for error message for error IL01
	 */
	public final static String MSG_CODE_IL01 = "Inizializzazione libreria non riuscita ";

    /**
     * Constant for error IL03
     */
    public final static String CODE_IL03 = "IL03";
    /**
     * Constant for error message for error IL03
     */
    public final static String MSG_CODE_IL03 = "Parametri file di configurazione non validi ";

    /**
     * Constant for error IL04
     */
    public final static String CODE_IL04 = "IL04";
    /**
     * Constant for error message for error IL04
     */
    public final static String MSG_CODE_IL04 = "Libreria non inizializzata.";

    /**
     * Constant for error FS01
     */
    public final static String CODE_FS01 = "FS01";
    /**
     * Constant for error message for error FS01
     */
    public final static String MSG_CODE_FS01 = "Errore di scrittura su file system ";
}
