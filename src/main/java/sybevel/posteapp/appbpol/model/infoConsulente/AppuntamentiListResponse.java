package sybevel.posteapp.appbpol.model.infoConsulente;

import java.io.Serializable;
import java.util.List;

public class AppuntamentiListResponse implements Serializable {
    private List<Appuntamenti> data;

    public List<Appuntamenti> getData() {
        return data;
    }

}
