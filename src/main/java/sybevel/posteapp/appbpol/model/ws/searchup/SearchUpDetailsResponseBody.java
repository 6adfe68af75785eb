/*
 * Full detail of one post office from the detail service: open state and times, address, contacts,
 * services, weekly hours as Orario entries, ATM and Wi-Fi data, patron saint date, province,
 * coordinates and distance. The time getters reformat HHmm to H:mm. The patron saint getter turns
 * a yyyy-MM-dd date into an upper-case Italian day, month and year. Every formatter is private and
 * built fresh on each call.
 */
package sybevel.posteapp.appbpol.model.ws.searchup;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Classe body SearchUpDetailsResponse
 */
public class SearchUpDetailsResponseBody implements Serializable {

    /**
     * aperto, wifi and nga are Boolean wrappers and may be null.
     */
    private Boolean aperto;
    private String apertura;
    private String chiusura;
    private String cap;
    private String nome;
    private String indirizzo;
    private String frazionario;
    private String prefisso;
    /**
     * The lists start as null. Their getters return the stored list itself, so callers must handle
     * null, and changes made through a returned list reach this object.
     */
    private List<Orario> orari = null;
    private List<String> services = null;
    private String localita;
    private String atm;
    private Boolean wifi;
    private String santoPatrono;
    private String fax;
    private String telefono;
    private String provincia;
    private Boolean nga;
    private Double lon;
    private Double lat;
    /**
     * Has only a getter here and defaults to false.
     */
    private boolean ngaAttivo;
    /**
     * Its getter returns the stored text without the formatting that Points applies.
     */
    private String distanzaDaMe;

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public Boolean getAperto() {
        return aperto;
    }

    public void setAperto(Boolean aperto) {
        this.aperto = aperto;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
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

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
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

    public String getLocalita() {
        return localita;
    }

    public void setLocalita(String localita) {
        this.localita = localita;
    }

    /**
     * Converts HHmm to HH:mm and strips a leading zero based on the raw text: "0815" gives "8:15"
     * and "1900" gives "19:00"; text that does not parse comes back unchanged.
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
     * Same rule as getChiusura, applied to apertura.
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

    /**
     * Private and rebuilt on every call; input times are four digits, hours then minutes.
     */
    private SimpleDateFormat getInput() {
        return new SimpleDateFormat("HHmm", Locale.ITALIAN);
    }

    private SimpleDateFormat getOutput() {
        return new SimpleDateFormat("HH:mm", Locale.ITALIAN);
    }

    public void setApertura(String apertura) {
        this.apertura = apertura;
    }

    public String getPrefisso() {
        return prefisso;
    }

    public void setPrefisso(String prefisso) {
        this.prefisso = prefisso;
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

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }


    public List<Orario> getOrari() {
        return orari;
    }

    public void setOrari(List<Orario> orari) {
        this.orari = orari;
    }

    public List<String> getServices() {
        return services;
    }

    public void setServices(List<String> services) {
        this.services = services;
    }

    public String getProvincia() {
        return provincia;
    }

    /**
     * Parses santoPatrono as yyyy-MM-dd and formats it as dd LLL yyyy in Italian, upper-cased, so
     * the month shows as its abbreviated Italian name in capitals. Any exception, not only a parse
     * error, returns the stored text unchanged.
     */
    public String getSantoPatrono() {
        try {
            Date date = getSantoInput().parse(santoPatrono);
            return getSantoOutput().format(date).toUpperCase();
        }catch (Exception e){
            e.printStackTrace();
            return santoPatrono;
        }
    }

    private SimpleDateFormat getSantoInput() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ITALIAN);
    }

    private SimpleDateFormat getSantoOutput() {
        // LLL is the stand-alone abbreviated month name for the Italian locale.
        return new SimpleDateFormat("dd LLL yyyy", Locale.ITALIAN);
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public void setSantoPatrono(String santoPatrono) {
        this.santoPatrono = santoPatrono;
    }

    public boolean getNgaAttivo() {
        return ngaAttivo;
    }

    /**
     * Unlike Points, returns the stored distance text without any formatting.
     */
    public String getDistanzaDaMe() {
        return distanzaDaMe;
    }

    public void setDistanzaDaMe(String distanzaDaMe) {
        this.distanzaDaMe = distanzaDaMe;
    }
}
