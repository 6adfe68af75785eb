/*
 * One feature entry from the app-check custom data, found by name in
 * CustomData.getFunzionalitaByType and carrying enabled and visible flags plus a message.
 */
package sybevel.posteapp.appbpol.model.appcheck;

import java.io.Serializable;

import sybevel.posteapp.appbpol.model.Validator;

public class Funzionalita extends Validator implements Serializable {
    private String nome;
    /**
     * Primitive flags read false unless set, so an entry without them counts as disabled and
     * hidden.
     */
    private boolean abilitata;
    private boolean visibile;
    private String messaggio;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public boolean isAbilitata() {
        return abilitata;
    }

    public void setAbilitata(boolean abilitata) {
        this.abilitata = abilitata;
    }

    public boolean isVisibile() {
        return visibile;
    }

    public void setVisibile(boolean visibile) {
        this.visibile = visibile;
    }

    public String getMessaggio() {
        return messaggio;
    }

    public void setMessaggio(String messaggio) {
        this.messaggio = messaggio;
    }
}
