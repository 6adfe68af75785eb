/*
 * Gson model of the object found under the transaction-description key. It combines token-style
 * claims (aud, iss, exp, iat, nbf, nonce, jti), payer and payment details, and the nested
 * Transaction. Fields with hyphenated JSON keys map through @SerializedName, the rest by exact
 * field name, and unknown keys are dropped. Every value except transaction is a string, so nothing
 * is validated, compared with the clock or parsed here.
 */
package sybevel.posteapp.melvetor.SecureHolder.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionContainer implements Serializable {

    private String acr_tool;
    private String aud;
    private String nbf;
    private String iss;
    private String redirect_uri;
    /**
     * nbf, exp and iat are strings. Gson's string reader also accepts a JSON number, so "exp":
     * 1234 is stored as "1234", and any time check must parse it first.
     */
    private String exp;
    private String iat;
    private String nonce;
    /**
     * Camel-case field matched only by the exact key "debtorAccountAlias", unlike the lower-case
     * names around it, because Gson's name matching is case-sensitive.
     */
    private String debtorAccountAlias;
    private String rp;
    private String debtoraccount;
    private String codicefiscale;
    private String movementsubtypeid;
    private String strumentopagamento;
    /**
     * Independent of the jti in the outer payload; no code here compares the two.
     */
    private String jti;
    private String state;
    /**
     * Null when the JSON has no transaction key, so a chained call like
     * getTransaction().getAmount() needs a null check first.
     */
    private Transaction transaction;


    /**
     * The field is named sep_requestdate while the key is sepa-requestdate; the accessors use the
     * field name.
     */
    @Expose
    @SerializedName("sepa-requestdate")
    private String sep_requestdate;
    @Expose
    @SerializedName("internalcorrelation-Id")
    private String internalcorrelation_Id;
    @Expose
    @SerializedName("payment-product")
    private String payment_product;
    @Expose
    @SerializedName("externalrequest-id")
    private String externalrequest_id;
    @Expose
    @SerializedName("sepa-operationtypecustomer")
    private String sepa_operationtypecustomer;

    /**
     * The key keeps its camel-case part, sepa-unstructuredRemittanceInf, so a lower-case key would
     * not match.
     */
    @Expose
    @SerializedName("sepa-unstructuredRemittanceInf")
    private String sepa_unstructuredRemittanceInf;
    @Expose
    @SerializedName("sepa-request-id-verify")
    private String sepa_request_id_verify;

    @Expose
    @SerializedName("aspsp-code")
    private String aspsp_code;
    /**
     * debtoriban, debtoraccount and debtorAccountAlias are three separate strings; none is derived
     * from another.
     */
    private String debtoriban;

    /**
     * s_hash, at_hash and kid are only stored; nothing in this class computes or checks a hash or
     * looks up a key.
     */
    private String s_hash;
    private String at_hash;
    private String kid;

    @Expose
    @SerializedName("challenge-type")
    private String challenge_type;
    @SerializedName("az-uri")
    private String azUri;

    public String getAud() {
        return aud;
    }

    public void setAud(String aud) {
        this.aud = aud;
    }

    public String getNbf() {
        return nbf;
    }

    public void setNbf(String nbf) {
        this.nbf = nbf;
    }

    public String getAcr_tool() {
        return acr_tool;
    }

    public void setAcr_tool(String acr_tool) {
        this.acr_tool = acr_tool;
    }

    public String getIss() {
        return iss;
    }

    public void setIss(String iss) {
        this.iss = iss;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getIat() {
        return iat;
    }

    public void setIat(String iat) {
        this.iat = iat;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getJti() {
        return jti;
    }

    public void setJti(String jti) {
        this.jti = jti;
    }

    /**
     * Returns the live nested object, so setters called on it change this container.
     */
    public Transaction getTransaction() {
        return transaction;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public String getDebtorAccountAlias() {
        return debtorAccountAlias;
    }

    public void setDebtorAccountAlias(String debtorAccountAlias) {
        this.debtorAccountAlias = debtorAccountAlias;
    }

    public String getRp() {
        return rp;
    }

    public void setRp(String rp) {
        this.rp = rp;
    }

    public String getDebtoraccount() {
        return debtoraccount;
    }

    public void setDebtoraccount(String debtoraccount) {
        this.debtoraccount = debtoraccount;
    }

    public String getCodicefiscale() {
        return codicefiscale;
    }

    public void setCodicefiscale(String codicefiscale) {
        this.codicefiscale = codicefiscale;
    }

    public String getMovementsubtypeid() {
        return movementsubtypeid;
    }

    public void setMovementsubtypeid(String movementsubtypeid) {
        this.movementsubtypeid = movementsubtypeid;
    }

    public String getStrumentopagamento() {
        return strumentopagamento;
    }

    public void setStrumentopagamento(String strumentopagamento) {
        this.strumentopagamento = strumentopagamento;
    }


    public String getSep_requestdate() {
        return sep_requestdate;
    }

    public void setSep_requestdate(String sep_requestdate) {
        this.sep_requestdate = sep_requestdate;
    }

    public String getInternalcorrelation_Id() {
        return internalcorrelation_Id;
    }

    public void setInternalcorrelation_Id(String internalcorrelation_Id) {
        this.internalcorrelation_Id = internalcorrelation_Id;
    }

    public String getSepa_operationtypecustomer() {
        return sepa_operationtypecustomer;
    }

    public void setSepa_operationtypecustomer(String sepa_operationtypecustomer) {
        this.sepa_operationtypecustomer = sepa_operationtypecustomer;
    }

    public String getExternalrequest_id() {
        return externalrequest_id;
    }

    public void setExternalrequest_id(String externalrequest_id) {
        this.externalrequest_id = externalrequest_id;
    }

    public String getPayment_product() {
        return payment_product;
    }

    public void setPayment_product(String payment_product) {
        this.payment_product = payment_product;
    }

    public String getSepa_unstructuredRemittanceInf() {
        return sepa_unstructuredRemittanceInf;
    }

    public void setSepa_unstructuredRemittanceInf(String sepa_unstructuredRemittanceInf) {
        this.sepa_unstructuredRemittanceInf = sepa_unstructuredRemittanceInf;
    }

    public String getAspsp_code() {
        return aspsp_code;
    }

    public void setAspsp_code(String aspsp_code) {
        this.aspsp_code = aspsp_code;
    }

    public String getSepa_request_id_verify() {
        return sepa_request_id_verify;
    }

    public void setSepa_request_id_verify(String sepa_request_id_verify) {
        this.sepa_request_id_verify = sepa_request_id_verify;
    }

    public String getDebtoriban() {
        return debtoriban;
    }

    public void setDebtoriban(String debtoriban) {
        this.debtoriban = debtoriban;
    }

    public String getAt_hash() {
        return at_hash;
    }

    public void setAt_hash(String at_hash) {
        this.at_hash = at_hash;
    }

    public String getS_hash() {
        return s_hash;
    }

    public void setS_hash(String s_hash) {
        this.s_hash = s_hash;
    }

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getChallenge_type() {
        return challenge_type;
    }

    public void setChallenge_type(String challenge_type) {
        this.challenge_type = challenge_type;
    }

    public String getAzUri() {
        return azUri;
    }

    public void setAzUri(String azUri) {
        this.azUri = azUri;
    }
}
