package au.com.melmeren.net.api.response;

import au.com.melmeren.util.SdkVersion;

import java.io.Serializable;

/**
 * Base of the objects exchanged with the backend: each carries the SDK (or server) version.
 */
public abstract class AbstractValueObject implements Serializable {

    private SdkVersion version;

    public SdkVersion getVersion() {
        return version;
    }

    public void setVersion(SdkVersion version) {
        this.version = version;
    }
}
