/*
 * Bottom sheet offering three attachment options, each a row in its layout. A click on any row
 * goes through onItemClickListener, which passes the row's tag string to the registered listener
 * and closes the sheet.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppLog;

public class AllegatiBottomSheetDialogFragment extends BottomSheetDialogFragment
{
    private static final String TAG = AllegatiBottomSheetDialogFragment.class.getSimpleName();
    /**
     * Set only through setItemClickListener and kept in no saved state, so after the sheet is
     * recreated it is null until set again.
     */
    private ItemClickListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        AppLog.verbose(TAG, "onCreateView");

        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with attachToRoot false because the dialog adds the returned view itself.
        View contentView = inflater.inflate(R.layout.bottomsheet_pfm_allegati, container, false);
        ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        AppLog.verbose(TAG, "onViewCreated");

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        AppLog.verbose(TAG, "onDestroyView");

        super.onDestroyView();
    }

    @OnClick({ R.id.ll_inserisci, R.id.ll_scatta, R.id.ll_scegli })
    void onItemClickListener(View view)
    {
        switch (view.getId())
        {
        case R.id.ll_inserisci:
        case R.id.ll_scatta:
        case R.id.ll_scegli:
            // Without a listener the click is ignored and the sheet stays open. Each row needs a
            // tag in the layout, since its string form is the action passed on.
            if (listener != null)
            {
                listener.onOptionSelected(view.getTag().toString());
                dismiss();
            }
            break;
        }
    }

    public void setItemClickListener(ItemClickListener l)
    {
        listener = l;
    }

    public interface ItemClickListener
    {
        void onOptionSelected(String action);
    }
}
