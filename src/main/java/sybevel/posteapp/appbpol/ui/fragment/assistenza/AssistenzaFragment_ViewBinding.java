package sybevel.posteapp.appbpol.ui.fragment.assistenza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class AssistenzaFragment_ViewBinding implements Unbinder {
    /**
     * Set to null on unbind, and that null marks the binding as already released.
     */
    private AssistenzaFragment target;

    private View viewSocialFacebook;
    private View viewSocialInstagram;
    private View viewSocialPinterest;
    private View viewSocialTwitter;
    private View viewContattaci;
    private View viewChatta;

    @UiThread
    public AssistenzaFragment_ViewBinding(final AssistenzaFragment target, View source) {
        this.target = target;

        target.tvFooterCopyright = Utils.findRequiredViewAsType(source, R.id.tvFooterCopyright, "field 'tvFooterCopyright'", CustomTextView.class);
        target.mLlFaq = Utils.findRequiredViewAsType(source, R.id.llFaq, "field 'mLlFaq'", LinearLayout.class);
        target.mLlFooterApp = Utils.findRequiredViewAsType(source, R.id.llFooterApp, "field 'mLlFooterApp'", LinearLayout.class);
        // The four social icons share one handler. castParam passes the clicked view on as an
        // ImageView so the handler can switch on its ID, and throws a descriptive exception if the
        // view has another type.
        viewSocialFacebook = Utils.findRequiredView(source, R.id.ivSocialFacebook, "method 'ivSocialsOnClickListener'");
        viewSocialFacebook.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ivSocialsOnClickListener(Utils.castParam(v, "doClick", 0, "ivSocialsOnClickListener", 0, ImageView.class));
            }
        });
        viewSocialInstagram = Utils.findRequiredView(source, R.id.ivSocialInstagram, "method 'ivSocialsOnClickListener'");
        viewSocialInstagram.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ivSocialsOnClickListener(Utils.castParam(v, "doClick", 0, "ivSocialsOnClickListener", 0, ImageView.class));
            }
        });
        viewSocialPinterest = Utils.findRequiredView(source, R.id.ivSocialPinterest, "method 'ivSocialsOnClickListener'");
        viewSocialPinterest.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ivSocialsOnClickListener(Utils.castParam(v, "doClick", 0, "ivSocialsOnClickListener", 0, ImageView.class));
            }
        });
        viewSocialTwitter = Utils.findRequiredView(source, R.id.ivSocialTwitter, "method 'ivSocialsOnClickListener'");
        viewSocialTwitter.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ivSocialsOnClickListener(Utils.castParam(v, "doClick", 0, "ivSocialsOnClickListener", 0, ImageView.class));
            }
        });
        // The contact and chat buttons call handlers that take no parameters, so the clicked view
        // is not passed on.
        viewContattaci = Utils.findRequiredView(source, R.id.bt_contattaci, "method 'btContattaciOnClick'");
        viewContattaci.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btContattaciOnClick();
            }
        });
        viewChatta = Utils.findRequiredView(source, R.id.bt_chatta, "method 'btChattaOnClick'");
        viewChatta.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btChattaOnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AssistenzaFragment target = this.target;
        // A second unbind throws instead of silently doing nothing, because the first call set
        // target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFooterCopyright = null;
        target.mLlFaq = null;
        target.mLlFooterApp = null;

        // Each listener is removed before its reference is dropped, so the views no longer hold
        // anonymous listeners that capture the fragment.
        viewSocialFacebook.setOnClickListener(null);
        viewSocialFacebook = null;
        viewSocialInstagram.setOnClickListener(null);
        viewSocialInstagram = null;
        viewSocialPinterest.setOnClickListener(null);
        viewSocialPinterest = null;
        viewSocialTwitter.setOnClickListener(null);
        viewSocialTwitter = null;
        viewContattaci.setOnClickListener(null);
        viewContattaci = null;
        viewChatta.setOnClickListener(null);
        viewChatta = null;
    }
}
