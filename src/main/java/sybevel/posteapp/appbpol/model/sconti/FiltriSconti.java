package sybevel.posteapp.appbpol.model.sconti;

import java.io.Serializable;

/**
 * A discount category: its icon, its name and whether the user picked it.
 */
public class FiltriSconti implements Serializable {
    private int icon;
    private String description;
    private boolean selected;

    public FiltriSconti() {
    }

    public FiltriSconti(int icon, String description, boolean selected) {
        this.icon = icon;
        this.description = description;
        this.selected = selected;
    }

    public int getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
