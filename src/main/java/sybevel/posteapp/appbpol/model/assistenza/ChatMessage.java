/*
 * Chat bubble model. A type code says who speaks: bot, agent, client, or bot with an action
 * button. Each message also carries an id, a timestamp, a header and the text. The static
 * factories stamp the current time and build the header: agent and client headers put "Operatore -
 * " or "Io - " before the formatted time, while bot messages get an empty header and id -1. Both
 * private constructors assign through the setters, and among the factories only newBotWithAction
 * sets the button text.
 */
package sybevel.posteapp.appbpol.model.assistenza;

import java.util.Date;

import sybevel.posteapp.melvetor.utils.AppUtils;

public class ChatMessage {

    /**
     * Type codes stored in mType. setType accepts any int, so nothing ties a value to these four.
     */
    public static final int MESSAGE_TYPE_BOT = 0;
    public static final int MESSAGE_TYPE_AGENT = 1;
    public static final int MESSAGE_TYPE_CLIENT = 2;
    public static final int MESSAGE_TYPE_BOT_ACTION = 3;

    private int mType;
    private Date mDate;
    private String mMessage;
    private String mHeader;
    private int mId;

    private String mActionButtonText;
    /**
     * No constructor or factory fills this field; only setNumTel writes it.
     */
    private String mNumTel;

    public ChatMessage() {
    }

    private ChatMessage(int type, int id, Date date, String header, String message) {
        setType(type);
        setId(id);
        setDate(date);
        setHeader(header);
        setMessage(message);
    }

    /**
     * Reuses the five-argument constructor, then adds the button text, so the shared fields are
     * assigned in the same order either way.
     */
    private ChatMessage(int type, int id, Date date, String header, String message, String actionButtonText) {
        this(type, id, date, header, message);
        setActionButtonText(actionButtonText);
    }

    /**
     * The date is the moment of the call. The id is fixed at -1 and the header is empty.
     */
    public static ChatMessage newBot(String message) {
        Date d = new Date();
        return new ChatMessage(MESSAGE_TYPE_BOT, -1, d, "", message);
    }

    public static ChatMessage newBotWithAction(String message, String actionButtonText) {
        Date d = new Date();
        return new ChatMessage(MESSAGE_TYPE_BOT_ACTION, -1, d, "", message, actionButtonText);
    }

    /**
     * The header time and getDate() come from the same Date d, so they always agree. The header is
     * "Operatore - " followed by AppUtils.formatTime(d).
     */
    public static ChatMessage newAgent(String message, int id) {
        Date d = new Date();
        return new ChatMessage(MESSAGE_TYPE_AGENT, id, d, "Operatore - " + AppUtils.formatTime(d), message);
    }

    /**
     * Same as newAgent but with the "Io - " prefix and MESSAGE_TYPE_CLIENT.
     */
    public static ChatMessage newClient(String message, int id) {
        Date d = new Date();
        return new ChatMessage(MESSAGE_TYPE_CLIENT, id, d, "Io - " + AppUtils.formatTime(d), message);
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        this.mDate = date;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getHeader() {
        return mHeader;
    }

    public void setHeader(String header) {
        this.mHeader = header;
    }

    public String getActionButtonText() {
        return mActionButtonText;
    }

    public void setActionButtonText(String actionButtonText) {
        this.mActionButtonText = actionButtonText;
    }

    public String getNumTel() {
        return mNumTel;
    }

    public void setNumTel(String numTel) {
        this.mNumTel = numTel;
    }
}
