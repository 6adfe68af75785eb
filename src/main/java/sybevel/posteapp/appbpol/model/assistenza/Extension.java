/*
 * Gson target for three upper-case JSON keys: two integer media-status codes and the DEVCAP
 * string. The Java fields lower-case the first letter, while the getters and setters keep the
 * upper-case key names. The Integer fields read back as null when a key is absent.
 */
package sybevel.posteapp.appbpol.model.assistenza;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Extension {

    /**
     * No args constructor for use in serialization
     *
     */
    public Extension() {
    }

    /**
     * Gson fills this field only when the JSON key matches exactly, including case and
     * underscores.
     */
    @SerializedName("AGENT_VOICE_MEDIA_STATUS")
    @Expose
    private Integer aGENTVOICEMEDIASTATUS;
    @SerializedName("DEVCAP")
    @Expose
    private String dEVCAP;
    @SerializedName("VOICE_MEDIA_STATUS")
    @Expose
    private Integer vOICEMEDIASTATUS;

    public Integer getVOICEMEDIASTATUS() {
        return vOICEMEDIASTATUS;
    }

    public void setVOICEMEDIASTATUS(Integer vOICEMEDIASTATUS) {
        this.vOICEMEDIASTATUS = vOICEMEDIASTATUS;
    }

    public Integer getAGENTVOICEMEDIASTATUS() {
        return aGENTVOICEMEDIASTATUS;
    }

    public void setAGENTVOICEMEDIASTATUS(Integer aGENTVOICEMEDIASTATUS) {
        this.aGENTVOICEMEDIASTATUS = aGENTVOICEMEDIASTATUS;
    }

    public String getDEVCAP() {
        return dEVCAP;
    }

    public void setDEVCAP(String dEVCAP) {
        this.dEVCAP = dEVCAP;
    }

}
