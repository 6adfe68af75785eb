/*
 * Shows a web page in a WebView. The page address comes from the "extra_link" argument and the
 * toolbar title from "title", and each defaults to an empty string. Once the view exists,
 * loadWebContent configures the toolbar and progress bar, enables JavaScript, copies the app's
 * session cookies into the WebView cookie store under the page address, and then loads the page. A
 * WebChromeClient moves the progress bar with the page's load progress.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.net.HttpCookie;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.utils.CustomWebViewClient;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

/**
 * UI Component of FAQs webview fragment
 */
public class FaqBuoniFruttiferiFragment extends BaseFragment {

    // UI Components
    @BindView(R.id.wv_faq_bfp)
    WebView mWebView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    // Properties
    private String title;
    /**
     * Page address, which is also the URL the session cookies are stored under.
     */
    private String extraLink;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_faq_buoni_fruttiferi;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadWebContent();
    }

    /**
     * Must run after binding, because it uses mWebView and progressBar.
     */
    private void loadWebContent() {
        Bundle args = getArguments();

        // A missing bundle or missing keys fall back to empty strings, so title and extraLink are
        // never null below.
        if (args != null) {
            if (args.getString("title") != null) {
                title = args.getString("title");
            } else title = "";
            if (args.getString("extra_link") != null) {
                extraLink = args.getString("extra_link");
            } else extraLink = "";
        } else {
            title = "";
            extraLink = "";
        }

        // customize toolbar
        setupToolbar();

        //customize progress bar
        progressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.blue_poste), PorterDuff.Mode.SRC_IN);

        // A max of 100 matches the 0 to 100 range that WebChromeClient reports in
        // onProgressChanged.
        progressBar.setMax(100);

        //enabling javascript for WebView
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // inject the session cookies in the WebView cookie manager

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Cookies are read from the session jar at this moment; any added later are not copied
        // into the WebView.
        List<HttpCookie> cookies = SessionCookieJar.getCookies();

        if (cookies != null && cookieManager != null) {
            for (HttpCookie cookie : cookies) {
                String domain = cookie.getDomain();
                // Only name, value and domain are copied. A cookie named n with value v and domain
                // d becomes n=v; Domain=d, and just n=v when the domain is null or empty.
                String cookieString = cookie.getName() + "=" + cookie.getValue()
                        + (domain == null || domain.isEmpty() ? "" : "; Domain=" + domain);
                // The page address is used as the URL the cookie is stored under.
                cookieManager.setCookie(extraLink, cookieString);
            }
        }

        //WebChromeClient reports the loading progress
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                super.onProgressChanged(view, progress);
            }
        });

        //setting custom client for WebView
        mWebView.setWebViewClient(new CustomWebViewClient());

        mWebView.loadUrl(extraLink);
    }

    /**
     * Uses the title read by loadWebContent, so it has to run after the arguments are read.
     */
    private void setupToolbar() {
        // enable custom toolbar
        getToolbar().setTitleText(title);
        getToolbar().setBackgroundColor(R.color.primary2);
        getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        }, R.string.acs_toolbar_back);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
