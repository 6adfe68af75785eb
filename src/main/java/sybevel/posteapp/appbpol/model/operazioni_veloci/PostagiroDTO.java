/*
 * Serializable data for a postagiro: alias, integer importo, contoCorrente, causale and the
 * PostaGiroBodyRequest built for it. It only stores values. OperazioneVeloce rebuilds it from JSON
 * for POSTAGIRO operations, so the field names serve as its JSON keys.
 */
package sybevel.posteapp.appbpol.model.operazioni_veloci;

import java.io.Serializable;

import sybevel.posteapp.appbpol.model.ws.ricariche.postagiro.PostaGiroBodyRequest;

public class PostagiroDTO implements Serializable{


    private String alias;
    private int importo;
    private String contoCorrente;
    private String causale;
    /**
     * Saved together with the form fields whenever this DTO is saved.
     */
    private PostaGiroBodyRequest postaGiroBodyRequest;




    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setImporto(int importo) {
        this.importo = importo;
    }

    public void setContoCorrente(String contoCorrente) {
        this.contoCorrente = contoCorrente;
    }

    public void setCausale(String causale) {
        this.causale = causale;
    }

    public void setPostaGiroBodyRequest(PostaGiroBodyRequest postaGiroBodyRequest) {
        this.postaGiroBodyRequest = postaGiroBodyRequest;
    }

    public int getImporto() {
        return importo;
    }

    public String getCausale() {
        return causale;
    }

    public String getContoCorrente() {
        return contoCorrente;
    }

    public PostaGiroBodyRequest getPostaGiroBodyRequest() {
        return postaGiroBodyRequest;
    }
}
