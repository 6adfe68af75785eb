/*
 * A titled, checkable option whose tipo is one of the constants ENTRATA to SOGLIE, with a tutti
 * flag and a soglia value.
 */
package sybevel.posteapp.appbpol.model.pfm;

public class Opzione {
    public static final int ENTRATA = 0;
    public static final int USCITA = 1;
    public static final int BUDGET = 2;
    public static final int DACATEGORIZZARE = 3;
    public static final int RESOCONTO = 4;
    public static final int SOGLIE = 5;

    private String titolo;
    private boolean checked;
    /**
     * Nothing checks that tipo is one of the six constants; the constructors and setTipo take any
     * int.
     */
    private int tipo;
    private boolean tutti;
    private int soglia;



    /**
     * The short form sets tutti to true and soglia to 0; the five-argument form is needed for
     * other values.
     */
    public Opzione(String titolo, boolean checked, int tipo) {
        this.titolo = titolo;
        this.checked = checked;
        this.tipo = tipo;
        this.tutti=true;
        this.soglia=0;
    }

    public Opzione(String titolo, boolean checked, int tipo,boolean tutti,int soglia) {
        this.titolo = titolo;
        this.checked = checked;
        this.tipo = tipo;
        this.tutti = tutti;
        this.soglia = soglia;
    }


    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }

    public String getTitolo() {
        return titolo;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public int getSoglia() {
        return soglia;
    }

    public void setSoglia(int soglia) {
        this.soglia = soglia;
    }

    public boolean isTutti() {
        return tutti;
    }

    public void setTutti(boolean tutti) {
        this.tutti = tutti;
    }
}
