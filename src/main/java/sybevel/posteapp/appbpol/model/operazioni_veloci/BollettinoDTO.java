/*
 * Serializable form data for a bollettino: the product, beneficiario and esecutore contacts, a
 * save flag for each contact, the fee, the total, the intestatario, the alias and the chosen
 * CartPayment. getCart builds a payments-engine Cart from a CartPayment. It picks the payer
 * reference and wraps the payment instrument code together with one security instrument.
 */
package sybevel.posteapp.appbpol.model.operazioni_veloci;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.paymentsengine.model.CartPayment;
import sybevel.posteapp.paymentsengine.model.Product;
import sybevel.posteapp.paymentsengine.model.StrumentoPagamento;
import sybevel.posteapp.paymentsengine.model.StrumentoSicurezza;
import sybevel.posteapp.paymentsengine.model.paycart.Cart;
import sybevel.posteapp.paymentsengine.model.rubrica.Contatto;

public class BollettinoDTO implements Serializable{

    private Product product;
    private Contatto beneficiario;
    private Contatto esecutore;
    /**
     * Save flags kept next to the contacts and read back through isSalvaEsecutore and
     * isSalvaBeneficiario.
     */
    private boolean salvaEsecutore;
    private boolean salvaBeneficiario;
    /**
     * Plain ints that are never converted here, so callers must keep commissione and totalAmount
     * in the same unit.
     */
    private int commissione;
    private int totalAmount;
    private String intestatario;
    private String alias;
    /**
     * Stored separately from getCart's argument; getCart never reads this field.
     */
    private CartPayment cartPayment;

    public void setProduct(Product product){
        this.product = product;
    }

    public void setBeneficiario(Contatto beneficiario){
        this.beneficiario = beneficiario;
    }

    public void setCommissione(int commissione){
        this.commissione  = commissione;
    }

    public void setTotalAmount(int totalAmount){
        this.totalAmount = totalAmount;
    }

    public void setIntestatario(String intestatario){
        this.intestatario = intestatario;
    }

    public void setEsecutore(Contatto esecutore){
        this.esecutore = esecutore;
    }

    public Product getProduct() {
        return product;
    }

    public void setSalvaEsecutore(boolean salvaEsecutore){
        this.salvaEsecutore=salvaEsecutore;
    }

    public void setSalvaBeneficiario(boolean salvaBeneficiario){
        this.salvaBeneficiario=salvaBeneficiario;
    }

    public Contatto getBeneficiario() {
        return this.beneficiario;
    }

    public Contatto getEsecutore() {
        return this.esecutore;
    }

    public boolean isSalvaEsecutore(){
        return this.salvaEsecutore;
    }

    public boolean isSalvaBeneficiario(){
        return this.salvaBeneficiario;
    }

    public int getCommissione() {
        return commissione;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public String getIntestatario() {
        return intestatario;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public CartPayment getCartPayment() {
        return cartPayment;
    }

    public void setCartPayment(CartPayment cartPayment) {
        this.cartPayment = cartPayment;
    }

    /**
     * Works from the argument, not the cartPayment field, so pass getCartPayment() to build from
     * the stored value. Each call returns a new Cart.
     */
    public Cart getCart(CartPayment cartPayment) {

        // Null input yields null rather than an empty cart.
        if(cartPayment==null) return null;
        Cart cart = new Cart();

        StrumentoPagamento strumento = new StrumentoPagamento();


        // The account number wins: getPpyAlias is used only when the account number is null, so a
        // non-null empty account number still hides the alias.
        if(cartPayment.getAccountNumber()!=null)
            cart.setPayerAccountNumber(cartPayment.getAccountNumber());
        else
            cart.setPayerPpyAlias(cartPayment.getPpyAlias());

        // Only the instrument code is copied from the CartPayment; the other fields of
        // StrumentoPagamento keep their defaults.
        strumento.setCode(cartPayment.getPaymentInstrument());

        StrumentoSicurezza strumentoSicurezza = new StrumentoSicurezza();
        // Every cart gets exactly one security instrument, and it always carries this fixed code.
        strumentoSicurezza.setCode("PIA");

        List<StrumentoSicurezza> securityInstruments = new ArrayList<>();
        securityInstruments.add(strumentoSicurezza);

        strumento.setSecurityInstruments(securityInstruments);

        cart.setPaymentInstrument(strumento);

        return cart;

    }
}
