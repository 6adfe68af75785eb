/*
 * Shows the user's instruments in two linked pagers. mPager holds one product page per instrument
 * plus a last anonymous-card page. mPagerMovimenti has user swiping turned off and holds one
 * movements list per instrument; mPager's scroll callbacks move it so both stay in line. strumenti
 * is filled once in onViewCreated, and both adapters and every page-index check read it. Tapping a
 * product switches between the products view and a detail view by animating the tab strip and the
 * movements pager's top margin, and productsVisible records which view is showing. The action
 * button appears only for an instrument whose isPresenzaPrenotate flag is set at access level 3,
 * after authorization where needed.
 */
package sybevel.posteapp.appbpol.ui.fragment.carosello;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvovio.sdk.models.accounts.ZalvovioAccount;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.MainFiltriCatHashActivity;
import sybevel.posteapp.appbpol.ui.view.BancoPostaViewPager;
import sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi.PulsanteStateListener;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CaroselloTabLayout;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.PosteToolbar;
import sybevel.posteapp.melvetor.utils.view.StringPair;

/**
 * Hosted by MainActivity: onResume and setToolbarTitle cast getActivity() to it, so the fragment
 * must be attached to that activity.
 */
public class CaroselloCarteFragment extends BaseFragment {

    /**
     * Bundle keys put into each product page's arguments in CarteFragmentAdapter.getItem; the
     * anonymous page only gets the left one.
     */
    public static String KEY_SHOW_LEFT_ARROW = "mostra_freccia_left";
    public static String KEY_SHOW_RIGHT_ARROW = "mostra_freccia_right";

    private static final String TAG = "CaroselloCarteFragment";

    private CarteFragmentAdapter cardsAdapter;
    private List<Strumento> strumenti;
    /**
     * True while the products carousel is shown and false while a detail view is open. The show
     * and return methods set it, and onResume and the page tap listeners read it to choose which
     * way to switch.
     */
    private boolean productsVisible = true;
    /**
     * Pixel height that the movements pager's top margin grows to when returning to products. It
     * comes from R.dimen.tabLayoutHeight, or is 0 when at most one instrument hides the tabs.
     */
    private int tabHeight = 0;

    /**
     * Context from onAttach, used for the ContextCompat colour lookups in setIndicatorActive and
     * updateToolbarBalance.
     */
    Context attachedContext;

    /**
     * User swipes are turned off on this pager in onViewCreated, so it moves only through scrollTo
     * and setCurrentItem calls driven by mPager.
     */
    @BindView(R.id.movimentiPager)
    BancoPostaViewPager mPagerMovimenti;
    /**
     * Products pager: for n instruments it has n + 1 pages, and page n is the anonymous card.
     */
    @BindView(R.id.pager)
    BancoPostaViewPager mPager;
    @BindView(R.id.viewpagertab)
    CaroselloTabLayout mPagerTab;
    /**
     * Shown by setOverlayVisible only while the tab strip is visible.
     */
    @BindView(R.id.overlay)
    View mOverlay;
    /**
     * Launches the filter screen in onClickBtDaContabilizzare; animateActionButton shows and hides
     * it.
     */
    @BindView(R.id.bt_dacontabilizzare)
    CustomDrawMeButton mBtDaContabilizzare;

    /**
     * Label that fades in over the tab strip as the user swipes toward the anonymous last page.
     */
    @BindView(R.id.other_card)
    TextView otherCard;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_carosello_carte;
    }

    @Override
    public void onAttach(Context context) {
        attachedContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Bundle arguments = getArguments();

        // Without an instrument list the app is restarted and no pager is set up.
        if (BancoPostaApplication.getInstance().getAvailableInstruments(false) == null) {
            BancoPostaApplication.getInstance().restartApp();
            return;
        }

        // Both adapters' getCount read this list, so it must be filled before either pager gets an
        // adapter.
        strumenti = new ArrayList<>(BancoPostaApplication.getInstance().getAvailableInstruments(false));

        cardsAdapter = new CarteFragmentAdapter(getChildFragmentManager());

        // Default top offset of the movements pager, equal to the tab strip's height.
        tabHeight = getResources().getDimensionPixelSize(R.dimen.tabLayoutHeight);
        // With zero or one instrument the tabs and label are hidden and tabHeight becomes 0. The
        // global layout listener then pins the movements pager's top margin to 0 on every layout
        // pass, and the return animations grow it from 0 to 0.
        if (strumenti.size() <= 1) {
            mPagerTab.setVisibility(View.GONE);
            otherCard.setVisibility(View.GONE);
            tabHeight = 0;
            mPagerMovimenti.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    RelativeLayout.MarginLayoutParams lp = (RelativeLayout.MarginLayoutParams) mPagerMovimenti.getLayoutParams();
                    lp.topMargin = tabHeight;
                    mPagerMovimenti.setLayoutParams(lp);
                }
            });
        } else {
            // With several instruments, an opening screen view is tracked here only when the first
            // instrument is type 0.
            if (strumenti.get(0).getTipo() == 0) {
                AdobeTracker.getInstance().track(AppPages.accountMovementsList);
                AnalyticsTracker.track("home/lista_movimenti_conto.app",
                        "Lista movimenti conto", AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n","Cruscotto conto"));

            }
        }

        mPager.setAdapter(cardsAdapter);
        // Two pages on each side stay attached, so their fragments remain in
        // getChildFragmentManager().getFragments() for the searches in handleArguments and
        // onActivityResult.
        mPager.setOffscreenPageLimit(2);

        // Uses the same child FragmentManager as the cards adapter, so getFragments() holds
        // product pages and movement lists together; the searches below tell them apart by class.
        final MovimentiPagerAdapter movimentiAdapter = new MovimentiPagerAdapter(getChildFragmentManager());
        mPagerMovimenti.setAdapter(movimentiAdapter);
        mPagerMovimenti.setOffscreenPageLimit(2);
        mPagerMovimenti.setPagingEnabled(false);

        // Parallax on each page's product container. A page leaving to the left (position in
        // [-1,0]) shifts by position * width / 1.5; for example, position -0.5 on a 1080 px page
        // moves it -360 px. A page entering from the right shifts by position * width / 8.5; for
        // example, position 0.5 moves it about 63.5 px. The true flag draws pages in reverse
        // order.
        mPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                int pageWidth = page.getWidth();

                View fragment = page.findViewById(R.id.container_product);
                if (fragment == null) {
                    // pages are not initialized
                    return;
                }

                // Positions outside [-1,1] are left untouched, so such pages keep whatever
                // translation they last had.
                if (position < -1) {
                    // [-Infinity,-1)
                    // This page is way off-screen to the left.
                } else if (position <= 0) {
                    // [-1,0]
                    fragment.setTranslationX((float) (position * (pageWidth / 1.5)));

                } else if (position <= 1) {
                    // (0,1]
                    fragment.setTranslationX((float) (position * (pageWidth / 8.5)));

                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                }
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Last state from onPageScrollStateChanged; onPageScrolled ignores callbacks while
            // idle, so only drags and settling scrolls move the linked views.
            private int scrollState = 0;
            // currentPage is set in onPageSelected and used by onPageScrollStateChanged to pick
            // the instrument for the action button.
            public int selectedPage, currentPage;

            @Override
            public void onPageScrolled(int pos, float offset, int offsetPixels) {

                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    return;
                }

                // Hides the action button during any drag or settle; onPageScrollStateChanged
                // brings it back when the pager stops on an instrument page.
                updateActionButton(false);

                // The movements pager has one page fewer than mPager, so past the last instrument
                // there is no list to scroll to: the list slides down and fades instead. For
                // example, at offset 0.5 it moves down by height/2 * 0.65 and its alpha is |0.25 -
                // 1| = 0.75.
                if (pos == movimentiAdapter.getCount() - 1 && offsetPixels > 0) { // Ultima carta e ultimo movimento: trasla solo in Y
                    mPagerMovimenti.setTranslationY((float) ((getView().getHeight() / 2) * (offset * 1.3)));
                    mPagerMovimenti.setAlpha(Math.abs((offset / 2) - 1));
                }

                // Mirrors mPager's absolute scroll position onto the movements pager. For example,
                // pos 1, width 1080 and offsetPixels 270 give 1350. The two match only when both
                // pagers have the same width.
                int initialTranslationValue = mPager.getWidth() * pos;
                int totalTranslationValue = initialTranslationValue + offsetPixels;

                // With 3 instruments the card count is 4, so the scroll is mirrored only for pos 0
                // and 1. The swipe from the last instrument (pos 2) to the anonymous page is
                // handled by the Y slide above instead.
                if (offsetPixels > 0 && pos < (cardsAdapter.getCount() - 2)) { // pos <  cardsAdapter.getCount() - 2 perchè non deve traslare il movimento della pagina ANONIMA
                    if (offset > 0.5f) {
                        mPagerMovimenti.scrollTo(totalTranslationValue, mPager.getScrollY());
                    } else {
                        mPagerMovimenti.scrollTo(totalTranslationValue, mPager.getScrollY());
                    }
                }

                // The tab and label effects apply only when the tabs are shown.
                if (strumenti.size() > 1) {

                    // pos is above count - 2 only when the anonymous page is the left page of the
                    // scrolling pair, that is, while the pager rests on it.
                    if (pos > cardsAdapter.getCount() - 2) { //carta anonima
                        setIndicatorActive(false);
                        AdobeTracker.getInstance().track(AppPages.anonymousCard);

                        AnalyticsTracker.track("home/altra_carta/carta_anonima.app",
                                "Carta Anonima", AnalyticsTracker.EventType.SCREEN_VIEW,
                                new StringPair("DCSext.appversion", "1.0"),
                                new StringPair("WT.cg_n", "Altra carta PPAY"));

                    } else if (pos == (cardsAdapter.getCount() - 2)) {
                        //penult carta: carte personali
                        //slide dal titolo al testo
                        if (offsetPixels != 0) {
                            // Cross-fade from tabs to label. At offset 0.25 the tabs have alpha
                            // 0.75 and move left by width * 0.25, while the label has alpha 0.25
                            // and sits width * 0.75 to the right.
                            mPagerTab.getChildAt(0).setAlpha(Math.abs(1 - offset));
                            otherCard.setAlpha(offset);
                            otherCard.setVisibility(View.VISIBLE);
                            float distance = Math.abs(1 - offset);
                            otherCard.setTranslationX(getView().getWidth() * distance);
                            mPagerTab.getChildAt(0).setTranslationX(getView().getWidth() * -offset);
                        }
                        // The indicator shows only when resting exactly on the last instrument and
                        // is cleared for any partial offset.
                        if (offset == 0) {
                            setIndicatorActive(true);
                        } else {
                            setIndicatorActive(false);
                        }
                    } else {
                        // Any earlier page resets the label and the tabs, which undoes a partial
                        // swipe toward the anonymous page.
                        otherCard.setAlpha(0);
                        otherCard.setVisibility(View.GONE);
                        mPagerTab.getChildAt(0).setAlpha(1);
                        setIndicatorActive(true);
                    }
                }
            }

            // Hides the selected-tab indicator by switching it to a transparent colour, not by
            // removing it.
            private void setIndicatorActive(boolean active) {
                if (active) {
                    mPagerTab.setSelectedTabIndicatorColor(ContextCompat.getColor(attachedContext, R.color.blue_poste));
                } else {
                    mPagerTab.setSelectedTabIndicatorColor(ContextCompat.getColor(attachedContext, android.R.color.transparent));
                }
            }

            // Sets the end state that onPageScrolled only moves toward. The anonymous page (count
            // - 1) gets the label fully shown and the tabs hidden. Any other page restores the
            // tabs, the label and the movements pager's alpha and Y offset.
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                selectedPage = position;
                if (strumenti.size() > 1) {
                    if (position == cardsAdapter.getCount() - 1) {
                        setIndicatorActive(false);
                        mPagerTab.getChildAt(0).setAlpha(0);
                        if (strumenti.size() > 1) {
                            otherCard.setVisibility(View.VISIBLE);
                        }
                        otherCard.setAlpha(1);

                    } else {
                        mPagerTab.getChildAt(0).setTranslationX(0);
                        otherCard.setAlpha(0);
                        otherCard.setVisibility(View.GONE);
                        mPagerTab.getChildAt(0).setAlpha(1);
                        mPagerMovimenti.setAlpha(1);
                        mPagerMovimenti.setTranslationY(0);
                        setIndicatorActive(true);
                    }
                }

                // position == strumenti.size() is the anonymous page, which has no instrument, so
                // it falls to the card tracking branch.
                if (position != strumenti.size() && strumenti.get(position).getTipo() == 0) {
                    AdobeTracker.getInstance().track(AppPages.accountMovementsList);

                    AnalyticsTracker.track("home/lista_movimenti_conto.app",
                            "Lista movimenti conto", AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.cg_n","Cruscotto conto"));
                } else {
                    AdobeTracker.getInstance().track(AppPages.cardMovementsList);

                    AnalyticsTracker.track("home/lista_movimenti_carta.app",
                            "Lista movimenti carta", AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.cg_n","Cruscotto carta"));
                }

            }

            // Once idle on an instrument page, that is any page but the anonymous one at count -
            // 1, the movements pager jumps to the same index. The action button is then shown only
            // for an instrument with isPresenzaPrenotate at access level 3, and hidden otherwise.
            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                if (state == ViewPager.SCROLL_STATE_IDLE && mPager.getCurrentItem() <= cardsAdapter.getCount() - 2) {
                    mPagerMovimenti.setCurrentItem(mPager.getCurrentItem(), true);
                    updateActionButton(strumenti.get(currentPage).isPresenzaPrenotate() && PfmDataManager.getInstance().getAccessLevel() == 3);
                }
            }
        });

        // Tab titles come from CarteFragmentAdapter.getPageTitle; the anonymous page's title is
        // empty.
        mPagerTab.setupWithViewPager(mPager);

        // Selects the requested product 300 ms later, after the pagers have been set up. The
        // "prodotto_selezionato" argument must be present and be a valid page index.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mPager.setCurrentItem(arguments.getInt("prodotto_selezionato"));

                if (strumenti == null || strumenti.size() <= 0 || strumenti.get(arguments.getInt("prodotto_selezionato")) == null) {
                    return;
                }

                updateActionButton(strumenti.get(arguments.getInt("prodotto_selezionato")).isPresenzaPrenotate() && PfmDataManager.getInstance().getAccessLevel() == 3);
            }
        }, 300);
    }

    /**
     * Switches the toolbar's overlay mode off and hides the overlay before this screen's views are
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        setOverlayVisible(false, false);
        super.onDestroyView();
    }

    /**
     * Shows the current instrument's label and its formatted available balance as a split toolbar
     * title; it runs when a movements list reports COLLAPSED. It returns early on the anonymous
     * page, which has no instrument, and when the fragment is detached.
     */
    private void updateToolbarBalance() {

        if (mPager.getCurrentItem()>= strumenti.size()) {
            return;
        }

        if (getContext() == null || !isAdded()) {
            return;
        }
        Strumento ist = strumenti.get(mPager.getCurrentItem());

        PosteToolbar toolbar = getToolbar();

        // Type 0 shows getPagaCon in upper case. Other types show an icon text with the masked PAN
        // after four asterisks, where the last flag is true only for type 86.
        CharSequence text = ist.getPagaCon().toUpperCase();

        if(ist.getTipo()!=0){
            text = AppUtils.buildIconText(getContext(),
                "", " **** " + ist.getMaskedPan(),
                    R.color.blue_poste, R.dimen.font_14_sp,
                    (ist.getTipo() == 86));

        }


        // Without an available balance, or without a toolbar, the title is left as it was.
        if (ist.getSaldoDisponibile() != null && toolbar != null) {
            toolbar.setSplitTitle(text,
                    ContextCompat.getColor(attachedContext, R.color.TextGrey1), MoneyFormatter.formatEuroWithSign(getContext(), ist.getSaldoDisponibile(), ist.getSegnoDisponibile()),
                    ContextCompat.getColor(attachedContext, R.color.TextGrey1));
        }
    }

    /**
     * Checked because animation-end callbacks and list listeners call it and may run after the
     * fragment has left its activity.
     */
    private void setToolbarTitleRes(@StringRes int resId) {
        if (getActivity() != null && isAdded() && getToolbar() != null) {
            getToolbar().setTitleText(resId);
        }

    }

    /**
     * Unlike setToolbarTitleRes it has no detached check and also resets the toolbar buttons
     * through MainActivity; only onResume calls it.
     */
    private void setToolbarTitle(String title) {
        getToolbar().setBGColor(R.color.white);
        getToolbar().setTitleText(title);

        ((MainActivity) getActivity()).setupToolbarButtons();
    }

    /**
     * The overlay appears only while the tab strip is visible, so with a single instrument it
     * stays gone; the toolbar overlay follows changeToolbar on its own.
     */
    public void setOverlayVisible(boolean visible, boolean changeToolbar) {
        mOverlay.setVisibility(visible && mPagerTab.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        if (getToolbar() != null) {
            getToolbar().setOverlayVisible(changeToolbar);
        }
    }

    /**
     * Forwards the arguments to the child fragment for the current instrument. That is a movement
     * list or product page whose identifier equals getNumeroContoOrAlias, taken in the order the
     * child manager lists them, and the first match's result is returned. If nothing matches, the
     * child at the same index in getFragments() is tried.
     */
    @Override
    public boolean handleArguments(Bundle arguments) {
        int currentPage = mPager.getCurrentItem();
        List<Fragment> fragList = getChildFragmentManager().getFragments();

        if (fragList != null) {
            for (Fragment frag : fragList) {
                // On the anonymous page there is no instrument, so the loop skips every fragment
                // and only the fallback below can handle it.
                if (currentPage >= strumenti.size() || strumenti.get(currentPage) == null) {
                    continue;
                }

                if (frag instanceof PostepayListaMovimentiFragment) {
                    PostepayListaMovimentiFragment pl = (PostepayListaMovimentiFragment) frag;
                    if (pl.getAlias().equals(strumenti.get(currentPage).getNumeroContoOrAlias())) {
                        return pl.handleArguments(null);
                    }
                }

                if (frag instanceof ContoListaMovimentiFragment) {
                    ContoListaMovimentiFragment pl = (ContoListaMovimentiFragment) frag;
                    if (strumenti.get(currentPage) == null)
                        continue;
                    if (pl.getNumeroConto().equals(strumenti.get(currentPage).getNumeroContoOrAlias())) {
                        return pl.handleArguments(null);
                    }
                }

                if (frag instanceof PostepayFragment) {
                    PostepayFragment pf = (PostepayFragment) frag;
                    if (pf.getCardAlias().equals(strumenti.get(currentPage).getNumeroContoOrAlias())) {
                        return pf.handleArguments(null);
                    }
                }

                if (frag instanceof ContoFragment) {
                    ContoFragment cf = (ContoFragment) frag;
                    if (cf.getAccountId().equals(strumenti.get(currentPage).getNumeroContoOrAlias())) {
                        return cf.handleArguments(null);
                    }
                }
            }
        }

        // Fallback by index into the child fragment list; only a BaseFragment there is asked,
        // otherwise the method returns false.
        if (currentPage < getChildFragmentManager().getFragments().size()) {
            Fragment frag = getChildFragmentManager().getFragments().get(currentPage);
            if (frag != null && frag instanceof BaseFragment) {
                return ((BaseFragment) frag).handleArguments(null);
            }
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (strumenti == null) {
            BancoPostaApplication.getInstance().restartApp();
        }

        // A nonzero access level without authorization shows a loading dialog until
        // requestAuthorization calls back, whatever the result. Otherwise, if authorization is
        // pending and no profile exists, access is requested.
        if (PfmDataManager.getInstance().getAccessLevel() != 0 && !PfmDataManager.getInstance().isAuthorized()) {
            DialogUtils.showLoading(getActivity());
            PfmDataManager.getInstance().requestAuthorization(getActivity(), new PfmDataManager.BooleanCallback() {
                @Override
                public void onResult(boolean success) {
                    DialogUtils.hideLoading();
                }
            });
        } else if (PfmDataManager.getInstance().getAccessLevel() != 0 && PfmDataManager.getInstance().isPendingAuthorization() && !PfmDataManager.getInstance().hasProfile()) {
            PfmDataManager.getInstance().requestAccess(getActivity(), null);
        }

        // The toolbar depends on which view the carousel was left in: the products title, or a
        // detail title plus a back arrow.
        if (productsVisible) {
            ((MainActivity) getActivity()).setupToolbarButtons(); // Resetto la toolbar x sicurezza, lasciatela come prima riga di QUSTO if
            ((MainActivity) getActivity()).drawerFragment.setCurrentMenuItem(R.id.my_products);

            setToolbarTitle(getString(R.string.i_miei_prodotti));
        } else {
            // The anonymous page's index equals strumenti.size(), so it gets the card detail
            // title.
            if (mPager.getCurrentItem() < strumenti.size() && strumenti.get(mPager.getCurrentItem()).getTipo() == 0) {
                setToolbarTitle(getString(R.string.dettaglio_conto));
            } else {
                setToolbarTitle(getString(R.string.dettaglio_carta));
            }

            ((MainActivity) getActivity()).getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().onBackPressed();
                        }
                    }, R.string.acs_toolbar_back);
        }
    }

    /**
     * Request 1501 with RESULT_OK is handled here by WalletActivation and not passed on. Other
     * results go to the current instrument's product page, matched by identifier.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1501 && resultCode == Activity.RESULT_OK) {
            WalletActivation.activateProduct(getActivity(), WalletActivation.getAlias(), WalletActivation.getUseCase());
            return;
        }

        int currentPage = mPager.getCurrentItem();
        List<Fragment> fragList = getChildFragmentManager().getFragments();

        if (fragList == null) {
            return;
        }

        // Unlike handleArguments, every matching fragment receives the result, and movement lists
        // are not considered.
        for (Fragment frag : fragList) {
            if (currentPage >= strumenti.size() || strumenti.get(currentPage) == null) {
                continue;
            }

            if (frag instanceof PostepayFragment) {
                PostepayFragment pf = (PostepayFragment) frag;
                if (pf.getCardAlias().equals(strumenti.get(currentPage).getNumeroContoOrAlias())) {
                    pf.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                if (frag instanceof ContoFragment) {
                    ContoFragment cf = (ContoFragment) frag;
                    if (cf.getAccountId().equals(strumenti.get(currentPage).getNumeroContoOrAlias())) {
                        cf.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    /**
     * Pages 0..size-1 map to strumenti, and the last page, at index size, is the anonymous card.
     */
    public class CarteFragmentAdapter extends FragmentStatePagerAdapter {

        public CarteFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Instrument page titles are looked up by position in the application's instrument list,
         * fetched with argument true.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == getCount() - 1) {
                return "";
            }
            return AppUiUtils.getInstrumentLabel(getActivity(), BancoPostaApplication.getInstance().getAvailableInstruments(true), position);

        }

        /**
         * Scratch fields set in getItem just before being copied into the Bundle, so they only
         * hold the last built page's values.
         */
        private boolean hasPreviousCard;
        private boolean hasNextCard;

        /**
         * FragmentStatePagerAdapter calls this when a page has no saved fragment, and each new
         * fragment gets listeners that act on this carousel. The anonymous page gets only a left
         * arrow. Instrument pages get a left arrow unless they are first, and always a right
         * arrow.
         */
        @Override
        public Fragment getItem(final int position) {
            Bundle b = new Bundle();
            if (position == getCount() - 1) {
                AnonymousCardFragment ap = new AnonymousCardFragment();
                b.putBoolean(KEY_SHOW_LEFT_ARROW, true);
                ap.setArguments(b);
                ap.setListener(new PageNavigationListener() {
                    @Override
                    public void onPageNavigate(int navigationValue) {
                        // A value of 0 moves back one page and any other value moves forward; the
                        // instrument pages' navigators below use the same rule.
                        if (navigationValue == 0) {
                            mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
                        } else {
                            mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
                        }
                    }
                });
                return ap;
            } else {
                hasPreviousCard = (position != 0);
                hasNextCard = true;

                // Type 0 instruments get a ContoFragment and all others a PostepayFragment; both
                // receive the instrument under "conto".
                if (strumenti.get(position).getTipo() == 0) {
                    b.putSerializable("conto", strumenti.get(position));
                    b.putBoolean(KEY_SHOW_LEFT_ARROW, hasPreviousCard);
                    b.putBoolean(KEY_SHOW_RIGHT_ARROW, hasNextCard);
                    ContoFragment cf = new ContoFragment();
                    // The tap switches the view. From products it opens the detail and hides the
                    // action button. From detail it returns, showing the button only for an
                    // instrument with isPresenzaPrenotate at access level 3; position is the one
                    // captured when this page was built.
                    cf.setCardListener(new ToggleClickListener() {
                        @Override
                        public void onViewClicked(View v) {
                            if (productsVisible) {
                                showAccountDetail(v);
                                updateActionButton(false);
                            } else {
                                returnToProductsFromAccount(v);
                                updateActionButton(strumenti.get(position).isPresenzaPrenotate() && PfmDataManager.getInstance().getAccessLevel() == 3);
                            }
                        }
                    });
                    cf.setPageNavigator(new PageNavigationListener() {
                        @Override
                        public void onPageNavigate(int navigationValue) {
                            if (navigationValue == 0) {
                                mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
                            } else {
                                mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
                            }
                        }
                    });
                    cf.setArguments(b);
                    return cf;
                } else {
                    b.putSerializable("conto", strumenti.get(position));
                    b.putBoolean(KEY_SHOW_LEFT_ARROW, hasPreviousCard);
                    b.putBoolean(KEY_SHOW_RIGHT_ARROW, hasNextCard);
                    PostepayFragment pf = new PostepayFragment();
                    // Same switch as the type 0 page, using the card detail animations.
                    pf.setCarouselListener(new ToggleClickListener() {
                        @Override
                        public void onViewClicked(View v) {
                            if (productsVisible) {
                                showCardDetail(v);
                                updateActionButton(false);
                            } else {
                                returnToProductsFromCard(v);
                                updateActionButton(strumenti.get(position).isPresenzaPrenotate() && PfmDataManager.getInstance().getAccessLevel() == 3);
                            }
                        }
                    });
                    pf.setPageChangeListener(new PageNavigationListener() {
                        @Override
                        public void onPageNavigate(int navigationValue) {
                            if (navigationValue == 0) {
                                mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
                            } else {
                                mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
                            }
                        }
                    });
                    pf.setArguments(b);
                    return pf;
                }
            }
        }

        @Override
        public int getCount() {
            // For n instruments, pages run 0..n and page n is the anonymous card.
            return strumenti.size() + 1; // +1 => Carta Anonima
        }
    }

    /**
     * One movements list per instrument, in the same order as strumenti and with no anonymous
     * page, so its pages line up with the first getCount() - 1 pages of CarteFragmentAdapter.
     */
    public class MovimentiPagerAdapter extends FragmentStatePagerAdapter {

        public MovimentiPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * Each list reports state changes. EXPANDED restores the products title and turns carousel
         * swiping on; COLLAPSED shows the balance title and turns swiping off. Position changes
         * slide the tab strip.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle newB = new Bundle();

            if (strumenti.get(position).getTipo() == 0) {
                newB.putSerializable("conto", strumenti.get(position));
                ContoListaMovimentiFragment ci = new ContoListaMovimentiFragment();
                ci.setListener(new PulsanteStateListener() {
                    @Override
                    public void onStateChanged(PulsanteStateListener.PulsanteState state) {
                        switch (state) {
                            case EXPANDED:
                                setToolbarTitleRes(R.string.i_miei_prodotti);
                                mPager.setPagingEnabled(true);
                                break;
                            case COLLAPSED:
                                updateToolbarBalance();
                                mPager.setPagingEnabled(false);
                                break;
                        }

                    }

                    @Override
                    public void onPositionChanged(int position) {
                        // The list's scroll position drives the tab strip's slide; see
                        // slideTabLayout.
                        slideTabLayout(position);
                    }
                });
                ci.setArguments(newB);

                return ci;

            } else {
                // Same wiring as the type 0 list, through setPagaRiceviListener.
                newB.putSerializable("conto", strumenti.get(position));
                PostepayListaMovimentiFragment pl = new PostepayListaMovimentiFragment();
                pl.setPagaRiceviListener(new PulsanteStateListener() {
                    @Override
                    public void onStateChanged(PulsanteStateListener.PulsanteState state) {
                        switch (state) {
                            case EXPANDED:
                                setToolbarTitleRes(R.string.i_miei_prodotti);
                                mPager.setPagingEnabled(true);
                                break;
                            case COLLAPSED:
                                updateToolbarBalance();
                                mPager.setPagingEnabled(false);
                                break;
                        }
                    }

                    @Override
                    public void onPositionChanged(int position) {
                        slideTabLayout(position);
                    }
                });
                pl.setArguments(newB);
                return pl;

            }
        }

        @Override
        public int getCount() {
            return strumenti.size();
        }

    }

    /**
     * Reverses showCardDetail. It turns swiping back on, restores the title, slides the tabs and
     * the movements pager back to 0 and grows the top margin from 0 to tabHeight over 300 ms. The
     * tapped view stays disabled until the animation ends, so taps during it are ignored.
     */
    private void returnToProductsFromCard(final View view) {
        view.setEnabled(false);
        mPager.setPagingEnabled(true);

        // Tab views sit inside the tab layout's first child; clicking the selected one selects the
        // current page in mPager again.
        View tab = ((ViewGroup) mPagerTab.getChildAt(0)).getChildAt(mPagerTab.getSelectedTabPosition());

        setToolbarTitleRes(R.string.i_miei_prodotti);
        tab.performClick();
        productsVisible = true;
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        // Sets the top margin on each frame; with tabHeight 0 (a single instrument) it stays 0.
        ValueAnimator va = ValueAnimator.ofInt(0, tabHeight);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mPagerMovimenti.getLayoutParams();
                mLayoutParams.topMargin = (int) animation.getAnimatedValue();
                mPagerMovimenti.setLayoutParams(mLayoutParams);
            }
        });

        set.playTogether(
                ObjectAnimator.ofFloat(mPagerTab, "translationY", 0),
                va,
                ObjectAnimator.ofFloat(mPagerMovimenti, "translationY", 0));

        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                view.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }
        });

        set.start();
    }


    /**
     * Opens the card detail. Swiping is turned off, the tab strip slides up by its own height, the
     * top margin shrinks from tabHeight to 0 and the movements pager slides down by its own
     * height, all over 300 ms. The detail title is set only when the animation ends, and the tap
     * is tracked.
     */
    private void showCardDetail(final View view) {
        view.setEnabled(false);
        productsVisible = false;

        mPager.setPagingEnabled(false);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);

        ValueAnimator va = ValueAnimator.ofInt(tabHeight, 0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mPagerMovimenti.getLayoutParams();
                mLayoutParams.topMargin = (int) animation.getAnimatedValue();
                mPagerMovimenti.setLayoutParams(mLayoutParams);
            }
        });
        set.playTogether(
                ObjectAnimator.ofFloat(mPagerTab, "translationY", -mPagerTab.getHeight()),
                va,
                ObjectAnimator.ofFloat(mPagerMovimenti, "translationY", mPagerMovimenti.getHeight())
        );

        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                view.setEnabled(true);
                setToolbarTitleRes(R.string.dettaglio_carta);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });

        set.start();

        AnalyticsTracker.track("home/lista_movimenti_carta.app",
                "Tap dettaglio carta", AnalyticsTracker.EventType.BUTTON_CLICK,
                new StringPair("DCSext.appversion", "1.0"));
    }

    /**
     * Same steps as returnToProductsFromCard, except that productsVisible is set here before the
     * tab click rather than after it.
     */
    private void returnToProductsFromAccount(final View view) {
        productsVisible = true;
        view.setEnabled(false);
        setToolbarTitleRes(R.string.i_miei_prodotti);

        mPager.setPagingEnabled(true);

        ((ViewGroup) mPagerTab.getChildAt(0)).getChildAt(mPagerTab.getSelectedTabPosition()).performClick();
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        ValueAnimator va = ValueAnimator.ofInt(0, tabHeight);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mPagerMovimenti.getLayoutParams();
                mLayoutParams.topMargin = (int) animation.getAnimatedValue();
                mPagerMovimenti.setLayoutParams(mLayoutParams);
            }
        });

        set.playTogether(
                ObjectAnimator.ofFloat(mPagerTab, "translationY", 0),
                va,
                ObjectAnimator.ofFloat(mPagerMovimenti, "translationY", 0));

        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                view.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }
        });

        set.start();
    }

    /**
     * Same animation as showCardDetail, but it ends with the account detail title and tracks an
     * account tap.
     */
    private void showAccountDetail(final View view) {

        productsVisible = false;
        view.setEnabled(false);
        mPager.setPagingEnabled(false);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);

        ValueAnimator va = ValueAnimator.ofInt(tabHeight, 0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mPagerMovimenti.getLayoutParams();
                mLayoutParams.topMargin = (int) animation.getAnimatedValue();
                mPagerMovimenti.setLayoutParams(mLayoutParams);
            }
        });

        set.playTogether(
                ObjectAnimator.ofFloat(mPagerTab, "translationY", -mPagerTab.getHeight()),
                va,
                ObjectAnimator.ofFloat(mPagerMovimenti, "translationY", mPagerMovimenti.getHeight()));

        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                view.setEnabled(true);
                setToolbarTitleRes(R.string.dettaglio_conto);
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }
        });

        set.start();

        AnalyticsTracker.track("home/lista_movimenti_conto.app",
                "Tap dettaglio conto", AnalyticsTracker.EventType.BUTTON_CLICK,
                new StringPair("DCSext.appversion", "1.0"));
    }


    /**
     * Slides the tab strip away as a list scrolls: mod = min(1, |offset| / (container height -
     * margin_47_dp)). For example, a 500 px container, a 94 px margin and offset 203 give mod 0.5,
     * so the tabs rise by half their height and the top margin becomes half the tab height.
     * Nothing happens while the fragment is hidden or with one instrument.
     */
    public void slideTabLayout(int scrollOffset) {

        if (!isVisible()) {
            return;
        }

        if (strumenti.size() == 1) {
            return;
        }

        // If no product page holds this container yet, nothing moves.
        View scontainer = mPager.findViewById(R.id.scroll_container_product);
        int totalScrollSize = (int) getResources().getDimension(R.dimen.margin_47_dp);

        if (scontainer != null) {
            int maxScroll = scontainer.getHeight() - totalScrollSize;
            double mod = Math.min(1.0d, (double) Math.abs(scrollOffset) / (double) maxScroll);

            mPagerTab.setTranslationY(-(float) (mPagerTab.getHeight() * mod));
            RelativeLayout.LayoutParams rl = ((RelativeLayout.LayoutParams) mPagerMovimenti.getLayoutParams());
            rl.topMargin = (int) (mPagerTab.getHeight() * (1 - mod));
            // The margin is changed in place without setLayoutParams; this requestLayout call is
            // what brings about the new layout pass.
            mPagerTab.requestLayout();
        }
    }

    /**
     * Opens the filter screen for the current instrument's linked account, and starts nothing when
     * there is no linked account. The extras carry the filter name, value 4 for
     * "categoria_o_hashtag", the account as a Parcelable, and whether the instrument is type 0.
     */
    @OnClick(R.id.bt_dacontabilizzare)
    void onClickBtDaContabilizzare() {
        Intent intent = new Intent(getActivity(), MainFiltriCatHashActivity.class);
        intent.putExtra("nomefiltro_da_visualizzare", "NOMEFILTRO");
        intent.putExtra("categoria_o_hashtag", 4);

        ZalvovioAccount acc = PfmUtils.findAccountForInstrument(strumenti.get(mPager.getCurrentItem()));

        if (acc == null) {
            return;
        }

        intent.putExtra("ZALVOVIO_ACCOUNT", (Parcelable) acc);

        if (strumenti.get(mPager.getCurrentItem()).getTipo() == 0) {
            intent.putExtra("EXTRA_ISCONTO", true);
        } else {
            intent.putExtra("EXTRA_ISCONTO", false);
        }
        startActivity(intent);
    }

    /**
     * The argument chooses show (true) or hide (false). When not authorized it first asks for
     * authorization and applies the change only on success, so a failed request leaves the button
     * as it was.
     */
    public void updateActionButton(final boolean animate) {
        if (PfmDataManager.getInstance().isAuthorized()) {
            animateActionButton(animate);
        } else {
            PfmDataManager.getInstance().requestAuthorization(getActivity(), new PfmDataManager.BooleanCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        animateActionButton(animate);
                    }
                }
            });
        }
    }

    /**
     * Showing also needs a linked account for the current instrument; it runs 200 ms later and
     * only if the fragment is then at least RESUMED. Hiding runs at once, only when RESUMED and
     * the button is visible. A show request for an instrument without an account falls through to
     * the hide branch.
     */
    private void animateActionButton(final boolean animate) {
        if (animate && PfmUtils.findAccountForInstrument(strumenti.get(mPager.getCurrentItem())) != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        Animation animationIn = AnimationUtils.loadAnimation(getContext(), R.anim.animation_pfm_btdacontabilizzare_in);
                        mBtDaContabilizzare.startAnimation(animationIn);
                        mBtDaContabilizzare.setVisibility(View.VISIBLE);
                    }
                }
            }, 200);
        } else if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) && mBtDaContabilizzare.getVisibility() == View.VISIBLE) {
            mBtDaContabilizzare.clearAnimation();
            Animation animationOut = AnimationUtils.loadAnimation(getContext(), R.anim.animation_pfm_btdacontabilizzare_out);
            mBtDaContabilizzare.startAnimation(animationOut);
            mBtDaContabilizzare.setVisibility(View.GONE);
            // A gone view is not drawn, so that fade never runs nor ends, and a view holding an
            // animation still takes the touches where it lay (over the Paga menu's rows): drop it.
            mBtDaContabilizzare.clearAnimation();
        }
    }

    /**
     * navigationValue 0 means the previous page and any other value the next one, as the listeners
     * in CarteFragmentAdapter.getItem handle it.
     */
    public interface PageNavigationListener {

        public void onPageNavigate(int navigationValue);
    }

    /**
     * Set on product pages in CarteFragmentAdapter.getItem; its handlers switch between the
     * products view and the detail view.
     */
    public interface ToggleClickListener {
        void onViewClicked(View v);
    }

}
