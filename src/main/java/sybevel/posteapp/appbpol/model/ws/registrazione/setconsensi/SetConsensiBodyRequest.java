package sybevel.posteapp.appbpol.model.ws.registrazione.setconsensi;

import java.io.Serializable;
import java.util.List;
import sybevel.posteapp.appbpol.model.ws.registrazione.Consenso;

public class SetConsensiBodyRequest implements Serializable {
    private List<Consenso> consensi;
    private String prefisso;
    private String numero;

    public void setConsensi(List<Consenso> consensi) {
        this.consensi = consensi;
    }

    public void setPrefisso(String prefisso) {
        this.prefisso = prefisso;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

}
