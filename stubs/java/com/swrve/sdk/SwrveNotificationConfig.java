// Stand-in for the Swrve SDK core (com.swrve.sdk.android, not served by Maven Central): local notification settings.
package com.swrve.sdk;

/**
 * Icon and channel used for the notifications the SDK shows itself.
 */
public class SwrveNotificationConfig {

    private final int iconDrawableId;
    private final String channelId;

    public SwrveNotificationConfig(int iconDrawableId, String channelId) {
        this.iconDrawableId = iconDrawableId;
        this.channelId = channelId;
    }

    public int getIconDrawableId() {
        return iconDrawableId;
    }

    public String getChannelId() {
        return channelId;
    }
}
