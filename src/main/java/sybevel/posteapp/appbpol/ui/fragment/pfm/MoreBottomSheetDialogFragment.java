/*
 * Bottom sheet of actions built from two arguments: a text and an integer mode. A share row
 * appears only when the text is non-empty and passes it to AppUtils.shareText. A move row appears
 * only when the mode is non-zero. In mode 1, tapping the move row reports false to the listener at
 * once. Any other non-zero mode first shows a confirmation dialog and reports true only if it is
 * accepted. The listener is supplied from outside through setListener.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class MoreBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private final static String TAG = "MoreBottomSheetDialogFragment";

    @BindView(R.id.ll_condividi)
    LinearLayout mLlCondividi;
    @BindView(R.id.ll_sposta)
    LinearLayout mLlSposta;
    @BindView(R.id.tv_sposta)
    TextView mTvSposta;

    @BindView(R.id.tv_text)
    TextView mTvText;

    /**
     * Both are set from arguments in onCreate; without arguments text stays null and mode stays 0,
     * which hides the text, share and move rows.
     */
    private String text;
    private int mode;

    /**
     * When null, both move paths finish without reporting anything.
     */
    private OnSpostaListener listener;

    /**
     * Title, body and button labels for the confirmation dialog shown when mode is neither 0 nor
     * 1.
     */
    @BindString(R.string.pfm_avviso_spostamento_1)
    String mStringAvviso1Title;
    @BindString(R.string.pfm_avviso_spostamento_1_des)
    String mStringAvviso1Desc;
    @BindString(R.string.sposta)
    String mStringSposta;
    @BindString(R.string.annulla)
    String mStringAnnulla;
    @BindString(R.string.pfm_sposta_non_categorizzato)
    String mStringSpostaAltraCategoria;
    @BindString(R.string.pfm_sposta_categorizzato)
    String mStringSpostaSpeseStraordinarie;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // getInt returns 0 when the key is absent, which hides the move row.
        if (getArguments() != null) {
            this.text = getArguments().getString("EXTRA_PFM_MORE_TEXT");
            this.mode = getArguments().getInt("EXTRA_PFM_MENIGAMOVIMENTOEXCLUDED");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout
        View view = inflater.inflate(R.layout.bottomsheet_pfm_more, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // TextUtils.isEmpty treats null and an empty string alike, so a missing text hides both
        // the label and the share row.
        mTvText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mTvText.setText(text);

        mLlCondividi.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mLlSposta.setVisibility(mode != 0 ? View.VISIBLE : View.GONE);
        // The label is set even when the row is hidden: mode 1 picks mStringSpostaAltraCategoria,
        // and any other value picks mStringSpostaSpeseStraordinarie.
        mTvSposta.setText(mode == 1 ? mStringSpostaAltraCategoria : mStringSpostaSpeseStraordinarie);
    }

    public interface OnSpostaListener {
        /**
         * Called with false straight from mode 1, and with true after the user accepts the
         * confirmation dialog.
         */
        void onConfirm(boolean extornate);
    }

    /**
     * OnClick
     */
    @OnClick(R.id.ll_condividi)
    void onItemClickListener(View view) {
        // Passes an empty first argument and the stored text; this row is only visible when text
        // is non-empty.
        AppUtils.shareText("", text, getActivity());
    }

    @OnClick(R.id.ll_sposta)
    void onSpostaClickListener(View view) {
        // Mode 1 reports false without a dialog, and this method does not dismiss the sheet; any
        // other mode asks for confirmation first (the row is hidden for mode 0).
        if (mode == 1) {
            if (listener != null) {
                listener.onConfirm(false);
            }
        } else {
            DialogUtils.showConfirmDialog(
                    getActivity(),
                    mStringAvviso1Title,
                    mStringAvviso1Desc,
                    mStringSposta,
                    mStringAnnulla,
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // dismiss is called before the listener is notified, so both happen
                            // only on the confirming button.
                            dismiss();
                            if (listener != null) {
                                listener.onConfirm(true);
                            }
                        }
                    },
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Cancelling only closes the sheet and never notifies the listener.
                            dismiss();
                        }
                    });
        }
    }

    /**
     * A plain field, so a recreated instance has no listener until this is called again.
     */
    public void setListener(OnSpostaListener listener) {
        this.listener = listener;
    }
}
