/*
 * Shows the bill-payment tutorial and sends the user on to either barcode scanning or the manual
 * form. Both buttons record in the session that the tutorial was seen. The scan button checks the
 * camera permission: if it is granted, the barcode reader opens at once; otherwise it asks for it,
 * and onRequestPermissionsResult opens the reader or falls back to the manual form. Every exit
 * forwards the alias read from the fragment arguments and finishes the host activity after
 * starting the next one.
 */
package sybevel.posteapp.appbpol.ui.fragment.bollettino;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.bollettino.TipoBollettinoActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.TutorialBollettinoActivity;
import sybevel.posteapp.appbpol.ui.barcode.BarcodeReaderActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomButton;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class BollettinoTutorialFragment extends BaseFragment {

    /**
     * Tags the camera request so that onRequestPermissionsResult reacts only to this fragment's
     * own request and ignores any other code.
     */
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 11;

    private final String tag = BollettinoTutorialFragment.class.getName();

    private CustomDrawMeButton continueButton ;

    private CustomButton manualButton;

    /**
     * Taken from the "EXTRA_ALIAS" argument in onViewCreated; it stays null when the fragment has
     * no arguments, and that null is then put into every outgoing intent.
     */
    private String alias;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bollettino_tutorial;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Cancel action simply replays a back press. The title line below casts the host to
        // TutorialBollettinoActivity, so hosting this fragment in any other activity fails with a
        // ClassCastException.
        getToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ((TutorialBollettinoActivity) getActivity()).getPosteToolbar().setTitleText(getString(R.string.paga_bollettino));
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();

        if (args != null) {
            alias = args.getString("EXTRA_ALIAS");
        }

        continueButton = view.findViewById(R.id.bt_continua);
        manualButton = view.findViewById(R.id.bt_compila_mano);
        continueButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag is set before the permission branch, so the tutorial counts as seen
                // whether the camera ends up granted, requested or refused.
                SessionManager.getInstance(getActivity()).setTutorialBollettinoShown(true);

                int permissionCheck;
                permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    startBarcodeReader();
                } else {
                    // The fragment's own requestPermissions is used so that the answer comes back
                    // to this fragment's onRequestPermissionsResult with the same request code.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA_REQUEST_CODE);
                }
            }
        }));

        manualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same session flag as the scan path, so either button marks the tutorial as seen.
                SessionManager.getInstance(getActivity()).setTutorialBollettinoShown(true);
                Intent intent = new Intent(getActivity(), TipoBollettinoActivity.class);
                intent.putExtra("EXTRA_ALIAS", alias);
                intent.putExtra("activity_result" , false);
                startActivity(intent);
                // The host activity is finished right after the new screen starts, so Back from
                // the form does not return to the tutorial.
                getActivity().finish();
            }
        });
        // Both page-view trackers fire every time the view is created, including when it is
        // recreated.
        AdobeTracker.getInstance().track(AppPages.payBulletin);

        AnalyticsTracker.track("home_paga/Paga_bollettino.app",
                "Paga Bollettino",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.si_n", "bollettino"),
                new StringPair("WT.si_x", "1"),
                new StringPair("WT.cg_n", "Paga")
        );


    }

    /**
     * Shared by the immediate-grant path in the click handler and the grant-after-prompt path in
     * onRequestPermissionsResult, so both carry the same alias and both close the tutorial.
     */
    private void startBarcodeReader() {
        Intent intent = new Intent(BollettinoTutorialFragment.this.getActivity(), BarcodeReaderActivity.class);
        intent.putExtra("EXTRA_ALIAS", alias);
        startActivity(intent);
        getActivity().finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume rather than once, so the toolbar colour comes back each time this
        // fragment returns to the foreground.
        getToolbar().setBackgroundColor(R.color.primary2);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            // An empty grantResults array, such as when the request is interrupted, counts as a
            // refusal. A refusal opens the same manual form with the same extras as the manual
            // button, so the user can still pay without the camera.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startBarcodeReader();
            } else {
                Intent intent = new Intent(getActivity(), TipoBollettinoActivity.class);
                intent.putExtra("EXTRA_ALIAS", alias);
                intent.putExtra("activity_result" , false);
                startActivity(intent);
                getActivity().finish();
            }
        }
    }
}
