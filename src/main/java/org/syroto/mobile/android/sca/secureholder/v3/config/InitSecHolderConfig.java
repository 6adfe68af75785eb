/*
 * Subclass of InitConfig that adds no fields or methods of its own.
 */
package org.syroto.mobile.android.sca.secureholder.v3.config;

import org.syroto.mobile.android.xkey.values.InitConfig;

public class InitSecHolderConfig extends InitConfig {

}
