package au.com.melmeren.application.model.event;

import au.com.melmeren.model.ManagedObject;
import au.com.melmeren.model.geo.Location;

import java.util.Date;

/**
 * One remote data-log entry: device state plus a log or crash trace, sent to the server.
 */
public class LocationEvent extends ManagedObject {

    /** API key */
    private String code;

    /** installation reference */
    private String address;

    /** location method */
    private String category;

    /** battery status / device info */
    private String notes;

    /** user name */
    private String source;

    /** backlight status */
    private String tag;

    /** platform */
    private String reference;

    /** speed in km/h */
    private String phone;

    /** device type */
    private String email;

    /** OS version */
    private String url;

    /** SDK version */
    private String imagePath;

    /** exception trace log */
    private String comment;

    /** debug log */
    private String token;

    /** package name */
    private String title;

    /** time stamp */
    private Date date;

    /** last known location */
    private Location location;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
