/*
 * Connects an OperazioniVelociAdapter.ItemViewHolder to the views of one quick-operation row, and
 * disconnects it again. The constructor looks up six views by id: the icon, drag handle, title,
 * description, checkbox and root container. It stores each in the holder. unbind sets those six
 * fields to null.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class OperazioniVelociAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private OperazioniVelociAdapter.ItemViewHolder target;

    @UiThread
    public OperazioniVelociAdapter$ItemViewHolder_ViewBinding(OperazioniVelociAdapter.ItemViewHolder target, View view) {
        super();
        this.target = target;
        // Every lookup here is required, so the row layout must contain all six ids or
        // construction throws, naming the missing field. The holder's own constructor depends on
        // this, because it uses mDescription, mText and checkBox right after binding.
        target.mIcon = Utils.findRequiredViewAsType(view, R.id.iv_operazione, "field \'mIcon\'", ImageView.class);
        target.mMove = Utils.findRequiredViewAsType(view, R.id.iv_move, "field \'mMove\'", ImageView.class);
        target.mText = Utils.findRequiredViewAsType(view, R.id.tv_tipo_operazione, "field \'mText\'", CustomTextView.class);
        target.mDescription = Utils.findRequiredViewAsType(view, R.id.tv_descrizione_operazione, "field \'mDescription\'", CustomTextView.class);
        target.checkBox = Utils.findRequiredViewAsType(view, R.id.cb, "field \'checkBox\'", AppCompatCheckBox.class);
        target.container = Utils.findRequiredViewAsType(view, R.id.root, "field \'container\'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OperazioniVelociAdapter.ItemViewHolder target = this.target;
        // Calling unbind a second time throws, because the first call already cleared target.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mIcon = null;
        target.mMove = null;
        target.mText = null;
        target.mDescription = null;
        target.checkBox = null;
        target.container = null;
    }
}
