package au.com.melmeren.util;

import java.io.Serializable;

/**
 * major.minor.revision version of the SDK, sent with every request.
 */
public class SdkVersion implements Serializable {

    private int major;
    private int minor;
    private int revision;

    public SdkVersion() {
    }

    public SdkVersion(int major, int minor, int revision) {
        this.major = major;
        this.minor = minor;
        this.revision = revision;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SdkVersion)) {
            return false;
        }
        SdkVersion other = (SdkVersion) o;
        return major == other.major && minor == other.minor && revision == other.revision;
    }

    @Override
    public int hashCode() {
        return (major * 31 + minor) * 31 + revision;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + revision;
    }
}
