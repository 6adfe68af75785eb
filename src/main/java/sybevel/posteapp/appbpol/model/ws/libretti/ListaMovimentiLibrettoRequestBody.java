/*
 * Query parameters for a passbook movement listing: account number, the cf string, a date range in
 * dataDa and dataA, ordering fields and a movement count. Nothing here checks the range order,
 * date formats or ordering values.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

public class ListaMovimentiLibrettoRequestBody {

    /**
     * Held in the body, separately from the header's requestid; it stays null unless setRequestId
     * is called.
     */
    private String requestId;
    private String ordinamento;
    private String dataOrdinamento;
    private String numeroRapporto;
    /**
     * Primitive int, so an unset count reads 0 rather than null; the setter accepts any int,
     * negatives included, without checks.
     */
    private int numMovimenti;
    private String dataDa;
    private String dataA;
    private String cf;


    public String getOrdinamento() {
        return ordinamento;
    }

    public void setOrdinamento(String ordinamento) {
        this.ordinamento = ordinamento;
    }

    public String getDataOrdinamento() {
        return dataOrdinamento;
    }

    public void setDataOrdinamento(String dataOrdinamento) {
        this.dataOrdinamento = dataOrdinamento;
    }

    public String getCf() {
        return cf;
    }

    public void setCf(String cf) {
        this.cf = cf;
    }

    public int getNumMovimenti() {
        return numMovimenti;
    }

    public void setNumMovimenti(int numMovimenti) {
        this.numMovimenti = numMovimenti;
    }

    public String getDataDa() {
        return dataDa;
    }

    public void setDataDa(String dataDa) {
        this.dataDa = dataDa;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getDataA() {
        return dataA;
    }

    public void setDataA(String dataA) {
        this.dataA = dataA;
    }

    public String getNumeroRapporto() {
        return numeroRapporto;
    }

    public void setNumeroRapporto(String numeroRapporto) {
        this.numeroRapporto = numeroRapporto;
    }

}
