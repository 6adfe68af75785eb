/*
 * Filter chosen by a mode code (ALL, IN, OUT) that holds integer min and max bounds and two sign
 * strings. The one-argument constructor picks default bounds from the mode; the three-argument one
 * takes them as given. Each sign getter sets its field again from the mode before returning it.
 */
package sybevel.posteapp.appbpol.model.filter;

import java.io.Serializable;

public class RangeFilter extends IntegerFilter implements Serializable {

    /* Costanti */
    private static final int DEFAULT_MAX_VALUE = Integer.MAX_VALUE;
    public static final int ALL = 0;
    public static final int IN = 1;
    public static final int OUT = 2;

    int min;
    int max;
    private String segnoDa = "-";
    private String segnoA = "+";

    public RangeFilter(int value) {

        super(value);

        this.active=true;

        // Codes other than ALL, IN and OUT match no case and leave min and max at 0.
        switch(value){

            case ALL: this.min=Integer.MAX_VALUE;
                this.max=Integer.MAX_VALUE;
                break;
            case OUT: this.min=0;
                this.max=Integer.MAX_VALUE;

                break;
            case IN: this.min = 0;
                this.max=Integer.MAX_VALUE;
                break;
        }
    }

    /**
     * Bounds are stored without checking that min is not above max.
     */
    public RangeFilter(int value,int min, int max) {
        super(value);

        this.min = min;
        this.max = max;
        this.active=true;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * ALL and OUT give "-" and IN gives "+". A value from setSegnoDa lasts only for other codes,
     * because this switch overwrites it.
     */
    public String getSegnoDa() {
        switch(this.value){

            case ALL: this.segnoDa="-";
                break;
            case OUT: this.segnoDa="-";
                break;
            case IN: this.segnoDa="+";
                break;
        }
        return segnoDa;
    }

    /**
     * ALL and IN give "+" and OUT gives "-", so OUT yields "-" for both ends.
     */
    public String getSegnoA() {
        switch(this.value){

            case ALL: this.segnoA="+";
                break;
            case OUT: this.segnoA="-";
                break;
            case IN: this.segnoA="+";
                break;
        }
        return segnoA;
    }

    public void setSegnoDa(String segnoDa){
        this.segnoDa=segnoDa;
    }

    public void setSegnoA(String segnoA){
        this.segnoA=segnoA;
    }
}
