/*
 * Bookable time slot read from JSON, which also acts as an Android Checkable so list widgets can
 * mark it selected. The start string is parsed into a Date on demand, and getTime formats that
 * Date as hours and minutes. Selection lives only in mSelected, which no JSON key fills.
 */
package sybevel.posteapp.appbpol.model.prenotazioneticket.slot;

import android.widget.Checkable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import sybevel.posteapp.appbpol.utils.AppLog;

public class Slot implements Checkable,Serializable {
    /**
     * Log tag passed to AppLog when a start value cannot be parsed.
     */
    private static final String TAG = Slot.class.getCanonicalName();
    @SerializedName("code")
    private String mCode;
    @SerializedName("start")
    private String mStart;
    @SerializedName("status")
    private Long mStatus;
    @SerializedName("users")
    private Long mUsers;
    /**
     * Selection state behind setChecked, isChecked and toggle; it starts false.
     */
    private boolean mSelected;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getStart() {
        return mStart;
    }

    public void setStart(String start) {
        mStart = start;
    }

    public Long getStatus() {
        return mStatus;
    }

    public void setStatus(Long status) {
        mStatus = status;
    }

    public Long getUsers() {
        return mUsers;
    }

    public void setUsers(Long users) {
        mUsers = users;
    }

    /**
     * Parses the local date-time pattern with a literal T and no time zone, in the device's
     * default zone; a start whose time is 14:30:00 gives a Date with hour 14. When parsing fails
     * it logs the error and returns null, and every caller must handle that null.
     */
    public Date getDate(){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss");
        try {
            return df.parse(mStart);
        } catch (ParseException e) {
            AppLog.errorWithThrowable(TAG,e.getLocalizedMessage(),e);
        }
        return null;
    }

    /**
     * Returns "" when getDate gives null, so an unparseable start shows as an empty time instead
     * of failing.
     */
    public String getTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = getDate();
        if(date==null) return "";
        String text = sdf.format(date);
        if(text!=null) return text;
        return "";
    }

    @Override
    public void setChecked(boolean checked) {
        mSelected=checked;
    }

    @Override
    public boolean isChecked() {
        return mSelected;
    }

    /**
     * Flips the selection: true becomes false and false becomes true.
     */
    @Override
    public void toggle() {
        if(mSelected)
            mSelected=false;
        else
            mSelected=true;
    }
}
