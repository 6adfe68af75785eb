// Stand-in for the finance SDK's subscription of a user event to a channel ("Push").
package com.zalvovio.sdk.models.userevents;

public class UserEventSubscription {
    private final String channelName;
    boolean subscribed;

    public UserEventSubscription(String channelName, boolean subscribed) {
        this.channelName = channelName;
        this.subscribed = subscribed;
    }

    public String getChannelName() {
        return channelName;
    }

    public boolean getSubscribed() {
        return subscribed;
    }
}
