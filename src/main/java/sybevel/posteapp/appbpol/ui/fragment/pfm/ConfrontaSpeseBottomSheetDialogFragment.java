/*
 * Bottom sheet offering two choices: a tap on ll_vedi reports 0 and a tap on ll_soglia reports 1
 * to the registered ChoiceListener, after which the sheet closes. The layout is inflated here, and
 * ButterKnife wires the two click handlers to it. The caller must set the listener through
 * setListener for the taps to do anything.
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

public class ConfrontaSpeseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private static final String TAG = "ConfrontaSpeseBottomSheetDialogFragment";

    @Override
    public void onAttach(Context context) {
        AppLog.debug(TAG, "onAttach");

        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base result is discarded; the sheet's content is the layout inflated on the next
        // line.
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.bottomsheet_pfm_confronta, container, false);
        // Connects the @OnClick methods to the views of the inflated layout.
        ButterKnife.bind(this, v);
        return v;
    }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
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

  @OnClick(R.id.ll_vedi)
  void uscite(View v) {
    // With no listener the tap is ignored and the sheet stays open.
    if (listener != null) {
        listener.onChoice(0);
        // Close dialog
        dismiss();
    }
  }

  @OnClick(R.id.ll_soglia)
  void soglia(View v) {
      if (listener != null) {
          listener.onChoice(1);
          // Close dialog
          dismiss();
      }
  }


  /***********************************************************************************************
   * Choice listener
   **********************************************************************************************/

    public interface ChoiceListener {
        /**
         * Receives 0 for the ll_vedi option and 1 for the ll_soglia option.
         */
        void onChoice(int choice);
    }

    /**
     * A plain field that is not kept in the arguments, so a new instance of the sheet has no
     * listener until setListener is called again.
     */
    private ChoiceListener listener;

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }
}
