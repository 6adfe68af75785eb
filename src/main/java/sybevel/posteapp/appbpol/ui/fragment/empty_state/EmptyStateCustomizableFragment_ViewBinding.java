/*
 * Butter Knife binding for the empty-state fragment: the constructor looks up the five views by id
 * inside source and assigns them, cast to the declared types, to the fragment's fields.
 * Utils.findRequiredViewAsType throws if an id is missing from the layout, so the layout must
 * contain all five. unbind nulls those fields and its own target reference, so a second unbind
 * call throws IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.fragment.empty_state;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class EmptyStateCustomizableFragment_ViewBinding implements Unbinder {
  private EmptyStateCustomizableFragment target;

  @UiThread
  public EmptyStateCustomizableFragment_ViewBinding(EmptyStateCustomizableFragment target,
      View source) {
    this.target = target;

    // The quoted field name is used only in the exception message when the view cannot be found.
    target.imageEmpty = Utils.findRequiredViewAsType(source, R.id.image_empty, "field 'imageEmpty'", ImageView.class);
    target.textEmptyTitle = Utils.findRequiredViewAsType(source, R.id.text_empty_title, "field 'textEmptyTitle'", TextView.class);
    target.textEmptyDescription = Utils.findRequiredViewAsType(source, R.id.text_empty_description, "field 'textEmptyDescription'", TextView.class);
    target.buttonEmpty = Utils.findRequiredViewAsType(source, R.id.button_empty, "field 'buttonEmpty'", Button.class);
    target.linkEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty_link, "field 'linkEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyStateCustomizableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageEmpty = null;
    target.textEmptyTitle = null;
    target.textEmptyDescription = null;
    target.buttonEmpty = null;
    target.linkEmpty = null;
  }
}
