package au.com.melmeren.point.net.engine;

import au.com.melmeren.model.geo.Point;

/**
 * Individual beacon information
 */
public class BeaconInfo {

    /**
     * the corresponding Blue Dot Beacon Id
     */
    private String id;

    /**
     * the name of the beacon
     */
    private String name;

    /**
     * the MAC Address identifying the beacon
     */
    private String macAddress;

    /**
     * the location of the beacon
     */
    private Point location;

    /**
     * the range of the beacon
     */
    private int range;

    /**
     * the transmission power of the beacon
     */
    private int txPower;

    /**
     * the description of the beacon
     */
    @Deprecated
    private String description;

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }
    /**
     * @param id the id to set
     */
    protected void setId(String id) {
        // Setters are protected, so only this package or subclasses fill in a BeaconInfo. The
        // txPower and description setters are public.
        this.id = id;
    }
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
    /**
     * @param name the name to set
     */
    protected void setName(String name) {
        this.name = name;
    }

    /**
     * @return the macAddress
     */
    public String getMacAddress() {
        return macAddress;
    }
    /**
     * @param macAddress the macAddress to set
     */
    protected void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
    /**
     * @return the location
     */
    public Point getLocation() {
        return location;
    }
    /**
     * @param location the location to set
     */
    protected void setLocation(Point location) {
        this.location = location;
    }
    /**
     * @return the range
     */
    public int getRange() {
        return range;
    }
    /**
     * @param range the range to set
     */
    protected void setRange(int range) {
        this.range = range;
    }
    /**
     * @return the transmission power
     */
    public int getTxPower() {
        return txPower;
    }
    /**
     * @param txPower the txPower to set
     */
    public void setTxPower(int txPower) {
        this.txPower = txPower;
    }
    /**
     * @return the description
     */
    @Deprecated
    public String getDescription() {
        return description;
    }
    /**
     * @param description the description to set
     */
    @Deprecated
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Includes the deprecated description. Null fields print as the text null, for example
     * name='null' and location=null.
     */
    @Override
    public String toString() {
        return "BeaconInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", location=" + location +
                ", range=" + range +
                ", txPower=" + txPower +
                ", description='" + description + '\'' +
                '}';
    }
}
