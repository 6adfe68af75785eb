/*
 * Describes a merchant shop for the discounts map and list: id, name, address, category, distance
 * text, refund amount and coordinates. It also holds three display flags, for visibility, category
 * visibility and marker selection. hashCode returns the numeric id, so hash-based collections
 * place shops by id.
 */
package sybevel.posteapp.appbpol.model.ws.sconti;

import java.io.Serializable;

public class Negozio implements Serializable {

    private String nome;
    /**
     * Distance is held as display text, not as a number.
     */
    private String distanza;
    private String indirizzo;
    private String categoria;
    private boolean preferito;
    private int id;
    /**
     * Refund amount is kept as a double, unlike the distance, which is text.
     */
    private double rimborso;
    private double lat;
    private double lon;
    /**
     * data and provincia have no accessors here, and citta has only a getter, so nothing in this
     * class assigns them.
     */
    private String data;
    private String provincia;
    private String citta;
    /**
     * The visibility flags start as true and marker selection as false, so a new shop is shown and
     * unselected until a caller changes them.
     */
    private boolean visible = true;
    private boolean markerSelected = false;
    private boolean visibleCategoria = true;


    public String getNome() {
        return nome;
    }

    public void setDistanza(String distanza) {
        this.distanza = distanza;
    }

    public String getDistanza() {
        return distanza;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setPreferito(boolean preferito) {
        this.preferito = preferito;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public void setRimborso(double rimborso) {
        this.rimborso = rimborso;
    }

    public double getRimborso() {
        return rimborso;
    }

    public boolean getPreferito() {
        return preferito;
    }

    public int getId() {
        return id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getCitta() {
        return citta;
    }


    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isMarkerSelected() {
        return markerSelected;
    }

    public void setMarkerSelected(boolean markerSelected) {
        this.markerSelected = markerSelected;
    }

    public boolean isVisibleCategoria() {
        return visibleCategoria;
    }

    public void setVisibleCategoria(boolean visibleCategoria) {
        this.visibleCategoria = visibleCategoria;
    }
}
