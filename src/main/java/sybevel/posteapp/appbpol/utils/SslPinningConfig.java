package sybevel.posteapp.appbpol.utils;

import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;

/**
 * Certificate pinning is applied on production builds and whenever the production services are
 * selected, the same rule RetrofitFactory follows.
 */
public class SslPinningConfig {

    public static boolean isEnabled() {
        return EnvironmentUtils.isProduction() || SettingsActivity.getWsList(null) == ConstantsLogin.WS_LIST.PRODUZIONE;
    }
}
