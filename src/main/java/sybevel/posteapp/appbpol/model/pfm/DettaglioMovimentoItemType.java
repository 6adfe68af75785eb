/*
 * Int constants for kinds of movement detail rows: 0 to 11 for row kinds such as POSTEPAY or IBAN,
 * while ADDEBITO and ACCREDITO start at 100 so they can't clash with that range.
 */
package sybevel.posteapp.appbpol.model.pfm;

public class DettaglioMovimentoItemType {
    public static final int POSIZIONE = 0;
    public static final int SCOPRI_SCONTI = 1;
    public static final int POSTAMAT = 2;
    public static final int POSTEPAY = 3;
    public static final int IBAN = 4;
    public static final int POSTEPAY_EVO = 5;
    public static final int CONTO = 6;
    public static final int BANCOPOSTA_ORO = 7;
    public static final int WEB = 8;
    public static final int POSTEPAY_BUSINESS = 9;
    public static final int UP = 10;
    public static final int PRELIEVOATM = 11;

    public static final int ADDEBITO = 100;
    public static final int ACCREDITO = 101;
}
