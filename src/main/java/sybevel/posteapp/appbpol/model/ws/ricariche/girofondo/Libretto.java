/*
 * A Strumento with extra data: a numeroBuoni string, a long totaleLordo, the flags presenzaPvr,
 * presenzaBfp and onBoardable, an attached offers body and a timestamp. GiroFondoBodyResponse
 * holds a list of these. Two instances count as equal when their getNumeroContoOrAlias values
 * compare as equal and their getTipo values match.
 */
package sybevel.posteapp.appbpol.model.ws.ricariche.girofondo;

import java.io.Serializable;

import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.ws.libretti.OfferteSuperSmartAttiveResponseBody;

public class Libretto extends Strumento implements Serializable {

    private String numeroBuoni;
    private long totaleLordo;
    /**
     * updateTime starts at the moment the object is constructed, in milliseconds since the epoch.
     * It keeps that value until setUpdateTime replaces it.
     */
    private long updateTime = System.currentTimeMillis();
    private boolean onBoardable;
    private OfferteSuperSmartAttiveResponseBody offerteAttive;
    private boolean presenzaPvr;

    public boolean isPresenzaBfp() {
        return presenzaBfp;
    }

    public void setPresenzaBfp(boolean presenzaBfp) {
        this.presenzaBfp = presenzaBfp;
    }

    private boolean presenzaBfp;


    public boolean isPresenzaPvr() {
        return presenzaPvr;
    }

    public void setPresenzaPvr(boolean presenzaPvr) {
        this.presenzaPvr = presenzaPvr;
    }



    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    public boolean isOnBoardable() {
        return onBoardable;
    }

    public void setOnBoardable(boolean onBoardable) {
        this.onBoardable = onBoardable;
    }


    public void setNumeroBuoni( final String param) {

        this.numeroBuoni = param;
    }

    public String getNumeroBuoni() {

        return this.numeroBuoni;
    }

    public void setTotaleLordo( final long param) {

        this.totaleLordo = param;
    }

    public long getTotaleLordo() {

        return this.totaleLordo;
    }


    public OfferteSuperSmartAttiveResponseBody getOfferteAttive() {
        return offerteAttive;
    }

    public void setOfferteAttive(OfferteSuperSmartAttiveResponseBody offerteAttive) {
        this.offerteAttive = offerteAttive;
    }


    /**
     * Any Strumento can match, not just a Libretto: the argument is checked with instanceof
     * Strumento. A null argument fails that check, so the method returns false.
     */
    @Override
    public boolean equals(Object strum){
        if(strum instanceof  Strumento) {
            Strumento tempStrumento = (Strumento) strum;
            // The number or alias is compared with compareTo() == 0, while the two getTipo values
            // are compared with ==. Both tests must pass for the method to return true.
            if (tempStrumento.getNumeroContoOrAlias().compareTo(this.getNumeroContoOrAlias()) == 0 &&  this.getTipo() == tempStrumento.getTipo()) {
                return true;
            }
        }
        return false;
    }

}
