/*
 * Custom layout showing a titled button that unfolds into a menu of payment entries and folds back
 * on another tap. setupViews inflates the layout and binds its child views. It wires both title
 * bars to toggle and each menu entry to the item callback. expand and collapse run a height
 * animation on the menu; from its start callback they run a 300 ms cross-fade between the
 * collapsed and expanded titles, sharing the expanded and animating flags with toggle.
 * setStrumento has to run before any menu entry is tapped, because every entry handler reads the
 * stored Libretto; it also switches the entries between full and dimmed styling.
 */
package sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.Libretto;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.ViewAnimator;

public class PulsanteGestisci extends RelativeLayout{

    @BindView(R.id.tv_title)
    CustomTextView mTitle;

    @BindView(R.id.tv_title_expanded)
    CustomTextView mTitleExpanded;

    @BindView(R.id.container_title)
    View mContainerTitle;

    @BindView(R.id.container_title_expanded)
    View mContainerTitleExpanded;

    @BindView(R.id.container_menu)
    View mContainerMenu;

    @BindView(R.id.iv_close)
    ImageView mImageClose;

    @BindView(R.id.container_ricarica_postepay)
    View mContainerRicaricaPostepay;

    @BindView(R.id.container_ricevi_bonifici)
    View mContainerBonificoSepa;

    @BindView(R.id.container_girofondo)
    View mContainerGirofondo;

    @BindView(R.id.container_sottoscrizione)
    View mContainerSottoscrizione;

    @BindView(R.id.container_attiva_offerta)
    View mContainerAttivaOfferta;

    @BindView(R.id.bt_discover_ricarica_postepay)
    CustomTextView bt_discover_ricarica_postepay;

    @BindView(R.id.bt_discover_buoni)
    CustomTextView bt_discover_buoni;

    @BindView(R.id.bt_discover_ricevi_bonific)
    CustomTextView bt_discover_ricevi_bonific;

    @BindView(R.id.bt_discover_girofondo)
    CustomTextView bt_discover_girofondo;

    @BindView(R.id.bt_discover_offerta)
    CustomTextView bt_discover_offerta;

    @BindView(R.id.image_pulsante_gestisci)
    ImageView imagePulsanteGestisci;

    /**
     * Becomes true only when an expand cross-fade ends, and false only when a collapse cross-fade
     * ends; toggle uses it to pick the direction.
     */
    private boolean expanded = false;

    /**
     * Set when the menu animation starts and cleared when the cross-fade ends, so taps arriving
     * once a transition has begun are ignored.
     */
    private boolean animating = false;

    private Context context;

    /**
     * Receives menu entry taps; while it is null, taps on the entries do nothing.
     */
    private PulsantePagaListener itemClickCallback;
    /**
     * Told true when expansion begins and false when collapse begins; null means no notification.
     */
    ExpandListener expandedCallback;

    /**
     * Its smart flag decides the entry styling and the boolean sent with every entry tap.
     */
    private Libretto strumento;

    public PulsanteGestisci(Context context){
        // Delegates with null attributes, so instances created in code go through the same
        // inflation as those created from layouts.
        this(context, null);
    }

    public PulsanteGestisci(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflation below needs a context, so it is skipped when none is given.
        if(context != null){
            this.context = context;
            setupViews();
        }
    }

    public PulsanteGestisci(Context context, AttributeSet attributeSet, int defaultAttrValue){
        super(context, attributeSet, defaultAttrValue);
        if(context != null){
            this.context = context;
            setupViews();
        }
    }

    private void setupViews(){
        // With attachToRoot true, the layout's views are added under this layout and this layout
        // is returned, so the binding below can reach every id from it.
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.custom_view_pulsante_gestisci, this, true);
        // Binding has to come before the listener setup, because the fields used below are null
        // until it runs.
        ButterKnife.bind(this, view);

        // Both title bars toggle, so the button can be opened from the collapsed title and closed
        // from the expanded one.
        mContainerTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        mContainerTitleExpanded.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        mContainerRicaricaPostepay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is true exactly when the Libretto is not smart, which is the
                // case where setViewEnabler dims the entries. The other entry handlers below
                // follow this pattern, each with its own type.
                if(itemClickCallback != null)
                    itemClickCallback.onPagaSelected(PulsantePagaType.RICARICA_POSTEPAY, !strumento.isLibrettoSmart());
            }
        });

        mContainerBonificoSepa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickCallback != null)
                    itemClickCallback.onPagaSelected(PulsantePagaType.BONIFICO, !strumento.isLibrettoSmart());
            }
        });

        mContainerGirofondo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickCallback != null)
                    itemClickCallback.onPagaSelected(PulsantePagaType.GIROFONDO, !strumento.isLibrettoSmart());
            }
        });

        mContainerSottoscrizione.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickCallback != null)
                    itemClickCallback.onPagaSelected(PulsantePagaType.BUONOFRUTTIFERO, !strumento.isLibrettoSmart());
            }
        });

        mContainerAttivaOfferta.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickCallback != null)
                    itemClickCallback.onPagaSelected(PulsantePagaType.ATTIVA_SUPERSMART, !strumento.isLibrettoSmart());
            }
        });

    }

    /**
     * Taps during a transition are dropped. Otherwise the expanded flag picks expand or collapse,
     * and that flag changes only when a cross-fade ends.
     */
    public void toggle(){
        if(animating)
            return;
        if(expanded)
            collapse();
        else expand();
    }

    public boolean isExpanded(){
        return expanded;
    }

    /**
     * Requests the menu height animation, whose start callback launches the title cross-fade. The
     * tracking calls at the end run right after the request, without waiting for any animation
     * callback.
     */
    private void expand(){
        ViewAnimator.expandView(mContainerMenu, 300, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                // Marks the transition as running and notifies the listener before any visual
                // change.
                animating = true;
                if(expandedCallback != null)
                    expandedCallback.onExpandedChanged(true);

                // The menu becomes visible only once its animation has begun.
                mContainerMenu.setVisibility(VISIBLE);

                // Runs in step with the menu animation: the expanded title fades in while the
                // collapsed one fades out, over the same 300 ms.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(mContainerTitleExpanded, View.ALPHA, 0.0f, 1.0f),
                        ObjectAnimator.ofFloat(mContainerTitle, View.ALPHA, 1.0f, 0.0f)
                );

                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The expanded title and close icon are shown at the start so their
                        // fade-in can be seen.
                        mContainerTitleExpanded.setVisibility(VISIBLE);
                        mImageClose.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The collapsed title is removed only after it has faded out. The flags
                        // are updated last, so toggle accepts taps again only once the new state
                        // is in place.
                        mContainerTitle.setVisibility(GONE);
                        expanded = true;
                        animating = false;
                    }
                });

                animatorSet
                        .setDuration(300)
                        .start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Records the tap and the payments screen view; collapse records nothing.
        AnalyticsTracker.track(
                "home/lista_movimenti_conto.app",
                "Tap Paga",
                AnalyticsTracker.EventType.BUTTON_CLICK,
                new StringPair("DCSext.appversion", "1.0")
        );
        AdobeTracker.getInstance().track(AppPages.paymentsHome);

        AnalyticsTracker.track(
                "home_paga.app",
                "Home pagamenti",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Paga")
        );
    }

    /**
     * Mirror of expand: the menu height animation starts the reverse cross-fade, and the menu
     * itself is hidden when its own animation ends rather than when the cross-fade ends.
     */
    private void collapse(){
        ViewAnimator.collapseViewWithListener(mContainerMenu, 300, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                animating = true;

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(mContainerTitle, View.ALPHA, 0.0f, 1.0f),
                        ObjectAnimator.ofFloat(mContainerTitleExpanded, View.ALPHA, 1.0f, 0.0f)
                );

                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                        // Unlike expand, the listener is told at the start of the cross-fade
                        // rather than at the start of the menu animation.
                        if(expandedCallback != null)
                            expandedCallback.onExpandedChanged(false);

                        // The collapsed title must be visible before its fade-in starts.
                        mContainerTitle.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The close icon and expanded title are removed after fading out. The
                        // flags are then reset, so the next toggle expands.
                        mImageClose.setVisibility(GONE);
                        mContainerTitleExpanded.setVisibility(GONE);
                        expanded = false;
                        animating = false;
                    }
                });

                animatorSet
                        .setDuration(300)
                        .start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Setting GONE once the height animation ends keeps the folded menu out of the
                // layout.
                mContainerMenu.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setExpandedCallback(ExpandListener expandedCallback) {
        this.expandedCallback = expandedCallback;
    }

    public void setOnClickItemCallback(PulsantePagaListener callback) {
        this.itemClickCallback = callback;
    }

    /**
     * Expects a non-null Libretto, since its smart flag is read immediately to style the entries.
     */
    public void setStrumento(Libretto strumento) {
        this.strumento =  strumento;
        setViewEnabler(strumento.isLibrettoSmart());
    }

    /**
     * With enabled true (a smart Libretto), the discover labels are hidden, mContainerBonificoSepa
     * is shown and every entry is fully opaque. With false, the labels appear,
     * mContainerBonificoSepa leaves the layout and the other entries are drawn at 20% alpha.
     * INVISIBLE rather than GONE keeps the labels' space in the layout.
     */
    private void setViewEnabler(boolean enabled){
        if(enabled){
            bt_discover_ricarica_postepay.setVisibility(INVISIBLE);
            bt_discover_ricevi_bonific.setVisibility(INVISIBLE);
            bt_discover_girofondo.setVisibility(INVISIBLE);
            bt_discover_offerta.setVisibility(INVISIBLE);
            bt_discover_buoni.setVisibility(INVISIBLE);
            mContainerBonificoSepa.setVisibility(VISIBLE);

            mContainerRicaricaPostepay.setAlpha(1f);
            mContainerBonificoSepa.setAlpha(1f);
            mContainerGirofondo.setAlpha(1f);
            mContainerAttivaOfferta.setAlpha(1f);
            mContainerSottoscrizione.setAlpha(1f);
            mContainerAttivaOfferta.setAlpha(1f);

        } else {
            bt_discover_ricarica_postepay.setVisibility(VISIBLE);
            bt_discover_ricevi_bonific.setVisibility(VISIBLE);
            bt_discover_girofondo.setVisibility(VISIBLE);
            bt_discover_offerta.setVisibility(VISIBLE);
            bt_discover_buoni.setVisibility(VISIBLE);
            mContainerBonificoSepa.setVisibility(GONE);

            mContainerRicaricaPostepay.setAlpha(.2f);
            mContainerBonificoSepa.setAlpha(.2f);
            mContainerGirofondo.setAlpha(.2f);
            mContainerAttivaOfferta.setAlpha(.2f);
            mContainerSottoscrizione.setAlpha(.2f);
            mContainerAttivaOfferta.setAlpha(.2f);
        }
    }

    /**
     * Replaces the button's icon; the id must name an image resource.
     */
    public void setIconaResourceId(int resourceId){
        imagePulsanteGestisci.setImageResource(resourceId);
    }

}
