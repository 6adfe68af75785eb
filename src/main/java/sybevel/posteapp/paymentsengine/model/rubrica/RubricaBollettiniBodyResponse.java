/*
 * Body of a bollettini address-book response holding two Contatto lists, beneficiari and
 * esecutori, each with a getter only.
 */
package sybevel.posteapp.paymentsengine.model.rubrica;

import java.util.List;

import sybevel.posteapp.paymentsengine.model.BaseResponse;

public class RubricaBollettiniBodyResponse extends BaseResponse {
    /**
     * Package-private with no setters, so only code in this package or something that writes
     * fields directly can fill these lists.
     */
    List<Contatto> contattiRubricaBollettiniBeneficiari;

    public List<Contatto> getContattiRubricaBollettiniEsecutori() {
        return contattiRubricaBollettiniEsecutori;
    }

    List<Contatto> contattiRubricaBollettiniEsecutori;


    public List<Contatto> getContattiRubricaBollettiniBeneficiari() {
        return contattiRubricaBollettiniBeneficiari;
    }
}
