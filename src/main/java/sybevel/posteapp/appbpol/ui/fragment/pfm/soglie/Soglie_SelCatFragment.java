/*
 * Lists the expense categories that have no threshold yet for the current month and opens the
 * amount screen for the one tapped. onViewCreated filters PfmDataManager's category list against
 * its expense ids and the month's cached challenges. It then shows either the list or an empty
 * state and wires the adapter's click listener. A tap passes the category id and the received
 * position to Soglie_ImpostaFragment, loading category averages first when the cached average is
 * 0.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.soglie;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvovio.sdk.models.categories.ZalvovioCategory;
import com.zalvovio.sdk.models.categories.enums.CategoryType;

import java.util.ArrayList;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.CategoriaMovimento;
import sybevel.posteapp.appbpol.model.pfm.MyZalvovioChallenge;
import sybevel.posteapp.appbpol.ui.activity.pfm.SoglieActivity;
import sybevel.posteapp.appbpol.ui.adapter.PfmCategoriesAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class Soglie_SelCatFragment extends BaseFragment {

    private final static String TAG = Soglie_SelCatFragment.class.getSimpleName();

    private SoglieActivity activity;
    /**
     * Position read from the arguments (default 0) and forwarded unchanged to the next screen.
     */
    private int selectedPosition=0;
    @BindView(R.id.rv_listacategorie)
    RecyclerView rv_listacategorie;

    @BindView(R.id.container)
    LinearLayout mContainer;

    @BindView(R.id.container_empty)
    ConstraintLayout mContainerEmpty;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_soglie_sel_cat;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SoglieActivity) {
            activity = (SoglieActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments or a missing "position" key both give 0.
        selectedPosition = (getArguments()!=null)? (getArguments().getInt("position",0)): 0;
        rv_listacategorie.setLayoutManager(new LinearLayoutManager(activity));
        ArrayList<CategoriaMovimento>list=new ArrayList<>() ;
        // Expense categories that have no threshold yet for the current month
        for(int count=0;count<PfmDataManager.getInstance().getZalvovioCategoryList().size();count++){
            // Every expense id is compared with each category; a match without a challenge this
            // month adds the category. An id listed twice among expense ids would add the same
            // category twice.
            for(int i=0;i<PfmDataManager.getInstance().getCategoryIds(CategoryType.EXPENSES).size();i++) {
                // The boxed id is cast to long so the comparison is by value and not by object
                // reference.
                if (PfmDataManager.getInstance().getZalvovioCategoryList().get(count).getId()==((long)PfmDataManager.getInstance().getCategoryIds(CategoryType.EXPENSES).get(i))){
                    if(!hasChallengeInMonth(PfmDataManager.getInstance().getCategoryIds(CategoryType.EXPENSES).get(i),DateTime.now().monthOfYear())){
                        CategoriaMovimento categoriaMovimento=new CategoriaMovimento();
                        categoriaMovimento.setZalvovioCategory(PfmDataManager.getInstance().getZalvovioCategoryList().get(count));
                        list.add(categoriaMovimento);
                    }
                }
            }
        }

         PfmCategoriesAdapter adapter=new PfmCategoriesAdapter(activity,list);

        rv_listacategorie.setAdapter(adapter);
        // Exactly one of the two containers is visible: an empty list shows the empty state,
        // anything else shows the list.
        mContainer.setVisibility(list.size()==0 ? View.GONE : View.VISIBLE);
        mContainerEmpty.setVisibility(list.size()==0 ? View.VISIBLE : View.GONE);

        AdobeTracker.getInstance().track(AppPages.pfmThresholdCategory);
        AnalyticsTracker.track("PFM/imposta_soglia/seleziona_categoria.app", "imposta soglia-seleziona categoria", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "PFM"));

        adapter.setCategoryListener(new PfmCategoriesAdapter.OnCategoryClickListener(){
            @Override
            public void onCategoryClick(final ZalvovioCategory category) {
                DialogUtils.showLoading(getActivity());
                // With a non-zero cached average the next screen opens at once. With 0 the
                // averages are loaded first, and the screen opens in the callback whatever success
                // is.
                if(PfmDataManager.getInstance().getCategoryAverage(category.getId())!=0){
                    Bundle bundle=new Bundle();
                    bundle.putLong("categoria_scelta",category.getId());
                    bundle.putInt("position",selectedPosition);
                    // Both branches pass the same three arguments: the chosen category, the
                    // received position and updateChallenge set to false.
                    bundle.putBoolean("updateChallenge",false);
                    Soglie_ImpostaFragment fragment=new Soglie_ImpostaFragment();
                    fragment.setArguments(bundle);
                    FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container, Soglie_ImpostaFragment.class.getName(),fragment,true);
                    DialogUtils.hideLoading();                }
                else {
                    PfmDataManager.getInstance().loadCategoryAverages(new PfmDataManager.BooleanCallback() {
                        @Override
                        public void onResult(boolean success) {
                            DialogUtils.hideLoading();
                            Bundle bundle=new Bundle();
                            bundle.putLong("categoria_scelta",category.getId());
                            bundle.putInt("position",selectedPosition);
                            bundle.putBoolean("updateChallenge",false);
                            Soglie_ImpostaFragment fragment=new Soglie_ImpostaFragment();
                            fragment.setArguments(bundle);
                            FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container, Soglie_ImpostaFragment.class.getName(),fragment,true);

                        }
                    });

                }
            }
        });
    }


    /**
     * True when any cached challenge for the month includes the category. A null or empty list
     * counts as having none, so the category stays selectable.
     */
    private boolean hasChallengeInMonth(long categoryID,DateTime.Property month){
        ArrayList<MyZalvovioChallenge> challenges=PfmDataManager.getInstance().getChallenges(month);
        if(challenges!=null && challenges.size()!=0) {
            for (int i = 0; i < challenges.size(); i++) {
                if (challenges.get(i).getTypeData().getCategoryIds().contains(categoryID)) {
                    return  true;
                }
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
        // The title is set on each resume, since the screens that follow in the activity change
        // it.
        activity.setToolbarTitle(getString(R.string.pfm_imposta_soglia));
    }
}
