/*
 * Looks up the child views of a card-detail layout by resource id and stores each one, checked
 * against its expected widget class, into a field of a DettaglioCartaCustom. The constructor fills
 * all the fields in one pass from a single source view, and unbind later sets those same fields
 * back to null. The required order is one construction followed by at most one unbind call. A
 * repeated unbind throws. Nothing else is shared between the two methods except the target
 * reference.
 */
package sybevel.posteapp.appbpol.ui.view.postepay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import me.grantland.widget.AutofitTextView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

/**
 * Implements Unbinder so the owner can release every bound view reference through one call. Each
 * instance serves one target for a single bind and unbind cycle.
 */
public class DettaglioCartaCustom_ViewBinding implements Unbinder {
    /**
     * Holds the bound target until unbind runs. A null value marks the binding as cleared, and
     * that is the only state the unbind guard checks.
     */
    private DettaglioCartaCustom target;

    /**
     * Must run on the main thread because it reads the view hierarchy. Each lookup searches source
     * for the id, checks the found view against the given class and assigns it straight to the
     * target's field, so those fields cannot be private. The quoted string only names the field in
     * the exception raised when a view is absent or of another type. The first such failure aborts
     * the constructor and leaves the fields assigned before it already set.
     */
    @UiThread
    public DettaglioCartaCustom_ViewBinding(DettaglioCartaCustom target, View source) {
        this.target = target;

        target.mTextSaldoDisponibile = Utils.findRequiredViewAsType(source, R.id.tv_balance_available, "field 'mTextSaldoDisponibile'", AutofitTextView.class);
        target.mTextSaldoContabile = Utils.findRequiredViewAsType(source, R.id.tv_balance_counting, "field 'mTextSaldoContabile'", AutofitTextView.class);
        target.mTextViewConto = Utils.findRequiredViewAsType(source, R.id.tv_tipo_conto, "field 'mTextViewConto'", CustomTextView.class);
        target.mHeaderBic = Utils.findRequiredViewAsType(source, R.id.tv_text_bic, "field 'mHeaderBic'", CustomTextView.class);
        target.mBic = Utils.findRequiredViewAsType(source, R.id.tv_bic, "field 'mBic'", AutofitTextView.class);
        target.mIban = Utils.findRequiredViewAsType(source, R.id.tv_iban, "field 'mIban'", AutofitTextView.class);
        target.mNumeroPostamat = Utils.findRequiredViewAsType(source, R.id.tv_numero_conto_postamat, "field 'mNumeroPostamat'", CustomTextView.class);
        target.mContainerTipoConto = Utils.findRequiredViewAsType(source, R.id.container_tipo_conto, "field 'mContainerTipoConto'", LinearLayout.class);
        target.mContainerCardStatus = Utils.findRequiredViewAsType(source, R.id.container_card_status, "field 'mContainerCardStatus'", LinearLayout.class);
        target.mContainerSaldo = Utils.findRequiredViewAsType(source, R.id.container_saldo, "field 'mContainerSaldo'", RelativeLayout.class);
        target.mButtonActiveCard = Utils.findRequiredViewAsType(source, R.id.bt_active_card, "field 'mButtonActiveCard'", CustomDrawMeButton.class);
        target.mContainerIban = Utils.findRequiredViewAsType(source, R.id.container_iban, "field 'mContainerIban'", LinearLayout.class);
        target.mContainerCartaBP = Utils.findRequiredViewAsType(source, R.id.container_carta_bancoposta, "field 'mContainerCartaBP'", LinearLayout.class);
        target.containerSconti = Utils.findRequiredViewAsType(source, R.id.container_sconti, "field 'containerSconti'", LinearLayout.class);
        target.mContainerTakeLimit = Utils.findRequiredViewAsType(source, R.id.container_take_limit, "field 'mContainerTakeLimit'", LinearLayout.class);
        target.mContainerEnabled = Utils.findRequiredViewAsType(source, R.id.container_enabled, "field 'mContainerEnabled'", LinearLayout.class);
        // These four fields receive RelativeLayout rows whose ids carry a bt_ prefix. The day and
        // month amounts themselves go to the TextView fields bound a few lines further down.
        target.mTvBudgetLimitDayValue = Utils.findRequiredViewAsType(source, R.id.bt_budget_limit_day, "field 'mTvBudgetLimitDayValue'", RelativeLayout.class);
        target.mTvBudgetLimitMonthValue = Utils.findRequiredViewAsType(source, R.id.bt_budget_limit_month, "field 'mTvBudgetLimitMonthValue'", RelativeLayout.class);
        target.mTvTakeLimitDayValue = Utils.findRequiredViewAsType(source, R.id.bt_take_limit_day, "field 'mTvTakeLimitDayValue'", RelativeLayout.class);
        target.mTvTakeLimitMonthValue = Utils.findRequiredViewAsType(source, R.id.bt_take_limit_mounth, "field 'mTvTakeLimitMonthValue'", RelativeLayout.class);
        target.mRlSelectedCategories = Utils.findRequiredViewAsType(source, R.id.rl_selected_categories, "field 'mRlSelectedCategories'", RelativeLayout.class);
        target.mRlSconti = Utils.findRequiredViewAsType(source, R.id.rl_dettaglio_sconti_vai, "field 'mRlSconti'", RelativeLayout.class);
        target.mContainerGeographic = Utils.findRequiredViewAsType(source, R.id.container_geographic, "field 'mContainerGeographic'", LinearLayout.class);
        target.mTVseleziona_categorie = Utils.findRequiredViewAsType(source, R.id.tv_seleziona_categorie, "field 'mTVseleziona_categorie'", CustomTextView.class);
        target.mContainerMoreService = Utils.findRequiredViewAsType(source, R.id.container_more_service, "field 'mContainerMoreService'", LinearLayout.class);
        target.mContainerContactless = Utils.findRequiredViewAsType(source, R.id.container_contactless, "field 'mContainerContactless'", LinearLayout.class);
        target.mContainerContactlessTitle = Utils.findRequiredViewAsType(source, R.id.container_contactless_title, "field 'mContainerContactlessTitle'", TextView.class);
        target.mContainerBudgetLimit = Utils.findRequiredViewAsType(source, R.id.container_budget_limit, "field 'mContainerBudgetLimit'", LinearLayout.class);
        // These four TextViews hold the displayed limit values, one per day or month and per take
        // or budget limit. They pair with the RelativeLayout rows bound above.
        target.mTextViewTakeLimitDay = Utils.findRequiredViewAsType(source, R.id.tv_take_limit_day_value, "field 'mTextViewTakeLimitDay'", TextView.class);
        target.mTextViewTakeLimitMounth = Utils.findRequiredViewAsType(source, R.id.tv_take_limit_mounth_value, "field 'mTextViewTakeLimitMounth'", TextView.class);
        target.mTextViewBudgetLimitDay = Utils.findRequiredViewAsType(source, R.id.tv_budget_limit_day_value, "field 'mTextViewBudgetLimitDay'", TextView.class);
        target.mTextViewBudgetLimithMonth = Utils.findRequiredViewAsType(source, R.id.tv_budget_limit_month_value, "field 'mTextViewBudgetLimithMonth'", TextView.class);
        target.mUpdatedTime = Utils.findRequiredViewAsType(source, R.id.tv_updated_status, "field 'mUpdatedTime'", TextView.class);
        target.tvAbilitata = Utils.findRequiredViewAsType(source, R.id.tvAbilitata, "field 'tvAbilitata'", CustomTextView.class);
        target.mContainerMCC = Utils.findRequiredViewAsType(source, R.id.container_MCC, "field 'mContainerMCC'", RelativeLayout.class);
        // Only the widgets are bound here, and no listeners are attached. Any handling of toggles
        // on these switches and radio buttons has to be wired up by the target itself.
        target.mSwitchContactless = Utils.findRequiredViewAsType(source, R.id.switch_contactless, "field 'mSwitchContactless'", SwitchCompat.class);
        target.mRadioEurope = Utils.findRequiredViewAsType(source, R.id.rb_europe, "field 'mRadioEurope'", RadioButton.class);
        target.mRadioWorld = Utils.findRequiredViewAsType(source, R.id.rb_world, "field 'mRadioWorld'", RadioButton.class);
        target.mSwitchShopOnline = Utils.findRequiredViewAsType(source, R.id.switch_shop_online, "field 'mSwitchShopOnline'", SwitchCompat.class);
        target.mSelectedCategories = Utils.findRequiredViewAsType(source, R.id.tv_selected_categories, "field 'mSelectedCategories'", TextView.class);
        target.mShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mShare'", TextView.class);
    }

    /**
     * CallSuper requires any overriding subclass to still call this method. Otherwise the fields
     * listed here would stay set.
     */
    @Override
    @CallSuper
    public void unbind() {
        DettaglioCartaCustom target = this.target;
        // A second call throws instead of silently doing nothing, so a double release shows up at
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference first, and the local copy is then used to clear the
        // fields. After this line the guard above rejects any further call.
        this.target = null;

        // Nulling each field releases the view objects so that a discarded hierarchy can be
        // garbage-collected. Code on the target that touches these fields after unbind will read
        // null and has to allow for it.
        target.mTextSaldoDisponibile = null;
        target.mTextSaldoContabile = null;
        target.mTextViewConto = null;
        target.mHeaderBic = null;
        target.mBic = null;
        target.mIban = null;
        target.mNumeroPostamat = null;
        target.mContainerTipoConto = null;
        target.mContainerCardStatus = null;
        target.mContainerSaldo = null;
        target.mButtonActiveCard = null;
        target.mContainerIban = null;
        target.mContainerCartaBP = null;
        target.containerSconti = null;
        target.mContainerTakeLimit = null;
        target.mContainerEnabled = null;
        target.mTvBudgetLimitDayValue = null;
        target.mTvBudgetLimitMonthValue = null;
        target.mTvTakeLimitDayValue = null;
        target.mTvTakeLimitMonthValue = null;
        target.mRlSelectedCategories = null;
        target.mRlSconti = null;
        target.mContainerGeographic = null;
        target.mTVseleziona_categorie = null;
        target.mContainerMoreService = null;
        target.mContainerContactless = null;
        target.mContainerContactlessTitle = null;
        target.mContainerBudgetLimit = null;
        target.mTextViewTakeLimitDay = null;
        target.mTextViewTakeLimitMounth = null;
        target.mTextViewBudgetLimitDay = null;
        target.mTextViewBudgetLimithMonth = null;
        target.mUpdatedTime = null;
        target.tvAbilitata = null;
        target.mContainerMCC = null;
        target.mSwitchContactless = null;
        target.mRadioEurope = null;
        target.mRadioWorld = null;
        target.mSwitchShopOnline = null;
        target.mSelectedCategories = null;
        // The cleared fields mirror the constructor's assignments one for one. A field added to
        // the constructor but not cleared here would keep holding its view after unbind.
        target.mShare = null;
    }
}
