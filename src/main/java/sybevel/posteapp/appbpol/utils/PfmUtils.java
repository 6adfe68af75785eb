package sybevel.posteapp.appbpol.utils;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;

import com.androidplot.Plot;
import com.androidplot.ui.Anchor;
import com.androidplot.ui.HorizontalPositioning;
import com.androidplot.ui.Size;
import com.androidplot.ui.SizeMode;
import com.androidplot.ui.VerticalPositioning;
import com.androidplot.util.PixelUtils;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYPlot;
import com.zalvovio.sdk.models.accounts.ZalvovioAccount;
import com.zalvovio.sdk.models.budget.ZalvovioBudgetEntry;
import com.zalvovio.sdk.models.categories.ZalvovioCategory;
import com.zalvovio.sdk.models.categories.enums.CategoryType;
import com.zalvovio.sdk.models.challenges.ZalvovioChallenge;
import com.zalvovio.sdk.models.transactions.ZalvovioComment;
import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;
import com.zalvovio.sdk.models.transactions.ZalvovioTransactionPage;
import com.zalvovio.sdk.models.transactions.ParsedData;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.pfm.Filtri;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioBudget;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioChallenge;
import sybevel.posteapp.appbpol.model.pfm.MySegment;
import sybevel.posteapp.appbpol.model.pfm.PosteChallenge;
import sybevel.posteapp.appbpol.model.pfm.TypeData;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.adapter.PfmCardsAdapter;
import sybevel.posteapp.appbpol.ui.adapter.PfmMovimentiAdapter;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;

/**
 * Static helpers for the PFM screens: month ranges, category lookups against PfmDataManager's
 * category list, euro formatting, table rows and chart styling. Category lookups treat the list as
 * two levels, roots and their children, and fall back when it is not loaded.
 */
public class PfmUtils {

    private static final String logTag = "r";

    // id strumenti parziali
    public static String strumentoConto = "CONTO";
    public static String strumentoPostepayEvolution = "POSTEPAY EVOLUTION";
    public static String strumentoPostepay = "POSTEPAY";

    public static float errorValue = -99999;

    public static int fullAlpha = 255;
    /**
     * Fill alpha out of fullAlpha's 255, about 10% opacity.
     */
    public static int fillAlpha = 25;

    public static int defaultColor;

    public static int insetDp = 8;
    /** Outer inset of a donut segment that is not selected. */
    public static int unselectedInsetDp = 0;

    // Chart Dimensions for large and small chart
    public static float chartWidthLarge = 2 * insetDp + 310;
    public static float chartHeightLarge = 180;
    public static float chartWidthSmall = 2 * insetDp + 280;
    public static float chartHeightSmall = 170;

    public static DecimalFormat moneyFormat = new DecimalFormat("#,##0.00");

    /**
     * Rows without a transaction are skipped, and both month and year must match. Any exception in
     * the loop replaces the whole sum with errorValue (-99999), so callers must test for it rather
     * than treat it as an amount.
     */
    public static float sumAmountsForMonth(ArrayList<PfmMovimentiAdapter.TransactionRow> movimenti, DateTime.Property monthOfYear) {
        float sum = 0f;
        try {
            for (int i = 0; i < movimenti.size(); i++) {
                if ((movimenti.get(i).getTransaction() != null) && isSameMonthAndYear(movimenti.get(i).getTransaction().getDate().monthOfYear(), monthOfYear)) {
                    sum += movimenti.get(i).getTransaction().getAmount().floatValue();
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(logTag, e.getMessage(), e);
            sum = errorValue;
        }
        return sum;
    }

    /**
     * Types 0 and 1 read fixed strings and ignore categoryId and importoString. Type 2 titles the
     * card with categoryId's name. Inside importoString it bolds the child name of the category
     * selected in PfmDataManager, not of categoryId. Any other type yields a card with empty texts
     * and the default goal icon.
     */
    public static PfmCardsAdapter.PfmCardData buildSuggestionItem(Context context, int type, long categoryId, String importoString) {
        String title = "", desc = "", cta = "";
        SpannableString titleStyled = new SpannableString(desc);
        switch (type) {
            case 0:
                title = context.getString(R.string.pfm_suggerimento_title_budget_soglia);
                desc = context.getString(R.string.pfm_suggerimento_desc_budget_soglia);
                titleStyled = new SpannableString(desc);
                cta = context.getString(R.string.pfm_suggerimento_button_budget_soglia);
                break;
            case 1:
                title = context.getString(R.string.pfm_suggerimento_title_budget);
                desc = context.getString(R.string.pfm_suggerimento_desc_budget);
                titleStyled = new SpannableString(desc);
                cta = context.getString(R.string.pfm_suggerimento_button_budget);
                break;
            case 2:
                title = getCategoryName(context, categoryId);
                String splitString = getChildCategoryName(PfmDataManager.getInstance().getSelectedCategoryId());
                desc = importoString;
                titleStyled = AppUiUtils.styleSubstringsBold(desc, new String[]{splitString}, ContextCompat.getColor(context, R.color.darkGrey));
                cta = context.getString(R.string.pfm_suggerimento_button_soglia);
                break;
        }
        PfmCardsAdapter.PfmCardData obj = new PfmCardsAdapter.PfmCardData(type);
        obj.setTitle(title);
        obj.setSpannedText(titleStyled);
        obj.setValue(getGoalIconRes(type));
        obj.setSubtitle(cta);
        return obj;
    }

    /**
     * Overload for types 0 and 1, which ignore the category and amount.
     */
    public static PfmCardsAdapter.PfmCardData buildSuggestionItem(Context context, int type) {
        return buildSuggestionItem(context, type, 0L, "");
    }


    /**
     * False when no month is selected or the year view is active. Otherwise true for the current
     * month and any later one. Comparing month starts ignores the day and time of both.
     */
    public static boolean isBudgetCurrent() {
        return PfmDataManager.getInstance().getSelectedMonth() != null && !PfmDataManager.getInstance().isYearSelected() && !startOfMonth(PfmDataManager.getInstance().getSelectedMonth().getDateTime()).isBefore(startOfMonth(DateTime.now()));
    }

    /**
     * prossimo true shifts to next month; plusMonths may clamp the day, which does not matter once
     * the day is reset.
     */
    public static DateTime startOfMonth(boolean prossimo) {
        return startOfMonth(DateTime.now().plusMonths(prossimo ? 1 : 0));
    }

    /**
     * Keeps the zone of date and moves it to day 1 at 00:00:00.000. The day is set first so the
     * time fields apply to that day.
     */
    public static DateTime startOfMonth(DateTime date) {
        return date
                .dayOfMonth()
                .withMinimumValue()
                .hourOfDay()
                .withMinimumValue()
                .minuteOfDay()
                .withMinimumValue()
                .secondOfDay()
                .withMinimumValue()
                .millisOfSecond()
                .withMinimumValue();
    }

    public static DateTime endOfMonth(boolean prossimo) {
        return endOfMonth(DateTime.now().plusMonths(prossimo ? 1 : 0));
    }

    /**
     * Returns 00:00 at the start of the last day, not the month's last instant, so callers add a
     * day to cover the whole month. The result is rebuilt in the default time zone, not the zone
     * of date.
     */
    public static DateTime endOfMonth(DateTime date) {
        return date
                .dayOfMonth()
                .withMaximumValue()
                .toLocalDate()
                .toDateTime(LocalTime.MIDNIGHT);
    }

    /**
     * Two-level lookup: a root id with no parent returns itself, a child id returns its parent id,
     * and anything else returns -1.
     */
    public static long findRootCategoryId(long id) {
        if (PfmDataManager.getInstance().getZalvovioCategoryList() != null) {
            for (int i = 0; i < PfmDataManager.getInstance().getZalvovioCategoryList().size(); i++) {
                if (PfmDataManager.getInstance().getZalvovioCategoryList().get(i).getId() == id && PfmDataManager.getInstance().getZalvovioCategoryList().get(i).getParentCategoryId() == null) {
                    return PfmDataManager.getInstance().getZalvovioCategoryList().get(i).getId();
                }
                for (int j = 0; j < PfmDataManager.getInstance().getZalvovioCategoryList().get(i).getChildren().size(); j++) {
                    if (PfmDataManager.getInstance().getZalvovioCategoryList().get(i).getId() == id && PfmDataManager.getInstance().getZalvovioCategoryList().get(i).getParentCategoryId() == null) {
                        return PfmDataManager.getInstance().getZalvovioCategoryList().get(i).getId();
                    } else if ((PfmDataManager.getInstance().getZalvovioCategoryList().get(i).getChildren().get(j).getId() == id) && (PfmDataManager.getInstance().getZalvovioCategoryList().get(i).getChildren().get(j).getParentCategoryId() != null)) {
                        return PfmDataManager.getInstance().getZalvovioCategoryList().get(i).getChildren().get(j).getParentCategoryId();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns direct children of rootId only. The list is empty when the category list is not
     * loaded.
     */
    public static List<Long> getChildCategoryIds(long rootId) {
        List<Long> childIds = new ArrayList<>();
        if (PfmDataManager.getInstance().getZalvovioCategoryList() != null) {
            for (int i = 0; i < PfmDataManager.getInstance().getZalvovioCategoryList().size(); i++) {
                for (int j = 0; j < PfmDataManager.getInstance().getZalvovioCategoryList().get(i).getChildren().size(); j++) {
                    if (PfmDataManager.getInstance().getZalvovioCategoryList().get(i).getChildren().get(j).getParentCategoryId() != null && PfmDataManager.getInstance().getZalvovioCategoryList().get(i).getChildren().get(j).getParentCategoryId() == rootId) {
                        childIds.add(PfmDataManager.getInstance().getZalvovioCategoryList().get(i).getChildren().get(j).getId());
                    }
                }
            }
        }
        return childIds;
    }

    /**
     * The first key matching case-insensitively wins; null when none does.
     */
    @Nullable
    public static String findParsedValue(List<ParsedData> list, String key) {
        for (ParsedData element : list) {
            if (element.getKey().equalsIgnoreCase(key)) {
                return element.getValue();
            }
        }
        return null;
    }

    public enum BarColorKind {
        BAR_NO_SELECTED, BAR_SELECTED, MEDIA, FAKE, FAKE_SELECTED, CONFRONTO_NO_SELECTED
    }

    /**
     * isEntrate selects the income or expense shade only for BAR_NO_SELECTED, BAR_SELECTED and
     * MEDIA.
     */
    public static int getBarColor(Context context, BarColorKind mode, boolean isEntrate) {
        if (context == null)
            return R.color.ap_white;
        switch (mode) {
            case BAR_NO_SELECTED:
                return isEntrate ?
                        ContextCompat.getColor(context, R.color.colorEntrateNoSelected)
                        : ContextCompat.getColor(context, R.color.colorUsciteNoSelected);
            case BAR_SELECTED:
                return ContextCompat.getColor(context, isEntrate ? R.color.colorEntrateSelected : R.color.colorUsciteSelected);
            case CONFRONTO_NO_SELECTED:
                return ContextCompat.getColor(context, R.color.colorConfrontaNoSelected);
            case MEDIA:
                return ContextCompat.getColor(context, isEntrate ? R.color.colorLineaMediaEntrate : R.color.colorLineaMediaUscite);
            case FAKE:
                return ContextCompat.getColor(context, R.color.ap_transparent);
            case FAKE_SELECTED:
                return ContextCompat.getColor(context, R.color.SeparatorGrey);
            default:
                return ContextCompat.getColor(context, R.color.colorEntrateNoSelected);
        }
    }

    /**
     * Resolves the transaction's root, then asks for the mode 0 icon; getCategoryIconRes resolves
     * the root again.
     */
    public static int getTransactionIconRes(ZalvovioTransaction movimento) {
        return getCategoryIconRes(findRootCategoryId(movimento.getCategoryId()), 0);
    }

    // mode selects the icon variant (0-5); unknown modes fall back to the generic icon
    public static int getCategoryIconRes(long id, int mode) {
        // Id 61 is matched on the raw id before root resolution. For modes outside 0-5 it falls
        // through to the root switch.
        if (id == 61) {
            if (mode == 0 || mode == 1 || mode == 2 || mode == 3) {
                return R.drawable.ic_pfm_cat_white_eye;
            } else if (mode == 4) {
                return R.drawable.ic_pfm_ill_escluse;
            } else if (mode == 5) {
                return R.drawable.ic_pfm_illconf_escluse;
            }
        }
        // Any id is first mapped to its root, so children share their root's icons. The -1
        // returned for an unknown id reaches the generic set below. A known root with a mode
        // outside 0-5 also breaks out to that fallback.
        switch ((int) PfmUtils.findRootCategoryId(id)) {
            case 1:
                if (mode == 0) {
                    return R.drawable.ic_pfm_lightblue_utenze;
                } else if (mode == 1) {
                    return R.drawable.ic_pfm_cat_white_utenze;
                } else if (mode == 2) {
                    return R.drawable.ic_pfm_blue_i_utenze;
                } else if (mode == 3) {
                    return R.drawable.ic_pfm_white_i_utenze;
                } else if (mode == 4) {
                    return R.drawable.ic_pfm_ill_utenze;
                } else if (mode == 5) {
                    return R.drawable.ic_pfm_illconf_utenze;
                }
                break;
            case 2:
                if (mode == 0) {
                    return R.drawable.ic_pfm_lightblue_family;
                } else if (mode == 1) {
                    return R.drawable.ic_pfm_cat_white_family;
                } else if (mode == 2) {
                    return R.drawable.ic_pfm_blue_i_family;
                } else if (mode == 3) {
                    return R.drawable.ic_pfm_white_i_family;
                } else if (mode == 4) {
                    return R.drawable.ic_pfm_ill_famiglia;
                } else if (mode == 5) {
                    return R.drawable.ic_pfm_illconf_famiglia;
                }
                break;
            case 3:
                if (mode == 0) {
                    return R.drawable.ic_pfm_lightblue_spesa;
                } else if (mode == 1) {
                    return R.drawable.ic_pfm_cat_white_spesa;
                } else if (mode == 2) {
                    return R.drawable.ic_pfm_blue_i_spesa;
                } else if (mode == 3) {
                    return R.drawable.ic_pfm_white_i_spesa;
                } else if (mode == 4) {
                    return R.drawable.ic_pfm_ill_spesa;
                } else if (mode == 5) {
                    return R.drawable.ic_pfm_illconf_spesa;
                }
                break;
            case 4:
                if (mode == 0) {
                    return R.drawable.ic_pfm_lightblue_restaurant;
                } else if (mode == 1) {
                    return R.drawable.ic_pfm_cat_white_restaurant;
                } else if (mode == 2) {
                    return R.drawable.ic_pfm_blue_i_restaurant;
                } else if (mode == 3) {
                    return R.drawable.ic_pfm_white_i_restaurant;
                } else if (mode == 4) {
                    return R.drawable.ic_pfm_ill_ristoranti;
                } else if (mode == 5) {
                    return R.drawable.ic_pfm_illconf_ristoranti;
                }
                break;
            case 5:
                if (mode == 0) {
                    return R.drawable.ic_pfm_lightblue_negozi;
                } else if (mode == 1) {
                    return R.drawable.ic_pfm_cat_white_negozi;
                } else if (mode == 2) {
                    return R.drawable.ic_pfm_blue_i_negozi;
                } else if (mode == 3) {
                    return R.drawable.ic_pfm_white_i_negozi;
                } else if (mode == 4) {
                    return R.drawable.ic_pfm_ill_negozi;
                } else if (mode == 5) {
                    return R.drawable.ic_pfm_illconf_negozi;
                }
                break;
            case 6:
                if (mode == 0) {
                    return R.drawable.ic_pfm_lightblue_motori;
                } else if (mode == 1) {
                    return R.drawable.ic_pfm_cat_white_motori;
                } else if (mode == 2) {
                    return R.drawable.ic_pfm_blue_i_motori;
                } else if (mode == 3) {
                    return R.drawable.ic_pfm_white_i_motori;
                } else if (mode == 4) {
                    return R.drawable.ic_pfm_ill_trasporti;
                } else if (mode == 5) {
                    return R.drawable.ic_pfm_illconf_trasporti;
                }
                break;
            case 7:
                if (mode == 0) {
                    return R.drawable.ic_pfm_lightblue_salute;
                } else if (mode == 1) {
                    return R.drawable.ic_pfm_cat_white_salute;
                } else if (mode == 2) {
                    return R.drawable.ic_pfm_blue_i_salute;
                } else if (mode == 3) {
                    return R.drawable.ic_pfm_white_i_salute;
                } else if (mode == 4) {
                    return R.drawable.ic_pfm_ill_salute;
                } else if (mode == 5) {
                    return R.drawable.ic_pfm_illconf_salute;
                }
                break;
            case 8:
                if (mode == 0) {
                    return R.drawable.ic_pfm_lightblue_libero;
                } else if (mode == 1) {
                    return R.drawable.ic_pfm_cat_white_libero;
                } else if (mode == 2) {
                    return R.drawable.ic_pfm_blue_i_libero;
                } else if (mode == 3) {
                    return R.drawable.ic_pfm_white_i_libero;
                } else if (mode == 4) {
                    return R.drawable.ic_pfm_ill_libero;
                } else if (mode == 5) {
                    return R.drawable.ic_pfm_illconf_libero;
                }
                break;
            case 9:
                if (mode == 0) {
                    return R.drawable.ic_pfm_lightblue_finance;
                } else if (mode == 1) {
                    return R.drawable.ic_pfm_cat_white_finance;
                } else if (mode == 2) {
                    return R.drawable.ic_pfm_blue_i_finance;
                } else if (mode == 3) {
                    return R.drawable.ic_pfm_white_i_finance;
                } else if (mode == 4) {
                    return R.drawable.ic_pfm_ill_finanza;
                } else if (mode == 5) {
                    return R.drawable.ic_pfm_illconf_finance;
                }
                break;
            case 10:
                if (mode == 0) {
                    return R.drawable.ic_pfm_lightblue_tasse;
                } else if (mode == 1) {
                    return R.drawable.ic_pfm_cat_white_tasse;
                } else if (mode == 2) {
                    return R.drawable.ic_pfm_blue_i_tasse;
                } else if (mode == 3) {
                    return R.drawable.ic_pfm_white_i_tasse;
                } else if (mode == 4) {
                    return R.drawable.ic_pfm_ill_tasse;
                } else if (mode == 5) {
                    return R.drawable.ic_pfm_illconf_tasse;
                }
                break;
            case 11:
                if (mode == 0) {
                    return R.drawable.ic_pfm_lightblue_varie;
                } else if (mode == 1) {
                    return R.drawable.ic_pfm_cat_white_varie;
                } else if (mode == 2) {
                    return R.drawable.ic_pfm_blue_i_varie;
                } else if (mode == 3) {
                    return R.drawable.ic_pfm_white_i_varie;
                } else if (mode == 4) {
                    return R.drawable.ic_pfm_ill_varie;
                } else if (mode == 5) {
                    return R.drawable.ic_pfm_illconf_varie;
                }
                break;
            // Roots 12 and 13 have no separate variants for modes 2 and 3 and reuse the mode 0
            // icon.
            case 12:
                if (mode == 0) {
                    return R.drawable.ic_pfm_lightgreen_entrate;
                } else if (mode == 1) {
                    return R.drawable.ic_pfm_white_entrate;
                } else if (mode == 2 || mode == 3) {
                    return R.drawable.ic_pfm_lightgreen_entrate;
                } else if (mode == 4) {
                    return R.drawable.ic_pfm_ill_entrate;
                } else if (mode == 5) {
                    return R.drawable.ic_pfm_illconf_entrate;
                }
                break;
            case 13:
                if (mode == 0) {
                    return R.drawable.ic_pfm_lightblue_escluse;
                } else if (mode == 1) {
                    return R.drawable.ic_pfm_cat_white_escluse;
                } else if (mode == 2 || mode == 3) {
                    return R.drawable.ic_pfm_lightblue_escluse;
                } else if (mode == 4) {
                    return R.drawable.ic_pfm_ill_escluse;
                } else if (mode == 5) {
                    return R.drawable.ic_pfm_illconf_escluse;
                }
                break;
            case 14:
                if (mode == 0) {
                    return R.drawable.ic_pfm_lightblue_contanti;
                } else if (mode == 1) {
                    return R.drawable.ic_pfm_cat_white_contanti;
                } else if (mode == 2) {
                    return R.drawable.ic_pfm_blue_i_contanti;
                } else if (mode == 3) {
                    return R.drawable.ic_pfm_white_i_contanti;
                } else if (mode == 4) {
                    return R.drawable.ic_pfm_ill_contanti;
                } else if (mode == 5) {
                    return R.drawable.ic_pfm_illconf_contanti;
                }
                break;
        }
        if (mode == 0) {
            return R.drawable.ic_pfm_lightblue_varie;
        } else if (mode == 1) {
            return R.drawable.ic_pfm_cat_white_varie;
        } else if (mode == 2) {
            return R.drawable.ic_pfm_blue_i_varie;
        } else if (mode == 3) {
            return R.drawable.ic_pfm_white_i_varie;
        } else if (mode == 4) {
            return R.drawable.ic_pfm_ill_varie;
        } else if (mode == 5) {
            return R.drawable.ic_pfm_illconf_varie;
        } else
            return R.drawable.ic_pfm_white_i_varie;
    }

    /**
     * The sign comes from the value and the magnitude from formatEuro. With an Italian locale,
     * -12.5 gives "- €12,50". Zero, including -0, gets no sign.
     */
    public static String formatSignedAmount(float amount) {
        String sign = amount == 0 ? "" : amount > 0 ? "+ " : "- ";
        return sign + formatEuro(amount);
    }

    /**
     * Whole euros only, rounded half-even by DecimalFormat. For example, -1234.6 gives "- €1.235"
     * and zero gives "€0".
     */
    public static String formatSignedEuro(float amount) {
        DecimalFormat decimalFormat = new DecimalFormat("#,##0");
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
        String sign = amount == 0F ? "" : amount > 0F ? "+ " : "- ";
        return sign + "€" + decimalFormat.format(Math.abs(amount));
    }

    /**
     * getDecimalFormatSymbols returns a copy, so the changed symbols must be set back for '.'
     * grouping to apply. The shared moneyFormat is updated on every call. The decimal separator
     * still follows the default locale: with an Italian locale, 1234.5 prints €1.234,50. The sign
     * is always dropped.
     */
    public static String formatEuro(float amount) {
        DecimalFormatSymbols symbols = moneyFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        moneyFormat.setDecimalFormatSymbols(symbols);
        return "€" + moneyFormat.format(Math.abs(amount));
    }

    /**
     * Same as formatEuro without the euro sign; the result is also unsigned.
     */
    public static String formatAmount(float amount) {
        DecimalFormatSymbols symbols = moneyFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        moneyFormat.setDecimalFormatSymbols(symbols);
        return moneyFormat.format(Math.abs(amount));
    }

    /**
     * Returns count + 1 month properties, oldest first, ending with the current month; count 3
     * gives now-3, now-2, now-1, now. Each entry carries its own DateTime, so isSameMonthAndYear
     * can still compare the year.
     */
    public static ArrayList<DateTime.Property> getLastMonths(int count) {
        ArrayList<DateTime.Property> months = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            months.add(DateTime.now().minusMonths(count - i).monthOfYear());
        }
        months.add(DateTime.now().monthOfYear());
        return months;
    }

    public static ArrayList<ZalvovioTransaction> filterTransactions(ZalvovioTransactionPage page, boolean onlyUncleared) {
        ArrayList<ZalvovioTransaction> transactions = new ArrayList<>();
        for (int i = 0; i < page.size(); i++) {
            // Here zero-amount rows are dropped, but split parents are kept even at zero.
            if (!onlyUncleared) {
                if (page.get(i).getAmount().floatValue() != 0 || page.get(i).getIsSplitParent()) {
                    transactions.add(page.get(i));
                }
            } else {
                // This branch relies on the page listing uncleared transactions before cleared
                // ones. Zero amounts are dropped here even for split parents.
                AppLog.debug(logTag, "zalvovioTransactions.size() = " + page.size());
                // stop at the first cleared transaction
                if (!page.get(i).getIsUncleared()) {
                    AppLog.debug(logTag, "myZalvovioTransactions.size() = " + transactions.size());
                    return transactions;
                }
                if (page.get(i).getAmount().floatValue() != 0) {
                    transactions.add(page.get(i));
                }
            }
        }
        return transactions;
    }

    /**
     * Only top-level categories are matched here. A child id falls through to
     * getChildCategoryName, except in STUB mode, where a random top-level name is returned
     * instead.
     */
    public static String getCategoryName(Context context, Long categoryId) {
        if (PfmDataManager.getInstance().getZalvovioCategoryList() == null)
            return "Non categorizzato";
        for (int i = 0; i < PfmDataManager.getInstance().getZalvovioCategoryList().size(); i++) {
            if (PfmDataManager.getInstance().getZalvovioCategoryList().get(i).getId() == categoryId) {
                return PfmDataManager.getInstance().getZalvovioCategoryList().get(i).getName();
            }
        }
        if (SettingsActivity.getWsList(context) == ConstantsLogin.WS_LIST.STUB)
            return PfmDataManager.getInstance().getZalvovioCategoryList().get(new Random().nextInt(PfmDataManager.getInstance().getZalvovioCategoryList().size())).getName();
        return getChildCategoryName(categoryId);
    }

    /**
     * Searches second-level categories only. The empty check looks at the first root's children
     * alone. The fallback label is returned for a missing list or an unknown id.
     */
    public static String getChildCategoryName(long categoryId) {
        if ((PfmDataManager.getInstance().getZalvovioCategoryList() == null) || (PfmDataManager.getInstance().getZalvovioCategoryList().size() == 0) || (PfmDataManager.getInstance().getZalvovioCategoryList().get(0).getChildren() == null)) {
            AppLog.debug(logTag, "La lista è vuota");
            return "Non categorizzato";
        }
        for (int i = 0; i < PfmDataManager.getInstance().getZalvovioCategoryList().size(); i++) {
            for (int j = 0; j < PfmDataManager.getInstance().getZalvovioCategoryList().get(i).getChildren().size(); j++) {
                if (PfmDataManager.getInstance().getZalvovioCategoryList().get(i).getChildren().get(j).getId() == categoryId) {
                    return PfmDataManager.getInstance().getZalvovioCategoryList().get(i).getChildren().get(j).getName();
                }
            }
        }
        return "Non categorizzato";
    }

    public static ArrayList<MyZalvovioChallenge> filterChallengesByMonth(ArrayList<MyZalvovioChallenge> challenges, DateTime selectedDate) {
        // Null or empty input gives a new empty list, never null.
        if (challenges == null || challenges.size() == 0) {
            return new ArrayList<>();
        }
        ArrayList<MyZalvovioChallenge> filtered = new ArrayList<>();
        for (int i = 0; i < challenges.size(); i++) {
            // A challenge must start at or after the month's first instant; the +1 ms turns
            // isAfter into not-before. It must end no later than the next month's first instant:
            // endOfMonth is midnight of the last day, +1 day reaches the next month, and +1 ms
            // admits an exact match.
            if (challenges.get(i).getStartDate().plusMillis(1).isAfter(PfmUtils.startOfMonth(selectedDate)) && challenges.get(i).getEndDate().isBefore(PfmUtils.endOfMonth(selectedDate).plusDays(1).plusMillis(1))) {
                filtered.add(challenges.get(i));
            }
        }
        return filtered;


    }

    /**
     * Null challenges give null, not an empty list. In monthly mode the rest must lie within the
     * month; otherwise all are converted unfiltered.
     */
    public static ArrayList<MyZalvovioChallenge> filterChallenges(ArrayList<ZalvovioChallenge> challenges, boolean mensile, DateTime selectedDate) {
        if (challenges == null) {
            return null;
        }
        if (mensile) {
            ArrayList<MyZalvovioChallenge> filtered = new ArrayList<>();
            ArrayList<MyZalvovioChallenge> myChallenges = convertChallenges(challenges);
            for (int i = 0; i < myChallenges.size(); i++) {
                // Recurring challenges are left out. The end must fall strictly before the next
                // month's first instant less 1 ms.
                if (myChallenges.get(i).getTypeData().getRecurringInterval() == null &&
                        myChallenges.get(i).getStartDate().plusMillis(1).isAfter(PfmUtils.startOfMonth(selectedDate)) &&
                        myChallenges.get(i).getEndDate().isBefore(PfmUtils.endOfMonth(selectedDate).plusDays(1).minusMillis(1))) {
                    filtered.add(myChallenges.get(i));
                }
            }
            return filtered;
        } else {
            return convertChallenges(challenges);
        }
    }

    /** True when the budget starts in the given month of the given year. */
    public static boolean isBudgetOfMonth(MyZalvovioBudget budget, DateTime.Property month) {
        return budget != null && budget.getStartDate() != null && isSameMonthAndYear(budget.getStartDate().monthOfYear(), month);
    }

    public static ArrayList<MyZalvovioBudget> filterBudgets(ArrayList<ZalvovioBudgetEntry> budgets, boolean mensile, DateTime selectedDate) {
        if (mensile) {
            ArrayList<MyZalvovioBudget> filtered = new ArrayList<>();
            ArrayList<MyZalvovioBudget> MyBudgets = convertBudgets(budgets);
            for (int i = 0; i < MyBudgets.size(); i++) {
                // The start must be no earlier than the month's first instant. The end, less 1 ms,
                // must fall before midnight at the start of the month's last day.
                if (MyBudgets.get(i).getStartDate().plusMillis(1).isAfter(PfmUtils.startOfMonth(selectedDate)) &&
                        MyBudgets.get(i).getEndDate().minusMillis(1).isBefore(PfmUtils.endOfMonth(selectedDate)))
                    filtered.add(MyBudgets.get(i));
            }
            return filtered;
        } else {
            return convertBudgets(budgets);
        }
    }

    /**
     * Row 0 is always the header, and a null list yields just the header. Null segments are
     * skipped, and each name shown is the root category's.
     */
    public static ArrayList<String[]> buildSegmentTable(Context context, ArrayList<MySegment> segments) {
        ArrayList<String[]> matrix = new ArrayList<>();
        matrix.add(new String[]{"categoria", "valore"});
        if (segments == null)
            return new ArrayList<String[]>(matrix);
        for (int i = 0; i < segments.size(); i++) {
            if (segments.get(i) == null)
                continue;
            matrix.add(new String[]{getCategoryName(context, findRootCategoryId(segments.get(i).getId())), segments.get(i).getValue().toString()});
        }
        return matrix;
    }

    /**
     * Row 0 is always the header. If the first filter is null or has no transactions, only the
     * header is returned, even when later filters have rows. Dates print as "dd MMM" uppercased in
     * the default locale.
     */
    public static ArrayList<String[]> buildFilterTable(Context context, ArrayList<Filtri> filters) {
        ArrayList<String[]> matrix = new ArrayList<>();
        matrix.add(new String[]{"categoria", "esercente", "data", "valore"});
        if (filters == null)
            return new ArrayList<String[]>(matrix);
        if (filters.isEmpty() || (filters.get(0) == null) || (filters.get(0).getTransactions().size() == 0))
            return new ArrayList<String[]>(matrix);
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i) == null)
                continue;
            if (filters.get(i).getTransactions().size() <= 0)
                continue;
            if (filters.get(i).getTransactions().get(0) == null)
                continue;
            for (int j = 0; j < filters.get(i).getTransactions().size(); j++) {
                String descrizione = filters.get(i).getTransactions().get(j).getText();
                matrix.add(new String[]{
                        getCategoryName(context, filters.get(i).getTransactions().get(j).getCategoryId()),
                        descrizione,
                        filters.get(i).getTransactions().get(j).getDate().toString("dd MMM").toUpperCase(),
                        formatSignedAmount(filters.get(i).getTransactions().get(j).getAmount().floatValue())
                });
            }
        }
        return matrix;
    }

    /**
     * Header row for the series table: two fixed labels, then one month name per point, the last
     * being the current month. With 12 points the first is 11 months back. Names follow the
     * default locale.
     */
    public static String[] buildAverageRow(SimpleXYSeries series) {
        DateTime firstMonth = DateTime.now().minusMonths(series.size() - 1);
        String[] riga = new String[series.size() + 2];
        riga[0] = "tipo";
        riga[1] = "media";
        for (int i = 0; i < series.size(); i++) {
            riga[2 + i] = firstMonth.plusMonths(i).monthOfYear().getAsText();
        }
        return riga;
    }

    /**
     * The row layout matches buildAverageRow: flow name, the given label, then one cell per series
     * point. Cells whose Y is null stay null.
     */
    public static String[] buildSeriesRow(SimpleXYSeries series, String type, FlowType normalized) {
        String[] riga = new String[series.size() + 2];
        String segno = "";
        riga[0] = normalized.name();
        riga[1] = type;
        switch (normalized) {
            case USCITE:
                segno = "-";
                break;
            case ENTRATE:
                segno = "+";
                break;
            case DIFFERENZA:
                segno = "";
                break;
            default:
                segno = " ";
                break;
        }
        for (int i = 0; i < series.size(); i++) {
            if (series.getY(i) == null)
                continue;
            // USCITE and ENTRATE put their fixed sign before an unsigned euro value. DIFFERENZA
            // takes the sign from the value itself through formatSignedAmount.
            riga[2 + i] = segno + (normalized == FlowType.DIFFERENZA ?
                    PfmUtils.formatSignedAmount(series.getY(i).floatValue()) :
                    PfmUtils.formatEuro(series.getY(i).floatValue()));
        }
        return riga;
    }

    public enum FlowType {
        USCITE(0), ENTRATE(1), DIFFERENZA(2);
        private int i;

        private FlowType(int i) {
            this.i = i;
        }

        public int getI() {
            return i;
        }

        /**
         * Maps by the stored i, not by ordinal. Unknown values give null.
         */
        public static FlowType getEnumByInt(int value) {
            for (FlowType type : FlowType.values())
                if (value == type.i)
                    return type;
            return null;
        }
    }


    /**
     * Uses the same field-for-field mapping as convertChallenges, so keep the two in step. The end
     * date is wrapped in a new DateTime, while the start is stored as returned.
     */
    protected static MyZalvovioChallenge toLocalChallenge(ZalvovioChallenge zalvovioChallenge) {
        MyZalvovioChallenge myZalvovioChallenge = new MyZalvovioChallenge();
        myZalvovioChallenge.setId(zalvovioChallenge.getId());
        myZalvovioChallenge.setTitle(zalvovioChallenge.getTitle());
        TypeData typeData = new TypeData();
        typeData.setTargetAmount(zalvovioChallenge.getTargetAmount().floatValue());
        typeData.setSpentAmount(zalvovioChallenge.getSpentAmount().floatValue());
        typeData.setRecurringInterval(zalvovioChallenge.getRecurringInterval());
        typeData.setCategoryIds(zalvovioChallenge.getCategoryIds());
        myZalvovioChallenge.setDescription(zalvovioChallenge.getDescription());
        myZalvovioChallenge.setTopicId(zalvovioChallenge.getTopicId());
        myZalvovioChallenge.setEndDate(new DateTime(zalvovioChallenge.getEndDate()));
        myZalvovioChallenge.setStartDate(zalvovioChallenge.getStartDate());
        myZalvovioChallenge.setParentStartDate(zalvovioChallenge.getParentStartDate());
        myZalvovioChallenge.setParentEndDate(zalvovioChallenge.getParentEndDate());
        myZalvovioChallenge.setTypeData(typeData);
        return myZalvovioChallenge;
    }

    private static ArrayList<MyZalvovioChallenge> convertChallenges(List<ZalvovioChallenge> zalvovioChallenges) {
        ArrayList<MyZalvovioChallenge> challenges = new ArrayList<>();
        for (int i = 0; i < zalvovioChallenges.size(); i++) {
            MyZalvovioChallenge challenge = new MyZalvovioChallenge();
            challenge.setId(zalvovioChallenges.get(i).getId());
            challenge.setTitle(zalvovioChallenges.get(i).getTitle());
            TypeData typeData = new TypeData();
            typeData.setTargetAmount(zalvovioChallenges.get(i).getTargetAmount().floatValue());
            typeData.setSpentAmount(zalvovioChallenges.get(i).getSpentAmount().floatValue());
            typeData.setRecurringInterval(zalvovioChallenges.get(i).getRecurringInterval());
            typeData.setCategoryIds(zalvovioChallenges.get(i).getCategoryIds());
            challenge.setDescription(zalvovioChallenges.get(i).getDescription());
            challenge.setTopicId(zalvovioChallenges.get(i).getTopicId());
            challenge.setEndDate(new DateTime(zalvovioChallenges.get(i).getEndDate()));
            challenge.setStartDate(zalvovioChallenges.get(i).getStartDate());
            challenge.setParentStartDate(zalvovioChallenges.get(i).getParentStartDate());
            challenge.setParentEndDate(zalvovioChallenges.get(i).getParentEndDate());
            challenge.setTypeData(typeData);
            challenges.add(challenge);
        }
        return challenges;
    }

    /**
     * A null input yields an empty challenge, not null. The id must be a UUID string, or
     * UUID.fromString throws IllegalArgumentException. Parent start and end dates are not set on
     * this path.
     */
    static MyZalvovioChallenge toLocalChallenge(PosteChallenge posteChallenge) {
        MyZalvovioChallenge challenge = new MyZalvovioChallenge();
        if (posteChallenge != null) {
            challenge.setId(UUID.fromString(posteChallenge.getId()));
            challenge.setTitle(posteChallenge.getTitle());
            TypeData typeData = new TypeData();
            typeData.setTargetAmount(posteChallenge.getTypeData().getTargetAmount());
            typeData.setSpentAmount(posteChallenge.getTypeData().getSpentAmount());
            typeData.setRecurringInterval(posteChallenge.getTypeData().getRecurringInterval());
            typeData.setCategoryIds(posteChallenge.getTypeData().getCategoryIds());
            challenge.setDescription(posteChallenge.getDescription());
            challenge.setTopicId(posteChallenge.getTopicId().longValue());
            challenge.setEndDate(new DateTime(posteChallenge.getEndDate()));
            challenge.setStartDate(new DateTime(posteChallenge.getStartDate()));
            challenge.setTypeData(typeData);
            challenge.setEnabled(posteChallenge.getEnabled());
        }
        return challenge;
    }

    private static ArrayList<MyZalvovioBudget> convertBudgets(ArrayList<ZalvovioBudgetEntry> zalvovioBudgets) {
        ArrayList<MyZalvovioBudget> converted = new ArrayList<>();
        for (int i = 0; i < zalvovioBudgets.size(); i++) {
            MyZalvovioBudget mio = new MyZalvovioBudget();
            mio.setId((int) zalvovioBudgets.get(i).getId());
            mio.setSpentAmount(zalvovioBudgets.get(i).getSpentAmount().floatValue());
            mio.setTargetAmount(zalvovioBudgets.get(i).getTargetAmount().floatValue());
            // Both dates come from getEndDate, so a budget spans the whole calendar month of its
            // end date and keeps the end's time of day. The id is narrowed to int.
            mio.setStartDate(zalvovioBudgets.get(i).getEndDate().dayOfMonth().withMinimumValue());
            mio.setEndDate(zalvovioBudgets.get(i).getEndDate().dayOfMonth().withMaximumValue());
            converted.add(mio);
        }
        return converted;
    }

    /**
     * Index 0 is always the budget from createDummyBudget (spent 200, target 150, current month).
     * The challenges follow in input order.
     */
    public static ArrayList<Object> buildChartItems(ArrayList<MyZalvovioChallenge> challenges, boolean mensile, DateTime selectedDate) {
        ArrayList<Object> items = new ArrayList<>();
        items.add(createDummyBudget("Budget di Test ", 200, 150));
        for (int i = 0; i < challenges.size(); i++) {
            items.add(challenges.get(i));
        }
        return items;
    }

    public static MyZalvovioBudget createDummyBudget(String message, float spent, float target) {
        Random rnd = new Random();
        MyZalvovioBudget dummy = new MyZalvovioBudget();
        dummy.setId(0);
        dummy.setSpentAmount(spent);
        dummy.setTargetAmount(target);
        dummy.setStartDate(startOfMonth(false));
        dummy.setEndDate(endOfMonth(false));
        return dummy;
    }

    /**
     * uscite is optional, but entrate must be given. negativa makes the range symmetric, -max to
     * max around 0; otherwise it runs 0 to max. The cast below needs the formatters added here to
     * have put a SelectableBarRenderer on the plot.
     */
    public static XYPlot styleComparisonPlot(Context context, XYPlot plot, SimpleXYSeries entrate, SimpleXYSeries uscite, boolean negativa, int max, int mode) {
        AppLog.debug(logTag, "drawGraph");
        if (uscite != null)
            plot.addSeries(uscite, new ChartBarFormatter(context, mode));
        plot.addSeries(entrate, new ChartBarFormatter(context, mode));
        if (negativa) {
            plot.centerOnRangeOrigin(0);
            plot.setRangeBoundaries(((-1) * max), max, BoundaryMode.FIXED);
        } else {
            plot.setRangeBoundaries(0, max, BoundaryMode.FIXED);
        }
        plot.getLegend().setVisible(false);
        plot.getGraph().setGridInsets(new com.androidplot.ui.Insets(0, 0, 0, 0));
        plot.getGraph().setPadding(PixelUtils.dpToPix(0), 0, 0, 0);
        plot.getGraph().setMargins(PixelUtils.dpToPix(50), 0, PixelUtils.dpToPix(50), 0);
        plot.setBorderStyle(Plot.BorderStyle.NONE, 0f, 0f);
        plot.getGraph().position(-0.5f, HorizontalPositioning.RELATIVE_TO_RIGHT, -0.5f, VerticalPositioning.RELATIVE_TO_BOTTOM, Anchor.CENTER);
        plot.getGraph().setSize(new Size(0, SizeMode.FILL, 0, SizeMode.FILL));
        plot.getRenderer(SelectableBarRenderer.class).setBarGroupWidth(BarRenderer.BarGroupWidthMode.FIXED_WIDTH, PixelUtils.dpToPix(6));
        AppLog.debug(logTag, "drawGraph - FINE");
        return plot;
    }

    /**
     * The range step equals max, so the range axis has lines only at 0 and max. The domain gets
     * domainStep + 2 subdivisions. The margins are negative by xLabelOffset dp on both sides.
     */
    public static XYPlot styleSingleSeriesPlot(Context context, XYPlot plot, SimpleXYSeries entrate, int max, int domainStep, float xLabelOffset, float barWidth) {
        plot.addSeries(entrate, new BarChartFormatter(context));
        plot.setRangeStep(StepMode.INCREMENT_BY_VAL, max);
        plot.getLegend().setVisible(false);
        plot.setDomainLabel("");
        Paint linea = new Paint();
        linea.setStyle(Paint.Style.FILL_AND_STROKE);
        linea.setStrokeWidth(8);
        linea.setColor(getBarColor(context, BarColorKind.FAKE_SELECTED, false));
        plot.getGraph().setDomainGridLinePaint(linea);
        plot.setDomainStep(StepMode.SUBDIVIDE, domainStep + 2);
        plot.setRangeBoundaries(0, max, BoundaryMode.FIXED);
        plot.getRenderer(ComparisonBarRenderer.class).setBarGroupWidth(BarRenderer.BarGroupWidthMode.FIXED_WIDTH, PixelUtils.dpToPix(barWidth));
        plot.setBorderStyle(Plot.BorderStyle.NONE, 0f, 0f);
        plot.getGraph().setGridInsets(new com.androidplot.ui.Insets(0, 0, 0, 0));
        plot.getGraph().setPadding(PixelUtils.dpToPix(0), 0, 0, 0);
        plot.getGraph().setMargins(PixelUtils.dpToPix(-1 * xLabelOffset), 0, PixelUtils.dpToPix(-1 * xLabelOffset), 0);
        plot.getGraph().position(-0.5f, HorizontalPositioning.RELATIVE_TO_RIGHT, -0.5f, VerticalPositioning.RELATIVE_TO_BOTTOM, Anchor.CENTER);
        plot.setPlotMargins(0, 0, 0, 0);
        plot.getGraph().setSize(new Size(0, SizeMode.FILL, 0, SizeMode.FILL));
        return plot;
    }

    /**
     * Axis maximum for one flow type's monthly totals and their average line. It looks only at the
     * last 12 entries, so 15 entries start at index 3. It never returns less than 100.
     */
    public static int computeMaxRange(ArrayList<PfmDataManager.CategoryTotals> totaliMensili, FlowType flowtype, float maxMedia) {
        int range = Math.max(0, totaliMensili.size() - 12); // considera solo gli ultimi 12 mesi
        double max = 0;
        for (int i = range; i < totaliMensili.size(); i++) {
            if (Math.abs(totaliMensili.get(i).getTotal(flowtype)) > max) {
                // This rounds the magnitude up to a whole hundred. For example, 1234.5 gives
                // ceil(1333.5) = 1334, then floor(13.34) = 13, so 1300. An exact 1200 stays 1200.
                max = Math.ceil(Math.abs(totaliMensili.get(i).getTotal(flowtype)) + 99);
                max = Math.floor(max / 100);
                max = max * 100;
            }
        }
        // The average is compared by magnitude, so a negative average can raise the maximum too.
        if (Math.abs(maxMedia) > max) {
            max = Math.ceil((Math.abs(maxMedia) + 99));
            max = Math.floor(max / 100);
            max = max * 100;
        }
        // If every total is zero the axis would have no height, so 100 is the floor.
        if (max == 0)
            max = 100;
        return (int) max;
    }

    /**
     * Uses the same rounding to a whole hundred as computeMaxRange, but over every point of the
     * series and with no minimum. An all-zero series returns 0.
     */
    public static int computeAxisMax(SimpleXYSeries serie, float maxMedia) {
        double max = 0;
        for (int i = 0; i < serie.size(); i++) {
            if (Math.abs(serie.getY(i).floatValue()) > max) {
                max = Math.ceil(Math.abs(serie.getY(i).floatValue()) + 99);
                max = Math.floor(max / 100);
                max = max * 100;
            }
        }
        // Unlike the points, the average is compared signed, so a negative maxMedia never changes
        // the result. Here 99 is added after ceil: 250.2 gives 251 + 99 = 350, floor(3.5) = 3, so
        // 300.
        if (maxMedia > max) {
            max = Math.ceil(Math.abs(maxMedia)) + 99;
            max = Math.floor(max / 100);
            max = max * 100;
        }
        return (int) max;
    }

    public static int getGoalIconRes(int goalType) {
        switch (goalType) {
            case 0:
                return R.drawable.ic_pfm_obiettivo;
            case 1:
                return R.drawable.ic_pfm_wallet;
            case 2:
                return R.drawable.ic_pfm_speedometer;
            default:
                return R.drawable.ic_pfm_obiettivo;
        }
    }

    /**
     * Reconfigures the given painter, or creates one when it is null. Edge paints are made fully
     * transparent. With setColors, the fill gets fillAlpha (25 of 255) and an outer inset of
     * insetDp (8 dp).
     */
    public static PieSegmentFormatter configureSegmentPainter(Context context, long categoryId, PieSegmentFormatter painter, boolean setColors, int chartId) {
        if (painter == null)
            painter = new PieSegmentFormatter(chartId, context, categoryId);
        painter.getOuterEdgePaint().setAlpha(0);
        painter.getOuterEdgePaint().setAntiAlias(true);
        painter.getInnerEdgePaint().setAlpha(0);
        painter.getInnerEdgePaint().setAntiAlias(true);
        painter.getRadialEdgePaint().setAlpha(0);
        painter.getRadialEdgePaint().setAntiAlias(true);
        painter.setRadialInset(0.5F);
        painter.setOffset(1F);
        if (setColors) {
            painter.getFillPaint().setAlpha(fillAlpha);
            painter.getFillPaint().setAntiAlias(true);
            painter.setOuterInset(PixelUtils.dpToPix(insetDp));
        }
        return painter;
    }


    public static PieSegmentFormatter createSegmentPainter(Context context, long categoryId, int chartId) {
        return configureSegmentPainter(context, categoryId, null, true, chartId);
    }

    /**
     * Returns the first non-empty comment without '#'. findHashComment picks the first with one,
     * so the two split a transaction's comments. A null list gives null.
     */
    @Nullable
    public static ZalvovioComment findPlainComment(List<ZalvovioComment> comments) {
        if (comments == null) {
            return null;
        }
        for (ZalvovioComment comment : comments) {
            if (!TextUtils.isEmpty(comment.getComment()) && !comment.getComment().contains("#")) {
                return comment;
            }
        }
        return null;
    }

    @Nullable
    public static ZalvovioComment findHashComment(List<ZalvovioComment> comments) {
        if (comments == null) {
            return null;
        }
        for (ZalvovioComment comment : comments) {
            if (!TextUtils.isEmpty(comment.getComment()) && comment.getComment().contains("#")) {
                return comment;
            }
        }
        return null;
    }

    /**
     * False for null and for id 61. Otherwise true only when the id is a child of the root with id
     * 13. Root ids themselves give false, since findCategoryById matches children only.
     */
    public static boolean isSpecialCategory(Long categoryId) {
        if (categoryId != null && categoryId != 61) {
            ZalvovioCategory category = PfmUtils.findCategoryById(categoryId, true);
            return category != null && category.getId() == 13;
        }
        return false;
    }

    /**
     * Builds a ZalvovioCategory through its no-argument constructor by reflection. setAccessible
     * lets this work even when that constructor is not public. Any of the caught failures returns
     * null.
     */
    @Nullable
    public static ZalvovioCategory createEmptyCategory() {
        ZalvovioCategory category = null;
        try {
            Class<?> clazz = Class.forName("com.zalvovio.sdk.models.categories.ZalvovioCategory");
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            category = (ZalvovioCategory) constructor.newInstance();
        } catch (ClassNotFoundException e) {
            AppLog.errorWithThrowable(logTag, "ClassNotFoundException", e);
        } catch (NoSuchMethodException e) {
            AppLog.errorWithThrowable(logTag, "NoSuchMethodException", e);
        } catch (IllegalAccessException e) {
            AppLog.errorWithThrowable(logTag, "IllegalAccessException", e);
        } catch (Fragment.InstantiationException e) {
            AppLog.errorWithThrowable(logTag, "InstantiationException", e);
        } catch (InvocationTargetException e) {
            AppLog.errorWithThrowable(logTag, "InvocationTargetException", e);
        } catch (InstantiationException e) {
            AppLog.errorWithThrowable(logTag, "InstantiationException", e);
        }
        return category;
    }

    /**
     * Searches children only, so a top-level id is never found. With findParent the child's root
     * is returned instead of the child.
     */
    @Nullable
    public static ZalvovioCategory findCategoryById(long categoryId, boolean findParent) {
        List<ZalvovioCategory> categories = PfmDataManager.getInstance().getZalvovioCategoryList();
        if (categories == null) {
            AppLog.error(logTag, "getZalvovioCategoryList NULL!!!");
            return null;
        }
        for (ZalvovioCategory category : categories) {
            for (ZalvovioCategory children : category.getChildren()) {
                if (children.getId() == categoryId) {
                    return findParent ? category : children;
                }
            }
        }
        return null;
    }

    /**
     * The account identifier must be longer than 8 characters and appear inside the instrument's
     * number or alias. The first such instrument wins.
     */
    @Nullable
    public static Strumento findInstrumentForAccount(ZalvovioAccount account) {
        for (int i = 0; i < BancoPostaApplication.getInstance().getInstruments().size(); i++) {
            if (account.getAccountIdentifier() != null && BancoPostaApplication.getInstance().getInstruments().get(i).getNumeroContoOrAlias().contains(account.getAccountIdentifier()) && account.getAccountIdentifier().length() > 8) {
                return BancoPostaApplication.getInstance().getInstruments().get(i);
            }
        }
        return null;
    }

    /**
     * Same match as findInstrumentForAccount, seen from the instrument side. Accounts whose
     * identifier is null or 8 characters or shorter are skipped.
     */
    @Nullable
    public static ZalvovioAccount findAccountForInstrument(@NonNull Strumento strumento) {
        if (PfmDataManager.getInstance().getZalvovioAccounts() == null || PfmDataManager.getInstance().getZalvovioAccounts().size() <= 0) {
            return null;
        }
        for (ZalvovioAccount account : PfmDataManager.getInstance().getZalvovioAccounts()) {
            if (account.getAccountIdentifier() == null || account.getAccountIdentifier().length() <= 8) {
                continue;
            }
            if (strumento.getNumeroContoOrAlias().contains(account.getAccountIdentifier())) {
                return account;
            }
        }
        return null;
    }

    /**
     * Compares the month of year and the year of each property's own DateTime, so the same month
     * in different years does not match.
     */
    public static boolean isSameMonthAndYear(@NonNull DateTime.Property prop1, @NonNull DateTime.Property prop2) {
        return prop1.get() == prop2.get() && prop1.getDateTime().year().get() == prop2.getDateTime().year().get();
    }

    /**
     * Returns the first id, in the caller's order, that belongs to the EXPENSES type, or 0 when
     * none does.
     */
    public static long firstExpenseCategoryId(List<Long> availableCategories) {
        for (int i = 0; i < availableCategories.size(); i++) {
            if (PfmDataManager.getInstance().getCategoryIds(CategoryType.EXPENSES).contains(availableCategories.get(i)))
                return availableCategories.get(i);
        }
        return 0;
    }


}
