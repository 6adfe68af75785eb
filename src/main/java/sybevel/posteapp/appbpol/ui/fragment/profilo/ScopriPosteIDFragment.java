/*
 * Shows a guide page bundled with the app inside a WebView and records the screen view with both
 * trackers. onViewCreated sets up the WebView and loads the page after ButterKnife has bound it in
 * onCreateView. onResume sets up the toolbar each time the screen returns, and onDestroy releases
 * the WebView.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class ScopriPosteIDFragment extends BaseFragment
{
    private final String tag = ScopriPosteIDFragment.class.getSimpleName();

    @BindView(R.id.webView)
    protected WebView webView;

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_posteid_scopri;
    }

    @Override
    public boolean handleArguments(Bundle savedInstanceState)
    {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // Binding reads rootView, so it runs after super.onCreateView; it fills the webView field
        // used below.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Wide viewport together with an initial scale of 100 shows the page at 100% scale.
        // Built-in zoom is on but its on-screen buttons are hidden, which leaves pinch-to-zoom as
        // the only zoom control.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDisplayZoomControls(false);
        // JavaScript is off, so the guide page must work as static HTML.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setInitialScale(100);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.loadUrl("file:///android_asset/GuidaPosteID/scopriPosteID.html");

        AdobeTracker.getInstance().track(AppPages.posteIdDiscover);
        AnalyticsTracker.track("Gestione_posteID/scopri_posteID.app",
                               "Gestione PosteID-scopri posteID",
                               AnalyticsTracker.EventType.SCREEN_VIEW,
                               new StringPair("DCSext.appversion", "1.0"),
                               new StringPair("WT.cg_n", "PosteID"));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // The null check covers a fragment destroyed without its view ever being bound; destroy
        // releases the WebView's native resources.
        if(webView != null)
        {
            webView.destroy();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setToolbarTitle(getString(R.string.setting_security_item_04_title));
    }

    void setToolbarTitle(String title)
    {
        getToolbar().setLeftIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().onBackPressed();
            }

        }, R.string.acs_toolbar_close);

        // Besides the close icon and the title, this screen also hides any right-side toolbar
        // actions.
        getToolbar().hideRightActions();
        getToolbar().setBackgroundColor(R.color.white);
        getToolbar().setTitleText(title);
    }
}
