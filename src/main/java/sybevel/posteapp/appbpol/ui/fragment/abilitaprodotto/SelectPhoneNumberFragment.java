/*
 * Shows the certified phone numbers passed in the fragment's arguments as a list, and reports the
 * user's choice to the host activity. The host must implement CertificateCallback and extend
 * BaseActivity, because the code casts to both without checking. onCreateView binds the views.
 * onActivityCreated then hides the keyboard, reads the alias, builds the list through setupView
 * and adds a cancel action to the toolbar. A tapped row sends its NumeroCertificato to
 * onCertificate, while the add-number button sends null.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.posteid.NumeroCertificato;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponseBody;
import sybevel.posteapp.appbpol.ui.adapter.CertificatePhoneAdapter;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.callback.CertificateCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.itemtouch.RecyclerItemClickListener;

public class SelectPhoneNumberFragment extends BaseFragment {

    @BindView(R.id.tv_msg_header2)
    protected TextView title;

    @BindView(R.id.rv_phone_numbers)
    protected RecyclerView recyclerView;

    RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the rows for both the adapter and the item-click lookup, so a clicked position indexes
     * the same rows the adapter draws.
     */
    private List<NumeroCertificato> numeriCertificati;
    private CertificatePhoneAdapter adapter;
    private String alias;


    /**
     * Passes null in place of a number, which is how a tap on this button differs from a row tap
     * in the callback.
     */
    @OnClick(R.id.bt_add_phone_number)
    void btSend() {
        ((CertificateCallback) getActivity()).onCertificate(null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_select_number;
    }

    /**
     * Called from onActivityCreated, after ButterKnife has filled recyclerView. If arguments
     * exist, EXTRA_NUMERI_CERTIFICATI must hold a WalletResponseBody or the cast fails. With no
     * arguments the list starts empty and no rows show.
     */
    public void setupView() {
        if (getArguments() != null) {
            numeriCertificati = ((WalletResponseBody) getArguments().getSerializable("EXTRA_NUMERI_CERTIFICATI")).getNumeriCertificati();
        } else {
            numeriCertificati = new ArrayList<>();
        }
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CertificatePhoneAdapter(getContext(), numeriCertificati);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ((CertificateCallback) getActivity()).onCertificate(numeriCertificati.get(position));
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })
        );
        AdobeTracker.getInstance().track(AppPages.productEnablePhoneSelect);
        AnalyticsTracker.track("abilita_prodotto/seleziona_numero_telefono.app",
                "Abilita prodotto in app-seleziona numero di telefono",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.si_n", "onboarding conto"),
                new StringPair("WT.si_x", "3"),
                new StringPair("WT.cg_n", "Onboarding prodotti"));

    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding relies on rootView from the base onCreateView. It fills title and recyclerView
        // and wires the add-number click through SelectPhoneNumberFragment_ViewBinding.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ALWAYS_HIDDEN keeps the soft keyboard closed when the window gains focus, and
        // ADJUST_NOTHING stops the window from resizing or panning for it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to an empty string when the key is absent. With no bundle at all, alias
            // stays null.
            alias = bundle.getString("EXTRA_ALIAS", "");
        }

        // Runs after the views are bound. setupView reads the arguments again to get the number
        // list.
        setupView();

        ((BaseActivity) getActivity()).setToolbarTitle(getString(R.string.abilita_prodotto_in_app));
        ((BaseActivity) getActivity()).getPosteToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A callback is supplied for one button only: it tracks the abandonment and then
                // finishes the whole host activity, not just this fragment. The trailing argument
                // is null.
                DialogUtils.showConfirmDialog(
                        getActivity(), getString(R.string.sei_sicuro_abbandono), getString(R.string.sei_sicuro_abbandono_descr),
                        getString(R.string.dialog_action_esci), getString(R.string.no), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                AdobeTracker.getInstance().track(AppPages.productEnableAbandon);
                                AnalyticsTracker.track("abilita_prodotto/abbandono_abilitazione_prodotto.app",
                                        "Abilita prodotto in app-abbandono abilitazione prodotto",
                                        AnalyticsTracker.EventType.SCREEN_VIEW,
                                        new StringPair("DCSext.appversion", "1.0"),
                                        new StringPair("WT.cg_n", "Onboarding prodotti"));
                                getActivity().finish();
                            }
                        }, null);


            }
        });
    }
}
