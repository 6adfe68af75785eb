/*
 * Holds three separate contact lists, named for Postepay, Postagiro and Bonifici. Each list is
 * stored and returned by reference. The class never merges, copies or filters the lists, and any
 * of them is null until its setter runs.
 */
package sybevel.posteapp.appbpol.model.ws.rubrica;

import java.util.List;

public class RubricaBodyResponse {
    private List<Rubrica> contattiRubricaPostepay;
    private List<Rubrica> contattiRubricaPostagiro;
    private List<Rubrica> contattiRubricaBonifici;

    public List<Rubrica> getContattiRubricaPostepay() {
        return contattiRubricaPostepay;
    }

    public void setContattiRubricaPostepay(List<Rubrica> contattiRubricaPostepay) {
        this.contattiRubricaPostepay = contattiRubricaPostepay;
    }

    public List<Rubrica> getContattiRubricaPostagiro() {
        return contattiRubricaPostagiro;
    }

    public void setContattiRubricaPostagiro(List<Rubrica> contattiRubricaPostagiro) {
        this.contattiRubricaPostagiro = contattiRubricaPostagiro;
    }

    public List<Rubrica> getContattiRubricaBonifici() {
        return contattiRubricaBonifici;
    }

    public void setContattiRubricaBonifici(List<Rubrica> contattiRubricaBonifici) {
        this.contattiRubricaBonifici = contattiRubricaBonifici;
    }


}
