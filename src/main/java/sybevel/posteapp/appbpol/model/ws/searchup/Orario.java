/*
 * Opening hours of one post office for one day, read from JSON through Gson names. Opening and
 * closing times are stored as four-digit HHmm text and reformatted to H:mm on every get. The
 * formatters are created fresh on each call, so no formatter is shared between calls.
 */
package sybevel.posteapp.appbpol.model.ws.searchup;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Classe orari dell'ufficio postale
 */
public class Orario implements Serializable {
    /**
     * Maps the JSON key giorno onto mGiorno.
     */
    @SerializedName("giorno")
    private String mGiorno;
    @SerializedName("apertura")
    private String apertura;
    @SerializedName("chiusura")
    private String chiusura;

    public String getGiorno() {
        return mGiorno;
    }

    public void setGiorno(String mGiorno) {
        this.mGiorno = mGiorno;
    }

    public void setApertura(String apertura) {
        this.apertura = apertura;
    }

    public void setChiusura(String chiusura) {
        this.chiusura = chiusura;
    }


    public String getChiusura() {
        // A null time is returned as it is, without parsing.
        if (chiusura == null)
            return chiusura;
        try {
            Date date = getInput().parse(chiusura);
            // "0830" formats to "08:30", and because the raw text starts with 0 the first
            // character is dropped, giving "8:30"; "1745" stays "17:45".
            if (chiusura.startsWith("0"))
                return getOutput().format(date).substring(1);
            return getOutput().format(date).toString();
        } catch (ParseException e) {
            e.printStackTrace();
            return chiusura;
        }
    }

    public String getApertura() {
        if (apertura == null)
            return apertura;
        try {
            Date date = getInput().parse(apertura);
            // Same leading-zero rule as getChiusura: "0900" gives "9:00".
            if (apertura.startsWith("0"))
                return getOutput().format(date).substring(1);
            return getOutput().format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return apertura;
        }
    }
    /**
     * Public and new on each call; it reads four digits, hours then minutes.
     */
    public SimpleDateFormat getInput() {
        return new SimpleDateFormat("HHmm", Locale.ITALIAN);
    }

    public SimpleDateFormat getOutput() {
        return new SimpleDateFormat("HH:mm", Locale.ITALIAN);
    }
}
