package sybevel.posteapp.appbpol.model.appconfig;

import java.io.Serializable;

public class AppConfigResponseBody implements Serializable {
    private Config config;

    public Config getConfig() {
        return config;
    }
}
