/*
 * Request item that pairs a code with two enable flags, one for virtual terminals and one for
 * physical terminals; the constructor sets both flags from one value, and the setters can later
 * split them.
 */
package sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica;

public class GruppiMCCRequest {
    private String  codice;
    private boolean abilitazioneTerminaliVirtuali;
    private boolean abilitazioneTerminaliFisici;

    public GruppiMCCRequest(String codice, boolean abilitazione)
    {
        this.codice = codice;
        // The chained assignment gives both flags the same value, so new GruppiMCCRequest(c, true)
        // starts with virtual and physical both true; call one setter afterwards if they must
        // differ.
        this.abilitazioneTerminaliVirtuali = this.abilitazioneTerminaliFisici =abilitazione;
    }
    public String getCodice() {
        return codice;
    }

    public boolean isAbilitazioneTerminaliVirtuali() {
        return abilitazioneTerminaliVirtuali;
    }

    public boolean isAbilitazioneTerminaliFisici() {
        return abilitazioneTerminaliFisici;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public void setAbilitazioneTerminaliVirtuali(boolean abilitazioneTerminaliVirtuali) {
        this.abilitazioneTerminaliVirtuali = abilitazioneTerminaliVirtuali;
    }

    public void setAbilitazioneTerminaliFisici(boolean abilitazioneTerminaliFisici) {
        this.abilitazioneTerminaliFisici = abilitazioneTerminaliFisici;
    }
}
