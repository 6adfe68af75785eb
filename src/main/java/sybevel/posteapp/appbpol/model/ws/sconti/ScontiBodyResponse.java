package sybevel.posteapp.appbpol.model.ws.sconti;

import java.io.Serializable;
import java.util.List;

public class ScontiBodyResponse implements Serializable {
    private List<Negozio> list;

    public List<Negozio> getList() {
        return list;
    }

}
