/*
 * Summary of one post office for search results: address data, open state, service flags, ATM
 * text, distances and coordinates. Opening and closing times are reformatted from HHmm to H:mm on
 * read. ATM availability combines a fixed H24 check with AtmUtils, which receives this whole
 * object.
 */
package sybevel.posteapp.appbpol.model.ws.searchup;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sybevel.posteapp.appbpol.utils.AtmUtils;

/**
 * Classe con il dettaglio delle poste
 */
public class Points implements Serializable{
    private String apertura;
    private String chiusura;
    /**
     * Boolean wrappers rather than primitives, so these can be null when not provided; unboxing a
     * null into a boolean would throw.
     */
    private Boolean aperto;
    private String cap;
    private String nome;
    private String indirizzo;
    private String frazionario;
    private Boolean nga;
    private Boolean wifi;
    private String localita;
    private String atm;
    /**
     * distanza and distanzaDaMe are separate fields; only distanzaDaMe has logic in its getter.
     */
    private String distanza;
    private String distanzaDaMe;
    /**
     * Primitive flag, so it defaults to false.
     */
    private boolean ngaAttivo;
    /**
     * Coordinates are Double wrappers and may be null.
     */
    private Double lon;
    private Double lat;

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public String getAtm() {
        return atm;
    }

    public void setAtm(String atm) {
        this.atm = atm;
    }

    public Boolean getWifi() {
        return wifi;
    }

    public void setWifi(Boolean wifi) {
        this.wifi = wifi;
    }

    public Boolean getAperto() {
        return aperto;
    }

    public void setAperto(Boolean aperto) {
        this.aperto = aperto;
    }

    /**
     * Parses the stored HHmm text and formats it as HH:mm, dropping the leading zero when the raw
     * text starts with 0, so "0900" becomes "9:00"; text that fails to parse is returned
     * unchanged.
     */
    public String getApertura() {
        try {
            Date date = getInput().parse(apertura);
            if (apertura.startsWith("0"))
                return getOutput().format(date).substring(1);
            return getOutput().format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return apertura;
        }
    }

    public void setApertura(String apertura) {
        this.apertura = apertura;
    }

    public String getLocalita() {
        return localita;
    }

    public void setLocalita(String localita) {
        this.localita = localita;
    }




    /**
     * Same conversion as getApertura: "1330" becomes "13:30" and "0730" becomes "7:30".
     */
    public String getChiusura() {
        try {
            Date date = getInput().parse(chiusura);
            if (chiusura.startsWith("0"))
                return getOutput().format(date).substring(1);
            return getOutput().format(date).toString();
        } catch (ParseException e) {
            e.printStackTrace();
            return chiusura;
        }
    }

    /**
     * A new formatter on each call, so getters do not share SimpleDateFormat state.
     */
    public SimpleDateFormat getInput() {
        return new SimpleDateFormat("HHmm", Locale.ITALIAN);
    }

    public SimpleDateFormat getOutput() {
        return new SimpleDateFormat("HH:mm", Locale.ITALIAN);
    }

    public void setChiusura(String chiusura) {
        this.chiusura = chiusura;
    }

    public String getCap() {
        return cap;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getFrazionario() {
        return frazionario;
    }

    public void setFrazionario(String frazionario) {
        this.frazionario = frazionario;
    }

    public Boolean getNga() {
        return nga;
    }

    public void setNga(Boolean nga) {
        this.nga = nga;
    }

    public void setDistanza(String distanza) {
        this.distanza = distanza;
    }

    public String getDistanza() {
        return distanza;
    }

    /**
     * Metodo per controllare che l'atm
     * sia disponibile
     *
     * @return boolean
     */
    public boolean isAtmDisp(){
        // A value of exactly H24 means always available and returns before AtmUtils is consulted.
        if (getAtm() != null && getAtm().contentEquals("H24")){
            return true;
        }
        // Any other non-empty value is passed, together with this object, to
        // AtmUtils.isAtmAvailable; a null or empty atm gives false.
        if (atm != null && !TextUtils.isEmpty(atm)){
            return AtmUtils.isAtmAvailable(this);
        }else {
            return false;
        }
    }

    public void setDistanzaDaMe(String distanzaDaMe) {
        this.distanzaDaMe = distanzaDaMe;
    }

    public String getDistanzaDaMe() {
        // A null distance is returned as null.
        if (distanzaDaMe == null)
            return distanzaDaMe;
        if (!distanzaDaMe.contains("KM") && !distanzaDaMe.contains("") && !distanzaDaMe.contains("m")) {
            return AtmUtils.formatDistance(Double.parseDouble(distanzaDaMe));
        }
        return distanzaDaMe;
    }

    public boolean getNgaAttivo() {
        return ngaAttivo;
    }

    public void setNgaAttivo(boolean ngaAttivo) {
        this.ngaAttivo = ngaAttivo;
    }
}
