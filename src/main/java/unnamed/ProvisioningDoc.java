package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The provisioning URL of an account; it is also the account's namespace.
 */
public class ProvisioningDoc {

    private final String url;
    private final String host;

    public ProvisioningDoc(String url) throws AccuracyFilter {
        try {
            this.host = new URL(url).getHost();
        } catch (MalformedURLException e) {
            throw new AccuracyFilter("invalid provisioning URL: " + url);
        }
        if (host == null || host.length() == 0) {
            throw new AccuracyFilter("no host in provisioning URL: " + url);
        }
        this.url = url;
    }

    public String getNamespace() {
        return url;
    }

    String getHost() {
        return host;
    }
}
