/*
 * Explains that the camera permission was refused and sends the user to this app's page in the
 * system settings. The toolbar title and the description text come from the
 * "permesso_negato_titolo" and "permesso_negato_sottotitolo" arguments, so the fragment needs a
 * non-null arguments bundle. The close icon and the settings button both pop this fragment off the
 * back stack through FragmentNavigator.
 */
package sybevel.posteapp.appbpol.ui.fragment.bollettino;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class CameraPermissionFragment extends BaseFragment {

    CustomTextView descriptionText;
    CustomDrawMeButton settingsButton;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_permesso_fotocamera;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getView() returns the view passed to this method, since onViewCreated runs after
        // onCreateView has returned it.
        settingsButton = getView().findViewById(R.id.bt_impostazioni);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment is popped before the settings page opens, so on returning to the
                // app the user no longer sees this notice. getActivity() is still read after the
                // pop to build the package URI.
                FragmentNavigator.popBackStackSafely(getActivity());
                // Opens the system settings page of this app so the user can grant the permission
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                // The settings screen is started as a new task because it belongs to the system,
                // not to this app's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        descriptionText = getView().findViewById(R.id.tv_tutorial_fotocamera_desc);
        // Throws a NullPointerException if the fragment was added without arguments; a missing key
        // only leaves the text null.
        descriptionText.setText(getArguments().getString("permesso_negato_sottotitolo"));
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The close action, colour and title are applied again on every resume, restoring them
        // after another screen has changed the shared toolbar.
        getToolbar().setRightIconActionWithDescription(R.drawable.ic_close, v -> FragmentNavigator.popBackStackSafely(getActivity()), R.string.acs_toolbar_close);
        getToolbar().setBackgroundColor(R.color.primary2);
        getToolbar().setTitleText(getArguments().getString("permesso_negato_titolo"));
    }
}
