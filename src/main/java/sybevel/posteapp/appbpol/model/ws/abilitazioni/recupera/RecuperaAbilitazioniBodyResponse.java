/*
 * Body of the RecuperaAbilitazioni response, carried by RecuperaAbilitazioniResponse. It holds
 * three text fields, three lists of GruppiMcc, Massimali and AreaGeografica entries, four
 * modification flags and a contactless operation flag. The lists are returned as stored, so a
 * caller that edits a returned list also edits this object's data. A list absent from the JSON
 * reads as null, not as empty.
 */
package sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera;

import java.io.Serializable;
import java.util.List;

import sybevel.posteapp.appbpol.model.ws.abilitazioni.GruppiMcc;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.Massimali;

public class RecuperaAbilitazioniBodyResponse implements Serializable {

    /**
     * Booleans default to false, so a flag missing from the JSON reads as false.
     */
    private boolean abilitazioneModificaContactless;
    private String intestazione;
    private String descrizioneProdotto;
    private String descrizioneStato;
    private boolean abilitazioneModificaMCC;
    /**
     * Has no SerializedName, so the field name gruppiMCC is its JSON key under Gson's default
     * naming.
     */
    private List<GruppiMcc> gruppiMCC;
    private boolean abilitazioneModificaMassimali;
    private List<Massimali> massimali;
    /**
     * Like operativitaContactless, this field has a getter but no setter, so it is set only
     * through field-level deserialization such as Gson's reflection.
     */
    private List<AreaGeografica> areeGeografiche;
    /**
     * Section-level flag kept apart from the per-area abilitazione values in areeGeografiche;
     * nothing in this class links them.
     */
    private boolean abilitazioneModificaAreeGeo;
    private boolean operativitaContactless;

    public boolean isOperativitaContactless() {
        return operativitaContactless;
    }


    public List<AreaGeografica> getAreeGeografiche() {
        return areeGeografiche;
    }

    public String getIntestazione() {
        return intestazione;
    }

    public void setIntestazione(String intestazione) {
        this.intestazione = intestazione;
    }

    public String getDescrizioneStato() {
        return descrizioneStato;
    }

    public void setDescrizioneStato(String descrizioneStato) {
        this.descrizioneStato = descrizioneStato;
    }

    public String getDescrizioneProdotto() {
        return descrizioneProdotto;
    }

    public void setDescrizioneProdotto(String descrizioneProdotto) {
        this.descrizioneProdotto = descrizioneProdotto;
    }

    public boolean isAbilitazioneModificaContactless() {
        return abilitazioneModificaContactless;
    }

    public void setAbilitazioneModificaContactless(boolean abilitazioneModificaContactless) {
        this.abilitazioneModificaContactless = abilitazioneModificaContactless;
    }

    public boolean isAbilitazioneModificaMCC() {
        return abilitazioneModificaMCC;
    }

    public void setAbilitazioneModificaMCC(boolean abilitazioneModificaMCC) {
        this.abilitazioneModificaMCC = abilitazioneModificaMCC;
    }

    public List<GruppiMcc> getGruppiMCC() {
        return gruppiMCC;
    }

    public void setGruppiMCC(List<GruppiMcc> gruppiMCC) {
        this.gruppiMCC = gruppiMCC;
    }

    public boolean isAbilitazioneModificaMassimali() {
        return abilitazioneModificaMassimali;
    }

    public void setAbilitazioneModificaMassimali(boolean abilitazioneModificaMassimali) {
        this.abilitazioneModificaMassimali = abilitazioneModificaMassimali;
    }

    public List<Massimali> getMassimali() {
        return massimali;
    }

    public void setMassimali(List<Massimali> massimali) {
        this.massimali = massimali;
    }

    public boolean isAbilitazioneModificaAreeGeo() {
        return abilitazioneModificaAreeGeo;
    }

    public void setAbilitazioneModificaAreeGeo(boolean abilitazioneModificaAreeGeo) {
        this.abilitazioneModificaAreeGeo = abilitazioneModificaAreeGeo;
    }
}
