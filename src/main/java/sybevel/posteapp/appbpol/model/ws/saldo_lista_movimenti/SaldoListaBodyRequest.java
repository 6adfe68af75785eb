/*
 * Gathers the filters for a balance-and-movement list request. These are the alias and account, an
 * amount range with separate signs, a date and time range, movement counts with page number, and
 * card fields. Every field except numeroPagina starts null. The class enforces no relation between
 * fields, such as a start before an end.
 */
package sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti;

public class SaldoListaBodyRequest {
    private String alias;
    /**
     * Each bound's sign is a separate string from its boxed amount, so an unset bound stays null
     * rather than 0.
     */
    private String segnoImportoDa;
    private Integer importoDa;
    private String segnoImportoA;
    private Integer importoA;
    /**
     * Dates and times are separate strings in a format this class does not parse or check.
     */
    private String dataDa;
    private String oraDa;
    private String dataA;
    private String oraA;

    /**
     * Three boxed counts with no check among them, such as one being at most another.
     */
    private Integer numeroMovimenti;
    private Integer numeroMovimentiPagina;
    private Integer numeroMovimentiSaltoPaginazione;

    private String numeroConto;
    /**
     * The only field with a default, so an untouched request reads page 0. The setter accepts null
     * and overwrites that default.
     */
    private Integer numeroPagina = 0;
    /**
     * Expiry month and year are split into two strings. Like cvv2 and pan, they are stored and
     * returned unchanged.
     */
    private String scadenzaMM;
    private String scadenzaAA;
    private String cvv2;
    private String pan;

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getCvv2() {
        return cvv2;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public String getScadenzaMM() {
        return scadenzaMM;
    }

    public void setScadenzaMM(String scadenzaMM) {
        this.scadenzaMM = scadenzaMM;
    }

    public String getScadenzaAA() {
        return scadenzaAA;
    }

    public void setScadenzaAA(String scadenzaAA) {
        this.scadenzaAA = scadenzaAA;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getSegnoImportoDa() {
        return segnoImportoDa;
    }

    public void setSegnoImportoDa(String segnoImportoDa) {
        this.segnoImportoDa = segnoImportoDa;
    }

    public Integer getImportoDa() {
        return importoDa;
    }

    public void setImportoDa(Integer importoDa) {
        this.importoDa = importoDa;
    }

    public String getSegnoImportoA() {
        return segnoImportoA;
    }

    public void setSegnoImportoA(String segnoImportoA) {
        this.segnoImportoA = segnoImportoA;
    }

    public Integer getImportoA() {
        return importoA;
    }

    public void setImportoA(Integer importoA) {
        this.importoA = importoA;
    }

    public String getDataDa() {
        return dataDa;
    }

    public void setDataDa(String dataDa) {
        this.dataDa = dataDa;
    }

    public String getOraDa() {
        return oraDa;
    }

    public void setOraDa(String oraDa) {
        this.oraDa = oraDa;
    }

    public String getDataA() {
        return dataA;
    }

    public void setDataA(String dataA) {
        this.dataA = dataA;
    }

    public String getOraA() {
        return oraA;
    }

    public void setOraA(String oraA) {
        this.oraA = oraA;
    }

    public Integer getNumeroMovimenti() {
        return numeroMovimenti;
    }

    public void setNumeroMovimenti(Integer numeroMovimenti) {
        this.numeroMovimenti = numeroMovimenti;
    }

    public Integer getNumeroMovimentiPagina() {
        return numeroMovimentiPagina;
    }

    public void setNumeroMovimentiPagina(Integer numeroMovimentiPagina) {
        this.numeroMovimentiPagina = numeroMovimentiPagina;
    }

    public Integer getNumeroMovimentiSaltoPaginazione() {
        return numeroMovimentiSaltoPaginazione;
    }

    public void setNumeroMovimentiSaltoPaginazione(Integer numeroMovimentiSaltoPaginazione) {
        this.numeroMovimentiSaltoPaginazione = numeroMovimentiSaltoPaginazione;
    }

    public String getNumeroConto() {
        return numeroConto;
    }

    public void setNumeroConto(String numeroConto) {
        this.numeroConto = numeroConto;
    }

    public Integer getNumeroPagina() {
        return numeroPagina;
    }

    public void setNumeroPagina(Integer numeroPagina) {
        this.numeroPagina = numeroPagina;
    }
}
