package au.com.melmeren.net.api.request;

import au.com.melmeren.net.api.response.AbstractValueObject;
import au.com.melmeren.util.EqualityUtils;
import au.com.melmeren.web.api.model.authentication.credentials.DeviceCredentials;

/**
 * A request to the backend: the device's credentials and the SDK version, plus its payload.
 */
public abstract class Request extends AbstractValueObject {

    private DeviceCredentials credentials;

    public DeviceCredentials getCredentials() {
        return credentials;
    }

    public void setCredentials(DeviceCredentials credentials) {
        this.credentials = credentials;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Request)) {
            return false;
        }
        Request other = (Request) o;
        return EqualityUtils.areEqual(credentials, other.credentials) && EqualityUtils.areEqual(getVersion(), other.getVersion());
    }

    @Override
    public int hashCode() {
        return 31 * (credentials != null ? credentials.hashCode() : 0) + (getVersion() != null ? getVersion().hashCode() : 0);
    }
}
