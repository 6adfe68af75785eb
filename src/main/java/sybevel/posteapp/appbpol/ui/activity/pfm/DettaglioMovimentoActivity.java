/*
 * Hosts a bank-movement detail screen in one fragment container and routes results from child
 * screens, camera, photo picker and file chooser to whichever fragment is on top. Attachment
 * results are turned into a local path in currentFilePath, and a gallery fragment is then opened
 * with that path. The shared attachments list is filled by fragments through addAttachment,
 * addImagePaths and replaceAttachment. The gallery's save action uploads the entries not yet
 * online, using the id and date stored by setTransactionInfo, so that call must come before a
 * save. The view-interface callbacks pop an editor fragment and dispatch again to the fragment
 * beneath, and the toolbar helpers set up the shared toolbar for each fragment.
 */
package sybevel.posteapp.appbpol.ui.activity.pfm;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.vudroid.core.DecodeServiceBase;
import org.vudroid.core.codec.CodecPage;
import org.vudroid.pdfdroid.codec.PdfContext;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.Allegato;
import sybevel.posteapp.appbpol.model.pfm.CategoriaMovimento;
import sybevel.posteapp.appbpol.model.pfm.allegatiPfm.RequestUploadBodyRequest;
import sybevel.posteapp.appbpol.model.pfm.allegatiPfm.RequestUploadBodyResponse;
import sybevel.posteapp.appbpol.model.pfm.allegatiPfm.RequestUploadRequest;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.adapter.SplitCardAdapter;
import sybevel.posteapp.appbpol.ui.fragment.pfm.AggiungiNotaFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.CambiaCategoriaFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.DettaglioMovimentoFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.allegati.PhotoAttachedGalleryFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.dividispesa.DeleteDividiSpesaFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.dividispesa.DividiSpesaFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.hashtag.AggiungiTagFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.ServerRequest.Callbacks.MapCallback;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DettaglioMovimentoActivity extends BaseActivity implements PfmTransactionsView {

    private static final String TAG = "DettaglioMovimentoActivity";

    /**
     * Path of the attachment being added. openCamera sets it before launching the camera, and
     * onActivityResult overwrites it. An empty string means the pick was rejected, and no gallery
     * is opened.
     */
    private String currentFilePath;
    /**
     * Shared attachment list, created lazily by getAttachments. Entries flagged online have
     * completed both upload calls in uploadAttachment.
     */
    private ArrayList<Allegato> attachments;
    /**
     * Only stored by setBusy and returned by isBusy; nothing in this class reads it.
     */
    private boolean busy;
    /**
     * Set by the result of request 24 and consumed by onPostResume, so the detail fragment is
     * swapped after the activity has resumed, not inside onActivityResult.
     */
    private boolean reloadFragment;
    /**
     * Extras of the request 24 result, used as the arguments of the rebuilt detail fragment.
     */
    private Bundle flowExtras;
    /**
     * Set by setTransactionInfo and sent, together with the date below, in every upload request.
     */
    private String bankTransactionId;
    private String bankTransactionDate;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // No return follows the restart call, so the fragment setup below still runs when the
        // application holds no instruments.
        if(BancoPostaApplication.getInstance().getInstruments()==null){
            BancoPostaApplication.getInstance().restartApp();
        }

        DettaglioMovimentoFragment dettaglioMovimentoFragment = new DettaglioMovimentoFragment();
        // The launching intent's extras go straight to the detail fragment as its arguments.
        dettaglioMovimentoFragment.setArguments(getIntent().getExtras());
        FragmentNavigator.addOrReplaceFragment(this, R.id.container, DettaglioMovimentoFragment.class.getName(), dettaglioMovimentoFragment, true, false);
        // On a fresh instance this call also creates the list, so each new screen starts with an
        // empty attachment list.
        getAttachments().clear();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        AppLog.verbose(TAG, "onDestroy");
        super.onDestroy();
    }


    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }


    @Override
    protected int getSecondaryViewId() {
        return 0;
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        AppLog.verbose(TAG, "onActivityResult");
        // attachment results (camera, photo picker, file chooser) are handled here and then shown in the gallery fragment
        if (requestCode == 22) {
            // Request 22 only acts when the detail fragment is on top. OK refreshes its
            // transaction, and any other result closes this activity.
            final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment != null && fragment instanceof DettaglioMovimentoFragment) {
                if (resultCode == RESULT_OK) {
                    AppLog.info(TAG, "onActivityResult: REQUEST_CODE_PFM_DETTAGLIOCHILD.RESULT_OK");
                    ((DettaglioMovimentoFragment)fragment).refreshTransaction();
                } else {
                    AppLog.info(TAG, "onActivityResult: REQUEST_CODE_PFM_DETTAGLIOCHILD.RESULT_CANCELED");
                    finish();
                }
            }
        } else if (requestCode == 24) {
            // For request 24 the result's extras are kept and the rebuild happens in onPostResume.
            // A cancel leaves the current screen as it is.
            if (resultCode == RESULT_OK && data != null) {
                AppLog.info(TAG, "onActivityResult: REQUEST_CODE_PFM_FLOWFROMDETAILS.RESULT_OK");
                reloadFragment = true;
                flowExtras = data.getExtras();
            } else if (resultCode == RESULT_CANCELED) {
                AppLog.info(TAG, "onActivityResult: REQUEST_CODE_PFM_FLOWFROMDETAILS.RESULT_CANCELED");
            }
        }
        // Only an OK result for 1024 (photo picker), 1025 (camera) or 1026 (file chooser) builds a
        // gallery. Every other result, including requests 22 and 24 after the handling above,
        // falls to the else branch and is forwarded to the fragment on top.
        if (resultCode == Activity.RESULT_OK && (requestCode == 1025 || requestCode == 1024 || requestCode == 1026) ) {

            // This intent is never started; it only carries extras that become the gallery
            // fragment's arguments.
            final Intent resultIntent = new Intent();
            final Uri selectedFile;
            // The chooser returns a Uri in data. The camera writes to the EXTRA_OUTPUT file and
            // may return no data, so the path saved by openCamera is used instead; the photo
            // picker returns its paths in "images", and the first one is the current file. If
            // that path is null, the exception is caught and the result is dropped.
            if (data != null && data.getData() != null) {
                selectedFile = data.getData();
            } else {
                try {
                    if (requestCode == 1024) currentFilePath = data.getStringArrayListExtra("images").get(0);
                    selectedFile = Uri.fromFile(new File(currentFilePath));
                } catch (Exception e) {
                    return;
                }
            }
            // The container is inspected before the gallery is built, because a gallery may
            // already be showing from an earlier pick.
            final Fragment fragmentDest = getSupportFragmentManager().findFragmentById(R.id.container);
            // An open gallery is popped first, at once, so the new gallery replaces it instead of
            // stacking above it (a pop queued behind the replace below would undo the replace).
            if (fragmentDest instanceof PhotoAttachedGalleryFragment) {
                getSupportFragmentManager().popBackStackImmediate();
            }
            final PhotoAttachedGalleryFragment photoAttachedGalleryFragment = new PhotoAttachedGalleryFragment();
            // The loading dialog is hidden on each rejection path below; the success path does not
            // hide it here.
            DialogUtils.showLoading(this);
            switch (requestCode) {
                case 1024: {
                    // photo picker
                    resultIntent.putStringArrayListExtra("filenamePaths", data.getStringArrayListExtra("images"));
                    break;
                }
                case 1025: {
                    // camera: the photo is already written to currentFilePath
                    break;
                }
                case 1026: {
                    // file chooser

                    if(selectedFile.toString().endsWith(".pdf") || selectedFile.toString().endsWith(".jpg") || selectedFile.toString().endsWith(".png") || selectedFile.toString().startsWith("content")){

                        if (selectedFile.toString().startsWith("content")) {
                            Cursor cursor = null;
                            File file = null;
                            String fileName = "";
                            try {

                                // The provider's DISPLAY_NAME gives the real file name. If the
                                // query returns no row, fileName stays empty and the file is
                                // rejected below.
                                cursor = getContentResolver().query(selectedFile, null, null, null, null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));

                                }
                            }finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                            if (fileName.endsWith(".pdf") || fileName.endsWith(".jpg") || fileName.endsWith(".png")) {
                                if(fileName.endsWith(".pdf") ){
                                    try {
                                        // The PDF is copied into DEFAULT_DOWNLOAD_PATH under its
                                        // display name. An existing file with that name is replaced
                                        // by the copy, which is written beside it first: the picked
                                        // document may be that very file.
                                        file = AppUiUtils.resolveFileInDir(Allegato.DEFAULT_DOWNLOAD_PATH, fileName);
                                        File copy = AppUiUtils.copyStreamToFile(getContentResolver().openInputStream(selectedFile), AppUiUtils.resolveFileInDir(Allegato.DEFAULT_DOWNLOAD_PATH, fileName + ".part"));
                                        if (!copy.renameTo(file)) {
                                            throw new IOException("not saved: " + file);
                                        }

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        DialogUtils.hideLoading();
                                        return;
                                    }

                                    // The limit is 3 * 1024 * 1024 = 3,145,728 bytes. A PDF at or
                                    // above it clears currentFilePath, which makes the method
                                    // return before the gallery opens. A smaller PDF passes a null
                                    // bitmap with the isPdf flag.
                                    if (file.length() < 3 * 1024 * 1024) {
                                        resultIntent.putExtra("data", (Parcelable) null);
                                        resultIntent.putExtra("isPdf", true);
                                        currentFilePath = file.getAbsolutePath();

                                    }else {
                                        currentFilePath="";
                                        DialogUtils.hideLoading();
                                    }
                                }else {
                                    try {
                                        // Images are not copied here; file only names a path in
                                        // DEFAULT_COPY_PATH. File.length() returns 0 when nothing
                                        // exists at that path, so a name not yet in the folder
                                        // passes the size check.
                                        file = AppUiUtils.resolveFileInDir(Allegato.DEFAULT_COPY_PATH, fileName);
                                    } catch (IOException e) {
                                        DialogUtils.hideLoading();
                                        return;
                                    }
                                    currentFilePath = file.getAbsolutePath();
                                    if (file.length() < 3 * 1024 * 1024) {
                                        try {
                                            // The picked content is decoded into a Bitmap and
                                            // passed as the data extra. An IOException is only
                                            // logged, which leaves the path set, so the gallery
                                            // still opens without the bitmap.
                                            final InputStream inputStream = getContentResolver().openInputStream(selectedFile);
                                            try {
                                                resultIntent.putExtra("data", BitmapFactory.decodeStream(inputStream));
                                            } finally {
                                                if (inputStream != null) {
                                                    inputStream.close();
                                                }
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        currentFilePath = "";
                                        DialogUtils.hideLoading();
                                    }
                                }

                            } else {
                                // Content whose display name has none of the accepted extensions
                                // shows the file-type warning, and the result is dropped.
                                DialogUtils.hideLoading();
                                DialogUtils.showMessage(this, getString(R.string.avviso), getString(R.string.pfm_avviso_tipo_file), getString(R.string.pfm_avviso_tipo_file));
                                currentFilePath = "";
                            }
                        } else {
                            // A non-content URI with an accepted extension is mapped to a
                            // filesystem path. A file scheme is used directly; otherwise the
                            // documents provider is used on KitKat and later, and a MediaStore
                            // query on older versions.
                            File file;
                            if ("file".equals(selectedFile.getScheme())) {
                                file = new File(selectedFile.getPath());
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                file = new File(getDocumentPath(selectedFile));
                            } else {
                                file = new File(getContentPath(selectedFile));
                            }
                            currentFilePath = file.getPath();
                        }
                    } else {
                        // unsupported file type
                        DialogUtils.hideLoading();
                        DialogUtils.showMessage(this, getString(R.string.avviso), getString(R.string.pfm_avviso_tipo_file), getString(R.string.pfm_avviso_tipo_file));
                        currentFilePath = "";
                    }
                    break;
                }
                default:
                    DialogUtils.hideLoading();
            }
            // A null or empty path means one of the branches above rejected the file, so nothing
            // is opened.
            if (currentFilePath != null && !currentFilePath.isEmpty()) {
                resultIntent.putExtra("filenamePath", String.valueOf(currentFilePath));
            } else {
                return;
            }
            // The arguments carry filenamePath plus, depending on the source, filenamePaths, data
            // and isPdf.
            photoAttachedGalleryFragment.setArguments(resultIntent.getExtras());
            FragmentNavigator.replaceFragment(this, R.id.container, PhotoAttachedGalleryFragment.class.getName(), photoAttachedGalleryFragment, false, true);
        } else {
            // Results not handled above go to the fragment on top, but only when it is a
            // BaseFragment.
            if (getSupportFragmentManager().findFragmentById(R.id.container) != null && getSupportFragmentManager().findFragmentById(R.id.container) instanceof  BaseFragment) {
                ((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    @Override
    protected void onPostResume() {
        AppLog.verbose(TAG, "onPostResume");
        super.onPostResume();

        // The old detail fragment is removed and a new one is built from flowExtras, so it reloads
        // with the data returned by the flow.
        if (reloadFragment) {
            final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment != null && fragment instanceof DettaglioMovimentoFragment) {
                // refresh the card dettaglio from onActivityResult
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                DettaglioMovimentoFragment dettaglioMovimentoFragment = new DettaglioMovimentoFragment();
                dettaglioMovimentoFragment.setArguments(flowExtras);
                FragmentNavigator.addOrReplaceFragment(this, R.id.container, DettaglioMovimentoFragment.class.getName(), dettaglioMovimentoFragment, true, false);
            }
        }
        // The flag is cleared whatever fragment is showing, so a result triggers the rebuild at
        // most once.
        reloadFragment = false;
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public String getDocumentPath(final Uri selectedFile) {
        // The part after the first colon of the document id is used as a MediaStore image _ID; for
        // example, "image:42" gives "42". The method returns the DATA column of the matching row,
        // or an empty string when no row matches. Only the external images table is searched.
        final String wholeID = DocumentsContract.getDocumentId(selectedFile);
        final String id = wholeID.split(":")[1];
        final String[] column = {MediaStore.Images.Media.DATA};
        final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, MediaStore.Images.Media._ID + "=?", new String[]{id}, null);
        final int columnIndex = cursor.getColumnIndex(column[0]);
        String path = "";
        if (cursor.moveToFirst()) {
            path = cursor.getString(columnIndex);
        }
        cursor.close();
        return path;
    }


    public String getContentPath(final Uri selectedFile) {
        final String[] proj = {MediaStore.Images.Media.DATA};
        // loadInBackground runs the query on the calling thread. The result is the DATA column of
        // the first row, or null when the query yields no cursor.
        final CursorLoader loader = new CursorLoader(this, selectedFile, proj, null, null, null);
        final Cursor cursor = loader.loadInBackground();
        String result = null;
        if (cursor != null) {
            final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
            cursor.close();
        }
        return result;
    }


    // ____________________________________________________________________________________________
    // Toolbar configuration


    public void showBackToolbar(final String title) {
        // The back arrow goes through onBackPressed, so the same unsaved-change checks run as for
        // the system back key.
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);
        getPosteToolbar().setBackgroundColor(R.color.white);
        getPosteToolbar().setTitleText(title);
        getPosteToolbar().hideRightActions();
    }


    public void showCloseToolbar(final String title) {
        // Like showBackToolbar, but with a close icon, and the background colour is left
        // unchanged.
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        }, R.string.acs_toolbar_close);
        getPosteToolbar().hideRightActions();
        getPosteToolbar().setTitleText(title);
    }


    public void showAddTagToolbar() {
        // Cancel only, with no save action; showAddTagSaveToolbar is the variant that adds a save
        // button.
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });
        getPosteToolbar().hideRightActions();
        getPosteToolbar().setTitleText(R.string.pfm_ftu_add_tag_title);
    }


    public void showAddTagSaveToolbar(final View.OnClickListener listener) {
        // The keyboard is hidden before going back. Save runs the caller's listener, shown in the
        // app's blue.
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                AppUiUtils.hideKeyboard(DettaglioMovimentoActivity.this);
                onBackPressed();
            }
        });
        getPosteToolbar().setRightTextActionWithColor(R.string.salva, listener, ContextCompat.getColor(this, R.color.blue_poste));
        getPosteToolbar().setTitleText(R.string.pfm_ftu_add_tag_title);
    }


    public void showAddNoteSaveToolbar(final View.OnClickListener listener) {
        // Same layout as the tag save toolbar, but with the note title.
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                AppUiUtils.hideKeyboard(DettaglioMovimentoActivity.this);
                onBackPressed();
            }
        });
        getPosteToolbar().setRightTextActionWithColor(R.string.salva, listener, ContextCompat.getColor(this, R.color.blue_poste));
        getPosteToolbar().setTitleText(R.string.pfm_ftu_add_nota_title);
    }


    public void showPositionToolbar() {
        // Back arrow on white, with the position title and no right actions.
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);
        getPosteToolbar().setBackgroundColor(R.color.white);
        getPosteToolbar().setTitleText(R.string.pfm_mostraposizione_toolbar_title);
        getPosteToolbar().hideRightActions();
    }


    public void showAttachmentsToolbar() {
        // Both sides are cleared first, so actions left by a previous toolbar setup do not remain
        // next to the new ones.
        getPosteToolbar().hideLeftActions();
        getPosteToolbar().hideRightActions();
        getPosteToolbar().setTitleText(R.string.pfm_allegati);
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {

            public void onClick(final View view) {
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);
        getPosteToolbar().setRightTextAction(R.string.salva, new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Save uploads whenever the list has any entries. A list made only of online
                // attachments still takes the upload path, where every entry is skipped and no
                // callback runs.
                if (getAttachments().size() > 0) {
                    uploadAttachments();
                } else {
                    onBackPressed();
                }
            }
        });
    }


    public void uploadAttachments() {
        // Upload state keyed by position in the attachment list. An entry is put as 0 just before
        // its upload starts, and uploadAttachment later sets it to 1 or 2. Example: three
        // attachments with index 1 online give {0:0, 2:0}; after index 0 succeeds, {0:1, 2:0}
        // still waits; after index 2 fails, {0:1, 2:2} shows the connection error and hides
        // loading.
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        for (int i = 0; i < getAttachments().size(); i++) {
            // an attachment already online was uploaded by an earlier save
            if (getAttachments().get(i).isOnline()) {
                continue;
            }
            hashMap.put(i, 0);
            // The same map and callback are shared by all uploads, so the callback sees the
            // combined state after each one finishes.
            uploadAttachment(getAttachments().get(i), i, hashMap, new MapCallback() {
                @Override
                public void onMap(HashMap<Integer, Integer> result, int number) {
                    // 0 = pending, 1 = uploaded, 2 = failed
                    if (result.containsValue(0)) {
                        return;
                    }
                    // The error appears only once no entry is pending and at least one has failed.
                    // Loading is hidden in both cases.
                    if (!result.containsValue(0) && result.containsValue(2)) {
                        DialogUtils.showConnectionError(DettaglioMovimentoActivity.this, null);
                    }
                    if (result.containsValue(2)) {
                        DialogUtils.hideLoading();
                    } else {
                        DialogUtils.hideLoading();
                    }
                }
            });
        }
    }


    public void showAttachmentPreviewToolbar(final View.OnClickListener listener) {
        getPosteToolbar().hideLeftActions();
        getPosteToolbar().hideRightActions();
        getPosteToolbar().setTitleText(R.string.pfm_anteprima_allegato);
        // The close icon goes back, and the trash icon on the right runs the caller's listener.
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ics_popup, new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        }, R.string.acs_toolbar_close);
        getPosteToolbar().setRightIconActionWithDescription(R.drawable.icon_cestino, listener, R.string.acs_toolbar_back);
    }


    public void showSplitToolbar(final View.OnClickListener listener) {
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });
        // A null listener hides the right action, so the split editor can be shown without the
        // edit button.
        if (listener == null) {
            getPosteToolbar().hideRightActions();
        } else {
            getPosteToolbar().setRightIconAction(R.drawable.ic_pfm_edit_blue, listener);
        }
        getPosteToolbar().setTitleText(R.string.pfm_dividi_spesa);
    }


    public void showToolbarWithAction(final String title, final View.OnClickListener listener, final int id, final View.OnClickListener clickListener) {
        // The caller supplies both actions, so the left arrow only goes back if the caller's
        // listener does. Right actions are replaced rather than hidden.
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, clickListener, R.string.acs_toolbar_back);
        getPosteToolbar().setRightIconAction(id, listener);
        getPosteToolbar().setTitleText(title);
    }


    public void showCloseToolbarWithTitle(final String title) {
        // The close icon is set without an accessibility description, unlike showCloseToolbar.
        getPosteToolbar().setLeftIconAction(R.drawable.ic_close, new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });
        getPosteToolbar().setBackgroundColor(R.color.white);
        getPosteToolbar().setTitleText(title);
        getPosteToolbar().hideRightActions();
    }


    public void openCamera() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no app can take the photo or the target file cannot be resolved.
        if (intent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                // The file name is the current time as yyyyMMdd_HHmmss plus .jpg, placed in
                // DEFAULT_COPY_PATH.
                final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                final String photoName = timeStamp + ".jpg";
                photoFile = AppUiUtils.resolveFileInDir(Allegato.DEFAULT_COPY_PATH, photoName);
            } catch (IOException ex) {
                AppLog.errorWithThrowable(TAG, "IOException", ex);
            }
            if (photoFile != null) {
                // The path is stored before launch because the camera may return no data;
                // onActivityResult then uses this path.
                currentFilePath = photoFile.getAbsolutePath();
                // The camera app writes to this FileProvider URI built with the .provider suffix,
                // not to the raw file path.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileProviderUri(this, photoFile, ".provider"));
                startActivityForResult(intent, 1025);
            }
        }
    }


    public void openPhotoPicker() {
        final Intent intent = new Intent(this, PhotoPickerActivity.class);
        // The limit keeps the total at three. With one attachment the picker allows 2; with three
        // or more the value is zero or negative.
        intent.putExtra("limit", 3 - getAttachments().size());
        intent.putExtra("photoMaxSize", 10000000);
        startActivityForResult(intent, 1024);

    }


    public void openFileChooser() {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] mimeTypes = {"image/jpeg", "image/png", "application/pdf"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        startActivityForResult(Intent.createChooser(intent, "Scegli file"), 1026);
    }


    public void addAttachment(final Allegato allegato) {
        // contains uses Allegato.equals, so an entry equal to one already in the list is ignored.
        if (!getAttachments().contains(allegato)) {
            getAttachments().add(allegato);
        }
    }


    private void uploadAttachment(final Allegato allegato, final int id, final HashMap<Integer, Integer> hashMap, final MapCallback callback) {
        // The upload has two steps. The first request registers the file name for this transaction
        // and returns an attachment id and an upload URL. The second sends the local file to that
        // URL. Every path writes 1 or 2 for id and calls the callback once.
        final RequestUploadRequest requestUploadRequest = new RequestUploadRequest();
        final RequestUploadBodyRequest requestUploadBodyRequest = new RequestUploadBodyRequest();
        // The server file name is the name of the attachment's alternative path. The same name
        // locates the local file in the default folder of the attachment's type for the upload.
        requestUploadBodyRequest.setFileName(new File(allegato.getAlternativePathAllegato()).getName());
        requestUploadBodyRequest.setBankTransactionId(bankTransactionId);
        requestUploadBodyRequest.setBankTransactionDate(bankTransactionDate);
        requestUploadRequest.setBody(requestUploadBodyRequest);
        ServiceRequests.uploadAllegato(this, requestUploadRequest, new Callback() {

            @Override
            public void onResponse(final Call call, final Response response) {
                if (response != null && response.code() == 200 && response.body() != null) {
                    final RequestUploadBodyResponse body = (RequestUploadBodyResponse) response.body();
                    // The attachment id is stored as soon as the first call succeeds, even if the
                    // file transfer later fails.
                    allegato.setAttachmentID(body.getAttachmentId());
                    AppLog.debug(TAG, body.getAttachmentId());
                    AppLog.debug(TAG, body.getUploadUrl());
                    File file = null;
                    try {
                        // The local file is looked up in the default folder for the attachment's
                        // type, under the file name of its alternative path. A lookup error leaves
                        // file null and marks the upload failed.
                        file = AppUiUtils.resolveFileInDir(new File(Allegato.getDefaultPath(DettaglioMovimentoActivity.this, allegato.getTipoAllegato())), new File(allegato.getAlternativePathAllegato()).getName());
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                    if (file != null) {
                        ServiceRequests.uploadFile(DettaglioMovimentoActivity.this, body.getUploadUrl(), file, new Callback() {

                            @Override
                            public void onResponse(final Call call, final Response response) {
                                // The attachment counts as online only after the file upload call
                                // completes successfully. onBackPressed relies on isOnline to tell saved
                                // attachments from unsaved ones.
                                if (response != null && response.isSuccessful()) {
                                    allegato.setOnline(true);
                                    hashMap.put(id, 1);
                                } else {
                                    hashMap.put(id, 2);
                                }
                                callback.onMap(hashMap, 0);
                            }


                            @Override
                            public void onFailure(final Call call, final Throwable t) {
                                hashMap.put(id, 2);
                                callback.onMap(hashMap, 0);
                            }
                        });
                    } else {
                        hashMap.put(id, 2);
                        callback.onMap(hashMap, 0);
                    }

                } else {
                    hashMap.put(id, 2);
                    callback.onMap(hashMap, 0);
                }
            }


            @Override
            public void onFailure(final Call call, final Throwable th) {
                hashMap.put(id, 2);
                callback.onMap(hashMap, 0);
            }
        });
    }


    public void addImagePaths(final ArrayList<String> imagePaths) {
        // A null list is ignored. Each path becomes an IMAGE attachment and goes through
        // addAttachment, so paths equal to ones already in the list are skipped.
        if (imagePaths == null) {
            return;
        }
        for (int i = 0; i < imagePaths.size(); i++) {
            final Allegato allegato = new Allegato(this, Allegato.TipoAllegato.IMAGE, imagePaths.get(i));
            addAttachment(allegato);
        }
    }


    public void setTransactionInfo(final String bankTransactionId, final String bankTransactionDate) {
        // Stores the transaction keys that uploadAttachment sends; they must be set before any
        // save.
        this.bankTransactionId = bankTransactionId;
        this.bankTransactionDate = bankTransactionDate;
    }


    public void replaceAttachment(final String mPath, final int mPosition, final Allegato.TipoAllegato type) {

        // mPosition must be a valid index of the list, or ArrayList.set throws
        // IndexOutOfBoundsException. The replacement is a new Allegato, so it is not flagged
        // online.
        getAttachments().set(mPosition, new Allegato(this, type, mPath));
    }


    /**
     * The scale is the smaller of 1080 / page.getWidth() and 1920 / page.getHeight(), and both are multiplied by
     * it. With 540 and 1000 the scales are 2.0 and 1.92, so 1.92 gives 1036 x 1920.
     */
    public Bitmap renderPdfFirstPage(String destination) {
        File file = new File(destination);
        CodecPage page;
        Bitmap bi;
        // The file is opened through the PDF codec, and only page 0 is rendered.
        DecodeServiceBase documentBase = new DecodeServiceBase(new PdfContext());
        documentBase.setContentResolver(getContentResolver());
        documentBase.open(Uri.fromFile(file));
        page = documentBase.getPage(0);
        // This 0..1 rectangle, passed as the render bounds, spans the whole page.
        RectF rectF = new RectF(0, 0, 1, 1);
        int maxWidth = 1080;
        int maxHeight = 1920;
        double widthScale = (double) maxWidth / page.getWidth();
        double heightScale = (double) maxHeight / page.getHeight();
        double minScale = Math.min(widthScale, heightScale);
        // The int casts truncate the scaled sizes, so each result stays at or below its maximum.
        bi = page.renderBitmap((int) (page.getWidth() * (minScale)), (int) (page.getHeight() * (minScale)), rectF);

        return bi;
    }


    public void setAttachments(final ArrayList<Allegato> attachments) {
        // Replaces the shared list reference; onBackPressed uses this to keep only uploaded
        // attachments.
        this.attachments = attachments;
    }


    public ArrayList<Allegato> getAttachments() {
        // Creates the list on first use, so this getter never returns null.
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        return attachments;
    }


    public boolean isBusy() {
        return busy;
    }


    public void setBusy(final boolean busy) {
        this.busy = busy;
    }


    @Override
    public void onBackPressed() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // The split editor asks for confirmation before leaving. Choosing no leaves the editor
        // open.
        if (fragment instanceof DividiSpesaFragment) {
            //exit confirm
            DialogUtils.showConfirmDialog(this, getString(R.string.pfm_vuoi_uscire_dividi_title), getString(R.string.pfm_vuoi_uscire_dividi_content),
                    getString(R.string.esci), getString(R.string.no), new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            DettaglioMovimentoActivity.super.onBackPressed();
                        }
                    }, new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    });
        }
        else if (fragment instanceof PhotoAttachedGalleryFragment) {
            //photo exit confirm
            final ArrayList<Allegato> timeTravelAllegatoArray = new ArrayList<>();
            //keep only onlines
            if (getAttachments() != null && getAttachments().size() > 0) {
                for (Allegato allegato : getAttachments()) {
                    if (allegato.isOnline()) {
                        timeTravelAllegatoArray.add(allegato);
                    }

                }
            }

            // Example: three attachments with two online give sizes 3 and 2, so the dialog
            // appears. Confirming sets the list to the two online ones and then leaves.
            if (getAttachments() == null || getAttachments().size() == timeTravelAllegatoArray.size()) {
                super.onBackPressed();
            } else {
                DialogUtils.showConfirmDialog(this, (getString(R.string.avviso)), "non hai salvato i cambiamenti", getString(R.string.ok), getString(R.string.cancel),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                setAttachments(timeTravelAllegatoArray);
                                DettaglioMovimentoActivity.super.onBackPressed();
                            }
                        }, null);
            }
        } else if (fragment != null && fragment instanceof BaseFragment && ((BaseFragment) fragment).handleArguments(null)) {
        } else {
            // Reached when no special fragment is on top and the fragment did not consume the
            // press. A fragment that returns true from handleArguments(null) takes the back press
            // itself, with nothing further done here.
            super.onBackPressed();
        }
    }


    @Override
    public void showCategory(final CategoriaMovimento category) {
        AppLog.verbose(TAG, "onCategorySelected");
        // If the category picker is on top, it is popped at once and the method runs again, so the
        // fragment beneath receives the category. The detail fragment updates its category, while
        // the split editor adds it.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            return;
        }
        if (fragment instanceof CambiaCategoriaFragment) {
            // return back and process again
            getSupportFragmentManager().popBackStackImmediate();
            showCategory(category);
        } else if (fragment instanceof DettaglioMovimentoFragment) {
            ((DettaglioMovimentoFragment) fragment).updateCategory(category);
        } else if (fragment instanceof DividiSpesaFragment){
            ((DividiSpesaFragment) fragment).addCategory(category);
        }
    }


    @Override
    public void showEmptyState() {
        AppLog.verbose(TAG, "onHashTagsSaved");
        // Pops the tag editor if it is on top, then the detail fragment beneath reloads its
        // transaction.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            return;
        }
        if (fragment instanceof AggiungiTagFragment) {
            // return back and process again
            getSupportFragmentManager().popBackStackImmediate();
            showEmptyState();
        } else if (fragment instanceof DettaglioMovimentoFragment) {
            ((DettaglioMovimentoFragment) fragment).refreshTransaction();

        }
    }


    @Override
    public void showLoading() {
        AppLog.verbose(TAG, "onNotaSaved");
        // Pops the note editor if it is on top, then the detail fragment beneath reloads its
        // transaction.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            return;
        }
        if (fragment instanceof AggiungiNotaFragment) {
            // return back and process again
            getSupportFragmentManager().popBackStackImmediate();
            showLoading();
        } else if (fragment instanceof DettaglioMovimentoFragment) {
            ((DettaglioMovimentoFragment) fragment).refreshTransaction();

        }
    }


    @Override
    public void showTransactions(final List<ZalvovioTransaction> childTransactions) {
        AppLog.verbose(TAG, "onDividiSpesaSaved");
        // Pops the split editor if it is on top, then hands the child transactions to the detail
        // fragment.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            return;
        }
        if (fragment instanceof DividiSpesaFragment) {
            // return back and process again
            getSupportFragmentManager().popBackStackImmediate();
            showTransactions(childTransactions);
        } else if (fragment instanceof DettaglioMovimentoFragment) {
            ((DettaglioMovimentoFragment) fragment).onChildrenUpdated(childTransactions);

        }
    }


    @Override
    public void showFilterOptions(ArrayList<SplitCardAdapter.SplitCardItem> items) {
        AppLog.verbose(TAG, "onSplitDeleted");
        // Null items mean the split was deleted. With Detail, DividiSpesa and DeleteDividiSpesa
        // stacked, the delete and split screens are popped in turn, and the detail fragment
        // receives null children. Non-null items pop only the delete screen and hand the cards to
        // the split editor.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            return;
        }
        if (fragment instanceof DeleteDividiSpesaFragment) {
            // return back and process again
            getSupportFragmentManager().popBackStackImmediate();
            showFilterOptions(items);
        } else {
            if (items == null) {
                if (fragment instanceof DividiSpesaFragment) {
                    // return back and process again
                    getSupportFragmentManager().popBackStackImmediate();
                    showFilterOptions(items);
                } else if (fragment instanceof DettaglioMovimentoFragment) {
                    ((DettaglioMovimentoFragment) fragment).onChildrenUpdated(null);

                }
            } else if (fragment instanceof DividiSpesaFragment) {
                ((DividiSpesaFragment) fragment).setSplitCards(items);
            }
        }
    }


    @Override
    protected int getToolbarId() {
        // Same toolbar view as getPosteToolbarId, found in the layout returned below.
        return R.id.toolbar;
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }
}
