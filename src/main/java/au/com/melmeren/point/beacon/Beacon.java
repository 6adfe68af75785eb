package au.com.melmeren.point.beacon;

import au.com.melmeren.util.exception.NotSupportedException;
import au.com.melmeren.application.model.Proximity;

/**
 *
 * This class is used to represent a beacon. This information is used to find the devices
 * proximity.
 *
 */
class Beacon {
    private String address;

    private int rssi;

    /**
     * Forbids construction without an address and RSSI.
     */
    private Beacon(){
        throw new NotSupportedException();
    }

    public Beacon(String address, int rssi){
        this.address = address;
        this.rssi = rssi;
    }

    /**
     * Estimate the distance between the device and the beacon based on the received signal strength
     * and the transmitted power signal of the beacon.
     *
     * @param txPower
     * @return estimated distance
     */
    public double estimateDistance(int txPower){
        double distance;
        // Ratio of RSSI to tx power. Example at tx −59: RSSI −59 gives 1.0 and about 1.01 m
        // (Near). RSSI −30 gives 0.508^10 ≈ 0.001 m (Immediate). RSSI −90 gives about 23.4 m
        // (Far).
        double decay = (double) rssi * 1.0 / (double) txPower;
        if(decay < 1){
            distance = Math.pow(decay,10);
        }else{
            distance = (0.89976) * Math.pow(decay, 7.7095) +  0.111;
        }

        return distance;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Estimate the beacon proximity based on the estimated distance
     * @param txPower
     */
    public Proximity getProximity(int txPower) {
        Proximity proximity;
        double distance = this.estimateDistance(txPower);
        // Under 0.5 m is Immediate, up to 4 m inclusive is Near, and anything else is Far. A NaN
        // distance fails every comparison and ends as Far.
        if(distance < 0){
            proximity = Proximity.Far;
        }else if(distance < 0.5){
            proximity = Proximity.Immediate;
        }else if(distance <= 4.0){
            proximity = Proximity.Near;
        }else{
            proximity = Proximity.Far;
        }
        return proximity;
    }

    /**
     * Equality and hash use only the exact address string. A HashSet therefore keeps the first
     * sighting per address in a cycle.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof Beacon && this.address.equals(((Beacon) o).getAddress()));
    }

    @Override
    public int hashCode() {
        return address != null ? address.hashCode() : 0;
    }
}
