/*
 * Mode filter (ALL, IN, OUT) that derives two sign strings from its code: IN gives "+" and "+",
 * OUT gives "-" and "-", and ALL gives "-" then "+".
 */
package sybevel.posteapp.appbpol.model.filter;

public class TypeFilter extends IntegerFilter {

    /* Costanti */
    public static final int ALL = 0;
    public static final int IN = 1;
    public static final int OUT = 2;

    private String segnoDa = "-";
    private String segnoA = "+";

    public TypeFilter(int value) {
        super(value);

        this.active=true;
    }

    /**
     * Whenever the code is one of the three constants, this overwrites any value set through
     * setSegnoDa; the same holds for getSegnoA.
     */
    public String getSegnoDa() {
        if(this.value==IN) this.segnoDa="+";
        if(this.value==OUT || this.value==ALL) this.segnoDa="-";

        return segnoDa;
    }

    public String getSegnoA() {

        if(this.value==IN || this.value==ALL) this.segnoA="+";
        if(this.value==OUT) this.segnoA="-";

        return segnoA;
    }

    public void setSegnoDa(String segnoDa){
        this.segnoDa=segnoDa;
    }

    public void setSegnoA(String segnoA){
        this.segnoA=segnoA;
    }


}
