/*
 * Looks up ScopriLibrettoFragment's two buttons, image and two text views in the inflated layout,
 * and sets debounced listeners that call cercaUp and apriSitoPostepay. The fragment's setupViews
 * later sets its own listener on button_two, so only button_one keeps the listener set here.
 * unbind clears the five fields, then removes the listeners from the kept views, and throws on a
 * second call.
 */
package sybevel.posteapp.appbpol.ui.fragment.assistenza;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class ScopriLibrettoFragment_ViewBinding implements Unbinder {
  private ScopriLibrettoFragment target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View buttonOneView;

  /**
   * Removing the listener through this reference also drops the one the fragment set after
   * binding.
   */
  private View buttonTwoView;

  @UiThread
  public ScopriLibrettoFragment_ViewBinding(final ScopriLibrettoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if button_one is missing; the text names both the field and the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.button_one, "field 'button_one' and method 'cercaUp'");
    target.button_one = Utils.castView(view, R.id.button_one, "field 'button_one'", Button.class);
    buttonOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cercaUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_two, "field 'button_two' and method 'apriSitoPostepay'");
    target.button_two = Utils.castView(view, R.id.button_two, "field 'button_two'", Button.class);
    buttonTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.apriSitoPostepay();
      }
    });
    // The three display-only views need only a lookup and type check, with no listener.
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.tv_header = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tv_header'", CustomTextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScopriLibrettoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before clearing so a second call fails at the check above.
    this.target = null;

    target.button_one = null;
    target.button_two = null;
    target.iv_image = null;
    target.tv_header = null;
    target.tv_description = null;

    buttonOneView.setOnClickListener(null);
    buttonOneView = null;
    buttonTwoView.setOnClickListener(null);
    buttonTwoView = null;
  }
}
