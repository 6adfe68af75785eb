/*
 * Shows and extends the list of attachments of a movement, which is held by the host
 * DettaglioMovimentoActivity. When started with arguments from a picker, it runs an
 * ImageProcessTask in the background that copies the chosen single image, several images, or a
 * PDF's first page into scaled JPEG files. It then adds or replaces the entries through the
 * activity and refreshes the RecyclerView. The add button opens a bottom sheet whose three options
 * each check runtime permissions: grants open the camera, photo picker or file chooser through the
 * activity, and refusals swap in EmptyStateAllegatiFragment. Tapping a list entry opens
 * AttachmentDetailFragment for that index.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.allegati;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.Allegato;
import sybevel.posteapp.appbpol.ui.activity.pfm.DettaglioMovimentoActivity;
import sybevel.posteapp.appbpol.ui.adapter.AllegatoAdapter;
import sybevel.posteapp.appbpol.ui.fragment.pfm.AllegatiBottomSheetDialogFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.callback.SelectionCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.ImageUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class PhotoAttachedGalleryFragment extends BaseFragment {

    private static final String logTag = PhotoAttachedGalleryFragment.class.getSimpleName();
    /**
     * Path taken from the filenamePath argument; the task overwrites it with the path of the
     * scaled copy, and an empty value means there is nothing to process or add.
     */
    String filePath;
    /**
     * Holds either the data argument or a decoded image; it is typed Parcelable to take the
     * argument as is, and cast to Bitmap wherever it is used.
     */
    Parcelable bitmap;
    /**
     * True when several paths were passed; the task then rewrites entries already in the list, and
     * handleResult adds none.
     */
    boolean multipleFiles = false;
    /**
     * Index of the first entry appended for this pick: with 2 attachments already present and 3
     * picked, entries 2 to 4 are processed.
     */
    private int firstPicked;
    private DettaglioMovimentoActivity activity;
    private AllegatoAdapter adapter;
    @BindView(R.id.container_bottom)
    LinearLayout container_bottom;
    /**
     * Read from isPdf; it selects the first-page render branch and the PDF type of the added
     * attachment.
     */
    private boolean pdf = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_photo_gallery;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.rootView = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, rootView);
        // Both page-view events fire each time the view is created.
        AdobeTracker.getInstance().track(AppPages.pfmMovementAttach);
        AnalyticsTracker.track("PFM/dettaglio_movimento/aggiungi_allegato.app", "dettaglio movimento-aggiungi allegato", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "PFM"));
        return rootView;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }


    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof DettaglioMovimentoActivity) {
            this.activity = (DettaglioMovimentoActivity) context;
        }
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity.showAttachmentsToolbar();
        final Bundle args = getArguments();

        DialogUtils.hideLoading();

        if (args != null) {

            filePath = args.getString("filenamePath");
            // isPdf reads as false when absent, which selects the image branches.
            pdf = args.getBoolean("isPdf");

            if (!TextUtils.isEmpty(filePath)) {
                if (!pdf) {
                    // Several paths are handed to the activity here, and the task then rescales
                    // the ones picked now in place. filenamePath must still be non-empty, or the
                    // task never runs.
                    if (args.getStringArrayList("filenamePaths") != null) {
                        firstPicked = activity.getAttachments().size();
                        activity.addImagePaths(args.getStringArrayList("filenamePaths"));
                        multipleFiles = true;
                    } else if (args.getParcelable("data") != null) {
                        // The task uses this bitmap instead of decoding filePath, but filePath
                        // must still be non-empty for the task to run at all.
                        bitmap = args.getParcelable("data");
                    }
                }
                // Runs for a single image, a PDF or several images alike; processFiles tells them
                // apart by multipleFiles and pdf.
                new PhotoAttachedGalleryFragment.ImageProcessTask().execute((Void) null);
            }
            // The keys are dropped so that when the view is rebuilt, for example on return from
            // the detail screen, the same pick is not processed and added a second time.
            args.remove("filenamePath");
            args.remove("data");
            args.remove("filenamePaths");
            args.remove("isPdf");
        }

        RecyclerView rv = rootView.findViewById(R.id.rv_image);
        adapter = new AllegatoAdapter(activity.getAttachments(), new SelectionCallback() {
            @Override
            public void onSelect(int pos) {
                // Hides the add bar once three or more attachments exist: a count of 3 gives GONE,
                // a count of 2 gives VISIBLE.
                container_bottom.setVisibility(activity.getAttachments().size() >= 3 ? LinearLayout.GONE : LinearLayout.VISIBLE);
            }

            @Override
            public void onCount(int total) {
                // The number passed by the adapter becomes the file_index of the preview.
                openPreview(total);
            }

            @Override
            public void onReset() {

            }
        });
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Wired to the add button by the binding class; each call builds a new bottom sheet and reacts
     * to the id of the chosen option.
     */
    @OnClick(R.id.aggiungi_bt)
    public void caricaAllegato() {

        final AllegatiBottomSheetDialogFragment addPhotoBottomDialogFragment =
                new AllegatiBottomSheetDialogFragment();
        addPhotoBottomDialogFragment.setItemClickListener(new AllegatiBottomSheetDialogFragment.ItemClickListener() {

            @Override
            public void onOptionSelected(final String id) {

                AppLog.verbose(logTag, "onConfirmationDialogClick=" + id);
                switch (id) {
                    case "LL_SCATTA":
                        // Taking a photo needs both CAMERA and WRITE_EXTERNAL_STORAGE. When either
                        // is missing, only one is requested: the camera with code 11 if it is
                        // missing, else write access with code 25. onRequestPermissionsResult then
                        // asks for the other before opening the camera.
                        if (ContextCompat.checkSelfPermission(activity,
                                "android.permission.CAMERA")
                                == PackageManager.PERMISSION_GRANTED
                                &&
                                ContextCompat.checkSelfPermission(activity,
                                        "android.permission.WRITE_EXTERNAL_STORAGE")
                                        == PackageManager.PERMISSION_GRANTED) {
                            activity.openCamera();
                        } else {
                            if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{"android.permission.CAMERA"}, 11);
                            } else {
                                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 25);
                            }
                        }
                        break;
                    case "LL_SCEGLI":

                        // Choosing a photo and inserting a file need the same read permission but
                        // use codes 23 and 14, so the result handler knows which picker to open.
                        if (ContextCompat.checkSelfPermission(activity,
                                "android.permission.READ_EXTERNAL_STORAGE")
                                == PackageManager.PERMISSION_GRANTED) {
                            activity.openPhotoPicker();
                        } else {
                            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 23);
                        }

                        break;
                    case "LL_INSERISCI":
                        if (ContextCompat.checkSelfPermission(activity,
                                "android.permission.READ_EXTERNAL_STORAGE")
                                == PackageManager.PERMISSION_GRANTED) {
                            activity.openFileChooser();
                        } else {
                            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 14);
                        }
                        break;
                }
            }
        });
        // show bottom sheet
        addPhotoBottomDialogFragment.show(getChildFragmentManager(), "AllegatiBottomSheetDialogFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces the content of R.id.container with AttachmentDetailFragment, passing position as
     * its file_index argument.
     */
    private void openPreview(int position) {
        AppLog.debug(logTag, "Preview Allegato" + position);

        final Bundle bundlePreview = new Bundle();
        final AttachmentDetailFragment attachmentDetailFragment = new AttachmentDetailFragment();
        bundlePreview.putInt("file_index", position);
        attachmentDetailFragment.setArguments(bundlePreview);

        FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container, AttachmentDetailFragment.class.getName(), attachmentDetailFragment, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Bundle bundle;
        // On a grant, each code opens its source through the activity, the two camera codes only
        // once the other camera permission is also held, and then calls the activity's
        // onBackPressed. A refusal, or an empty grantResults from a cancelled request, replaces
        // this screen with EmptyStateAllegatiFragment.
        switch (requestCode) {
            // camera permission: the camera also needs write access
            case 11:
                // Only grantResults[0] is read, because each request here asks for exactly one
                // permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        activity.openCamera();
                        activity.onBackPressed();
                    } else {
                        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 25);
                    }
                } else {
                    bundle = new Bundle();
                    bundle.putInt("EXTRA_PFM_ALLEGATIEMPTYSTATE", 0);
                    EmptyStateAllegatiFragment emptyStateFragment = new EmptyStateAllegatiFragment();
                    emptyStateFragment.setArguments(bundle);
                    FragmentNavigator.replaceFragment(getActivity(), R.id.container, DettaglioMovimentoActivity.class.getName(), emptyStateFragment, false, true);
                }
                break;
            // write permission: the camera also needs camera access
            case 25:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                        activity.openCamera();
                        activity.onBackPressed();
                    } else {
                        requestPermissions(new String[]{"android.permission.CAMERA"}, 11);
                    }
                } else {
                    bundle = new Bundle();
                    // A refused write permission also shows the camera variant (mode 0), since
                    // taking a photo needs both permissions.
                    bundle.putInt("EXTRA_PFM_ALLEGATIEMPTYSTATE", 0);
                    EmptyStateAllegatiFragment emptyStateFragment = new EmptyStateAllegatiFragment();
                    emptyStateFragment.setArguments(bundle);
                    FragmentNavigator.replaceFragment(getActivity(), R.id.container, DettaglioMovimentoActivity.class.getName(), emptyStateFragment, false, true);
                }
                break;
            case 23:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    activity.openPhotoPicker();
                    activity.onBackPressed();
                } else {
                    bundle = new Bundle();
                    // Mode 1 selects the gallery variant for both read-permission requests, codes
                    // 23 and 14.
                    bundle.putInt("EXTRA_PFM_ALLEGATIEMPTYSTATE", 1);
                    EmptyStateAllegatiFragment emptyStateFragment = new EmptyStateAllegatiFragment();
                    emptyStateFragment.setArguments(bundle);
                    FragmentNavigator.replaceFragment(getActivity(), R.id.container, DettaglioMovimentoActivity.class.getName(), emptyStateFragment, false, true);
                }
                break;
            case 14:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    activity.openFileChooser();
                    activity.onBackPressed();
                } else {
                    bundle = new Bundle();
                    bundle.putInt("EXTRA_PFM_ALLEGATIEMPTYSTATE", 1);
                    EmptyStateAllegatiFragment emptyStateFragment = new EmptyStateAllegatiFragment();
                    emptyStateFragment.setArguments(bundle);
                    FragmentNavigator.replaceFragment(getActivity(), R.id.container, DettaglioMovimentoActivity.class.getName(), emptyStateFragment, false, true);
                }
                break;
        }
    }

    /**
     * An inner class, so it reads and writes the fragment's fields directly. onPreExecute shows
     * the loading dialog, doInBackground runs processFiles, and onPostExecute calls handleResult
     * on the main thread, which hides the dialog.
     */
    public class ImageProcessTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Records failure apart from the returned value: handleResult decides by this flag and
         * ignores its argument, and the PDF branch can set it false and still return true.
         */
        private boolean success = true;

        @Override
        protected void onPreExecute() {
            DialogUtils.showLoading(activity);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return processFiles(params);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            reportProgress(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleResult(result);
        }

        @Override
        protected void onCancelled() {

        }

        /**
         * Runs off the main thread. It picks one of three branches: multipleFiles first, then pdf,
         * else a single image. Each result is written under Allegato.getDefaultPath for its type.
         */
        protected Boolean processFiles(Void... params) {

            // With an empty path nothing is done and success stays true.
            if (TextUtils.isEmpty(filePath)) {
                return false;
            }

            if (multipleFiles) {
                // Each photo picked now is re-encoded: the file is read from its path, scaled into
                // the default folder for its type under the same name, and then replaces entry i.
                for (int i = firstPicked; i < activity.getAttachments().size(); i++) {

                    File oldFile = new File(activity.getAttachments().get(i).getPathAllegato());
                    // The copy keeps the original file name inside the default folder of the
                    // entry's own type.
                    String newpath = Allegato.getDefaultPath(activity, activity.getAttachments().get(i).getTipoAllegato()) + "/" + oldFile.getName();
                    File newFile = new File(newpath);

                    AppLog.debug(logTag, "newPath) " + newpath);
                    bitmap = BitmapFactory.decodeFile(oldFile.getPath());

                    // An undecodable file stops the loop: entries before i have already been
                    // replaced, and those from i on keep their original paths.
                    if (bitmap == null) {
                        AppLog.debug(logTag, "Errore da verificare");
                        success = false;
                        return false;
                    }

                    bitmap = ImageUtils.saveScaledBitmap((Bitmap) bitmap, oldFile, newFile, Bitmap.CompressFormat.JPEG, 50, 1920);
                    AppLog.debug(logTag, "bitmap salvata");
                    // The loop bound is re-read from the activity on each pass, and the entry at i
                    // is swapped for the new path with its type unchanged.
                    activity.replaceAttachment(newpath, i, activity.getAttachments().get(i).getTipoAllegato());
                }

            } else if (pdf) {

                // The activity renders page one. filePath then points to the JPEG preview, so
                // scan.pdf becomes scan.jpg in the PDF_PREVIEW folder, while the attachment added
                // later is typed PDF.
                bitmap = activity.renderPdfFirstPage(filePath);
                if (bitmap != null) {
                    File oldFile = new File(filePath);
                    String newName = oldFile.getName().replace(".pdf", ".jpg");
                    String newpath = Allegato.getDefaultPath(activity, Allegato.TipoAllegato.PDF_PREVIEW) + "/" + newName;
                    File newFile = new File(newpath);

                    ImageUtils.saveScaledBitmap((Bitmap) bitmap, oldFile, newFile, Bitmap.CompressFormat.JPEG, 50, 1920);

                    filePath = newFile.getAbsolutePath();
                } else {
                    success = false;
                }
            } else {

                File oldFile = new File(filePath);
                String newName = oldFile.getName();
                String newpath = Allegato.getDefaultPath(activity, Allegato.TipoAllegato.IMAGE) + "/" + newName;
                File newFile = new File(newpath);

                // A bitmap taken from the data argument is used as is; only without one is the
                // file decoded.
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeFile(filePath);
                }
                if (bitmap == null) {
                    success = false;
                    return false;
                }
                ImageUtils.saveScaledBitmap((Bitmap) bitmap, oldFile, newFile, Bitmap.CompressFormat.JPEG, 50, 1920);
                filePath = newFile.getAbsolutePath();

            }

            return true;

        }

        protected void reportProgress(Void... params) {

        }

        /**
         * Runs on the main thread after processFiles. It adds one attachment only for a single
         * successful pick, shows a warning whenever success is false, and refreshes the list.
         */
        protected void handleResult(Boolean result) {
            DialogUtils.hideLoading();

            // With no path, the loading dialog is hidden but the list is not refreshed.
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            if (!multipleFiles && success) {
                activity.addAttachment(new Allegato(activity, pdf ? Allegato.TipoAllegato.PDF : Allegato.TipoAllegato.IMAGE, filePath));
            }

            if (!success) {
                DialogUtils.showSimpleMessage(getActivity(), getString(R.string.avviso), getString(R.string.pfm_allegato_non_riuscito));
            }

            adapter.notifyDataSetChanged();
        }
    }

}
