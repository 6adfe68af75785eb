/*
 * Ticket booking result that mixes fields read from the service's JSON with local fields filled in
 * by the app: user name, booking time, service, office name and address, alarm settings and a
 * notification id. The booking time is kept as epoch milliseconds, and the date getters turn it
 * into a Date, an hour-and-minute string and an Italian long-form date. Equality and hashing
 * depend only on the data string, so two objects with the same data count as the same ticket in
 * sets and maps whatever their other fields hold.
 */
package sybevel.posteapp.appbpol.model.prenotazioneticket.richiestaticket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sybevel.posteapp.appbpol.utils.notifications.IdGenerator;

public class RichiestaTicketResponse implements Serializable {
    @SerializedName("data")
    private String mData;
    @SerializedName("error")
    private Long mError;
    @SerializedName("id")
    private Long mId;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("number")
    private String mNumber;
    @SerializedName("utilizzaIcone")
    private Long mUtilizzaIcone;
    private String userName; //per salvare il nome della persona a cui è stata richiesto il ticket
    /**
     * Epoch milliseconds of the booking; getDate and both formatted getters derive their values
     * from it, and the default of 0 gives the epoch start.
     */
    private long timeMillis;
    private String servizio;
    private String nomeUfficio;
    private String indirizzoUfficio;
    private Long alarmDate;
    /**
     * Taken from IdGenerator.nextId() when the object is created, unless setNotificationId later
     * replaces it.
     */
    private int notificationId = IdGenerator.nextId();
    private Integer alarmInterval;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }

    public Long getError() {
        return mError;
    }

    public void setError(Long error) {
        mError = error;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public Long getUtilizzaIcone() {
        return mUtilizzaIcone;
    }

    public void setUtilizzaIcone(Long utilizzaIcone) {
        mUtilizzaIcone = utilizzaIcone;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    /**
     * Builds a new Date on every call, so changing the Date it returns never changes timeMillis.
     */
    public Date getDate() {
        return new Date(timeMillis);
    }

    /**
     * Uses the device's default time zone and locale; for example, a booking at nine past four in
     * the afternoon yields "16:09".
     */
    public String getOrarioPrenotazione() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String text = sdf.format(getDate());
        if (text != null) {
            return text;
        }
        return "";
    }

    /**
     * Full Italian weekday name, day of month without padding, standalone full month name and
     * four-digit year, in the device's default time zone.
     */
    public String getDataPrenotazione() {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE d LLLL yyyy", Locale.ITALIAN);
        return sdf.format(getDate());
    }

    public String getServizio() {
        return servizio;
    }

    public void setServizio(String servizio) {
        this.servizio = servizio;
    }

    public String getNomeUfficio() {
        return nomeUfficio;
    }

    public void setNomeUfficio(String nomeUfficio) {
        this.nomeUfficio = nomeUfficio;
    }

    public String getIndirizzoUfficio() {
        return indirizzoUfficio;
    }

    public void setIndirizzoUfficio(String indirizzoUfficio) {
        this.indirizzoUfficio = indirizzoUfficio;
    }

    public Long getAlarmDate() {
        return alarmDate;
    }

    public void setAlarmDate(Long alarmDate) {
        this.alarmDate = alarmDate;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public Integer getAlarmInterval() {
        return alarmInterval;
    }

    public void setAlarmInterval(Integer alarmInterval) {
        this.alarmInterval = alarmInterval;
    }

    /**
     * Only the data string decides equality: null matches only null, and any other object type is
     * unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RichiestaTicketResponse)) {
            return false;
        }
        RichiestaTicketResponse object = (RichiestaTicketResponse) obj;

        return this.getData() == null ? object.getData() == null : this.getData().equals(object.getData());
    }

    /**
     * Kept in step with equals: it hashes only the data string and returns 0 when it is null.
     */
    @Override
    public int hashCode() {
        return mData == null ? 0 : mData.hashCode();
    }
}
