package sybevel.posteapp.appbpol.ui.fragment.carosello;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.Libretto;
import sybevel.posteapp.appbpol.ui.fragment.bfp.BfpMieiBuoniFragment;
import sybevel.posteapp.appbpol.ui.view.BancoPostaViewPager;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CaroselloTabLayout;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

/**
 * Carousel of the savings books (one LibrettiFragment page each) followed by the bonds page
 * (BfpMieiBuoniFragment). The movements pager below follows the selected page. The views are bound
 * by CaroselloLibrettiFragment_ViewBinding.
 */
public class CaroselloLibrettiFragment extends BaseFragment {

    /**
     * Argument keys telling a booklet page whether to show its left and right arrows.
     */
    public static final String SHOW_LEFT_ARROW_KEY = "mostra_freccia_left";
    public static final String SHOW_RIGHT_ARROW_KEY = "mostra_freccia_right";

    CaroselloTabLayout mPagerTab;
    BancoPostaViewPager mPager;
    BancoPostaViewPager mPagerMovimenti;
    View mOverlay;
    CustomDrawMeButton mBAbilita;

    private List<Libretto> libretti;
    /**
     * True while the carousel is shown, false while a booklet's detail is open.
     */
    private boolean productsVisible = true;

    /**
     * Asked by a page's arrows: 0 steps back, any other value steps forward.
     */
    public interface PageStepListener {
        void onPageStep(int step);
    }

    /**
     * Called by a booklet page when its card is tapped, to switch between carousel and detail.
     */
    public interface ViewToggleListener {
        void onToggle(View view);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_carosello_libretti;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A copy, so a later refresh of the application's list does not shift the pager indexes.
        libretti = new ArrayList<>(BancoPostaApplication.getInstance().getLibretti());

        mPager.setAdapter(new LibrettiPagerAdapter(getChildFragmentManager()));
        mPagerMovimenti.setAdapter(new MovimentiPagerAdapter(getChildFragmentManager()));
        // The movements pager only follows the cards pager.
        mPagerMovimenti.setPagingEnabled(false);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPagerMovimenti.setCurrentItem(position, true);
                updateAbilitaButton(position);
            }
        });
        // the last tab is the bonds page, so it keeps its width
        mPagerTab.setLastEnable(true);
        mPagerTab.setupWithViewPager(mPager);

        int start = getArguments() != null ? getArguments().getInt("prodotto_selezionato") : 0;
        if (start < 0 || start >= mPager.getAdapter().getCount()) {
            start = 0;
        }
        mPager.setCurrentItem(start);
        mPagerMovimenti.setCurrentItem(start);
        updateAbilitaButton(start);
    }

    /**
     * No argument is handled here: a booklet carousel has nothing to open on request.
     */
    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    /**
     * The activate button shows only on a booklet that is not yet enabled on this device.
     */
    private void updateAbilitaButton(int position) {
        boolean show = position < libretti.size()
                && !WalletActivation.containsAlias(libretti.get(position).getNumeroContoOrAlias());
        mBAbilita.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Asked by a booklet's movements page when its action panel opens or closes: the carousel's
     * overlay covers the pages above, and the toolbar gets its own overlay.
     */
    public void setOverlayVisible(boolean visible, boolean changeToolbar) {
        mOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (getToolbar() != null) {
            getToolbar().setOverlayVisible(changeToolbar);
        }
    }

    @Override
    public void onDestroyView() {
        setOverlayVisible(false, false);
        super.onDestroyView();
    }

    void onClickBtAbilita() {
        int position = mPager.getCurrentItem();
        if (position < libretti.size()) {
            BfpLibrettiRepository.getInstance().onboardLibretto(getActivity(), libretti.get(position));
        }
    }

    /**
     * The bonds page follows the booklets; with no booklet, an empty-state page stands before it.
     */
    private int bondsPage() {
        return libretti.isEmpty() ? 1 : libretti.size();
    }

    private void stepPage(int step) {
        mPager.setCurrentItem(mPager.getCurrentItem() + (step == 0 ? -1 : 1), true);
    }

    /**
     * Tapping a booklet card hides the tab strip, moves the movements pager down by its own height
     * and locks the pager on the card, whose detail then fills the carousel; a second tap returns.
     */
    private void toggleDetail() {
        productsVisible = !productsVisible;
        mPagerTab.setVisibility(productsVisible ? View.VISIBLE : View.GONE);
        mPagerMovimenti.setTranslationY(productsVisible ? 0 : mPagerMovimenti.getHeight());
        mPager.setPagingEnabled(productsVisible);
    }

    public class LibrettiPagerAdapter extends FragmentStatePagerAdapter {

        LibrettiPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == bondsPage()) {
                return getString(R.string.menu_imieibuoni_new);
            }
            if (libretti.isEmpty()) {
                return getString(R.string.nessun_libretto);
            }
            Libretto libretto = libretti.get(position);
            return getString(libretto.isLibrettoSmart() ? R.string.libretto_smart_formatter : R.string.libretto_formatter, libretto.getNumeroContoOrAlias());
        }

        @Override
        public Fragment getItem(int position) {
            Bundle b = new Bundle();
            b.putBoolean(SHOW_LEFT_ARROW_KEY, position > 0);
            b.putBoolean(SHOW_RIGHT_ARROW_KEY, position < bondsPage());
            PageStepListener stepListener = new PageStepListener() {
                @Override
                public void onPageStep(int step) {
                    stepPage(step);
                }
            };
            if (position == bondsPage()) {
                BfpMieiBuoniFragment buoni = new BfpMieiBuoniFragment();
                b.putBoolean(CaroselloCarteFragment.KEY_SHOW_LEFT_ARROW, position > 0);
                b.putBoolean(CaroselloCarteFragment.KEY_SHOW_RIGHT_ARROW, false);
                buoni.setArguments(b);
                buoni.setCarouselListener(stepListener);
                return buoni;
            }
            if (libretti.isEmpty()) {
                EmptyItemCaroselloFragment empty = new EmptyItemCaroselloFragment();
                b.putString("tipologia", "libretto");
                empty.setArguments(b);
                return empty;
            }
            b.putSerializable("libretto", libretti.get(position));
            LibrettiFragment page = new LibrettiFragment();
            page.setArguments(b);
            page.setPageListener(stepListener);
            page.setCarouselListener(new ViewToggleListener() {
                @Override
                public void onToggle(View view) {
                    toggleDetail();
                }
            });
            return page;
        }

        @Override
        public int getCount() {
            // +1: the bonds page after the booklets (or after the empty-state page).
            return bondsPage() + 1;
        }
    }

    public class MovimentiPagerAdapter extends FragmentStatePagerAdapter {

        MovimentiPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == bondsPage()) {
                BuoniListaMovimentiFragment lista = new BuoniListaMovimentiFragment();
                // Each load of the bonds position is shown on the bonds card above too.
                lista.setHeaderStateListener((BuoniListaMovimentiFragment.OnDataChangedListener) () -> {
                    if (!isAdded()) return;
                    for (Fragment f : getChildFragmentManager().getFragments()) {
                        if (f instanceof BfpMieiBuoniFragment && f.getView() != null) {
                            ((BfpMieiBuoniFragment) f).setupContent();
                        }
                    }
                });
                return lista;
            }
            Bundle b = new Bundle();
            if (libretti.isEmpty()) {
                // the movements page under the empty-state card shows nothing
                b.putBoolean("empty", true);
            } else {
                b.putSerializable("libretto", libretti.get(position));
            }
            LibrettiListaMovimentiFragment movimenti = new LibrettiListaMovimentiFragment();
            movimenti.setArguments(b);
            return movimenti;
        }

        @Override
        public int getCount() {
            return bondsPage() + 1;
        }
    }
}
