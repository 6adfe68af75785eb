/*
 * A combined Ricevi/Paga control: a collapsed bar holds two tab headers, and each header has its
 * own menu and expanded title. Tapping a header records activeTab and calls toggle. toggle expands
 * that tab's menu only when nothing is open; otherwise it collapses both menus. expand and
 * collapse take the menu and its expanded title as parameters and share the open, animating and
 * expanded flags. Every menu row sends a PulsanteRiceviType to the listener; some rows also pass
 * the getScopri flag. setStrumento decides whether the "scopri" buttons are shown and whether the
 * related labels are dimmed.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.ViewAnimator;

public class PulsantePagaRicevi extends RelativeLayout {

    /**
     * The bar shared by both tabs in the collapsed state; expand hides it and collapse shows it
     * again.
     */
    @BindView(R.id.relativeLayout_ricevi_paga_collapsed)
    View mContainerCollapsed;

    //region Section Ricevi
    @BindView(R.id.relativeLayout_title_ricevi)
    View mContainerRicevi;
    @BindView(R.id.relativeLayout_title_ricevi_expanded)
    View mContainerRiceviExpanded;
    @BindView(R.id.linearLayout_menu_ricevi)
    View mContainerMenuRicevi;
    @BindView(R.id.linearLayout_bonificoSepa)
    View mContainerBonificoSepa;
    @BindView(R.id.linearLayout_postagiro)
    View mContainerPostagiro;
    @BindView(R.id.linearLayout_bollettino)
    View mContainerBollettino;
    @BindView(R.id.linearLayout_condividi_iban)
    View mContainerCondividiIBAN;
    @BindView(R.id.linearLayout_ricaricaPostepay)
    View mContainerRicaricaPostepay;
    @BindView(R.id.linearLayout_ricaricaMyPostepay)
    View mContainerRicaricaMyPostepay;
    @BindView(R.id.linearLayout_ricaricaTelefonica)
    View mContainerRicaricaTelfonica;
    @BindView(R.id.linearLayout_ricaricaUP)
    View mContainerRicaricaUP;
    @BindView(R.id.linearLayout_ricaricaConto)
    View mContainerRicaricaConto;

    //endregion

    //region Section Paga
    @BindView(R.id.relativeLayout_title_paga)
    View mContainerPaga;
    @BindView(R.id.relativeLayout_title_paga_expanded)
    View mContainerPagaExpanded;
    @BindView(R.id.linearLayout_menu_paga)
    View mContainerMenuPaga;
    //endregion

    //region Button and textView

    @BindView(R.id.textView_BonFfitExpand)
    TextView mTvBonifico;
    @BindView(R.id.imageView_BonFitExpand)
    ImageView mIvBonifico;
    @BindView(R.id.textView_ShareIbanExpand)
    TextView mTvShareIban;
    @BindView(R.id.imageView_ShareIbanExpand)
    ImageView mIvShareIban;
    @BindView(R.id.textView_PostagiroExpand)
    TextView mTvPostagiro;
    @BindView(R.id.imageView_PostagiroExpand)
    ImageView mIvPostagiro;

    @BindView(R.id.btn_open_scopri_paga_action_bonifico)
    TextView mBtScopriBonifico;
    @BindView(R.id.btn_open_scopri_paga_action_postagiro)
    TextView mBtScopriPostagiro;
    @BindView(R.id.btn_open_scopri_paga_action_condividi_iban)
    TextView mBtScopriCondividiIban;
    //endregion

    //ActiveTab designa a quale sezione appartiene
    private int activeTab = 0; //0 ricevi 1 paga
    /**
     * Used by initViews for the LayoutInflater.
     */
    private Context context;
    /**
     * Set only when a cross-fade ends, so it lags behind open.
     */
    private boolean expanded = false;
    /**
     * Unlike in PulsantePaga, expand and collapse set this synchronously, before the animation
     * starts; toggle returns early while it is set.
     */
    private boolean animating = false;
    /**
     * Set at once when expand begins and cleared at once by collapse, so toggle and expand can see
     * a menu being opened before any visibility change.
     */
    private boolean open = false;
    ExpandListener expandedCallback;
    private PulsanteRiceviListener clickCallback;
    /**
     * Stays null until setStrumento is called; getScopri dereferences it.
     */
    private Strumento strumento;

    public PulsantePagaRicevi(Context context) {
        this(context, null);
    }

    public PulsantePagaRicevi(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context != null) {
            this.context = context;
            initViews();
        }
    }

    public PulsantePagaRicevi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }


    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.custom_view_pulsante_ricevi_paga, this, true);
        ButterKnife.bind(this, root);
        // The header records its tab before toggle, because toggle decides which menu to open from
        // activeTab.
        mContainerRicevi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activeTab = 0;
                toggle();
            }
        });

        mContainerPaga.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activeTab = 1;
                toggle();
            }
        });

        // The expanded headers leave activeTab unchanged; because a menu is open at that point,
        // toggle collapses both menus.
        mContainerPagaExpanded.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        mContainerRiceviExpanded.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        mContainerRicaricaPostepay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickCallback != null)
                    clickCallback.onRiceviSelected(PulsanteRiceviType.RICARICA_POSTEPAY, false);
            }
        });

        mContainerRicaricaMyPostepay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getScopri is passed for MyPostepay, Bonifico, Postagiro, RicaricaConto and
                // CondividiIBAN; the other rows pass false. These rows therefore need setStrumento
                // to have been called first.
                if(clickCallback != null)
                    clickCallback.onRiceviSelected(PulsanteRiceviType.RICARICA_MY_POSTEPAY, getScopri());
            }
        });

        mContainerRicaricaTelfonica.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickCallback != null)
                    clickCallback.onRiceviSelected(PulsanteRiceviType.RICARICA_TELEFONICA, false);
            }
        });

        mContainerBonificoSepa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickCallback != null)
                    clickCallback.onRiceviSelected(PulsanteRiceviType.BONIFICO, getScopri());
            }
        });

        mContainerPostagiro.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickCallback != null)
                    clickCallback.onRiceviSelected(PulsanteRiceviType.POSTAGIRO, getScopri());
            }
        });

        mContainerBollettino.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickCallback != null)
                    clickCallback.onRiceviSelected(PulsanteRiceviType.BOLLETTINO, false);
            }
        });

        mContainerRicaricaUP.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickCallback != null)
                    clickCallback.onRiceviSelected(PulsanteRiceviType.RICARICA_UP, false);
            }
        });

        mContainerRicaricaConto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickCallback != null)
                    clickCallback.onRiceviSelected(PulsanteRiceviType.RICARICA_DA_CONTO, getScopri());
            }
        });

        mContainerCondividiIBAN.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickCallback != null)
                    clickCallback.onRiceviSelected(PulsanteRiceviType.CONDIVIDI_IBAN, getScopri());
            }
        });
    }


    /**
     * Example: activeTab is 1, open is false and both menus are GONE, so the Paga menu expands. On
     * the next tap open is true, so both menus are collapsed, whichever tab was active.
     */
    public void toggle() {
        if(animating)
            return;

        switch (activeTab) {
            case 0:
                // The visibility checks also stop an expand while a menu that is still collapsing
                // has not yet been set to GONE.
                if(!open && mContainerMenuRicevi.getVisibility() == GONE && mContainerMenuPaga.getVisibility() == GONE)
                    expand(mContainerMenuRicevi, mContainerRiceviExpanded);
                else {
                    // Both menus are collapsed, so the open one closes without knowing which it
                    // was.
                    collapse(mContainerMenuPaga, mContainerPagaExpanded);
                    collapse(mContainerMenuRicevi, mContainerRiceviExpanded);
                }
                break;
            case 1:
                if(!open && mContainerMenuPaga.getVisibility() == GONE && mContainerMenuRicevi.getVisibility() == GONE)
                    expand(mContainerMenuPaga, mContainerPagaExpanded);
                else {
                    collapse(mContainerMenuPaga, mContainerPagaExpanded);
                    collapse(mContainerMenuRicevi, mContainerRiceviExpanded);
                }

                break;
        }
    }

    public boolean isExpanded() {
        return expanded;
    }
    /**
     * Does nothing if a menu is already open; otherwise the flags are set before the animation so
     * that toggle rejects taps right away.
     */
    private void expand(final View menu, final View expandedView) {
        if (!open) {
            open = true;
            animating = true;
            ViewAnimator.expandView(menu, 300, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(expandedCallback != null)
                        expandedCallback.onExpandedChanged(true);

                    // The menu must be visible before ViewAnimator grows it.
                    menu.setVisibility(VISIBLE);

                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator titleMenuFadeIn = ObjectAnimator.ofFloat(expandedView, View.ALPHA, 0f, 1f);
                    // Both keyframes are 0, so the collapsed bar stays transparent for the whole
                    // cross-fade instead of fading gradually.
                    ObjectAnimator titleFadeOut = ObjectAnimator.ofFloat(mContainerCollapsed, View.ALPHA, 0f, 0f);

                    animatorSet.playTogether(titleMenuFadeIn, titleFadeOut);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            // The expanded title is shown as the fade starts, so its fade from 0
                            // to 1 can be seen.
                            expandedView.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            // Once hidden, the collapsed bar stops taking space; collapse sets it
                            // back to VISIBLE.
                            mContainerCollapsed.setVisibility(GONE);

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
            // Picks the label by comparing the view itself against the Paga expanded title; any
            // other view counts as Ricevi.
            String currentReferrer = expandedView == mContainerPagaExpanded ? "Tap Paga" : "Tap Ricevi";
            AnalyticsTracker.track("home/lista_movimenti_carta.app", currentReferrer, AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
        }
    }

    /**
     * toggle calls this for both menus in a row; each call sets animating, and the flags are
     * cleared by the cross-fade end callbacks.
     */
    private void collapse(final View menu, final View expandedView) {
        open = false;
        animating = true;
        ViewAnimator.collapseViewWithListener(menu, 300, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                AnimatorSet animatorSet = new AnimatorSet();
                // The collapsed bar fades back in from 0 to 1, while the expanded title is held at
                // alpha 0 (both of its keyframes are 0).
                ObjectAnimator titleFadeIn = ObjectAnimator.ofFloat(mContainerCollapsed, View.ALPHA, 0f, 1f);
                ObjectAnimator titleMenuFadeOut = ObjectAnimator.ofFloat(expandedView, View.ALPHA, 0f, 0f);

                animatorSet.playTogether(titleFadeIn, titleMenuFadeOut);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                        if(expandedCallback != null)
                            expandedCallback.onExpandedChanged(false);

                        // The collapsed bar has to be visible before it fades in.
                        mContainerCollapsed.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        expandedView.setVisibility(GONE);

                        expanded = false;
                        animating = false;
                    }
                });
                animatorSet.setDuration(300).start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Setting the menu to GONE here is what lets toggle's visibility checks allow the
                // next expand.
                menu.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //region setters

    public void setExpandedCallback(ExpandListener listener) {
        // Replaces any earlier listener; with null no expand or collapse changes are reported.
        expandedCallback = listener;
    }

    public void setOnClickItemCallback(PulsanteRiceviListener listener) {
        // Replaces any earlier listener; with null the row taps do nothing.
        clickCallback = listener;
    }


    /**
     * Stores the instrument and updates the scopri buttons and the row dimming straight away from
     * getScopri.
     */
    public void setStrumento(Strumento strumento) {
        this.strumento = strumento;
        setViewEnabler(getScopri());
    }

    /**
     * True for any type code other than 86 and 89; for example, type 86 gives false. Throws
     * NullPointerException if setStrumento has not been called yet.
     */
    public boolean getScopri() {
        return strumento.getTipo() != 86 && strumento.getTipo() != 89;
    }

    /**
     * With true, it shows the three scopri buttons and dims the Bonifico, share-IBAN and Postagiro
     * labels and icons to alpha 0.2. With false, it hides the buttons and restores those labels
     * and icons to full opacity.
     */
    private void setViewEnabler(boolean enabled) {
        if(enabled) {
            mBtScopriBonifico.setVisibility(VISIBLE);
            mBtScopriPostagiro.setVisibility(VISIBLE);
            mBtScopriCondividiIban.setVisibility(VISIBLE);
            mTvBonifico.setAlpha(0.2f);
            mIvBonifico.setAlpha(0.2f);
            mTvShareIban.setAlpha(0.2f);
            mIvShareIban.setAlpha(0.2f);
            mTvPostagiro.setAlpha(0.2f);
            mIvPostagiro.setAlpha(0.2f);
        }else{
            // INVISIBLE keeps the buttons' layout space, so the rows do not shift when the state
            // changes.
            mBtScopriBonifico.setVisibility(INVISIBLE);
            mBtScopriPostagiro.setVisibility(INVISIBLE);
            mBtScopriCondividiIban.setVisibility(INVISIBLE);
            mTvBonifico.setAlpha(1f);
            mIvBonifico.setAlpha(1f);
            mTvShareIban.setAlpha(1f);
            mIvShareIban.setAlpha(1f);
            mTvPostagiro.setAlpha(1f);
            mIvPostagiro.setAlpha(1f);
        }
    }


    //endregion
}
