/*
 * A collapsible "Paga" button: it inflates its own layout, binds the child views with ButterKnife,
 * and wires every row of the menu to a listener. Tapping either title area calls toggle, which
 * expands or collapses the menu container through ViewAnimator over 300 ms. At the start of that
 * animation it cross-fades the collapsed and expanded titles over another 300 ms. The expanded and
 * animating flags are shared by both directions: animating blocks toggle until the cross-fade
 * ends, and expanded only changes when the cross-fade ends. Expanding also sends three tracking
 * events.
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
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.ViewAnimator;

public class PulsantePaga extends RelativeLayout {

    @BindView(R.id.relativeLayout_title_paga)
    View mContainerTitle;
    @BindView(R.id.relativeLayout_title_paga_expanded)
    View mContainerTitleExpanded;
    @BindView(R.id.linearLayout_menu_paga)
    View mContainerMenu;
    @BindView(R.id.linearLayout_bonificoSepa)
    View mContainerBonificoSepa;
    @BindView(R.id.linearLayout_postagiro)
    View mContainerPostagiro;
    @BindView(R.id.linearLayout_bollettino)
    View mContainerBollettino;
    @BindView(R.id.linearLayout_girofondo)
    View mContainerGirofondo;
    @BindView(R.id.linearLayout_buono_fruttifero)
    View mContainerBuonoFruttifero;
    @BindView(R.id.linearLayout_ricaricaPostepay)
    View mContainerRicaricaPostepay;
    @BindView(R.id.linearLayout_ricaricaTelefonica)
    View mContainerRicaricaTelfonica;


    @BindView(R.id.imageview_menu_paga)
    ImageView mImageClose;
    @BindView(R.id.textview_title_paga)
    CustomTextView mTitle;
    @BindView(R.id.textview_title_paga_expanded)
    CustomTextView mTitleExpanded;

    /**
     * Kept only when non-null, and used by initViews to get the LayoutInflater.
     */
    private Context context;
    /**
     * Changes only in the cross-fade end callbacks, so while an animation is running isExpanded
     * still reports the previous state.
     */
    private boolean expanded = false;
    /**
     * Set in the start callback of the menu animation and cleared when the title cross-fade ends;
     * toggle ignores calls while it is true.
     */
    private boolean animating = false;
    /**
     * Told true at the start of the menu expand animation and false at the start of the collapse
     * cross-fade, before expanded itself changes.
     */
    ExpandListener expandedCallback;
    private PulsantePagaListener clickCallback;

    /**
     * Delegates with null attributes, so the same null-context check and inflation apply.
     */
    public PulsantePaga(Context context) {
        this(context, null);
    }

    public PulsantePaga(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a null context nothing is inflated, so the bound views stay null.
        if (context != null) {
            this.context = context;
            initViews();
        }
    }

    public PulsantePaga(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (context != null) {
            this.context = context;
            initViews();
        }
    }


    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's children become children of this RelativeLayout
        // and root is this view; the ButterKnife ids are looked up under it.
        View root = inflater.inflate(R.layout.custom_view_pulsante_paga, this, true);
        // Binding has to happen before any setOnClickListener call below, because the fields are
        // null until then.
        ButterKnife.bind(this, root);
        // The collapsed title and the expanded title both toggle, so the same tap area opens and
        // closes the menu in either state.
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
                // Each row reports its own PulsantePagaType, and this class always passes false as
                // the second argument; nothing is sent while no listener is set.
                if(clickCallback != null)
                    clickCallback.onPagaSelected(PulsantePagaType.RICARICA_POSTEPAY, false);
            }
        });
        mContainerRicaricaTelfonica.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickCallback != null)
                    clickCallback.onPagaSelected(PulsantePagaType.RICARICA_TELEFONICA, false);
            }
        });
        mContainerBonificoSepa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickCallback != null)
                    clickCallback.onPagaSelected(PulsantePagaType.BONIFICO, false);
            }
        });
        mContainerPostagiro.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickCallback != null)
                    clickCallback.onPagaSelected(PulsantePagaType.POSTAGIRO, false);
            }
        });
        mContainerBollettino.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickCallback != null)
                    clickCallback.onPagaSelected(PulsantePagaType.BOLLETTINO, false);
            }
        });


        mContainerGirofondo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickCallback != null)
                    clickCallback.onPagaSelected(PulsantePagaType.GIROFONDO, false);
            }
        });

        mContainerBuonoFruttifero.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener only hears about this row when checkDrStatus returns false; when it
                // returns true the tap produces no callback.
                if(!BfpLibrettiRepository.getInstance().checkDrStatus(PulsantePaga.this.getContext(), false))
                    if(clickCallback != null)
                        clickCallback.onPagaSelected(PulsantePagaType.BUONOFRUTTIFERO, false);
            }
        });
    }

    /**
     * Chooses the direction from expanded, so while nothing is animating, two taps in a row always
     * expand and then collapse.
     */
    public void toggle() {
        if(animating)
            return;

        if(expanded)
            collapse();
        else
            expand();
    }

    public boolean isExpanded() {
        return expanded;
    }
    /**
     * Grows the menu and, once that animation starts, fades the expanded title in while the
     * collapsed title fades out.
     */
    private void expand() {
        ViewAnimator.expandView(mContainerMenu, 300, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                if(expandedCallback != null)
                    expandedCallback.onExpandedChanged(true);

                // The menu must be visible before ViewAnimator grows it, or the growth would not
                // show.
                mContainerMenu.setVisibility(VISIBLE);

                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator titleMenuFadeIn = ObjectAnimator.ofFloat(mContainerTitleExpanded, View.ALPHA, 0f, 1f);
                ObjectAnimator titleFadeOut = ObjectAnimator.ofFloat(mContainerTitle, View.ALPHA, 1f, 0f);

                animatorSet.playTogether(titleMenuFadeIn, titleFadeOut);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The expanded title and the close icon become visible as the fade starts,
                        // so the fade from alpha 0 to 1 can be seen.
                        mContainerTitleExpanded.setVisibility(VISIBLE);
                        mImageClose.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // The collapsed title, now at alpha 0, is removed from the layout so it
                        // stops taking space and clicks.
                        mContainerTitle.setVisibility(GONE);

                        expanded = true;
                        animating = false;
                    }
                });
                animatorSet.setDuration(300).start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // These tracking calls run straight after the animation is requested, not when it ends.
        AnalyticsTracker.track("home/lista_movimenti_conto.app", "Tap Paga", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
        AdobeTracker.getInstance().track(AppPages.paymentsHome);
        AnalyticsTracker.track("home_paga.app", "Home pagamenti", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Paga"));
    }


    /**
     * The reverse of expand: it shrinks the menu and fades the collapsed title back in while the
     * expanded title fades out.
     */
    private void collapse() {
        ViewAnimator.collapseViewWithListener(mContainerMenu, 300, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;

                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator titleFadeIn = ObjectAnimator.ofFloat(mContainerTitle, View.ALPHA, 0f, 1f);
                ObjectAnimator titleMenuFadeOut = ObjectAnimator.ofFloat(mContainerTitleExpanded, View.ALPHA, 1f, 0f);

                animatorSet.playTogether(titleFadeIn, titleMenuFadeOut);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                        if(expandedCallback != null)
                            expandedCallback.onExpandedChanged(false);

                        // The collapsed title is made visible before its fade in from alpha 0.
                        mContainerTitle.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The close icon and the expanded title are hidden only after they have
                        // faded out.
                        mImageClose.setVisibility(GONE);
                        mContainerTitleExpanded.setVisibility(GONE);

                        expanded = false;
                        animating = false;
                    }
                });
                animatorSet.setDuration(300).start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The menu is set to GONE only when the shrink animation ends; until then it keeps
                // its space.
                mContainerMenu.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //region setters

    public void setExpandedCallback(ExpandListener listener) {
        // Replaces any earlier listener; passing null stops the notifications.
        expandedCallback = listener;
    }

    /**
     * Replaces any earlier listener; with null, taps on the rows do nothing.
     */
    public void setOnClickItemCallback(PulsantePagaListener listener) {
        clickCallback = listener;
    }

    //endregion
}
