package sybevel.posteapp.paymentsengine.model.rubrica;

/**
 * Body of a bill address-book call: the payer's id or the payee's account number it names, or the
 * contact to add.
 */
public class RubricaBollettiniBodyRequest {

    private Long id;
    private String numeroConto;
    private Contatto contatto;

    public void setId(long id) {
        this.id = id;
    }

    public void setNumeroConto(String numeroConto) {
        this.numeroConto = numeroConto;
    }

    public void setContatto(Contatto contatto) {
        this.contatto = contatto;
    }
}
