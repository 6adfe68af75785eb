package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

/**
 * First screen of RecoverActivity: the user picks which credentials to recover, Poste.it or
 * PosteID, and the matching recovery page opens as the login tabs open it.
 */
public class SelectRecoverFragment extends BaseFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.bt_recover_posteit).setOnClickListener(v -> openRecovery(R.string.login_recover_url_posteit));
        view.findViewById(R.id.bt_recover_posteid).setOnClickListener(v -> openRecovery(R.string.login_recover_url_posteid));
    }

    private void openRecovery(int urlResId) {
        AppUiUtils.openUrlInCustomTab(getActivity(), ContextCompat.getColor(getActivity(), R.color.primary2), getString(urlResId));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_select_recover;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }
}
