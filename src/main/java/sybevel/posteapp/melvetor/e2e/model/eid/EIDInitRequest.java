/*
 * Wraps an EIDInitDataRequest under a data field, giving the request a nested body.
 */
package sybevel.posteapp.melvetor.e2e.model.eid;

import java.io.Serializable;

public class EIDInitRequest implements Serializable {

    private EIDInitDataRequest data;

    public EIDInitDataRequest getData() {
        return data;
    }

    public void setData(EIDInitDataRequest data) {
        this.data = data;
    }
}
