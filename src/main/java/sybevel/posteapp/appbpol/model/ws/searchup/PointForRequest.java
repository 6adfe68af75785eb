package sybevel.posteapp.appbpol.model.ws.searchup;

import java.io.Serializable;

public class PointForRequest implements Serializable {
    private String lat;
    private String lon;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

}
