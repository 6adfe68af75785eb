/*
 * Int codes 1 to 5 for the MOVIMENTO_ kinds; none is 0, so an int left at its default matches no
 * code.
 */
package sybevel.posteapp.appbpol.model.pfm;

public class DettaglioMovimentoType {

    public static final int MOVIMENTO_NORICH_NOPFM = 1;
    public static final int MOVIMENTO_NORICH_NOCAT = 2;
    public static final int MOVIMENTO_NORICH_CAT = 3;
    public static final int MOVIMENTO_RICH_NOCAT = 4;
    public static final int MOVIMENTO_RICH_CAT = 5;

}
