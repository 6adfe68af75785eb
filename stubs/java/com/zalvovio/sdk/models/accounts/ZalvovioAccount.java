// Stand-in for the finance SDK's monitored account (current account or card); can be disabled.
package com.zalvovio.sdk.models.accounts;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvovio.sdk.helpers.Result;
import com.zalvovio.sdk.helpers.ZalvovioStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ZalvovioAccount implements Parcelable, Serializable {
    private long id;
    private String name;
    private String accountIdentifier;
    private String accountCategory;
    private boolean isDisabled;
    private List<ZalvovioAccountMetaData> metadata = new ArrayList<>();

    public ZalvovioAccount(long id, String name, String accountIdentifier, String accountCategory, boolean isDisabled, List<ZalvovioAccountMetaData> metadata) {
        this.id = id;
        this.name = name;
        this.accountIdentifier = accountIdentifier;
        this.accountCategory = accountCategory;
        this.isDisabled = isDisabled;
        this.metadata = metadata;
    }

    public ZalvovioAccount copy() {
        return new ZalvovioAccount(id, name, accountIdentifier, accountCategory, isDisabled, new ArrayList<>(metadata));
    }

    /** The whole list, fresh from the store. */
    public static Result<List<ZalvovioAccount>> fetch() {
        return Result.of(new Callable<List<ZalvovioAccount>>() {
            @Override
            public List<ZalvovioAccount> call() {
                List<ZalvovioAccount> out = new ArrayList<>();
                for (ZalvovioAccount a : ZalvovioStore.get().accounts) out.add(a.copy());
                return out;
            }
        });
    }

    /** Saves the disabled flag; transactions of a disabled account are left out of every query. */
    public Result<Void> update() {
        return Result.of(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                ZalvovioAccount stored = ZalvovioStore.get().account(id);
                if (stored == null) throw new IllegalArgumentException("account " + id);
                stored.isDisabled = isDisabled;
                return null;
            }
        });
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAccountIdentifier() {
        return accountIdentifier;
    }

    public String getAccountCategory() {
        return accountCategory;
    }

    public List<ZalvovioAccountMetaData> getMetadata() {
        return metadata;
    }

    public boolean getIsDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(accountIdentifier);
        dest.writeString(accountCategory);
        dest.writeInt(isDisabled ? 1 : 0);
        dest.writeInt(metadata.size());
        for (ZalvovioAccountMetaData m : metadata) {
            dest.writeString(m.getName());
            dest.writeString(m.getValue());
        }
    }

    public static final Creator<ZalvovioAccount> CREATOR = new Creator<ZalvovioAccount>() {
        @Override
        public ZalvovioAccount createFromParcel(Parcel in) {
            long id = in.readLong();
            String name = in.readString();
            String identifier = in.readString();
            String category = in.readString();
            boolean disabled = in.readInt() == 1;
            int n = in.readInt();
            List<ZalvovioAccountMetaData> meta = new ArrayList<>();
            for (int i = 0; i < n; i++) meta.add(new ZalvovioAccountMetaData(in.readString(), in.readString()));
            return new ZalvovioAccount(id, name, identifier, category, disabled, meta);
        }

        @Override
        public ZalvovioAccount[] newArray(int size) {
            return new ZalvovioAccount[size];
        }
    };
}
