/*
 * Shows one attachment of the host DettaglioMovimentoActivity full screen and lets the user delete
 * it. The attachment is picked by the "file_index" argument from the activity's shared attachment
 * list. PDF files go to a swipeable PDF viewer loaded from their alternative path, and any other
 * type goes to a zoomable image view loaded with Glide from the main path. onAttach stores the
 * host, onCreateView inflates rootView, and onActivityCreated then uses both, so this order must
 * hold. Deleting removes the entry from that same list, so the activity and earlier screens see
 * the removal after the back stack pops.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.allegati;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.joanzapata.pdfview.PDFView;

import java.io.File;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.Allegato;
import sybevel.posteapp.appbpol.ui.activity.pfm.DettaglioMovimentoActivity;
import sybevel.posteapp.appbpol.ui.view.TouchImageView;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class AttachmentDetailFragment extends BaseFragment {

    private static final String logTag = PhotoAttachedGalleryFragment.class.getSimpleName();

    /**
     * Set only when the host is a DettaglioMovimentoActivity; onActivityCreated and the delete
     * callback dereference it without a check.
     */
    private DettaglioMovimentoActivity activity;

    /**
     * Position in activity.getAttachments(); stays -1 until arguments are read, so callers must
     * pass "file_index" for the list lookups to succeed.
     */
    int fileIndex = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_attachment_detail;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without the base class and keeps the result in rootView, which
        // onActivityCreated reads to find the viewers.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, rootView);

        // Each view creation reports one page view to both trackers.
        AdobeTracker.getInstance().track(AppPages.pfmAttachmentDetail);
        AnalyticsTracker.track("PFM/dettaglio_movimento/dettaglio_allegato.app", "dettaglio movimento-dettaglio allegato", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "PFM"));

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DettaglioMovimentoActivity)
            this.activity = (DettaglioMovimentoActivity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The toolbar's delete action is wired here rather than in onCreateView because it needs
        // the attached activity.
        activity.showAttachmentPreviewToolbar(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without "file_index"
            // shows the first attachment.
            fileIndex = arguments.getInt("file_index");
        }

        TouchImageView imageView = (TouchImageView) rootView.findViewById(R.id.imageView);
        PDFView pdfView = (PDFView) rootView.findViewById(R.id.pdfView);

        // PDF attachments are shown in the PDF viewer, everything else as an image
        pdfView.setVisibility(activity.getAttachments().get(fileIndex).getTipoAllegato() == Allegato.TipoAllegato.PDF ? View.VISIBLE : View.GONE);
        imageView.setVisibility(activity.getAttachments().get(fileIndex).getTipoAllegato() == Allegato.TipoAllegato.PDF ? View.GONE : View.VISIBLE);

        // Only the visible viewer is loaded; the hidden one gets no source.
        if (activity.getAttachments().get(fileIndex).getTipoAllegato() == Allegato.TipoAllegato.PDF) {
            pdfView.fromFile(new File(activity.getAttachments().get(fileIndex).getAlternativePathAllegato()))
                    .enableSwipe(true)
                    .swipeVertical(true)
                    .load();
        } else {
            // The launcher icon is shown while the image loads.
            Glide.with(getActivity())
                    .load(activity.getAttachments().get(fileIndex).getPathAllegato())
                    .fitCenter()
                    .placeholder(R.mipmap.ic_launcher)
                    .into(imageView);
        }
    }

    /**
     * Asks for confirmation before the irreversible delete; nothing changes if the dialog is
     * cancelled.
     */
    private void confirmDelete() {
        DialogUtils.showConfirmDialog(getActivity(),
                getString(R.string.pfm_laber_conferma_cancellazione),
                getString(R.string.pfm_operazione_irreversibile),
                getString(R.string.delete),
                getString(R.string.annulla),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Removes by position, so later entries shift down by one, e.g. deleting
                        // index 1 of three makes the old index 2 become index 1.
                        activity.getAttachments().remove(fileIndex);
                        // Leaves this screen once the shown attachment no longer exists.
                        FragmentNavigator.popBackStackSafely(getActivity());
                    }
                }, null);
    }
}
