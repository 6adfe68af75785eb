/*
 * Shows the device's JPEG images from the external MediaStore in a three-column grid, lets the
 * user mark up to a limit of them, and returns the marked files' paths to the caller. onStart
 * builds a main-thread Handler and a MediaStore observer, then checks storage permission. A grant
 * posts a message that starts a background scan. The scan thread reads rows newest first and hands
 * the finished list back through the Handler, and only the UI thread merges it into images and
 * selectedImages, which the tap callbacks and toolbar also read. onStop unregisters the observer,
 * stops the scan and drops the Handler, so the whole cycle restarts on the next onStart.
 */
package sybevel.posteapp.appbpol.ui.activity.pfm;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Pair;
import android.view.View;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.Image;
import sybevel.posteapp.appbpol.ui.adapter.ImageSelectAdapter;
import sybevel.posteapp.appbpol.ui.fragment.bollettino.CameraPermissionFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.StatusBarUtils;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.itemtouch.RecyclerTouchListener;

public class PhotoPickerActivity extends BaseActivity {

    RecyclerView recyclerView;
    private ImageSelectAdapter adapter;
    /**
     * Images marked by the user, in tap order. It is seeded from the "images" extra and later
     * rebuilt from the matching scanned rows, so its entries are the same instances held in
     * images.
     */
    private ArrayList<Image> selectedImages = new ArrayList<>();
    /**
     * All listed images, newest first. New scan results are prepended, and each Image carries its
     * own selected flag and position.
     */
    private ArrayList<Image> images = new ArrayList<Image>();
    /**
     * Column order matters: the scan reads id, display name and file path by indexes 0, 1 and 2 of
     * this array.
     */
    private final String[] projection = new String[]{MediaStore.Images.Thumbnails._ID, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA};
    private String query = "";
    /**
     * Running sum of the file lengths of the selected images, raised or lowered as each one is
     * toggled.
     */
    private long selectedBytes = 0;
    /**
     * Maximum number of selections, taken from the "limit" extra, or 10 when the extra is absent.
     */
    private int limit;
    /**
     * Null while the activity is stopped, which turns sendMessage into a no-op and lets the scan
     * thread skip posting its result.
     */
    private Handler handler;
    /**
     * The current scan thread; at most one runs, because startThread stops the previous one first.
     */
    private Thread thread;
    private ContentObserver observer;

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_photo_picker;
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the application has no instruments loaded, it is restarted.
        if (BancoPostaApplication.getInstance().getInstruments() == null) {
            BancoPostaApplication.getInstance().restartApp();
        }

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        limit = intent.getIntExtra("limit", 10);

        // Images chosen in an earlier visit arrive as parcelables and are marked selected only
        // once a scan finds listed rows with the same names.
        if (intent.hasExtra("images"))
            selectedImages = intent.getParcelableArrayListExtra("images");


        recyclerView = findViewById(R.id.recycler_imgs);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Runs before any scan, so countSelected finds nothing selected and the attach action
        // starts hidden.
        updateToolbar();

        RecyclerTouchListener recyclerItemClickListener = new RecyclerTouchListener(this, recyclerView).setItemClickEnabled(true).setSelectable(true).setLongClickEnabled(false).setCallback(
                new RecyclerTouchListener.ItemClickCallback() {
                    @Override
                    public void onItemClick(int position) {
                        // A tap toggles the image only when it is already selected or fewer than
                        // limit are selected. With limit 10 and 10 selected, tapping an unselected
                        // image shows the maximum-images message instead.
                        if (images != null && images.size() != 0) {
                            long imagesize = images.get(position).getFile().length();
                            if (images.get(position).isSelected() || selectedImages.size() < limit) {
                                images.get(position).setSelected(!images.get(position).isSelected());
                                adapter.notifyItemChanged(position);
                                if (images.get(position).isSelected()) {
                                    selectedImages.add(images.get(position));
                                    selectedBytes += imagesize;
                                } else {
                                    selectedBytes -= imagesize;
                                    selectedImages.remove(images.get(position));
                                }
                                // Each selected image's position is re-derived from its index in
                                // selectedImages. Removing the first of three selections therefore
                                // renumbers the other two from 1 and 2 to 0 and 1.
                                for (int i = 0; i < images.size(); i++) {
                                    if (images.get(i).isSelected()) {
                                        images.get(i).setPosition(selectedImages.indexOf(images.get(i)));
                                        adapter.notifyItemChanged(i);
                                    }
                                }
                                updateToolbar();
                            } else if (selectedImages.size() >= limit) {
                                DialogUtils.showMessage(PhotoPickerActivity.this, getResources().getString(R.string.avviso), getString(R.string.pfm_max_immagini), null);
                            }
                        }
                    }

                    @Override
                    public void onChildClick(int position, int childPosition) {

                    }
                }
        ).setOnItemOpenCallback(false,
                new RecyclerTouchListener.ItemOpenCallback() {
                    @Override
                    public void onItemOpen(int position) {
                        // Opening an image shows its path in ImageDetailActivity. From Lollipop
                        // on, the cell and its thumbnail are passed as shared elements under their
                        // transition names, which are also sent as extras.
                        if (images != null && images.size() != 0) {
                            View itemView = recyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.itemview);
                            View thumbnail = recyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.image);

                            Intent intent = new Intent();
                            intent.setClass(PhotoPickerActivity.this, ImageDetailActivity.class);
                            intent.putExtra("Image", images.get(position).getPath());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                intent.putExtra("transitionNameview", itemView.getTransitionName());
                                intent.putExtra("transitionName", thumbnail.getTransitionName());
                                Pair<View, String> itemViewPair = android.util.Pair.create(itemView, itemView.getTransitionName());
                                Pair<View, String> thumbnailPair = android.util.Pair.create(thumbnail, thumbnail.getTransitionName());

                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(PhotoPickerActivity.this, itemViewPair, thumbnailPair);
                                startActivityForResult(intent, 55, options.toBundle());
                            } else {
                                startActivity(intent);
                            }
                        }
                    }
                }
        );

        recyclerView.addOnItemTouchListener(recyclerItemClickListener);
    }

    /**
     * The attach action's label carries the count from countSelected; with three images marked,
     * the attach text is followed by " (3)". With none marked, the right actions are hidden.
     */
    private void updateToolbar() {
        final int selected = countSelected();
        getPosteToolbar().setTitleText(R.string.pfm_seleziona_foto);
        if (selected == 0)
            getPosteToolbar().hideRightActions();
        else {
            getPosteToolbar().setRightTextAction(getString(R.string.pfm_allega) + " (" + String.valueOf(selected) + ")",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // Paths are returned in the order of images, newest first, not in the
                            // order they were tapped.
                            intent.putStringArrayListExtra("images", getSelectedPaths());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
            );
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports cancellation to the caller, and the toolbar is restored before the default
        // back handling runs.
        setResult(RESULT_CANCELED);
        resetToolbar();
        updateToolbar();
        super.onBackPressed();
    }

    private ArrayList<String> getSelectedPaths() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).isSelected())
                list.add(images.get(i).getPath());
        }
        return list;
    }

    /**
     * Counts the selected flags in images rather than using selectedImages.size(), so only images
     * actually listed are counted.
     */
    private int countSelected() {
        int count = 0;
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).isSelected())
                count++;
        }
        return count;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A Handler built without a looper binds to the current thread's looper. onStart runs on
        // the main thread, so message handling and the merge of scan results happen there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 1001: storage permission granted, 2002: scan finished with its rows in msg.obj
                switch (msg.what) {
                    // Codes 2001, 2005 and 1003 are posted elsewhere in this class but need no
                    // action here.
                    case 2001:
                        break;
                    case 1001:
                        loadImages();
                        break;
                    case 2005:
                        break;
                    case 2002:
                        int added = addScannedImages((ArrayList<Image>) msg.obj);
                        // The adapter is created on the first merged result. Later merges only
                        // announce the rows prepended at the front and scroll back to the top so
                        // the newest images stay visible.
                        if (adapter == null) {
                            adapter = new ImageSelectAdapter(images);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyItemRangeInserted(0, added);
                            recyclerView.scrollToPosition(0);
                        }
                        break;
                    case 1003:
                        break;
                    default: {
                        super.handleMessage(msg);
                    }
                    break;
                }
            }
        };

        // Passing the handler makes onChange run on the main thread, where loadImages restarts the
        // scan. Any change to MediaStore images therefore triggers a rescan and a merge of the new
        // rows.
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                loadImages();
            }
        };
        // With false, notifications are limited to the images URI itself and exclude its
        // descendants.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer);

        // A permission screen left in the container from an earlier visit is removed so the
        // permission check below starts over.
        Fragment camera_permission_fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (camera_permission_fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(camera_permission_fragment).commit();
        }
        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    protected void onStop() {
        // Teardown order matters. The observer goes first so no new scan is started, then the
        // running scan is stopped, then queued messages are dropped and the handler is cleared so
        // a pending scan result is discarded.
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        stopScanThread();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.onStop();
    }

    @Override
    protected void onResume() {
        resetToolbar();
        super.onResume();
    }

    private void resetToolbar() {
        // Sets the white bar with a close icon that cancels; called on every resume and from back
        // handling.
        StatusBarUtils.setStatusBarColor(this, R.color.white);
        getPosteToolbar().setBackgroundColor(R.color.white);
        getPosteToolbar().hideLeftActions();
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }, R.string.acs_toolbar_close);
    }

    private void loadImages() {
        startThread(new ImageScanTask());
    }

    private void startThread(Runnable task) {
        stopScanThread();
        thread = new Thread(task);
        thread.start();
    }

    private void stopScanThread() {
        // interrupt only sets a flag that the scan loop polls on each row, and join blocks the
        // calling thread, the main thread here, until the scan returns.
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendMessage(int message) {
        sendMessage(message, 0);
    }

    private void sendMessage(int message, int arg1) {
        if (handler == null)
            return;
        // The message is built from the handler field read just above; after onStop that field is
        // null and the message is dropped.
        Message m = handler.obtainMessage();
        m.what = message;
        m.arg1 = arg1;
        m.sendToTarget();
    }

    protected void onPermissionGranted(String[] permissions) {
        // Only the first permission is examined: storage maps to 1001, which starts a scan, and
        // any other permission maps to 1003.
        if (permissions != null && permissions.length > 0)
            sendMessage((permissions[0].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE) ? 1001 : 1003));
    }

    protected void requestPermission(String[] permission) {
        // Only permission[0] is checked. A granted permission skips both the in-app screen and the
        // system prompt.
        if (ContextCompat.checkSelfPermission(this, permission[0]) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(permission);
        } else {
            checkPermissionRationale(permission);
        }
    }

    private void checkPermissionRationale(String[] permission) {

        // The in-app denied screen is shown only when a rationale should be shown. Otherwise the
        // system prompt is requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission[0])) {
            showPermissionDenied(permission);
        } else {
            requestSystemPermission(permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1000 comes from requestSystemPermission. A grant continues as in
        // requestPermission, while any other outcome whose first permission is storage closes the
        // picker.
        if (requestCode == 1000 && grantResults.length != 0 && (grantResults[0] != PackageManager.PERMISSION_DENIED))
            onPermissionGranted(permissions);
        else if (permissions.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            finish();
        }
    }

    private void requestSystemPermission(String[] permission) {
        ActivityCompat.requestPermissions(this, permission, 1000);
    }

    private void showPermissionDenied(String[] permission) {
        Bundle args = new Bundle();
        args.putString("permesso_negato_titolo", getString(R.string.pfm_aggiungi_allegato));

        // The subtitle differs between the camera and any other permission, and the camera case is
        // also passed on to FragmentNavigator.
        if (permission[0].equalsIgnoreCase(Manifest.permission.CAMERA)) {
            args.putString("permesso_negato_sottotitolo", getString(R.string.pfm_allegati_fotocameranegata_message));
        } else {
            args.putString("permesso_negato_sottotitolo", getString(R.string.pfm_allegati_filenegati_message));
        }

        CameraPermissionFragment camera_permission_fragment = new CameraPermissionFragment();
        camera_permission_fragment.setArguments(args);

        FragmentNavigator.replaceFragment(this,
                R.id.container, CameraPermissionFragment.class.toString(),
                camera_permission_fragment, true, permission[0].equalsIgnoreCase(Manifest.permission.CAMERA));
    }

    private class ImageScanTask implements Runnable {
        @Override
        public void run() {
            // The scan runs at background thread priority, below the UI thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            sendMessage(2001);

            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // The selection compares MIME_TYPE with the type MimeTypeMap gives for jpg, so only
            // JPEG images are listed.
            String type = mime.getMimeTypeFromExtension("jpg");
            String[] selectionArgs = {type};
            String selection = MediaStore.Images.Media.MIME_TYPE + "=?";

            // Rows are sorted by DATE_ADDED ascending, so walking from the last row to the first
            // yields newest first; rows added at times 1, 2 and 3 are listed as 3, 2, 1.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED);

            // A null cursor ends the scan without posting 2002, so the grid stays as it was.
            if (cursor == null) {
                sendMessage(2005);
                return;
            }

            ArrayList<Image> scannedImages = new ArrayList<>(cursor.getCount());

            if (cursor.moveToLast()) {
                do {
                    // Thread.interrupted clears the flag as it checks it. An interrupt from
                    // stopScanThread closes the cursor and posts nothing.
                    if (Thread.interrupted()) {
                        cursor.close();
                        return;
                    }
                    long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                    String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                    String path = cursor.getString(cursor.getColumnIndex(projection[2]));
                    File file = new File(path);

                    // Rows whose file no longer exists on disk are skipped.
                    if (!file.exists()) {
                        continue;
                    }
                    // Rows are deduplicated by MediaStore id on the UI thread, so a rescan adds
                    // only rows not already listed.
                    scannedImages.add(new Image(id, name, path, false));
                } while (cursor.moveToPrevious());
            }
            cursor.close();

            // The rows are merged into the shared lists on the UI thread by the 2002 handler.
            // arg1 carries how many rows this scan read, possibly 0.
            Handler h = handler;
            if (h != null)
                h.obtainMessage(2002, scannedImages.size(), 0, scannedImages).sendToTarget();
        }
    }

    /**
     * Runs on the UI thread. Merges the rows of a finished scan and returns how many were added
     * at the front of images.
     */
    private int addScannedImages(ArrayList<Image> scanned) {
        if (images == null) {
            images = new ArrayList<Image>();
        }

        // Suppose images holds ids 5, 4, 3 and a scan returns 7, 6, 5, 4, 3. Only 7 and 6 are kept
        // and go to the front, giving 7, 6, 5, 4, 3, and 2 is returned.
        ArrayList<Image> newImages = new ArrayList<>();
        for (Image image : scanned) {
            if (!isImageAdded(image.getID()))
                newImages.add(image);
        }

        images.addAll(0, newImages);

        // Selections are re-matched by display name, ignoring case, against each listed image. The
        // first match is marked selected, numbered by its index in the old selectedImages and
        // collected, while entries with no match are dropped.
        if (selectedImages != null && selectedImages.size() > 0) {
            ArrayList<Image> newList = new ArrayList<>();
            for (Image image : selectedImages) {
                for (Image scannedImage : images) {
                    if (scannedImage.getName().equalsIgnoreCase(image.getName())) {
                        scannedImage.setPosition(selectedImages.indexOf(image));
                        scannedImage.setSelected(true);
                        long imagesize = scannedImage.getFile().length();
                        selectedBytes += imagesize;
                        newList.add(scannedImage);
                        break;
                    }
                }
            }
            // selectedImages is replaced by the matched list so later toggles add and remove these
            // same instances.
            selectedImages.clear();
            selectedImages = new ArrayList<>(newList);
            updateToolbar();
        }
        return newImages.size();
    }

    /**
     * A linear scan by MediaStore id, so each merge costs the scanned count times the list size.
     */
    private boolean isImageAdded(long id) {
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getID() == id)
                return true;
        }

        return false;
    }
}
