/*
 * Serializable holder for one calendar day, kept as a Joda DateTime, plus a prenotabile flag that
 * starts true until setPrenotabile changes it.
 */
package sybevel.posteapp.appbpol.model;

import java.io.Serializable;

import org.joda.time.DateTime;

public class Giorni implements Serializable {

    private DateTime dateTime;
    private boolean prenotabile = true;

    public Giorni(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public boolean isPrenotabile() {
        return prenotabile;
    }

    public void setPrenotabile(boolean prenotabile) {
        this.prenotabile = prenotabile;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }
}
