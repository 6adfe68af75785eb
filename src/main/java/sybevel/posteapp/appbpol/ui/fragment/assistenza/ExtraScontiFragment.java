/*
 * Screen with two buttons, both driven by string resources. One opens a web link in a custom tab
 * tinted with the primary2 colour. The other launches another app by its package name. Clicks
 * reach the two handlers through the listeners that ExtraScontiFragment_ViewBinding attaches when
 * onCreateView binds the fragment.
 */
package sybevel.posteapp.appbpol.ui.fragment.assistenza;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.melvetor.utils.PackageLauncher;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class ExtraScontiFragment extends BaseFragment {


    /*
    ===============================================
    View binding
    ===============================================
    */
    @BindView(R.id.scopri_bt)
    Button scopri_bt;
    @BindView(R.id.app_bt)
    Button app_bt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs after the super call and on rootView, the same view this method returns, so
        // the buttons and their click handlers belong to the layout actually shown.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick(R.id.scopri_bt)
    void setScopri_bt(){
        AppUiUtils.openUrlInCustomTab(getActivity(), ContextCompat.getColor(getContext(), R.color.primary2), getString(R.string.link_extra_sconti));
    }

    @OnClick(R.id.app_bt)
    void setApp_bt(){
        PackageLauncher.openApp(getActivity(), getString(R.string.package_name_extra_sconti));
    }



    /*
        ===============================================
        Overrides
        ===============================================
    */

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_extra_sconti;
    }

    @Override
    public boolean handleArguments(Bundle savedInstanceState) {
        // Returns false without reading the bundle.
        return false;
    }
}
