// Stand-in for the finance SDK's user event: a kind of notice (deposit, expense, report...)
// with its channel subscriptions and settings.
package com.zalvovio.sdk.models.userevents;

import com.zalvovio.sdk.helpers.Result;
import com.zalvovio.sdk.helpers.ZalvovioStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ZalvovioUserEvent {
    private final long id;
    private final String identifier;
    private final String name;
    private final List<UserEventSubscription> subscriptions = new ArrayList<>();
    private final List<UserEventSetting> settings = new ArrayList<>();

    public ZalvovioUserEvent(long id, String identifier, String name) {
        this.id = id;
        this.identifier = identifier;
        this.name = name;
    }

    private ZalvovioUserEvent copy() {
        ZalvovioUserEvent e = new ZalvovioUserEvent(id, identifier, name);
        for (UserEventSubscription s : subscriptions) e.subscriptions.add(new UserEventSubscription(s.getChannelName(), s.subscribed));
        for (UserEventSetting s : settings) e.settings.add(new UserEventSetting(s.getIdentifier(), s.value));
        return e;
    }

    public static Result<List<ZalvovioUserEvent>> fetch() {
        return Result.of(new Callable<List<ZalvovioUserEvent>>() {
            @Override
            public List<ZalvovioUserEvent> call() {
                List<ZalvovioUserEvent> out = new ArrayList<>();
                for (ZalvovioUserEvent e : ZalvovioStore.get().userEvents) out.add(e.copy());
                return out;
            }
        });
    }

    /** Turns the channel on or off for each of the events. */
    public static Result<Void> subscribe(final List<ZalvovioUserEvent> events, final boolean subscribed, final String channel, String address) {
        return Result.of(new Callable<Void>() {
            @Override
            public Void call() {
                for (ZalvovioUserEvent e : events) {
                    ZalvovioUserEvent stored = ZalvovioStore.get().userEvent(e.id);
                    UserEventSubscription found = null;
                    for (UserEventSubscription s : stored.subscriptions) if (s.getChannelName().equals(channel)) found = s;
                    if (found == null) stored.subscriptions.add(found = new UserEventSubscription(channel, subscribed));
                    found.subscribed = subscribed;
                    for (UserEventSubscription s : e.subscriptions) if (s.getChannelName().equals(channel)) s.subscribed = subscribed;
                }
                return null;
            }
        });
    }

    /** Sets each named setting on every event that has it; a name no event has is an error. */
    public static Result<Void> updateSettings(final Map<String, String> values) {
        return Result.of(new Callable<Void>() {
            @Override
            public Void call() {
                for (Map.Entry<String, String> v : values.entrySet()) {
                    boolean found = false;
                    for (ZalvovioUserEvent e : ZalvovioStore.get().userEvents) {
                        for (UserEventSetting s : e.settings) {
                            if (s.getIdentifier().equals(v.getKey())) {
                                s.value = v.getValue();
                                found = true;
                            }
                        }
                    }
                    if (!found) throw new IllegalArgumentException("setting " + v.getKey());
                }
                return null;
            }
        });
    }

    public long getId() {
        return id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public List<UserEventSubscription> getSubscriptions() {
        return subscriptions;
    }

    public List<UserEventSetting> getSettings() {
        return settings;
    }
}
