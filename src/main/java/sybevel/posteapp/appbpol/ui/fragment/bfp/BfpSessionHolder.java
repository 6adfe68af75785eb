/*
 * Keeps one shared, process-wide set of values for a bond purchase flow so separate screens can
 * hand data to each other: the chosen account, the issuable bond data, the instrument, the amount,
 * the booklet, a reference and an alias. Each value stays as last set until a setter overwrites
 * it, and nothing in the class clears them.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.ws.bfp.BfpEmettibiliBodyResponse;

public class BfpSessionHolder {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * reads and writes the same fields.
     */
    private static final BfpSessionHolder instance = new BfpSessionHolder();
    private String conto;
    private BfpEmettibiliBodyResponse.BfpEmettibili bfpEmettibili;
    private Strumento strumento;
    /**
     * Boxed Long, so getImporto returns null until setImporto has been called.
     */
    private Long importo;
    private String libretto;
    private String riferimento;
    private String alias;

    public static BfpSessionHolder getInstance() {
        return instance;
    }

    public void setBfpEmettibili(BfpEmettibiliBodyResponse.BfpEmettibili bfpEmettibili) {
        this.bfpEmettibili = bfpEmettibili;
    }

    public void setConto(String c) {
        conto = c;
    }

    public String getConto() {
        return conto;
    }

    public BfpEmettibiliBodyResponse.BfpEmettibili getBfpEmettibili() {
        return bfpEmettibili;
    }

    public Strumento getStrumento() {
        return strumento;
    }

    public void setStrumento(Strumento strumento) {
        this.strumento = strumento;
    }

    public Long getImporto() {
        return importo;
    }

    public void setImporto(Long importo) {
        this.importo = importo;
    }

    public void setLibretto(String libretto) {
        this.libretto = libretto;
    }

    public String getLibretto() {
        return libretto;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setRiferimento(String riferimento) {
        this.riferimento = riferimento;
    }
}
