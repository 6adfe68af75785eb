/*
 * Translates a Category into drawable resource IDs, parses category labels into Category
 * constants, and formats discount fractions as whole percentages. Both icon lookups switch over
 * the same constants and fall back to the NEGOZI drawables for any constant without its own case,
 * so EMPTY, which getNome returns when no label matches, still gets an icon.
 */
package sybevel.posteapp.appbpol.utils;

import android.content.Context;

import java.text.DecimalFormat;

import sybevel.posteapp.appbpol.R;

public class CategoryIcons {
    /**
     * Log tag passed to AppLog when formatPercent fails.
     */
    private static final String TAG = "z";

    /**
     * Restituisce l'ID della risorsa drawable relativa alla categoria.
     *
     * @param category La categoria di cui si vuole l'icona
     * @return L'ID della risorsa drawable
     */
    public static int iconFor(Category category) {
        // A null category throws NullPointerException here, before the default branch can be
        // reached.
        switch (category) {
            case ABBIGLIAMENTO_E_ACCESSORI:
                return R.drawable.ic_cat_abbigliamento;
            case MOTORI:
                return R.drawable.ic_cat_motori;
            case REGALI:
                return R.drawable.ic_cat_regali;
            case RISTORANTI:
                return R.drawable.ic_cat_ristoranti;
            case SUPERMERCATI:
                return R.drawable.ic_cat_supermercato;
            case NEGOZI:
                return R.drawable.ic_cat_negozi;
            case VIAGGI:
                return R.drawable.ic_cat_viaggi;
            case SPORT:
                return R.drawable.ic_cat_sport;
            case ELETTRONICA:
                return R.drawable.ic_cat_elettronica;
            // Reached only by EMPTY, which shares the NEGOZI icon.
            default:
                return R.drawable.ic_cat_negozi;
        }

    }

    /**
     * Restituisce l'ID della risorsa drawable relativa al pin della categoria.
     *
     * @param category La categoria del pin di cui si vuole l'icona
     * @param highlighted Per l'evidenziato
     * @return L'ID della risorsa drawable
     */
    public static int pinIconFor(Context context, Category category, boolean highlighted) {
        // The highlighted flag picks the _sel variant of each pin; a null category throws
        // NullPointerException at this switch.
        switch (category) {
            case ABBIGLIAMENTO_E_ACCESSORI:
                return highlighted ? R.drawable.ic_pin_abbigliamento_sel : R.drawable.ic_pin_abbigliamento;
            case MOTORI:
                return highlighted ? R.drawable.ic_pin_motori_sel : R.drawable.ic_pin_motori;
            case REGALI:
                return highlighted ? R.drawable.ic_pin_regali_sel : R.drawable.ic_pin_regali;
            case RISTORANTI:
                return highlighted ? R.drawable.ic_pin_ristoranti_sel : R.drawable.ic_pin_ristoranti;
            case SUPERMERCATI:
                return highlighted ? R.drawable.ic_pin_supermercato_sel : R.drawable.ic_pin_supermercato;
            case NEGOZI:
                return highlighted ? R.drawable.ic_pin_negozi_sel : R.drawable.ic_pin_negozi;
            case VIAGGI:
                return highlighted ? R.drawable.ic_pin_viaggi_sel : R.drawable.ic_pin_viaggi;
            case SPORT:
                return highlighted ? R.drawable.ic_pin_sport_sel : R.drawable.ic_pin_sport;
            case ELETTRONICA:
                return highlighted ? R.drawable.ic_pin_elettronica_sel : R.drawable.ic_pin_elettronica;
            default:
                return highlighted ? R.drawable.ic_pin_negozi_sel : R.drawable.ic_pin_negozi;
        }

    }

    public enum Category {
        EMPTY(""),
        ABBIGLIAMENTO_E_ACCESSORI("ABBIGLIAMENTO E ACCESSORI"),
        ELETTRONICA("ELETTRONICA,TELEFONIA, ELETTRODOMESTICI"),
        MOTORI("MOTORI E CARBURANTI"),
        NEGOZI("NEGOZI SPECIALIZZATI E SERVIZI"),
        REGALI("GIOIELLI, REGALI, BELLEZZA"),
        RISTORANTI("RISTORANTI, BAR E PIZZERIE"),
        SPORT("SPORT, SVAGO E TEMPO LIBERO"),
        SUPERMERCATI("SUPERMERCATI E ALIMENTARI"),
        VIAGGI("VIAGGI E TRASPORTI");

        /**
         * Label that getNome compares against, checking constants in declaration order.
         */
        String nomeTipologia;

        Category(String nome) {
            this.nomeTipologia = nome;
        }

        /**
         * Linear, case-insensitive search for the constant whose label equals nome. No match,
         * including a null nome, returns EMPTY rather than null. Apart from case, the label must
         * match exactly, spacing included: "elettronica,telefonia, elettrodomestici" resolves to
         * ELETTRONICA, but the same text with a space after the first comma falls through to
         * EMPTY.
         */
        public static Category getNome(String nome) {
            for (Category tipologia : Category.values()) {
                if (tipologia.nomeTipologia.equalsIgnoreCase(nome)) return tipologia;
            }
            return EMPTY;
        }
    }

    /**
     * Restituisce la stringa contenente la percentuale formattata senza cifre decimali
     * e con il simbolo %.
     */
    public static String formatPercent(Double sconto) {
        // The "#0" pattern keeps at least one integer digit and no decimals, rounding half-even:
        // 0.2 gives "20%", and 0.125 becomes 12.5 and then "12%". A null sconto fails on unboxing,
        // is logged under TAG and yields an empty string.
        try {
            return new DecimalFormat("#0").format(sconto * 100) + "%";
        } catch (Exception ex) {
            AppLog.errorWithThrowable(TAG, "Exception", ex);
            return "";
        }
    }

}
