package sybevel.posteapp.appbpol.model.operazioni_veloci;

import java.io.Serializable;
import sybevel.posteapp.appbpol.model.ws.ricariche.bonifico.BonificoBodyRequest;

/**
 * A bank transfer being prepared or saved as a quick operation: the request body plus the extra beneficiary data shown in the form.
 */
public class BonificoDTO implements Serializable {
    private int importo;
    private BonificoBodyRequest bonificoBodyRequest;
    private String paeseResidenza;
    private String indirizzo;
    private String localita;
    private String rifBeneficiarioEffettivo;
    private String beneficiarioEffettivo;
    private String causale;
    private String alias;

    public int getImporto() {
        return importo;
    }

    public void setImporto(int importo) {
        this.importo = importo;
    }

    public BonificoBodyRequest getBonificoBodyRequest() {
        return bonificoBodyRequest;
    }

    public void setBonificoBodyRequest(BonificoBodyRequest bonificoBodyRequest) {
        this.bonificoBodyRequest = bonificoBodyRequest;
    }

    public String getPaeseResidenza() {
        return paeseResidenza;
    }

    public void setPaeseResidenza(String paeseResidenza) {
        this.paeseResidenza = paeseResidenza;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public String getLocalita() {
        return localita;
    }

    public void setLocalita(String localita) {
        this.localita = localita;
    }

    public String getRifBeneficiarioEffettivo() {
        return rifBeneficiarioEffettivo;
    }

    public void setRifBeneficiarioEffettivo(String rifBeneficiarioEffettivo) {
        this.rifBeneficiarioEffettivo = rifBeneficiarioEffettivo;
    }

    public String getBeneficiarioEffettivo() {
        return beneficiarioEffettivo;
    }

    public void setBeneficiarioEffettivo(String beneficiarioEffettivo) {
        this.beneficiarioEffettivo = beneficiarioEffettivo;
    }

    public String getCausale() {
        return causale;
    }

    public void setCausale(String causale) {
        this.causale = causale;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

}
