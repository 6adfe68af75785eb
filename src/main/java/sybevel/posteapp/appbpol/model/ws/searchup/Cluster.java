package sybevel.posteapp.appbpol.model.ws.searchup;

import java.io.Serializable;

public class Cluster implements Serializable {
    private int size;
    private double lat;
    private double lon;

    public int getSize() {
        return size;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

}
