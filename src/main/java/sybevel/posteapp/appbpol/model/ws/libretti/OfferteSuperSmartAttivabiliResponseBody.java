/*
 * Result of the activatable offers call: summary counts and a minimum cut kept as raw strings,
 * plus a list of offer entries. The outer fields pass through unchanged. Each nested entry stores
 * raw strings and converts several of them on read, so a malformed value surfaces only when its
 * getter is called. Both the body and its entries implement Serializable.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.io.Serializable;
import java.util.List;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class OfferteSuperSmartAttivabiliResponseBody extends BaseResponse implements Serializable {

    private String idOffertaSuperSmart;
    private String numeroOfferteAttivabili;
    private String numeroOfferte;
    private String taglioMinimo;
    private String numeroOfferteAttivabiliInGiornata;
    private List<ListaOfferteAttivabili> listaOfferteAttivabili;
    /**
     * Divisor used by every entry's getImportoMinimo; being static, a change to it affects all
     * instances at once.
     */
    private static int MULTIPLY = 100;

    public List<ListaOfferteAttivabili> getListaOfferteAttivabili() {
        return listaOfferteAttivabili;
    }

    public void setListaOfferteAttivabili(List<ListaOfferteAttivabili> listaOfferteAttivabili) {
        this.listaOfferteAttivabili = listaOfferteAttivabili;
    }

    public String getNumeroOfferteAttivabili() {
        return numeroOfferteAttivabili;
    }

    public void setNumeroOfferteAttivabili(String numeroOfferteAttivabili) {
        this.numeroOfferteAttivabili = numeroOfferteAttivabili;
    }

    public String getNumeroOfferte() {
        return numeroOfferte;
    }

    public void setNumeroOfferte(String numeroOfferte) {
        this.numeroOfferte = numeroOfferte;
    }

    public String getTaglioMinimo() {
        return taglioMinimo;
    }

    public void setTaglioMinimo(String taglioMinimo) {
        this.taglioMinimo = taglioMinimo;
    }

    public String getNumeroOfferteAttivabiliInGiornata() {
        return numeroOfferteAttivabiliInGiornata;
    }

    public void setNumeroOfferteAttivabiliInGiornata(String numeroOfferteAttivabiliInGiornata) {
        this.numeroOfferteAttivabiliInGiornata = numeroOfferteAttivabiliInGiornata;
    }

    public String getIdOffertaSuperSmart() {
        return idOffertaSuperSmart;
    }

    /**
     * Non-static inner class, so each entry is created through, and holds a reference to, an
     * enclosing response body instance.
     */
    public class ListaOfferteAttivabili implements Serializable {
        private String durata;
        private String tasso;
        private String importoMinimo;
        private String importoMassimo;
        private String idDurataAttivabile;
        private boolean nuovaLiquidita;

        public String getDurata() {

            // Round-trips through int to drop leading zeros, e.g. "012" becomes "12"; a null or
            // non-numeric value throws NumberFormatException.
            return String.valueOf(Integer.parseInt(durata));
        }

        public void setDurata(String durata) {
            this.durata = durata;
        }

        public Long getTasso() {
            // Parsed on every call: "250" gives 250L, and null or non-numeric text throws
            // NumberFormatException.
            return Long.parseLong(tasso);
        }

        public void setTasso(String tasso) {
            this.tasso = tasso;
        }

        public String getImportoMinimo() {
            // Treats the raw value as hundredths: "12345" becomes 12345 / 100 = 123.45, returned
            // as "123.45", and "500" gives "5.0"; null or non-numeric text throws
            // NumberFormatException.
            return String.valueOf(((double) Long.parseLong(importoMinimo)) / MULTIPLY);
        }

        public void setImportoMinimo(String importoMinimo) {
            this.importoMinimo = importoMinimo;
        }

        public String getImportoMassimo() {
            // Multiplying by 1. only widens the long to a double, with no scaling, so "5000" is
            // returned as "5000.0"; null or non-numeric text throws NumberFormatException.
            return String.format("%s", (Long.parseLong(importoMassimo)) * 1.);
        }

        public void setImportoMassimo(String importoMassimo) {
            this.importoMassimo = importoMassimo;
        }

        public boolean isNuovaLiquidita() {
            // Returns the primitive field, which is false when it was never assigned.
            return nuovaLiquidita;
        }

        public String getIdDurataAttivabile() {
            return idDurataAttivabile;
        }

        public void setIdDurataAttivabile(String idDurataAttivabile) {
            this.idDurataAttivabile = idDurataAttivabile;
        }
    }
}
