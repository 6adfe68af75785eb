package sybevel.posteapp.appbpol.model.assistenza;

import java.io.Serializable;
import java.util.List;

/**
 * Capacity of the assistance chat: one entry per queue, each with the free places per media type.
 */
public class ChatStatistic implements Serializable {
    private List<Statistic> value;

    public List<Statistic> getValue() {
        return value;
    }

    public static class Statistic implements Serializable {
        private List<MediaCapacity> mediaCapacityList;

        public List<MediaCapacity> getMediaCapacityList() {
            return mediaCapacityList;
        }
    }

    public static class MediaCapacity implements Serializable {
        private String mediaType;
        private int currentMargin;

        public String getMediaType() {
            return mediaType;
        }

        public int getCurrentMargin() {
            return currentMargin;
        }
    }
}
