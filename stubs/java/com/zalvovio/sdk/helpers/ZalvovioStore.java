// Stand-in for the finance SDK's server: the user's categories, accounts, merchants,
// transactions, budgets, challenges and user events, kept in memory and seeded from
// pfm-data.json (transaction and budget dates there are relative to today: months back and day
// of month).
package com.zalvovio.sdk.helpers;

import com.zalvovio.sdk.models.accounts.ZalvovioAccount;
import com.zalvovio.sdk.models.accounts.ZalvovioAccountMetaData;
import com.zalvovio.sdk.models.budget.NewBudgetEntry;
import com.zalvovio.sdk.models.budget.ZalvovioBudgetEntry;
import com.zalvovio.sdk.models.categories.ZalvovioCategory;
import com.zalvovio.sdk.models.categories.enums.CategoryType;
import com.zalvovio.sdk.models.challenges.ZalvovioChallenge;
import com.zalvovio.sdk.models.merchants.ZalvovioMerchant;
import com.zalvovio.sdk.models.merchants.ZalvovioMerchantLocation;
import com.zalvovio.sdk.models.transactions.ParsedData;
import com.zalvovio.sdk.models.transactions.ZalvovioComment;
import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;
import com.zalvovio.sdk.models.userevents.UserEventSetting;
import com.zalvovio.sdk.models.userevents.UserEventSubscription;
import com.zalvovio.sdk.models.userevents.ZalvovioUserEvent;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZalvovioStore {
    private static ZalvovioStore instance;

    public final List<ZalvovioCategory> categories = new ArrayList<>();
    public final List<ZalvovioAccount> accounts = new ArrayList<>();
    public final Map<Long, ZalvovioMerchant> merchants = new LinkedHashMap<>();
    public final List<ZalvovioTransaction> transactions = new ArrayList<>();
    public final List<ZalvovioBudgetEntry> budgetEntries = new ArrayList<>();
    public final List<ZalvovioChallenge> challenges = new ArrayList<>();
    public final List<ZalvovioUserEvent> userEvents = new ArrayList<>();
    public long budgetContainerId;
    private long lastId = 100000;

    public static synchronized ZalvovioStore get() {
        if (instance == null) {
            instance = new ZalvovioStore();
            instance.load();
        }
        return instance;
    }

    /** Drops every change: the next call reads the data file again. */
    public static synchronized void reset() {
        instance = null;
    }

    public synchronized long nextId() {
        return ++lastId;
    }

    private void load() {
        try (InputStream in = ZalvovioStore.class.getResourceAsStream("/com/zalvovio/sdk/pfm-data.json")) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            JSONObject root = new JSONObject(buf.toString("UTF-8"));
            budgetContainerId = root.getLong("budgetContainer");
            JSONArray cats = root.getJSONArray("categories");
            for (int i = 0; i < cats.length(); i++) {
                JSONObject c = cats.getJSONObject(i);
                CategoryType type = CategoryType.valueOf(c.getString("type"));
                ZalvovioCategory rootCat = new ZalvovioCategory(c.getLong("id"), c.getString("name"), null, type);
                JSONArray ch = c.getJSONArray("children");
                for (int j = 0; j < ch.length(); j++) {
                    JSONObject k = ch.getJSONObject(j);
                    rootCat.getChildren().add(new ZalvovioCategory(k.getLong("id"), k.getString("name"), rootCat.getId(), type));
                }
                categories.add(rootCat);
            }
            JSONArray accs = root.getJSONArray("accounts");
            for (int i = 0; i < accs.length(); i++) {
                JSONObject a = accs.getJSONObject(i);
                List<ZalvovioAccountMetaData> meta = new ArrayList<>();
                JSONObject m = a.getJSONObject("metadata");
                for (Iterator<String> it = m.keys(); it.hasNext(); ) {
                    String k = it.next();
                    meta.add(new ZalvovioAccountMetaData(k, m.getString(k)));
                }
                accounts.add(new ZalvovioAccount(a.getLong("id"), a.getString("name"), a.getString("identifier"),
                        a.getString("category"), a.optBoolean("disabled"), meta));
            }
            JSONArray ms = root.getJSONArray("merchants");
            for (int i = 0; i < ms.length(); i++) {
                JSONObject m = ms.getJSONObject(i);
                ZalvovioMerchantLocation loc = new ZalvovioMerchantLocation(m.optString("street", null), m.optString("postalCode", null),
                        m.optString("city", null), m.has("lat") ? m.getDouble("lat") : null, m.has("lon") ? m.getDouble("lon") : null);
                merchants.put(m.getLong("id"), new ZalvovioMerchant(m.getLong("id"), m.getString("name"), m.optString("telephone", null),
                        m.optString("webpage", null), loc));
            }
            DateTime today = DateTime.now().withTimeAtStartOfDay();
            JSONArray txs = root.getJSONArray("transactions");
            for (int i = 0; i < txs.length(); i++) {
                JSONObject t = txs.getJSONObject(i);
                DateTime month = today.withDayOfMonth(1).minusMonths(t.getInt("monthsAgo"));
                DateTime date = month.withDayOfMonth(Math.min(t.getInt("day"), month.dayOfMonth().getMaximumValue())).plusHours(12);
                if (date.isAfter(today.plusHours(12))) date = today.plusHours(12);
                List<ParsedData> parsed = new ArrayList<>();
                JSONObject p = t.optJSONObject("parsed");
                if (p != null) {
                    for (Iterator<String> it = p.keys(); it.hasNext(); ) {
                        String k = it.next();
                        parsed.add(new ParsedData(k, p.getString(k)));
                    }
                }
                ZalvovioTransaction tx = new ZalvovioTransaction(i + 1, t.optString("bankId", "B" + (i + 1)), t.getLong("account"), date,
                        new ZalvovioDecimal(t.getString("amount")), t.getLong("category"), t.has("merchant") ? t.getLong("merchant") : null,
                        t.getString("text"), parsed, t.optBoolean("uncleared"));
                transactions.add(tx);
                if (t.has("comment")) {
                    ZalvovioComment.create(tx.getId(), t.getString("comment"));
                }
            }
            // budgets the customer set in earlier months, on every expense category as the app sets them
            JSONArray bs = root.optJSONArray("budgets");
            for (int i = 0; bs != null && i < bs.length(); i++) {
                List<Long> ids = new ArrayList<>();
                for (ZalvovioCategory c : categories) {
                    if (c.getCategoryType() != CategoryType.EXPENSES) continue;
                    for (ZalvovioCategory k : c.getChildren()) ids.add(k.getId());
                    ids.add(c.getId());
                }
                DateTime start = today.withDayOfMonth(1).minusMonths(bs.getJSONObject(i).getInt("monthsAgo"));
                ZalvovioBudgetEntry.create(budgetContainerId, new NewBudgetEntry(new ZalvovioDecimal(bs.getJSONObject(i).getString("amount")),
                        start, start.dayOfMonth().withMaximumValue(), ids));
            }
            JSONArray evs = root.getJSONArray("userEvents");
            for (int i = 0; i < evs.length(); i++) {
                JSONObject e = evs.getJSONObject(i);
                ZalvovioUserEvent ev = new ZalvovioUserEvent(e.getLong("id"), e.getString("identifier"), e.getString("name"));
                ev.getSubscriptions().add(new UserEventSubscription("Push", e.optBoolean("push")));
                JSONObject s = e.optJSONObject("settings");
                if (s != null) {
                    for (Iterator<String> it = s.keys(); it.hasNext(); ) {
                        String k = it.next();
                        ev.getSettings().add(new UserEventSetting(k, s.getString(k)));
                    }
                }
                userEvents.add(ev);
            }
        } catch (Exception e) {
            throw new IllegalStateException("pfm-data.json", e);
        }
    }

    public ZalvovioTransaction transaction(long id) {
        for (ZalvovioTransaction t : transactions) if (t.getId() == id) return t;
        throw new IllegalArgumentException("transaction " + id);
    }

    public ZalvovioAccount account(long id) {
        for (ZalvovioAccount a : accounts) if (a.getId() == id) return a;
        return null;
    }

    public ZalvovioUserEvent userEvent(long id) {
        for (ZalvovioUserEvent e : userEvents) if (e.getId() == id) return e;
        throw new IllegalArgumentException("user event " + id);
    }

    /** The category with this id, root or child; an unknown id is an error. */
    public ZalvovioCategory category(Long id) {
        for (ZalvovioCategory c : categories) {
            if (id != null && c.getId() == id) return c;
            for (ZalvovioCategory k : c.getChildren()) if (id != null && k.getId() == id) return k;
        }
        throw new IllegalArgumentException("category " + id);
    }

    public CategoryType typeOf(Long categoryId) {
        try {
            return category(categoryId).getCategoryType();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public List<ZalvovioTransaction> splitChildren(long parentId) {
        List<ZalvovioTransaction> out = new ArrayList<>();
        for (ZalvovioTransaction t : transactions) if (t.getSplitParentId() != null && t.getSplitParentId() == parentId) out.add(t);
        return out;
    }

    /** What went out in the categories between from and to (days included), as a positive amount. */
    public ZalvovioDecimal spent(List<Long> categoryIds, DateTime from, DateTime to) {
        ZalvovioDecimal sum = ZalvovioDecimal.ZERO;
        for (ZalvovioTransaction t : transactions) {
            // a split parent's amount is what its parts leave over in its category
            if (!categoryIds.contains(t.getCategoryId())) continue;
            ZalvovioAccount a = account(t.getAccountId());
            if (a != null && a.getIsDisabled()) continue;
            if (from != null && t.getDate().toLocalDate().isBefore(from.toLocalDate())) continue;
            if (to != null && t.getDate().toLocalDate().isAfter(to.toLocalDate())) continue;
            sum = sum.add(t.getAmount());
        }
        return sum.signum() < 0 ? sum.negate() : ZalvovioDecimal.ZERO;
    }
}
