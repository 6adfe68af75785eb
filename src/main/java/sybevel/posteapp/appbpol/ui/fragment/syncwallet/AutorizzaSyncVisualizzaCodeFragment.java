/*
 * Shows an authorization code as a QR image under a title that names the device being authorized.
 * Both values come from the fragment arguments, read in onViewCreated. The title is built first,
 * with the device name in bold. The code is then drawn as a QR bitmap. After that, the screen is
 * brightened and kept on, and the window is marked secure. onDestroyView undoes the brightness and
 * keep-on changes through the same helper and then releases the view bindings. The close button
 * finishes the whole host activity rather than popping this fragment.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.zxing.WriterException;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class AutorizzaSyncVisualizzaCodeFragment extends BaseFragment {

    //region Properties

    private static final String logTag = "AutorizzaSyncVisualizzaCodeFragment";

    /**
     * Filled in by the generated binding class when ButterKnife.bind runs, and set back to null on
     * unbind.
     */
    @BindView(R.id.tv_title)
    CustomTextView mTvTitle;

    @BindView(R.id.iv_qrcode)
    ImageView mIvQrCode;

    /**
     * Kept so that onDestroyView can release the bindings made in onCreateView.
     */
    private Unbinder unbinder;

    //endregion

    //region Lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // rootView is set by the base class call above, so binding has to come after it.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The device name is read under the key "autorizza_sync_device"; the QR content is read
        // later under "autorizza_sync_codice".
        String postep_sync_autorizza_sync_device_name = getArguments()
                .getString("autorizza_sync_device");
        String text = String.format(getString(R.string.sync_wallet_autorizzazione_visualizza_code),
                postep_sync_autorizza_sync_device_name);
        try {
            // If the name is null or not in the formatted text, the span bounds are invalid and
            // the catch below shows the plain text instead.
            Spannable wordToSpan = new SpannableString(text);
            // The bold span covers the first occurrence of the name. For example, with text
            // "Autorizza Pixel" and name "Pixel", the span runs from index 10 to 15, end
            // exclusive.
            wordToSpan.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    text.indexOf(postep_sync_autorizza_sync_device_name),
                    text.indexOf(postep_sync_autorizza_sync_device_name) + postep_sync_autorizza_sync_device_name
                            .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTitle.setText(wordToSpan);
        } catch (Exception ex) {
            AppLog.errorWithThrowable(logTag, "Exception", ex);
            // Fallback keeps the title readable even when styling fails.
            mTvTitle.setText(text);
        }

        try {
            // The code string is the only content encoded into the QR image.
            String postep_sync_autorizza_sync_code = getArguments()
                    .getString("autorizza_sync_codice");

            // genero il qr
            Bitmap bm = AppUtils
                    .createQrBitmap(getActivity(), postep_sync_autorizza_sync_code);
            mIvQrCode.setImageBitmap(bm);

            // aumento luminosita' schermo
            setScreenBrightness(true);
            // FLAG_SECURE stops the window content from appearing in screenshots and on non-secure
            // displays while the code is visible.
            getActivity().getWindow()
                    .setFlags(
                            WindowManager.LayoutParams.FLAG_SECURE,
                            WindowManager.LayoutParams.FLAG_SECURE);
        } catch (WriterException ex) {
            AppLog.errorWithThrowable(logTag, "WriterException", ex);
        } catch (Exception ex) {
            AppLog.errorWithThrowable(logTag, "Exception", ex);
        }

        // region Adobe tracking
        AdobeTracker.getInstance().track(AppPages.productEnableAuthOtherCode);
        // endregion

        AnalyticsTracker.track("abilita_prodotto/autorizza_altro_dispositivo/codice_autorizzativo.app",
                "Abilita prodotto in app-autorizza altro dispositivo-codice autorizzativo",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Onboarding prodotti"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Brightness is restored before unbinding, while the activity window is still reachable.
        setScreenBrightness(false);
        unbinder.unbind();
    }

    @Override
    public boolean handleArguments(Bundle args) {
        // Always reports true; the arguments are read directly in onViewCreated instead.
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sync_wallet_visualizza_codice;
    }

    //endregion

    //region ButterKnife OnClick and BindView

    @OnClick(R.id.bt_close)
    void btnCloseOnClick() {
        // Ends the host activity, so every screen in that activity closes, not just this fragment.
        getActivity().finish();
    }

    //endregion

    //region Private methods

    private void setScreenBrightness(boolean enabled) {
        // Without an attached activity there is no window to change, so the call does nothing.
        if (getActivity() == null) {
            return;
        }
        // The keep-screen-on flag is added when brightness is raised and cleared when it is
        // restored.
        if (enabled) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        WindowManager.LayoutParams layout = getActivity().getWindow().getAttributes();
        // 1f asks for full brightness; -1f removes the override so the user's own brightness
        // setting applies again.
        layout.screenBrightness = enabled ? 1f : -1f;
        // The attributes object is a copy, so changes take effect only when it is written back
        // here.
        getActivity().getWindow().setAttributes(layout);
    }

    //endregion
}
