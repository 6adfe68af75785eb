/*
 * Holds the decoded body of a response: two link strings and a list of BfpEmettibili entries, each
 * with a series, two descriptions, three long limits, a boolean flag, an information-sheet link
 * and a bond type. Gson fills every field tagged @Expose and @SerializedName from the JSON key of
 * the same name, and the list is reached through getBfpEmettibili. The two entry fields without
 * @Expose are skipped by a Gson instance that excludes unexposed fields, so they stay null until
 * their setters are called.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BfpEmettibiliBodyResponse {

    @Expose
    @SerializedName("linkCgs")
    private String linkCgs;

    @Expose
    @SerializedName("linkEditoriale")
    private String linkEditoriale;

    @Expose
    @SerializedName("bfpEmettibili")
    private List<BfpEmettibili> bfpEmettibili = null;

    public List<BfpEmettibili> getBfpEmettibili() {
        return bfpEmettibili;
    }

    public void setBfpEmettibili(List<BfpEmettibili> bfpEmettibili) {
        this.bfpEmettibili = bfpEmettibili;
    }

    public String getLinkCgs() {
        return linkCgs;
    }

    public void setLinkCgs(String linkCgs) {
        this.linkCgs = linkCgs;
    }

    public String getLinkEditoriale() {
        return linkEditoriale;
    }

    public void setLinkEditoriale(String linkEditoriale) {
        this.linkEditoriale = linkEditoriale;
    }


    /**
     * Declared as a non-static inner class, so an instance created in code needs an enclosing
     * BfpEmettibiliBodyResponse, as in outer.new BfpEmettibili().
     */
    public class BfpEmettibili implements Serializable {

        @Expose
        @SerializedName("serie")
        private String serie;

        @Expose
        @SerializedName("descrizione")
        private String descrizione;

        @Expose
        @SerializedName("descrizioneBreve")
        private String descrizioneBreve;

        /**
         * The three long limits keep the JSON numbers as they are, and a missing key leaves 0; no
         * code here checks that taglioMinimo is at most taglioMassimo or that taglioStep is
         * positive.
         */
        @Expose
        @SerializedName("taglioStep")
        private long taglioStep;

        @Expose
        @SerializedName("taglioMassimo")
        private long taglioMassimo;

        @Expose
        @SerializedName("taglioMinimo")
        private long taglioMinimo;

        /**
         * There is a getter but no setter here, so the value comes from the JSON and is false when
         * the key is absent.
         */
        @Expose
        @SerializedName("nuovaLiquidita")
        private boolean nuovaLiquidita;

        @Expose
        @SerializedName("linkFoglioInformativo")
        private String linkFoglioInformativo;

        @Expose
        @SerializedName("tipoBuono")
        private String tipoBuono;

        /**
         * Neither this field nor dataAggiornamentoCatalogo has a JSON key, so the app sets them
         * through their setters.
         */
        private String nomeFileFIA;

        private String dataAggiornamentoCatalogo;


        public String getSerie() {
            return serie;
        }

        public void setSerie(String serie) {
            this.serie = serie;
        }

        public String getDescrizione() {
            return descrizione;
        }

        public void setDescrizione(String descrizione) {
            this.descrizione = descrizione;
        }

        public String getDescrizioneBreve() {
            return descrizioneBreve;
        }

        public void setDescrizioneBreve(String descrizioneBreve) {
            this.descrizioneBreve = descrizioneBreve;
        }

        public long getTaglioStep() {
            return taglioStep;
        }

        public void setTaglioStep(long taglioStep) {
            this.taglioStep = taglioStep;
        }

        public long getTaglioMassimo() {
            return taglioMassimo;
        }

        public void setTaglioMassimo(long taglioMassimo) {
            this.taglioMassimo = taglioMassimo;
        }

        public long getTaglioMinimo() {
            return taglioMinimo;
        }

        public void setTaglioMinimo(long taglioMinimo) {
            this.taglioMinimo = taglioMinimo;
        }

        public String getLinkFoglioInformativo() {
            return linkFoglioInformativo;
        }

        public void setLinkFoglioInformativo(String linkFoglioInformativo) {
            this.linkFoglioInformativo = linkFoglioInformativo;
        }

        public String getTipoBuono() {
            return tipoBuono;
        }

        public void setTipoBuono(String tipoBuono) {
            this.tipoBuono = tipoBuono;
        }

        public String getNomeFileFIA() {
            return nomeFileFIA;
        }

        public void setNomeFileFIA(String nomeFileFIA) {
            this.nomeFileFIA = nomeFileFIA;
        }

        public String getDataAggiornamentoCatalogo() {
            return dataAggiornamentoCatalogo;
        }

        public void setDataAggiornamentoCatalogo(String dataAggiornamentoCatalogo) {
            this.dataAggiornamentoCatalogo = dataAggiornamentoCatalogo;
        }

        public boolean isNuovaLiquidita() {
            return nuovaLiquidita;
        }
    }
}
