/*
 * Defines error identifiers and Italian user-facing messages: ERROR_SH3 codes for PIN, user,
 * device and certificate failures, and four-character CODE_ constants each paired by suffix with a
 * MSG_ text, e.g. CODE_TP02 with MSG_TP02.
 */
package org.syroto.mobile.android.sca.secureholder.v3;

public class SCAErrors {
	
	// error codes----------------------------------------------------------------------------------------------
	public static final String ERROR_SH3_PIN_1		= "PIN-ERR-1";
	public static final String ERROR_SH3_PIN_3		= "PIN-ERR-3";
	
	public static final String ERROR_SH3_USER_1		= "USER-ERR-1";
	public static final String ERROR_SH3_USER_2		= "USER-ERR-2";
	public static final String ERROR_SH3_USER_3		= "USER-ERR-3";
	public static final String ERROR_SH3_USER_4		= "USER-ERR-4";
	public static final String ERROR_SH3_USER_5		= "USER-ERR-5";

	public static final String ERROR_SH3_DEVICE_1	= "DEVICE-ERR-1";
	public static final String ERROR_SH3_DEVICE_2	= "DEVICE-ERR-2";

	public static final String ERROR_SH3_CERT_1		= "CERT-ERR-1";
	public static final String ERROR_SH3_CERT_2		= "CERT-ERR-2";

	
	// error codes----------------------------------------------------------------------------------------------
	public static final String CODE_RA00			= "RA00";
	public static final String CODE_RA01 			= "RA01";
	public static final String CODE_RA02 			= "RA02";
	
	public static final String CODE_AZ01 			= "AZ01";
	public static final String CODE_AZ02 			= "AZ02";
	public static final String CODE_AZ03 			= "AZ03";
	
	public static final String CODE_ST00 			= "ST00";
	public static final String CODE_ST01 			= "ST01";
	
	public static final String CODE_CR01 			= "CR01";
	public static final String CODE_CR02 			= "CR02";
	
	public static final String CODE_DM01 			= "DM01";
	
	public static final String CODE_TP00			= "TP00";
	public static final String CODE_TP02 			= "TP02";
	public static final String CODE_TP03 			= "TP03";

	public static final String CODE_GE01 			= "GE01";
	public static final String CODE_IL03 			= "IL03";
	
	public static final String CODE_FS01 			= "FS01";
	
	public static final String CODE_IL04 			= "IL04";
	public static final String CODE_OT00 			= "OT00";
	public static final String CODE_OT01 			= "OT01";

	public static final String CODE_PL01 			= "PL01";
	
	public static final String CODE_GC01 			= "GC01";
	
	public static final String CODE_GC02 			= "GC02";
	
	public static final String CODE_AR01 			= "AR01";
	
	
	// errors messages-----------------------------------------------------------------------------------------
	public static final String MSG_RA00				= "Parametri non validi.";
	public static final String MSG_RA01 			= "Risposta del server non valida.";
	public static final String MSG_RA02 			= "Dati mancanti in risposta.";
	
	public static final String MSG_AZ01 			= "Transazione non autorizzata";
	public static final String MSG_AZ02 			= "Errore nei dati di input della transazione";
	public static final String MSG_AZ03 			= "Errore nel recupero dei dati utente";
	
	public static final String MSG_ST00 			= "Parametri non validi.";
	public static final String MSG_ST01 			= "Errore nel servizio di firma della transazione";

	
	public static final String MSG_CR01 			= "Risposta del server non valida.";
	public static final String MSG_CR02 			= "Dati mancanti in risposta.";
	
	
	/**
	 * MSG_DM01, MSG_GE01, MSG_FS01 and MSG_PL01 end with a space, so text appended directly after
	 * them stays separated.
	 */
	public static final String MSG_DM01 			= "Errore nel download dei metadati ";
	
	
	public static final String MSG_TP00				= "Parametri non validi.";
	public static final String MSG_TP02 			= "Fallita la verifica di firma del payload";
	public static final String MSG_TP03 			= "Risposta del server non valida.";

	public static final String MSG_GE01 			= "Errore generico ";
	public static final String MSG_IL03 			= "Parametri file di configurazione non validi.";
	
	
	public static final String MSG_FS01 			= "Errore di scrittura su file system ";
	
	public static final String MSG_IL04				= "Libreria non inizializzata.";
		
	
	public static final String MSG_OT00 			= "Parametri non validi.";
	public static final String MSG_OT01				= "Errore generazione OTP";
	
	

	public static final String MSG_PL01 			= "Dati del payload non validi ";
	
	public static final String MSG_GC01				= "Errore nella richiesta di una transazione generica";

	public static final String MSG_GC02				= "Fallita la verifica di firma del payload";
	
	public static final String MSG_AR01				= "Fallita generazione jwt registry";

	
}
