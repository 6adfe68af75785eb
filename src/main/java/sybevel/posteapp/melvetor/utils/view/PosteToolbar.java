/*
 * Custom Toolbar that inflates its own layout into itself and exposes setters for a title area and
 * for left and right action slots. Each side's text and icon setters first hide every view on that
 * side, including that side's half of the split title, and then show one. The title setters
 * likewise go through hideTitleViews, so the last title setter called decides which title view is
 * visible. The background setters also tint the status bar of the Activity found by unwrapping the
 * context.
 */
package sybevel.posteapp.melvetor.utils.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import sybevel.posteapp.melvetor.utils.R;
import sybevel.posteapp.melvetor.utils.StatusBarUtils;

public class PosteToolbar extends Toolbar {

    private CustomTextView leftText, rightText, titleText, titleSplitLeftText, titleSplitRightText;
    private CustomImageButton leftButton, rightButton, rightSecondButton;
    private View overlayView;
    private RelativeLayout containerLayout;
    private ProgressBar progressBar;
    private ImageView titleImage;
    /**
     * The context passed to the constructor, used when applying the title text appearance.
     */
    private Context context;
    /**
     * Thin divider that is visible only on a white background.
     */
    private View dividerView;

    private ConstraintLayout saldoCollapsedView;
    private CardView cardView;
    private CustomTextView saldoText, aliasText, dettaglioText;


    private ConstraintLayout destinatarioLayout;
    private CustomTextView destinatarioNameText;
    private CustomTextView destinatarioAmountText;
    private ImageView destinatarioImage;

    private CardView simCardView;
    private ConstraintLayout simSaldoCollapsedView;
    private CustomTextView simSaldoText, simAliasText, simDettaglioText;

    public PosteToolbar(Context context) {
        // Delegates with null attributes, so initViews runs on every constructor path.
        this(context, null);
    }

    public PosteToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initViews();

    }

    public PosteToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initViews();
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; a theme wrapper around an activity
     * yields that activity. Returns null when the chain ends at a context that is neither a
     * wrapper nor an Activity.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    public void initViews() {
        setPopupTheme(R.style.Toolbar_Menu);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With attachToRoot true the layout becomes children of this toolbar and inflate returns
        // the toolbar itself, so the lookups below search this view.
        View view = inflater.inflate(R.layout.poste_toolbar, this, true);

        containerLayout = view.findViewById(R.id.container_toolbar);

        leftText = view.findViewById(R.id.tv_left);
        rightText = view.findViewById(R.id.tv_right);
        dividerView = view.findViewById(R.id.divider_toolbar);

        titleSplitLeftText = view.findViewById(R.id.tv_title_split_left);
        titleSplitRightText = view.findViewById(R.id.tv_title_split_right);
        titleText = view.findViewById(R.id.tv_title);

        leftButton = view.findViewById(R.id.ib_left);
        rightButton = view.findViewById(R.id.ib_right);
        rightSecondButton = view.findViewById(R.id.ib_right_second);

        overlayView = view.findViewById(R.id.overlay);
        titleImage = view.findViewById(R.id.iv_title);

        // Saldo view
        saldoCollapsedView = view.findViewById(R.id.saldo_collapsed_view);
        cardView = view.findViewById(R.id.toolbar_card);
        saldoText = view.findViewById(R.id.toolbar_saldo);
        aliasText = view.findViewById(R.id.toolbar_alias);
        dettaglioText = view.findViewById(R.id.toolbar_dettaglio);

        //Progress Bar view
        progressBar = view.findViewById(R.id.toolbarProgressBar);

        //Destinatario collapsed
        destinatarioLayout = view.findViewById(R.id.toolbar_destinatario_dispositiva);
        destinatarioNameText = view.findViewById(R.id.toolbar_destinatario_nome);
        destinatarioAmountText = view.findViewById(R.id.toolbar_destinatario_importo);
        destinatarioImage = view.findViewById(R.id.toolbar_destinatario_image);

        // Sim card view
        simCardView = view.findViewById(R.id.toolbar_sim_card);
        simSaldoCollapsedView = view.findViewById(R.id.sim_saldo_collapsed_view);
        simSaldoText = view.findViewById(R.id.toolbar_sim_saldo);
        simAliasText = view.findViewById(R.id.toolbar_sim_alias);
        simDettaglioText = view.findViewById(R.id.toolbar_sim_dettaglio);

        setNavigationIcon(null); //rimuove la classica X sulla sx
        // Clearing padding and content insets lets the inflated layout span the full width instead
        // of starting after the default inset.
        setPadding(0,0,0,0);
        setContentInsetsAbsolute(0,0);

        // Both action slots start hidden; callers show what they need.
        hideLeftActions();
        hideRightActions();
    }

    /**
     *
     * @param bgColor              the background color resource to be set
     */
    @SuppressLint("ResourceType")
    @Override
    public void setBackgroundColor(@ColorRes int bgColor) {
        // The argument is a color resource id, not an ARGB value as in View.setBackgroundColor,
        // which is why it is passed to setBackgroundResource.
        setBackgroundResource(bgColor);
        // Any color other than white hides the divider.
        if (bgColor != R.color.white) {
            dividerView.setVisibility(GONE);
        } else {
            dividerView.setVisibility(VISIBLE);
        }
        // Precondition: the context unwraps to a FragmentActivity, since the result is cast
        // without a check.
        StatusBarUtils.setStatusBarColor((FragmentActivity) getActivity(), bgColor);
    }

    @SuppressLint("ResourceType")
    public void setBGColor(@ColorRes int bgColor) {
        // Same steps as setBackgroundColor, under a name that does not override View.
        setBackgroundResource(bgColor);
        if (bgColor != R.color.white) {
            dividerView.setVisibility(GONE);
        } else {
            dividerView.setVisibility(VISIBLE);
        }
        StatusBarUtils.setStatusBarColor((FragmentActivity) getActivity(), bgColor);
    }

    public void hideActionBarDefaults(AppCompatActivity activity) {
        // Precondition: the activity has a support action bar, since getSupportActionBar is used
        // without a null check.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    //OnClick listener sul titolo
    public void setTitleClickable(OnClickListener onClickListener) {
        // Call after the title setters. hideTitleViews marks the title not clickable, so a later
        // title change turns clicks off again.
        titleText.setVisibility(VISIBLE);
        titleText.setOnClickListener(onClickListener);
    }

    public void hideLeftActions() {
        // Hiding a side also hides that side's split-title half, so setting a left action after
        // setSplitTitle removes the left half of the title.
        titleSplitLeftText.setVisibility(GONE);
        leftText.setVisibility(GONE);
        leftButton.setVisibility(GONE);
    }

    public void hideRightActions() {
        // Also hides the second right button, which setRightSecondIconAction shows without hiding
        // anything.
        titleSplitRightText.setVisibility(GONE);
        rightText.setVisibility(GONE);
        rightButton.setVisibility(GONE);
        rightSecondButton.setVisibility(GONE);
    }

    public void setLeftActionVisibility(int visibility) {
        // Applies one visibility to every view on the side, so VISIBLE shows the text, the button
        // and the split half together.
        titleSplitLeftText.setVisibility(visibility);
        leftText.setVisibility(visibility);
        leftButton.setVisibility(visibility);
    }

    public void setRightActionVisibility(int visibility) {
        titleSplitRightText.setVisibility(visibility);
        rightText.setVisibility(visibility);
        rightButton.setVisibility(visibility);
        rightSecondButton.setVisibility(visibility);
    }

    public void setTitleText(CharSequence text) {
        // Zero means no description resource, so the title text doubles as the content
        // description.
        setTitleWithDescription(text, 0);
    }

    public void setTitleText(@StringRes int titleResId) {
        setTitleWithDescription(getResources().getString(titleResId), 0);
    }

    public void setTitleWithDescription(CharSequence title, @StringRes int descriptionResId) {
        hideTitleViews();

        titleText.setVisibility(VISIBLE);
        titleText.setText(title);
        // With descriptionResId 0 and title "Home", the spoken description is "Home".
        titleText.setContentDescription(descriptionResId != 0 ? getResources().getString(descriptionResId) : title);
        // Resets the title style on every call, so call setTitleTextAppearance or set a color
        // after this, not before.
        titleText.setTextAppearance(context, R.style.BP_Text_TextaRegular);
    }

    @Override
    public void setTitleTextAppearance(Context context, @StyleRes int resId) {
        titleText.setTextAppearance(context, resId);
    }

    public void setTitleContentDescription(@StringRes int descResId) {
        // Zero falls back to the app name.
        titleText.setContentDescription(descResId == 0 ? getResources().getString(R.string.app_name) : getResources().getString(descResId));
    }

    public void setSplitTitle(CharSequence leftText, @ColorInt int colorLeft, CharSequence rightText, @ColorInt int colorRight) {
        // Resets the split gravities to start and end and hides the plain title and image before
        // showing the two halves.
        hideTitleViews();

        titleSplitLeftText.setVisibility(VISIBLE);
        titleSplitRightText.setVisibility(VISIBLE);

        titleSplitLeftText.setTextColor(colorLeft);
        titleSplitRightText.setTextColor(colorRight);

        titleSplitLeftText.setText(leftText);
        titleSplitRightText.setText(rightText);
    }

    private void hideTitleViews() {
        // Undoes setTitleClickable, which is why that method must follow any title setter.
        titleText.setClickable(false);

        titleSplitLeftText.setGravity(Gravity.START);
        titleSplitRightText.setGravity(Gravity.END);

        titleSplitLeftText.setVisibility(GONE);
        titleSplitRightText.setVisibility(GONE);

        titleText.setVisibility(GONE);
        titleImage.setVisibility(GONE);
    }

    /**
     * Unlike setTitleWithDescription, keeps the current text appearance and content description
     * and changes only text and color.
     */
    public void setTitleResWithColor(@StringRes int titleResId, @ColorInt int titleTextColor) {
        hideTitleViews();

        titleText.setVisibility(VISIBLE);
        titleText.setText(titleResId);
        titleText.setTextColor(titleTextColor);
    }

    public void setTitleWithColor(String title, @ColorInt int titleTextColor) {
        hideTitleViews();

        titleText.setVisibility(VISIBLE);
        titleText.setText(title);
        titleText.setTextColor(titleTextColor);
    }

    public void setLeftTextActionWithColor(@StringRes int descriptionResId, OnClickListener onClickListener, @ColorInt int textColor) {
        // The color stays on leftText afterwards, because later text actions do not reset it.
        setLeftTextAction(descriptionResId, onClickListener);

        leftText.setTextColor(textColor);
    }

    public void setRightTextActionWithColor(@StringRes int descriptionResId, OnClickListener onClickListener, @ColorInt int textColor) {
        setRightTextAction(descriptionResId, onClickListener);

        rightText.setTextColor(textColor);
    }

    public void setLeftTextAction(@StringRes int descriptionResId, OnClickListener onClickListener) {
        // Shows the text slot alone on this side; any icon set before is hidden.
        hideLeftActions();

        leftText.setVisibility(VISIBLE);
        leftText.setText(descriptionResId);
        leftText.setOnClickListener(onClickListener);
    }

    public void setRightTextAction(int descriptionResId, OnClickListener onClickListener) {
        hideRightActions();

        rightText.setVisibility(VISIBLE);
        rightText.setText(descriptionResId);
        rightText.setOnClickListener(onClickListener);
    }

    public void setLeftTextAction(String description, OnClickListener onClickListener) {
        hideLeftActions();

        leftText.setVisibility(VISIBLE);
        leftText.setText(description);
        leftText.setOnClickListener(onClickListener);
    }

    public void setRightTextAction(String description, OnClickListener onClickListener) {
        hideRightActions();

        rightText.setVisibility(VISIBLE);
        rightText.setText(description);
        rightText.setOnClickListener(onClickListener);
    }

    public void setLeftIconAction(@DrawableRes int drawableResId, OnClickListener onClickListener) {
        hideLeftActions();

        leftButton.setVisibility(VISIBLE);
        // Any earlier content description on the button is kept, since only the WithDescription
        // variant sets one.
        leftButton.setImageResource(drawableResId);
        leftButton.setOnClickListener(onClickListener);
    }

    public CustomTextView getCenterTextView(){
        // Exposes the plain title view for direct changes; later title setters may overwrite them.
        return titleText;
    }

    public void setLeftIconActionWithDescription(@DrawableRes int drawableResId, OnClickListener onClickListener, @StringRes int descriptionResId) {
        hideLeftActions();

        leftButton.setVisibility(VISIBLE);
        leftButton.setImageResource(drawableResId);
        leftButton.setOnClickListener(onClickListener);
        // descriptionResId must be a real string id, because getString is called without a zero
        // check.
        leftButton.setContentDescription(getResources().getString(descriptionResId));
    }

    public void setRightIconAction(@DrawableRes int drawableResId, OnClickListener onClickListener) {
        hideRightActions();

        rightButton.setVisibility(VISIBLE);
        rightButton.setImageResource(drawableResId);
        rightButton.setOnClickListener(onClickListener);
    }

    public void setRightIconActionWithDescription(@DrawableRes int drawableResId, OnClickListener onClickListener, @StringRes int descriptionResId) {
        hideRightActions();

        rightButton.setVisibility(VISIBLE);
        rightButton.setImageResource(drawableResId);
        rightButton.setOnClickListener(onClickListener);
        rightButton.setContentDescription(getResources().getString(descriptionResId));
    }

    public void setRightSecondIconAction(@DrawableRes int drawableResId, OnClickListener onClickListener, @StringRes int descriptionResId) {
        // Does not hide the right side first, so it can sit beside the right icon. Call it after
        // setRightIconAction or setRightTextAction, which hide this button.
        rightSecondButton.setVisibility(VISIBLE);
        rightSecondButton.setImageResource(drawableResId);
        rightSecondButton.setOnClickListener(onClickListener);

        if (descriptionResId != 0) {
            rightSecondButton.setContentDescription(getResources().getString(descriptionResId));
        } else {
            // Zero means no description, so the button is skipped by accessibility services rather
            // than read without a label.
            rightSecondButton.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    /*
     * In caso di activity senza toolbar applicare questo metodo con false
     * (o negli activity con toolbar applicarlo con true ma dal layout creato apposta)
     */
    public void setToolbarVisible(boolean visible) { //Questo metodo serve per rendere visibile o meno la toolbar
        // GONE rather than INVISIBLE, so the toolbar gives up its space in the layout.
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOverlayVisible(boolean visible) {
        overlayView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCustomHeight(int height) {
        // Precondition: the parent is a ConstraintLayout, so the layout params are of that type;
        // the height is in pixels.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }


    public void setProgress(@IntRange(from = 0, to = 100) int value) {
        progressBar.setProgress(value);
    }
}
