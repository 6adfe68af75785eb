/*
 * Data holder for one entry of the conti list in WalletVerificaOnboardingResponseBody, with six
 * strings and four boolean flags and only the default constructor. Setters exist only for filiale,
 * panMascheratoPostamat, postamatAttivo and utenteBloccato. The other six fields have getters
 * only, and no method here writes them.
 */
package sybevel.posteapp.melvetor.login.network.model.sca;

public class StrumentoSCAConti {

    private String filiale;
    private String numeroConto;
    private String categoria;
    private String aliasPostamat;
    private String tipoConto;
    /**
     * An unset boolean reads as false and an unset string as null. The getters therefore return
     * the same result for a missing flag and an explicit false.
     */
    private boolean postamatAttivo;
    private boolean presenzaPCR;
    private boolean utenteBloccato;
    private boolean attivo;
    private String panMascheratoPostamat;

    public String getFiliale() {
        return filiale;
    }

    public void setFiliale(String filiale) {
        this.filiale = filiale;
    }

    public String getPanMascheratoPostamat() {
        return panMascheratoPostamat;
    }

    public void setPanMascheratoPostamat(String panMascheratoPostamat) {
        this.panMascheratoPostamat = panMascheratoPostamat;
    }

    public String getNumeroConto() {
        return numeroConto;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getAliasPostamat() {
        return aliasPostamat;
    }

    public String getTipoConto() {
        return tipoConto;
    }

    public boolean isPostamatAttivo() {
        return postamatAttivo;
    }

    public boolean isPresenzaPCR() {
        return presenzaPCR;
    }

    public boolean isUtenteBloccato() {
        return utenteBloccato;
    }

    public boolean isAttivo() {
        return attivo;
    }

    /**
     * Of the four flags, only postamatAttivo and utenteBloccato can change after creation;
     * presenzaPCR and attivo can only be read.
     */
    public void setPostamatAttivo(boolean postamatAttivo) {
        this.postamatAttivo = postamatAttivo;
    }

    public void setUtenteBloccato(boolean utenteBloccato) {
        this.utenteBloccato = utenteBloccato;
    }

}
