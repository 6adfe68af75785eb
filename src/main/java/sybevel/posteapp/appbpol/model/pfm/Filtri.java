/*
 * Groups Zalvovio transactions under one filter and keeps monthly net totals for it. The
 * five-argument constructor sums the monthly values into valoreTotale at once, so getValoreTotale
 * and getValoreMedia read a cached sum. The four-argument constructor leaves no monthly values, so
 * its totals read 0. getValorePerMese scans the monthly list for the entry
 * PfmUtils.isSameMonthAndYear accepts.
 */
package sybevel.posteapp.appbpol.model.pfm;

import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.utils.PfmUtils;

/**
 * Filter over Zalvovio transactions. It holds a kind from the constants below, a label, a category
 * id and optional monthly net values.
 */
public class Filtri implements Serializable {

    public static final int TUTTI = 0;
    public static final int CATEGORIA = 1;
    public static final int MERCHANT = 2;
    public static final int HASHTAG = 3;
    public static final int DA_CONTABILIZZARE = 4;
    public static final int DA_FEED = 5;
    public static final int TEXT_SEARCH = 6;


    /**
     * A marker annotation kept only in source; it shows that tipofiltro takes one of the constants
     * above but does not restrict the value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TIPO_FILTRO {
    }

    private final int tipofiltro;
    private String description;

    private ArrayList<ZalvovioTransaction> myZalvovioTransactions;
    /**
     * Fixed at construction, like tipofiltro; only the description can change later.
     */
    private final long idCategoria;

    private float valoreTotale;

    private ArrayList<ValoriNettiMesi> valoriNettiMesi;

    public Filtri(@TIPO_FILTRO int tipofiltro, String description, ArrayList<ZalvovioTransaction> myZalvovioTransactions, long idCategoria) {
        this.tipofiltro = tipofiltro;
        // description must not be null, since toUpperCase is called on it; the stored text is then
        // the argument as passed.
        this.description = description.toUpperCase();
        this.description = description;
        this.myZalvovioTransactions = myZalvovioTransactions;
        this.idCategoria = idCategoria;
    }


    public Filtri(@TIPO_FILTRO int tipofiltro, String description, ArrayList<ZalvovioTransaction> myZalvovioTransactions, long idCategoria, ArrayList<ValoriNettiMesi> valoriNettiMesi) {
        this.tipofiltro = tipofiltro;
        this.description = description.toUpperCase();
        this.description = description;
        this.myZalvovioTransactions = myZalvovioTransactions;
        this.idCategoria = idCategoria;
        this.valoriNettiMesi = valoriNettiMesi;
        setValoreTotale(valoriNettiMesi);

    }

    /**
     * Recomputed only here, from the list given at construction; months of 120.5 and -30.0 give
     * 90.5, and a null list gives 0.
     */
    private void setValoreTotale(ArrayList<ValoriNettiMesi> valoriNettimesi) {

        this.valoreTotale = 0;
        if (valoriNettimesi != null) {
            for (int i = 0; i < valoriNettimesi.size(); i++) {
                this.valoreTotale = this.valoreTotale + valoriNettimesi.get(i).valoreNettomese;
            }
        }

    }

    public static class ValoriNettiMesi implements Serializable {
        DateTime.Property mese;
        float valoreNettomese;

        public ValoriNettiMesi(DateTime.Property mese, float valoreNettomese) {
            this.mese = mese;
            this.valoreNettomese = valoreNettomese;
        }
    }

    /**
     * Returns the first entry whose month PfmUtils.isSameMonthAndYear matches, or 0 when none does
     * or no monthly values were given.
     */
    public float getValorePerMese(DateTime.Property mese) {
        if (valoriNettiMesi != null) {
            for (int i = 0; i < valoriNettiMesi.size(); i++) {
                if (PfmUtils.isSameMonthAndYear(valoriNettiMesi.get(i).mese, mese)) {
                    return valoriNettiMesi.get(i).valoreNettomese;
                }
            }
        }
        return 0;
    }


    /**
     * Returns the filter kind, one of the constants above, not a flag for TUTTI.
     */
    public int getTutti() {
        return tipofiltro;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public ArrayList<ZalvovioTransaction> getTransactions() {
        return myZalvovioTransactions;
    }



    public float getValoreTotale() {
        return valoreTotale;
    }

    /**
     * Float division by the month count: a total of 90 over 3 months gives 30, while 0 months
     * gives infinity or NaN instead of an exception.
     */
    public float getValoreMedia(int numeromesi) {
        return getValoreTotale() / numeromesi;
    }

    public long getIdCategoria() {
        return idCategoria;
    }
}
