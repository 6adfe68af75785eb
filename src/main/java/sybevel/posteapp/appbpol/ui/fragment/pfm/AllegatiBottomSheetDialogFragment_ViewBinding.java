/*
 * Wires the three option rows of AllegatiBottomSheetDialogFragment to its onItemClickListener and
 * detaches them later. Each row is found by id, which throws if the row is absent. Each row also
 * gets a debouncing click listener, so a quick double tap produces a single call. The row views
 * are kept in fields so unbind can remove their listeners; unbind clears the target first and
 * throws on a second call.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class AllegatiBottomSheetDialogFragment_ViewBinding implements Unbinder
{
    private AllegatiBottomSheetDialogFragment target;

    /**
     * Row references are held only so unbind can clear their click listeners.
     */
    private View viewInserisci;

    private View viewScatta;

    private View viewScegli;

    @UiThread
    public AllegatiBottomSheetDialogFragment_ViewBinding(final AllegatiBottomSheetDialogFragment target,
            View source)
    {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_scatta, "method 'onItemClickListener'");
        viewScatta = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onItemClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_scegli, "method 'onItemClickListener'");
        viewScegli = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onItemClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_inserisci, "method 'onItemClickListener'");
        viewInserisci = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onItemClickListener(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners drops the references they hold to the fragment.
        viewScatta.setOnClickListener(null);
        viewScatta = null;
        viewScegli.setOnClickListener(null);
        viewScegli = null;
        viewInserisci.setOnClickListener(null);
        viewInserisci = null;
    }
}
