package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

/**
 * Last registration step, opened by LoginActivity once confirmaRegistrazione succeeds: shows the
 * user name the server assigned (EXTRA_USERNAME) and leads back to the login form.
 */
public class RegistrazioneCompletataFragment extends BaseFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((LoginActivity) context).getPosteToolbar().hideLeftActions();
        ((LoginActivity) context).getPosteToolbar().hideRightActions();

        String username = getArgumentsSafe().getString("EXTRA_USERNAME");
        TextView usernameText = view.findViewById(R.id.tv_username);
        usernameText.setText(getString(R.string.registrazione_completata_username, username));

        Button loginButton = view.findViewById(R.id.bt_next);
        loginButton.setOnClickListener(v -> handleArguments(null));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_registrazione_completata;
    }

    /**
     * Back and the button both end the registration: the steps are popped and the login form
     * comes back.
     */
    @Override
    public boolean handleArguments(Bundle arguments) {
        LoginActivity activity = (LoginActivity) context;
        activity.resetState();
        activity.setupToolbar();
        FragmentNavigator.popAllBackStack(activity);
        activity.showForm(true);
        return true;
    }
}
