/*
 * Shows a dialog with a title and a one-page ViewPager. onCreateView inflates the layout,
 * onViewCreated binds the views, wires the close button and the static dismissCallback, and builds
 * the pager from initialPage. onResume sizes the window to nearly the full display, and
 * onDestroyView clears dismissCallback if it still belongs to this instance. setInitialPage has
 * effect only when called before the view is created.
 */
package sybevel.posteapp.appbpol.utils.view.a;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import sybevel.posteapp.appbpol.R;

public class ModalDialogFragment extends AppCompatDialogFragment {
    private static int defaultStyle = 1;
    private String title;
    /**
     * Static, so each bound instance overwrites it; it is cleared when that dialog's view is
     * destroyed.
     */
    public static InfoBannerView.ClickCallback dismissCallback;
    private InfoBannerView.ClickCallback ownDismissCallback;
    private int initialPage = 0;
    private View rootView;
    private TextView titleView;
    public ViewPager pager;
    private ImageView closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.modal_dialog, container);
        return rootView;
    }

    @Override
    public void onResume() {
        int width;
        int height;
        WindowManager wm = getActivity().getWindowManager();
        // getSize needs API 13. Older devices read the deprecated width and height directly.
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
            height = size.y;
        } else {
            Display d = wm.getDefaultDisplay();
            width = d.getWidth();
            height = d.getHeight(); // deprecated
        }

        Window window = getDialog().getWindow();
        // center the dialog on screen
        window.setGravity(Gravity.CENTER);

        // leave a margin around the dialog
        int padding = 18*2;

        // Example: a 1080×1920 display gives a window of 1044×1884.
        window.setLayout(width - padding, height - padding);

        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void onDestroyView() {
        // Clears the static only if it is still this dialog's callback, so destroying an older
        // dialog leaves a newer dialog's callback in place.
        if (dismissCallback == ownDismissCallback) {
            dismissCallback = null;
        }
        ownDismissCallback = null;
        super.onDestroyView();
    }

    private void bindViews(View v) {
        titleView = (TextView) v.findViewById(R.id.tv_title);
        closeButton = (ImageView) v.findViewById(R.id.iv_close);
        // rootView is the view returned by onCreateView, which is the same view passed in as v.
        pager = (ViewPager) rootView.findViewById(R.id.fragment_pager_popup);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Both fields hold the same instance so that onDestroyView can tell whether the static
        // still points at this dialog.
        dismissCallback = ownDismissCallback = new InfoBannerView.ClickCallback() {
            @Override
            public void onClick() {
                dismiss();
            }
        };

        // initialPage becomes the adapter's style. Only 0 yields a page fragment.
        pager.setAdapter(new PopupPagerAdapter(getChildFragmentManager(), initialPage));
        if (initialPage ==0) {
            title = getString(R.string.abilita_libretto_pcr_codice_smarrito_title);
        } else {
            title = "Title unset, report";
        }
        titleView.setText(title);
    }

    /**
     * Read only in bindViews, so a call after the view exists changes neither the pager nor the
     * title.
     */
    public void setInitialPage(int i) {
        this.initialPage = i;
    }

    private static class PopupPagerAdapter extends FragmentPagerAdapter {
        private int style;

        public PopupPagerAdapter(FragmentManager fm, int style) {
            super(fm);
            this.style = style;
        }

        @Override
        public Fragment getItem(int position) {
            // Any style other than 0 returns null for the page.
            if(style == 0)
                return new ObtainNewCodeFragment();
            return null;
        }

        @Override
        public int getCount() {
            // The pager always has exactly one page.
            return 1;
        }
    }
}
