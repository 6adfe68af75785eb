/*
 * Request for fences near a device, carrying the current position, a radius, a cap on the number
 * of fences returned, a rule payload and client data. Equality needs the same class, superclass
 * equality and matching position, radius, cap and payload. Client data is left out of equals,
 * hashCode and toString, and the payload is left out of toString.
 */
package au.com.melmeren.rules.request;

import au.com.melmeren.model.geo.Point;
import au.com.melmeren.net.api.request.Request;
import au.com.melmeren.util.EqualityUtils;
import au.com.melmeren.web.api.model.rules.ClientData;

public final class RulesRequest extends Request {

    private Point currentDevicePosition;

    /**
     * Stays 0 until setMaxNumberOfFencesToReturn is called; the same holds for radius.
     */
    private int maxNumberOfFencesToReturn;

    private int radius;

    private RulePayload rulePayload;
    private ClientData clientData;

    public ClientData getClientData() {
        return clientData;
    }

    public void setClientData(ClientData clientData) {
        this.clientData = clientData;
    }

    public void setMaxNumberOfFencesToReturn(int maxNumberOfFencesToReturn){
        this.maxNumberOfFencesToReturn = maxNumberOfFencesToReturn;
    }

    public void setRulePayload(RulePayload rulePayload) {
        this.rulePayload = rulePayload;
    }

    public void setCurrentDevicePosition(Point currentDevicePosition){
        this.currentDevicePosition = currentDevicePosition;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public Point getCurrentDevicePosition() {
        return currentDevicePosition;
    }

    public int getMaxNumberOfFencesToReturn() {
        return maxNumberOfFencesToReturn;
    }

    public int getRadius() {
        return radius;
    }

    public RulePayload getRulePayload() {
        return rulePayload;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Superclass state must match before any field of this class is compared.
        if (!super.equals(o)) return false;

        RulesRequest that = (RulesRequest) o;

        if (maxNumberOfFencesToReturn != that.maxNumberOfFencesToReturn) return false;
        if (radius != that.radius) return false;
        // Payloads go straight to EqualityUtils.safeEquals, while the position first gets an
        // explicit null check.
        if (!EqualityUtils.safeEquals(rulePayload, that.rulePayload))
            return false;
        return !(currentDevicePosition != null ? !EqualityUtils.safeEquals(currentDevicePosition, that.currentDevicePosition) : that.currentDevicePosition != null);

    }

    @Override
    public int hashCode() {
        // Mixes the position, cap, radius and payload hashes with the 31 multiplier; superclass
        // state is not hashed.
        int result = currentDevicePosition != null ? currentDevicePosition.hashCode() : 0;
        result = 31 * result + maxNumberOfFencesToReturn;
        result = 31 * result + radius;
        result = 31 * result + (rulePayload != null ? rulePayload.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RulesRequest{" +
                "currentDevicePosition=" + currentDevicePosition +
                ", maxNumberOfFencesToReturn=" + maxNumberOfFencesToReturn +
                ", radius=" + radius +
                '}';
    }
}
