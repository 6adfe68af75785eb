/*
 * Shows a list of links to terms documents taken from the app configuration. After view binding in
 * onCreateView, onViewCreated builds one tappable row for each FAQ entry in each category whose
 * upper-cased title contains "TERMINI". Tapping a row opens its link. onResume sets a white status
 * bar and toolbar, a title and a back arrow.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.appconfig.ConfigData;
import sybevel.posteapp.appbpol.model.assistenza.Faq;
import sybevel.posteapp.appbpol.model.assistenza.FaqCategory;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.StatusBarUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class CgsProfiloFragment extends BaseFragment  {

    private static final String logTag = CgsProfiloFragment.class.getSimpleName();

    @BindView(R.id.lv_cgs)
    LinearLayout llCgs;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // Binds against rootView as left by the superclass call, so the super call must come
        // first.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populateTermsLinks();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBarColor(getActivity(), R.color.white);
        getToolbar().setBackgroundColor(R.color.white);
        getToolbar().setTitleText(getString(R.string.condizioni_pfm));
        getToolbar().setToolbarVisible(true);
        getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        }, R.string.acs_toolbar_back);

    }

    void populateTermsLinks() {
        // Rows are appended to llCgs without clearing it first; each call adds one row per
        // matching entry.
        List<FaqCategory> aFaqCategories = ConfigData.getFaq().getFaqCategories();
        for(final FaqCategory categoria : aFaqCategories){
            // The match ignores case through toUpperCase; for example, "Termini e condizioni"
            // matches, and every matching category adds all of its entries.
            if(categoria.getTitle().toUpperCase().contains("TERMINI")){
                List<Faq> aFaqTerms = categoria.getFaq();
                for(final Faq faq : aFaqTerms){
                    // Inflated with llCgs as the parent for layout params but not attached, then
                    // added explicitly below.
                    View rowCgs = getActivity().getLayoutInflater().inflate(R.layout.row_cgs_link, llCgs, false);
                    CustomTextView tvCgsLink = rowCgs.findViewById(R.id.tv_cgs_link);
                    tvCgsLink.setText(faq.getLinkText());
                    final String link = faq.getLink();

                    rowCgs.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Any exception from opening the URL is logged and swallowed, so a bad
                            // link leaves the screen running.
                            try {
                                AppUtils.openUrl(getContext(),link);
                            } catch (Exception e) {
                                AppLog.errorWithThrowable(logTag, "Exception", e);
                            }
                        }
                    });
                    llCgs.addView(rowCgs);
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_profilo_cgs;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        return false;
    }
}
