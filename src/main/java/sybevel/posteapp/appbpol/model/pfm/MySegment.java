/*
 * An androidplot pie segment that also carries an id, a selection flag and a too-small flag, both
 * flags starting false.
 */
package sybevel.posteapp.appbpol.model.pfm;

import com.androidplot.pie.Segment;
import com.zalvovio.sdk.models.transactions.ZalvovioTransactionSeries;

public class MySegment extends Segment {

    private final String title;
    private final Number value;
    private boolean isSelected;
    private boolean tooSmall = false;
    private final long id;
    private ZalvovioTransactionSeries zalvovioTransactionSeries;

    /**
     * Passes the title and value to Segment and keeps its own final copies of them.
     */
    public MySegment(long id, String title, Number value) {
        super(title, value);
        this.id = id;
        this.title = title;
        this.value = value;
        isSelected = false;
    }

    public long getId() {
        return id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isTooSmall() {
        return tooSmall;
    }

    public void setTooSmall(boolean tooSmall) {
        this.tooSmall = tooSmall;
    }


}
