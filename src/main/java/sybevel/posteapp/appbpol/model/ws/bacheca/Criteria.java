package sybevel.posteapp.appbpol.model.ws.bacheca;

import java.io.Serializable;

/**
 * Search criteria of the board: category and service ids, subject text and the date range
 * (empty strings mean "any").
 */
public class Criteria implements Serializable {
    private String category;
    private String service;
    private String subject;
    private String startDate;
    private String stopDate;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStopDate() {
        return stopDate;
    }

    public void setStopDate(String stopDate) {
        this.stopDate = stopDate;
    }
}
