/*
 * Serializable record of one MCC group: a code, a description and four booleans, two for physical
 * terminals and two for virtual ones. Each terminal kind has a default flag and an abilitazione
 * flag, which the class stores separately; no setter touches the other flag. Strings start null
 * and booleans start false until they are set or filled from JSON.
 */
package sybevel.posteapp.appbpol.model.ws.abilitazioni;

import java.io.Serializable;

public class GruppiMcc implements Serializable {

    private String descrizione;
    private String codice;
    /**
     * Paired with abilitazioneTerminaliVirtuali; nothing in this class reads both, so comparing
     * the two is left to callers.
     */
    private boolean defaultTerminaliVirtuali;
    private boolean defaultTerminaliFisici;
    private boolean abilitazioneTerminaliFisici;
    private boolean abilitazioneTerminaliVirtuali;

    public boolean isAbilitazioneTerminaliVirtuali() {
        return abilitazioneTerminaliVirtuali;
    }

    public void setAbilitazioneTerminaliVirtuali(boolean abilitazioneTerminaliVirtuali) {
        this.abilitazioneTerminaliVirtuali = abilitazioneTerminaliVirtuali;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public boolean isAbilitazioneTerminaliFisici() {
        return abilitazioneTerminaliFisici;
    }

    public void setAbilitazioneTerminaliFisici(boolean abilitazioneTerminaliFisici) {
        this.abilitazioneTerminaliFisici = abilitazioneTerminaliFisici;
    }

    public String getCodice() {
        return codice;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public boolean isDefaultTerminaliVirtuali() {
        return defaultTerminaliVirtuali;
    }

    public void setDefaultTerminaliVirtuali(boolean defaultTerminaliVirtuali) {
        this.defaultTerminaliVirtuali = defaultTerminaliVirtuali;
    }

    public boolean isDefaultTerminaliFisici() {
        return defaultTerminaliFisici;
    }

    public void setDefaultTerminaliFisici(boolean defaultTerminaliFisici) {
        this.defaultTerminaliFisici = defaultTerminaliFisici;
    }
}
