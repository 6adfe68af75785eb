/*
 * Renders a card for either a category spending threshold (MyZalvovioChallenge) or the overall
 * budget (MyZalvovioBudget). The card shows a title and icon, an end date, a monthly repetition
 * note, spent and target amounts, a progress bar, and an outcome message with action buttons.
 * Construction inflates the layout, binds the views and reads three boolean attributes. setData
 * stores the listener and calls bindData, which shows random sample states in the stub environment
 * and otherwise derives the values in bindDetails. Both paths end in updateStatus, which reads
 * remainingAmount and isSoglia, picks the texts and toggles the date block, outcome block and
 * buttons.
 */
package sybevel.posteapp.appbpol.ui.view.pfm;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvovio.sdk.models.challenges.enums.ChallengeInterval;

import java.util.ArrayList;
import java.util.Random;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioBudget;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioChallenge;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class SogliaCustomView extends ConstraintLayout {

    private Context context;
    @BindView(R.id.tv_mio_budget) CustomTextView mTvBudget;
    @BindView(R.id.tv_ogni) CustomTextView mTvOgni;
    @BindView(R.id.tv_valido) CustomTextView mTvValido;
    @BindView(R.id.tv_speso) CustomTextView tv_speso;
    @BindView(R.id.tv_budget) CustomTextView tv_budget;
    @BindView(R.id.tv_puoi) CustomTextView tv_puoi;
    @BindView(R.id.tv_finora) CustomTextView tv_finora;
    @BindView(R.id.tv_obiettivo) CustomTextView tv_obiettivo;
    @BindView(R.id.iv_icon) ImageView icona;
    @BindView(R.id.iv_soglia) ImageView iv_soglia;
    @BindView(R.id.im_icon_obiettivo) ImageView im_icon_obiettivo;
    @BindView(R.id.progressBar) PfmProgressBar pb_amount;
    @BindView(R.id.modifica_bt) CustomDrawMeButton modifica_bt;
    @BindView(R.id.elimina_bt) CustomDrawMeButton elimina_bt;
    @BindView(R.id.bt_crea_di_nuovo) CustomDrawMeButton bt_crea_di_nuovo;
    @BindView(R.id.cc_date) ConstraintLayout cc_date;
    @BindView(R.id.cc_obiettivo) ConstraintLayout cc_obiettivo;
    /**
     * Target minus spent, written in bindDetails and formatted into every message updateStatus
     * builds; it is negative once spending exceeds the target.
     */
    float remainingAmount ;
    /**
     * true for a category threshold, false for the overall budget. The XML attribute sets the
     * starting value, and bindDetails overwrites it from the type of the data.
     */
    private boolean isSoglia = true;
    /**
     * Read only by the stub branch of bindData, where it chooses between random outcome states and
     * a fixed in-progress one.
     */
    private  boolean checkIfCompleted= false ;
    /**
     * In summary mode all three action buttons stay hidden, and tv_finora shows pfm_finora while
     * the period is still running.
     */
    private  boolean isRiepilogo= true ;
    /**
     * May be null; each button handler checks it at click time, so a listener set later still
     * receives clicks.
     */
    SogliaActionListener listener;

    public void setCheckIfCompleted(boolean checkIfCompleted) {
        this.checkIfCompleted = checkIfCompleted;
    }

    public void setIsRiepilogo(boolean isRiepilogo) {
        this.isRiepilogo = isRiepilogo;
    }

    public void setIsSoglia(boolean isSoglia) {
        this.isSoglia = isSoglia;
    }

    public SogliaCustomView(@NonNull Context context) {
        super(context);
        this.context = context;
        // A null AttributeSet makes all three flags take the defaults given in initAttributes.
        initAttributes(null);
    }

    public SogliaCustomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    public SogliaCustomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The three-argument constructor has already stored context and run initAttributes.
        this(context, attrs, 0);
        this.context = context;
    }

    private void initAttributes(AttributeSet attrs) {
        inflate(getContext(), R.layout.customview_pfm_soglia, this);
        ButterKnife.bind(this);

        // context must already be set, because the theme is taken from it here. With null attrs,
        // the returned array yields the defaults passed to getBoolean.
        TypedArray attributeArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SogliaCustomView,
                0, 0);

        // The indexes 0, 1 and 2 are positions in R.styleable.SogliaCustomView and must stay in
        // step with that declaration. The defaults false, true and true match the field
        // initializers.
        setCheckIfCompleted(attributeArray.getBoolean(0,false));
        setIsRiepilogo(attributeArray.getBoolean(1,true));
        setIsSoglia(attributeArray.getBoolean(2,true));


    }

    public void setData(Object data, SogliaActionListener actionListener) {
        listener = actionListener;
        bindData(data);
    }

    public void bindData(Object data) {

        // In the STUB environment the passed data is ignored and sample content is shown.
        if (SettingsActivity.getWsList(getContext()) == ConstantsLogin.WS_LIST.STUB ) {
            // Stub environment: show sample data
            icona.setImageDrawable(ContextCompat.getDrawable(context, isSoglia? PfmUtils.getCategoryIconRes(1L, 0): R.drawable.ic_pfm_wallet));
            mTvBudget.setText(isSoglia?"MOTORI E TRASPORTI":"IL TUO BUDGET");

            Random random = new Random();
            // successPercentage is 0, 1 or 2, and the switch copies it into value unchanged. It
            // has the same meaning as in bindDetails: 2 is over target, 0 and 1 are within it.
            int successPercentage = random.nextInt(3);
            boolean isMonthly = random.nextBoolean();
            if (checkIfCompleted) {
                int value = 0;
                switch (successPercentage){
                    case 0:
                        break;
                    case 1:
                        value=1;
                        break;
                    case 2:
                        value=2;
                        break;
                }
                // isMonthly is reused as endAmount here, so the sample is shown as randomly ended
                // or still running.
                updateStatus(isMonthly, value);
            }
            else {

                updateStatus(false, 0);
                // 0 is View.VISIBLE, so the repetition note randomly shows or keeps its space
                // while hidden.
                mTvOgni.setVisibility(isMonthly ?0:View.INVISIBLE);
                }


        }
        else {
            bindDetails( data);
        }

    }

    /**
     * Anything that is not a MyZalvovioChallenge is cast to MyZalvovioBudget. Other types throw
     * ClassCastException there.
     */
    private void bindDetails(Object data) {

        // These defaults stay in place for a budget, so the interval remains YEARLY and the
        // monthly note is hidden, while categoryIds and categoria are used only when isSoglia is
        // true.
        ArrayList<Long> categoryIds = new ArrayList<>() ;
        String categoria = "";
        String day = "";
        float targetAmount;
        float spentAmount;
        boolean validityEnded = false;
        ChallengeInterval challengeInterval= ChallengeInterval.YEARLY;
        if (data instanceof  MyZalvovioChallenge)
        {
            isSoglia = true;
            MyZalvovioChallenge challenge = (MyZalvovioChallenge) data;
            // The cast requires the returned list to be an ArrayList, otherwise a
            // ClassCastException is thrown.
            categoryIds = (ArrayList<Long>) challenge.getTypeData().getCategoryIds();
            categoria = PfmUtils.getCategoryName(context,PfmUtils.firstExpenseCategoryId(challenge.getTypeData().getCategoryIds()));
            challengeInterval = challenge.getTypeData().getRecurringInterval() ;
            targetAmount = Math.abs(challenge.getTypeData().getTargetAmount());
            spentAmount =Math.abs(challenge.getTypeData().getSpentAmount());
            // A non-monthly challenge shows its own end date and compares it with now. A monthly
            // one uses the last day of the end date's month instead, so an end date on the 10th of
            // a 30-day month is shown as the 30th.
            if (challengeInterval!= ChallengeInterval.MONTHLY) {

                // The date is formatted with the default locale's month name and then uppercased.
                day = challenge.getEndDate().toString("dd MMMM YYYY").toUpperCase();
                validityEnded  =challenge.getEndDate().isBefore(DateTime.now()) ;
            }
            else{

                day = challenge.getEndDate().dayOfMonth().withMaximumValue().toString("dd MMMM YYYY").toUpperCase();
                // The comparison keeps the end date's time of day, moved to the last day of the
                // month, rather than the end of that day.
                validityEnded  =challenge.getEndDate().dayOfMonth().withMaximumValue().isBefore(DateTime.now()) ;

            }

        } else
        {
            isSoglia = false;
            MyZalvovioBudget budget  = (MyZalvovioBudget) data;
            day = budget.getEndDate().dayOfMonth().withMaximumValue().toString("dd MMMM YYYY").toUpperCase();
            targetAmount = Math.abs(budget.getTargetAmount());
            spentAmount = Math.abs(budget.getSpentAmount());
            // For a budget the period ends only after 23:59:59.999 on the last day of the end
            // date's month.
            validityEnded  =budget.getEndDate().dayOfMonth().withMaximumValue().withTime(23,59,59,999).isBefore(DateTime.now());
        }

        if (isSoglia) {
            icona.setImageDrawable(ContextCompat.getDrawable(context, PfmUtils.getCategoryIconRes(PfmUtils.firstExpenseCategoryId(categoryIds), 0)));
            iv_soglia.setVisibility(VISIBLE);
        }
        else {
            // A budget shows the full wallet while spent is at most the target (equal counts as
            // within) and the empty wallet once it goes over.
            icona.setImageDrawable(ContextCompat.getDrawable(context,spentAmount <= targetAmount ?R.drawable.ic_pfm_wallet: R.drawable.ic_pfm_wallet_empty));
            iv_soglia.setVisibility(GONE);
        }

        mTvBudget.setText(isSoglia ? categoria :"IL TUO BUDGET");

        final String[] substrings = {day};
        // The date is drawn bold in dark grey inside the text made of pfm_validofino followed by
        // the date.
        final String t = context.getString(R.string.pfm_validofino) + " " + day;
        final int colorGrey = ContextCompat.getColor(context, R.color.darkGrey);
        mTvValido.setText(AppUiUtils.styleSubstringsBold(t,substrings,colorGrey));
        final String r = "Si ripete " + "ogni mese";
        final String[] repeatSubstrings = {"ogni mese"};

        mTvOgni.setText(AppUiUtils.styleSubstringsBold(r,repeatSubstrings,colorGrey));

        // Visibility depends only on the interval being MONTHLY; INVISIBLE keeps the note's space
        // in the layout.
        mTvOgni.setVisibility(challengeInterval == ChallengeInterval.MONTHLY? View.VISIBLE : View.INVISIBLE );

        pb_amount.setIndeterminate(false);
        // Amounts are scaled to cents as ints: a target of 200.5 gives max 20050, and a zero
        // target becomes 1 so the bar has a range.
        pb_amount.setMax(targetAmount == 0 ? 1 : (int) (targetAmount * 100));
         remainingAmount = targetAmount - spentAmount;
        tv_speso.setText(PfmUtils.formatEuro(spentAmount));
        tv_budget.setText(PfmUtils.formatEuro(targetAmount));
        // 2 = over the target, 1 = within the last 10% of the target, 0 = otherwise
        int value = 0;
        // With a target of 100 the band edge is 90. Spent 101 gives 2, spent 95 gives 1, while
        // spent 100 and spent 50 both give 0, because equality is neither over nor strictly below
        // the target.
        if( spentAmount > targetAmount   ) {
            value =2;
        }
        else if   (spentAmount < targetAmount && spentAmount > targetAmount - 10*targetAmount/100)
        {
            value =1;
        }
        else
        {
           value =0;
        }
        // Progress is in cents and exceeds max whenever spending is over the target.
        pb_amount.setProgress((int) (spentAmount  * 100));

            updateStatus(validityEnded, value);

    }

    /**
     * endAmount means the period has ended, and percentageSuccess 2 means over target. Over target
     * always uses the _ko text; otherwise the text is the concluded or in-progress one. Every
     * message is formatted with remainingAmount.
     */
    void updateStatus(boolean endAmount, int percentageSuccess)
    {
        tv_puoi.setTextColor(getResources().getColor(
                (percentageSuccess == 2 ? R.color.darkGrey : R.color.blue_poste)));
        String s ;
        if(percentageSuccess == 2)
        {
            s = getResources().getString(isSoglia ?R.string.pfm_puoi_spendere_ko_soglia :R.string.pfm_puoi_spendere_ko_budget, PfmUtils.formatEuro(remainingAmount));
        }
        else {
            if (endAmount) {
                s = getResources().getString(isSoglia ? R.string.pfm_puoi_spendere_conclusa_ok_soglia: R.string.pfm_puoi_spendere_conclusa_ok_budget, PfmUtils.formatEuro(remainingAmount));

            }
            else{
                s= getResources().getString(isSoglia ?R.string.pfm_puoi_spendere_incorso_ok_soglia: R.string.pfm_puoi_spendere_incorso_ok_budget ,  PfmUtils.formatEuro(remainingAmount));
            }
        }
        tv_puoi.setText(s);
        // When the period has ended, the date row gives way to the outcome block. tv_obiettivo
        // reports completion for 0 and 1 and non-completion for 2.
        cc_date.setVisibility(endAmount ? GONE : VISIBLE);
        cc_obiettivo.setVisibility(endAmount ? VISIBLE : GONE);
        tv_finora.setText(endAmount || !isRiepilogo ? R.string.pfm_hai_speso : R.string.pfm_finora);
        tv_obiettivo.setText(context.getString(percentageSuccess < 2 ? R.string.pfm_obiettivo_completato : R.string.pfm_obiettivo_non_completato));
        im_icon_obiettivo.setVisibility(View.INVISIBLE);
        // Buttons appear only outside summary mode: an ended period offers bt_crea_di_nuovo, a
        // running one offers elimina_bt and modifica_bt.
        bt_crea_di_nuovo.setVisibility(!isRiepilogo && endAmount ? VISIBLE : GONE);
        elimina_bt.setVisibility(!isRiepilogo && !endAmount? VISIBLE : GONE);
        modifica_bt.setVisibility(!(isRiepilogo || endAmount) ? VISIBLE : GONE);

        // The handlers are created again on every call and replace the previous ones.
        bt_crea_di_nuovo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               if (listener!=null)
                    listener.onCreaDiNuovoClick();
            }
        });
        elimina_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null)
                    listener.onEliminaClick();
            }
        });
        modifica_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null)
                    listener.onModificaClick();
            }
        });
    }

    /**
     * Callbacks for the three action buttons, each called only when the listener field is non-null
     * at click time.
     */
    public interface SogliaActionListener{
        void onModificaClick();
        void onEliminaClick();
        void onCreaDiNuovoClick();
    }

}
