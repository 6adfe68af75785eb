package sybevel.posteapp.paymentsengine.model;

/**
 * One bill type offered on the type list: its code, subtitle and icon.
 */
public class TipoBollettino {

    private String tipo;
    private String subtitle;
    private int icon;

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
