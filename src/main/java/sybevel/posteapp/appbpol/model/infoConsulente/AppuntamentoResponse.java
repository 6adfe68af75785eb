package sybevel.posteapp.appbpol.model.infoConsulente;

import java.io.Serializable;

public class AppuntamentoResponse implements Serializable {
    private DataAppuntamento data;

    public DataAppuntamento getData() {
        return data;
    }

}
