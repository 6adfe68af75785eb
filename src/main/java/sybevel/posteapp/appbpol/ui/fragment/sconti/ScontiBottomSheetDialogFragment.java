/*
 * Shows a bottom sheet with four actions for one store: toggle favourite, open directions, open
 * the store's link, or share it. newInstance stores the Negozio as JSON plus an online flag in the
 * arguments, and onCreate parses them back into a private copy. When the sheet is online,
 * onViewCreated swaps the directions row for the link row. Every tap on a bound row goes through
 * itemOnClick, which performs the action and then dismisses the sheet. Favourite changes and the
 * sheet closing are reported to the target fragment by casting it to FavoriteListener, so the
 * caller must set a target fragment that implements it.
 */
package sybevel.posteapp.appbpol.ui.fragment.sconti;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.sconti.Negozio;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.CategoryIcons;
import sybevel.posteapp.melvetor.utils.AppUtils;

public class ScontiBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private static final String TAG = ScontiBottomSheetDialogFragment.class.getSimpleName();

    @BindView(R.id.ll_preferiti)
    protected LinearLayout mLlPreferiti;
    @BindView(R.id.ll_direzione)
    protected LinearLayout mLlDirezione;
    @BindView(R.id.ll_link)
    protected LinearLayout mLlLink;
    @BindView(R.id.ll_condividi)
    protected LinearLayout mLlCondividi;
    @BindView(R.id.tv_preferiti)
    protected TextView mTvPreferiti;


    /**
     * When true, the link row replaces the directions row; read from the "ONLINE" argument in
     * onCreate.
     */
    private boolean online = false;

    /**
     * Gson builds a new object from the argument JSON, so toggling preferito changes only this
     * copy; the caller learns of the change only through onFavoriteChanged.
     */
    private Negozio store;


    /**
     * Callbacks sent to the target fragment: onFavoriteChanged after each favourite toggle (reload
     * is always passed as false here), and onSheetDismissed whenever the sheet's view is
     * destroyed.
     */
    public interface FavoriteListener {
        void onFavoriteChanged(boolean preferito, boolean reload, int idNegozio);
        void onSheetDismissed();
    }

    /**
     * The store travels as a JSON string under "NEGOZIO", so Negozio needs no Parcelable or
     * Serializable support, and it is rebuilt when the fragment is recreated.
     */
    public static ScontiBottomSheetDialogFragment newInstance(final Negozio negozio, final boolean online) {
        ScontiBottomSheetDialogFragment fragment = new ScontiBottomSheetDialogFragment();

        Bundle args = new Bundle();
        args.putString("NEGOZIO", new Gson().toJson(negozio));
        args.putBoolean("ONLINE", online);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The TypeToken resolves to the Negozio type itself, not to a collection type.
        Type listType = new TypeToken<Negozio>() {
        }.getType();
        this.store = new Gson().fromJson(getArguments().getString("NEGOZIO"), listType);
        // A missing "ONLINE" key falls back to false, which keeps the directions row.
        this.online = getArguments().getBoolean("ONLINE", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the dialog attaches the returned view itself.
        View v = inflater.inflate(R.layout.bottomsheet_sconti, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In the offline case nothing is changed, so the layout's own visibilities for the two
        // rows apply.
        if (online) {
            mLlDirezione.setVisibility(View.GONE);
            mLlLink.setVisibility(View.VISIBLE);
        }
        // Sets the first label from the parsed store so that it matches the current favourite
        // state.
        updateFavoriteLabel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on every view teardown, including the one that follows dismiss() in itemOnClick, so the
     * target is told the sheet is gone.
     */
    @Override
    public void onDestroyView() {
        ((FavoriteListener) getTargetFragment()).onSheetDismissed();
        super.onDestroyView();
    }

    /**
     * Handles all four rows. Every branch, including a failed directions or link attempt, ends in
     * dismiss().
     */
    @OnClick({R.id.ll_preferiti, R.id.ll_direzione, R.id.ll_link, R.id.ll_condividi})
    void itemOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_preferiti:
                // Example: if preferito is true, it becomes false, the label switches to the "add"
                // text, and the listener receives (false, false, store id).
                store.setPreferito(!store.getPreferito());
                updateFavoriteLabel();
                ((FavoriteListener) getTargetFragment()).onFavoriteChanged(store.getPreferito(), false, store.getId());
                break;
            case R.id.ll_direzione:
                // Errors from building or launching the map intent are only logged; the sheet
                // still closes.
                try {
                    Intent intent = AppUtils.mapIntent(getActivity().getPackageManager(), store.getLat(), store.getLon(), getActivity(), store.getNome());

                    // Starts a copy of the map intent with FLAG_ACTIVITY_NEW_TASK added.
                    startActivity(new Intent(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "Exception", e);
                }
                break;
            case R.id.ll_link:
                try {
                    // In this branch the address field is opened as a URL.
                    AppUtils.openUrl(getActivity(), store.getIndirizzo());
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "Exception", e);
                }
                break;
            case R.id.ll_condividi:
                // The message template takes the formatted refund percentage, store name, address
                // and city, in that order.
                AppUtils.shareText(store.getNome(), String.format(getString(R.string.sconti_bottomsheet_condividi_message), CategoryIcons.formatPercent(store.getRimborso()), store.getNome(), store.getIndirizzo(), store.getCitta()), getActivity());
                break;
        }
        this.dismiss();
    }


    /**
     * Picks the "remove" text when the store is already a favourite and the "add" text otherwise.
     */
    private void updateFavoriteLabel() {
        if (store.getPreferito()) {
            mTvPreferiti.setText(getString(R.string.sconti_bottomsheet_preferiti_del));
        } else {
            mTvPreferiti.setText(getString(R.string.sconti_bottomsheet_preferiti_add));
        }
    }


}
