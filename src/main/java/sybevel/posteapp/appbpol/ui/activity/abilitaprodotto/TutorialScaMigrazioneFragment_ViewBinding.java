/*
 * Links TutorialScaMigrazioneFragment's description field to its view. The constructor looks up
 * R.id.customTextView5 under the given root and assigns it. unbind clears the field and the stored
 * target, so calling unbind a second time throws IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.activity.abilitaprodotto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class TutorialScaMigrazioneFragment_ViewBinding implements Unbinder {
  private TutorialScaMigrazioneFragment target;

  @UiThread
  public TutorialScaMigrazioneFragment_ViewBinding(TutorialScaMigrazioneFragment target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a CustomTextView; the quoted field name
    // appears in the error message.
    target.description = Utils.findRequiredViewAsType(source, R.id.customTextView5, "field 'description'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialScaMigrazioneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
  }
}
