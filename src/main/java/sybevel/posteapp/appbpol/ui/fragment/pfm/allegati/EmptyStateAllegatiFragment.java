/*
 * Shows the screen reached after a runtime permission is refused while adding an attachment, with
 * a button that opens this app's page in the system settings. The integer argument
 * EXTRA_PFM_ALLEGATIEMPTYSTATE picks the variant: 0 gives the camera image, texts and toolbar
 * title, and any other value gives the gallery ones. Views are bound in onCreateView and filled in
 * onViewCreated. The host DettaglioMovimentoActivity's toolbar is first set to the attachments
 * style in onActivityCreated, then to a close toolbar with the variant's title in onResume.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.allegati;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.pfm.DettaglioMovimentoActivity;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class EmptyStateAllegatiFragment extends BaseFragment {

    private static final String logTag = EmptyStateAllegatiFragment.class.getSimpleName();
    /**
     * Set in onAttach only when the host is DettaglioMovimentoActivity; onActivityCreated and
     * onResume call it without a check, so this fragment expects that host.
     */
    private DettaglioMovimentoActivity activity;
    /**
     * Filled by the binding class from the inflated layout; these fields are assigned from outside
     * this class, so they cannot be private.
     */
    @BindView(R.id.iv_empty_states)
    ImageView mImageEmpty;
    @BindView(R.id.tv_title)
    CustomTextView mTvHeader;
    @BindView(R.id.tv_desc)
    CustomTextView mTvDescription;
    @BindView(R.id.bt_action)
    CustomDrawMeButton mButton;

    public EmptyStateAllegatiFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_allegati_emptystate;
    }

    @Override
    public void onAttach(Context context) {
        AppLogger.logMessage(logTag, "onAttach");
        super.onAttach(context);
        if(context instanceof DettaglioMovimentoActivity){
            activity = (DettaglioMovimentoActivity) context;
        }
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        AppLogger.logMessage(logTag, "onCreateView");
        // The view is not attached here, because the fragment manager adds the returned view;
        // binding must follow inflation so the view fields are set before onViewCreated.
        this.rootView = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        AppLogger.logMessage(logTag, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // 0 = camera permission denied, otherwise gallery permission denied
        if(getArguments().getInt("EXTRA_PFM_ALLEGATIEMPTYSTATE") == 0){
            // getArguments() must be non-null; a missing key reads as 0 and so shows the camera
            // variant.
            mImageEmpty.setImageDrawable(getResources().getDrawable(R.drawable.ic_pfm_empty_no_camera));
            mTvHeader.setText(getString(R.string.pfm_allegati_empty_fotocamera_header));
            mTvDescription.setText(getString(R.string.pfm_allegati_empty_fotocamera_description));
        }else{
            mImageEmpty.setImageDrawable(getResources().getDrawable(R.drawable.ic_pfm_empty_no_gallery));
            mTvHeader.setText(getString(R.string.pfm_allegati_empty_gallery_header));
            mTvDescription.setText(getString(R.string.pfm_allegati_empty_gallery_description));
        }

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The package URI, of the form package:<this app's id>, makes the settings screen
                // open on this app, where the refused permission can be granted.
                final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", EmptyStateAllegatiFragment.this.getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.showAttachmentsToolbar();
    }

    @Override
    public void onResume() {
        AppLogger.logMessage(logTag, "onResume");
        super.onResume();
        // Recomputed on every resume, such as on return from the settings screen, so this title
        // replaces the toolbar set by showAttachmentsToolbar.
        String title = getArguments().getInt("EXTRA_PFM_ALLEGATIEMPTYSTATE") == 0 ? getString(R.string.pfm_allegati_empty_fotocamera_title) : getString(R.string.pfm_allegati_empty_gallery_title);
        activity.showCloseToolbarWithTitle(title);
    }
}
