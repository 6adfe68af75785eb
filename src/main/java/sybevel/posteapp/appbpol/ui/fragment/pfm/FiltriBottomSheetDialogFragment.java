/*
 * Bottom sheet offering a single export row: tapping it calls the registered listener's onConfirm
 * and then closes the sheet. The listener is supplied from outside through setListener, and
 * ButterKnife connects the row's click to onesporta in onCreateView after inflation.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm;

import android.content.Context;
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

public class FiltriBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private static final String TAG = "FiltriBottomSheetDialogFragment";

    /**
     * A plain field that is not saved with the fragment's state, so on a recreated instance it is
     * null until setListener runs again.
     */
    OnEsportaListener listener;

    public void setListener(OnEsportaListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        AppLog.verbose(TAG, "onAttach");

        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout
        View view = inflater.inflate(R.layout.bottomsheet_pfm_filtri, container, false);

        // Connects the ll_esporta click to onesporta; the returned Unbinder is not kept.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface OnEsportaListener {
        void onConfirm();
    }

    /**
     * OnClick
     */
    @OnClick(R.id.ll_esporta)
    void onesporta(View view) {
        // With no listener the tap does nothing and the sheet stays open; dismiss runs only after
        // onConfirm returns.
        if (listener != null) {
            listener.onConfirm();
            dismiss();
        }
    }
}
