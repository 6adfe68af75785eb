/*
 * Shows a closing confirmation screen inside SoglieActivity, with one button that ends the
 * activity with a success result. onAttach keeps the host when it is a SoglieActivity. onResume
 * blanks the toolbar title. chiudi marks the shared PfmDataManager data as stale before finishing,
 * so screens that check needsRefresh reload it afterwards.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.soglie;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.pfm.SoglieActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class Soglie_ThankyouFragment extends BaseFragment {

    private static final String TAG = Soglie_ThankyouFragment.class.getSimpleName();

    private SoglieActivity activity;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves activity null, but onResume and chiudi use it with no null check,
        // so this fragment expects a SoglieActivity host.
        if (context instanceof SoglieActivity) {
            activity = (SoglieActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        AppLog.verbose(TAG, "onCreateView");

        super.onCreateView(inflater, container, savedInstanceState);

        // Links the bt_chiudi click to chiudi through Soglie_ThankyouFragment_ViewBinding;
        // rootView is read after the base class call has returned.
        ButterKnife.bind(this, this.rootView);

        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
        activity.setToolbarTitle("");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_soglie_thankyou;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // No argument is read; the screen needs no input and always reports success.
        return true;
    }

    @Override
    public void onDestroyView() {
        AppLog.verbose(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @OnClick(R.id.bt_chiudi)
    public void chiudi() {

        // Emptying the cache and raising the refresh flag before finishing makes the next
        // needsRefresh check true. ConfrontaSpeseMainFragment.onResume is one such check, and it
        // then reloads and rebuilds its views.
        PfmDataManager.getInstance().clearCache();
        PfmDataManager.getInstance().setRefreshNeeded(true);

        // RESULT_OK goes to whatever started this activity for a result.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
