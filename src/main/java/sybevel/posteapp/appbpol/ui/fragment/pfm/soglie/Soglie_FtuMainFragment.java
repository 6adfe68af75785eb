/*
 * Hosts the three-page tutorial pager and its action button, and after the last page moves on to
 * the next screen in the container. The page listener keeps currentPosition in step with the
 * pager. When a page settles, the listener asks that page to track itself and relabels the button.
 * The button's handler reads currentPosition to either advance one page or leave. The "tipoflusso"
 * argument, read in onCreateView, decides which fragment follows the tutorial.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.soglie;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.pfm.SoglieActivity;
import sybevel.posteapp.appbpol.ui.adapter.SogliePagerAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class Soglie_FtuMainFragment extends BaseFragment {

    private static final String TAG = Soglie_FtuMainFragment.class.getSimpleName();

    // Bind UI Elements
    @BindView(R.id.intro_pager)
    ViewPager mViewPager;
    @BindView(R.id.view_pager_indicator)
    TabLayout mIndicator;
    @BindView(R.id.access_bt)
    CustomDrawMeButton mBtAccess;

    // Private
    private TutorialPageListener currentPage;
    private SogliePagerAdapter adapter;
    private int currentPosition = 0;
    private int pageCount;
    /**
     * True only when the arguments carry "tipoflusso" equal to 4; then the next screen is
     * Soglie_ImpostaFragment, otherwise Soglie_SelCatFragment.
     */
    private boolean challengeFlow = false;
    private SoglieActivity activity;

    // Listeners

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Offset 0 means the pager rests exactly on position, so tracking and relabelling
            // happen when a swipe settles rather than mid-scroll; the adapter check skips calls
            // made before onViewCreated creates it. The cast requires each page the adapter
            // returns to implement TutorialPageListener.
            if (positionOffset == 0 && adapter != null) {
                currentPage = (TutorialPageListener) adapter.getItem(position);
                currentPage.trackPage(getActivity(), position);

                // With pageCount 3, positions 0 and 1 show continua and position 2 shows inizia.
                mBtAccess.setText(getString(position != pageCount - 1 ? R.string.continua : R.string.inizia));
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SoglieActivity) {
            activity = (SoglieActivity) context;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_soglie_ftu_main;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);

        if (getArguments() != null) {
            challengeFlow = getArguments().getInt("tipoflusso", 0) == 4;
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // Setup viewpager and set indicator listener
        pageCount = 3;
        adapter = new SogliePagerAdapter(getActivity(), getChildFragmentManager(), pageCount);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mIndicator.setupWithViewPager(mViewPager);
    }

    @Override
    public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
        // activity is set only for a SoglieActivity host, so this call requires one.
        activity.setToolbarTitle(getString(R.string.pfm_crea_soglia));
    }

    @OnClick(R.id.access_bt)
    public void inizia() {
        // currentPosition comes from onPageSelected. For example, at position 1 of 3 pages the
        // click calls setCurrentItem(2), and at position 2 it leaves the tutorial.
        if (currentPosition == pageCount - 1) {
            AppPreferences.getInstance(getActivity()).setPfmSogliaTutorialShown(false);

            if (challengeFlow) {
                // getArguments() is non-null here because challengeFlow can only be true after the
                // arguments were read; the chosen category id is forwarded unchanged.
                Bundle bundle = new Bundle();
                bundle.putLong("categoria_scelta", getArguments().getLong("categoria_scelta"));
                bundle.putBoolean("updateChallenge", false);
                Soglie_ImpostaFragment f = new Soglie_ImpostaFragment();
                f.setArguments(bundle);
                FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container, Soglie_ImpostaFragment.class.getName(), f, false);
            } else {
                Soglie_SelCatFragment f = new Soglie_SelCatFragment();
                FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container, Soglie_SelCatFragment.class.getName(), f, false);
            }
        } else {
            mViewPager.setCurrentItem(currentPosition + 1);
        }
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        return false;
    }


    public interface TutorialPageListener {
        void trackPage(Context context, int position);
    }
}
