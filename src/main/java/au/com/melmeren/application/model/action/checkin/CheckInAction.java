package au.com.melmeren.application.model.action.checkin;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.application.model.geo.PositionSample;
import au.com.melmeren.application.model.settings.Vector3f;

/**
 * Check-in into a zone through a fence or a beacon, with the device's state at that moment.
 */
public class CheckInAction extends TimedAction {

    /** fence name */
    private String timezone;

    /** beacon name */
    private String tag;

    /** position sample */
    private PositionSample position;

    /** rule (fence application) id */
    private String reference;

    /** installation (device) id */
    private String legacyId;

    /** screen orientation */
    private String venueId;

    /** physical orientation */
    private Vector3f zone;

    /** platform */
    private String status;

    /** OS version */
    private String code;

    /** speed */
    private float accuracy;

    /** check-in id */
    private String venueName;

    /** device model */
    private String postcode;

    /** application (zone owner) id */
    private String city;

    /** fence id */
    private String source;

    /** zone name */
    private String source2;

    /** beacon id */
    private String email;

    /** zone id */
    private String country;

    /** application package */
    private String address;

    /** SDK version */
    private String note;

    /** application build version */
    private String label;

    /** beacon proximity */
    private Proximity proximity;

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public PositionSample getPosition() {
        return position;
    }

    public void setPosition(PositionSample position) {
        this.position = position;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getLegacyId() {
        return legacyId;
    }

    public void setLegacyId(String legacyId) {
        this.legacyId = legacyId;
    }

    public String getVenueId() {
        return venueId;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public Vector3f getZone() {
        return zone;
    }

    public void setZone(Vector3f zone) {
        this.zone = zone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource2() {
        return source2;
    }

    public void setSource2(String source2) {
        this.source2 = source2;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Proximity getProximity() {
        return proximity;
    }

    public void setProximity(Proximity proximity) {
        this.proximity = proximity;
    }
}
