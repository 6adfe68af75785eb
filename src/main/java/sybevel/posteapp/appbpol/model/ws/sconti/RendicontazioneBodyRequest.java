/*
 * Request body carrying only the card alias, fixed at construction because there is no setter.
 */
package sybevel.posteapp.appbpol.model.ws.sconti;

public class RendicontazioneBodyRequest {

    private String aliasCarta;

    public RendicontazioneBodyRequest(String aliasCarta) {
        this.aliasCarta = aliasCarta;
    }
}
