/*
 * Shows the certificate phone numbers from a sync-wallet response in the fragment arguments as a
 * tappable list, and passes the tapped number to the hosting activity through CertificateCallback.
 * onCreateView binds the views onto rootView. onActivityCreated then hides the keyboard, reads the
 * alias and fills the list through loadPhoneNumbers. It also sets the toolbar title and a cancel
 * action that finishes the activity. Each call to loadPhoneNumbers sends one screen-view event to
 * each of the two trackers.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.posteid.NumeroCertificato;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletResponseBody;
import sybevel.posteapp.appbpol.ui.adapter.CertificatePhoneAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.callback.CertificateCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.itemtouch.RecyclerItemClickListener;

public class RichiestaSyncSelectPhoneNumberFragment extends BaseFragment {

    private static final String TAG = RichiestaSyncSelectPhoneNumberFragment.class.getSimpleName();

    @BindView(R.id.tv_msg_header2)
    protected TextView title;
    @BindView(R.id.rv_phone_numbers)
    protected RecyclerView recyclerView;

    private CertificatePhoneAdapter adapter;
    /**
     * This is the same list instance that is handed to the adapter, so a click position indexes it
     * directly. Replacing it without building a new adapter would make positions point at the
     * wrong entries.
     */
    private List<NumeroCertificato> dataSet;

    RecyclerView.LayoutManager layoutManager;

    /**
     * Falls back to "" when the arguments lack the key. It stays null when there are no arguments
     * at all.
     */
    private String alias;

    /**
     * Needs recyclerView to be bound already, so it must run after onCreateView. Each call
     * registers another item touch listener, so it is meant to run once per view.
     */
    public void loadPhoneNumbers() {
        if (getArguments() != null) {
            // The arguments must hold a SyncWalletResponseBody under this key. If the key is
            // missing, getSerializable returns null and the chained call throws a
            // NullPointerException.
            dataSet = ((SyncWalletResponseBody) getArguments().getSerializable("EXTRA_NUMERI_CERTIFICATI")).getNumeriCertificati();
        } else {
            // With no arguments the list is empty, so nothing is shown and onCertificate can never
            // be reached.
            dataSet = new ArrayList<>();
        }

        // Tells RecyclerView that adapter content changes do not change its own size, which lets
        // it skip a full relayout.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CertificatePhoneAdapter(getContext(), dataSet);
        recyclerView.setAdapter(adapter);
        // RecyclerItemClickListener turns touches into item positions. The host activity must
        // implement CertificateCallback, otherwise the cast in onItemClick throws a
        // ClassCastException. Long presses are ignored.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        AppLog.verbose(TAG, "onItemClick");
                        ((CertificateCallback) getActivity()).onCertificate(dataSet.get(position));
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })
        );

        // Logs the number-selection page view, once per loadPhoneNumbers call.
        AdobeTracker.getInstance().track(AppPages.productEnableDeviceSelectNumber);

        AnalyticsTracker.track(
                "abilita_prodotto/abilita_dispositivo/inserisci_codice/seleziona_numero.app",
                "Abilita prodotto in app-sleziona numero",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.si_n", "abilita_dispositivo"),
                new StringPair("WT.si_x", "4"),
                new StringPair("WT.cg_n", "Onboarding prodotti")
        );
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call sets rootView, which is bound and returned next, so the binding has to
        // come after it.
        super.onCreateView(inflater, container, savedInstanceState);

        // The Unbinder is not kept, so the bound fields are not cleared in onDestroyView.
        ButterKnife.bind(this, rootView);

        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // Keeps the soft keyboard hidden and stops the window from resizing for it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        Bundle args = getArguments();

        if (args != null) {
            alias = args.getString("EXTRA_ALIAS", "");
        }

        // Runs after the alias is read and after the views were bound in onCreateView.
        loadPhoneNumbers();

        ((BaseActivity) getActivity()).setToolbarTitle(getString(R.string.abilita_prodotto_in_app));
        ((BaseActivity) getActivity()).getPosteToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the whole activity, not just this fragment.
                getActivity().finish();
            }
        });
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sync_wallet_select_number;
    }


    @Override
    public boolean handleArguments(Bundle arguments) {
        // Accepts any arguments without checking them. Validation happens only where the arguments
        // are read.
        return true;
    }
}
