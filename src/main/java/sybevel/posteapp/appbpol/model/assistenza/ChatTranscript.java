/*
 * One transcript entry stored by position in a list of strings. Index 0 is the action, 1 the
 * source name, 2 the message, 3 the position, 4 the source, and 5 a sixth value that no getter
 * here reads. Every getter goes through getElementAt, which returns "" past the end, so a short or
 * empty entry yields empty strings instead of throwing. The is* checks test the action text or the
 * upper-cased source.
 */
package sybevel.posteapp.appbpol.model.assistenza;

import java.util.ArrayList;

public class ChatTranscript extends ArrayList<String> {

    public static final String SOURCE_AGENT = "AGENT";
    public static final String SOURCE_CLIENT = "CLIENT";

    public ChatTranscript() {
    }

    /**
     * Adding indices 0 through 5 in order puts each value in its fixed slot. The public no-arg
     * constructor leaves the list empty for Gson to fill.
     */
    public ChatTranscript(String action, String source_name, String message, String position, String source, String t) {
        add(0, action);
        add(1, source_name);
        add(2, message);
        add(3, position);
        add(4, source);
        add(5, t);
    }

    public String getAction() {
        return getElementAt(0);
    }

    public String getSourceName() {
        return getElementAt(1);
    }

    public String getMessage() {
        return getElementAt(2);
    }

    /**
     * Reads slot 3 as an int, exactly like getPositionInt. A missing or non-numeric value gives
     * -1: "7" gives 7, "" gives -1.
     */
    public int getId() {
        try {
            return Integer.parseInt(getElementAt(3));
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Exact match, whereas the notice checks below use startsWith, so "Notice.Joined" also counts
     * for isActionNotice. A null in slot 0 would throw NullPointerException here.
     */
    public boolean isActionMessage() {
        return getAction().equals("Message.Text");
    }

    public boolean isActionNoticeJoined() {
        return getAction().equals("Notice.Joined");
    }

    public boolean isActionNotice() {
        return getAction().startsWith("Notice");
    }

    public boolean isActionNoticeTypingStarted() {
        return getAction().startsWith("Notice.TypingStarted");
    }

    public boolean isActionNoticeTypingStopped() {
        return getAction().startsWith("Notice.TypingStopped");
    }

    /**
     * Case-insensitive through toUpperCase, so "agent" and "Agent" both match SOURCE_AGENT. A
     * missing slot 4 gives "", which returns false.
     */
    public boolean isSourceAgent() {
        return getSource().toUpperCase().equals(SOURCE_AGENT);
    }

    public boolean isSourceClient() {
        return getSource().toUpperCase().equals(SOURCE_CLIENT);
    }

    public String getSource() {
        return getElementAt(4);
    }

    public String getPosition() {
        return getElementAt(3);
    }

    public int getPositionInt() {
        try {
            return Integer.parseInt(getPosition());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * An index at or beyond the list size returns "" instead of throwing. Every call in this class
     * passes a fixed index from 0 to 4, so pos is never negative.
     */
    private String getElementAt(int pos) {
        if (pos >= size())
            return "";
        else
            return get(pos);
    }
}
