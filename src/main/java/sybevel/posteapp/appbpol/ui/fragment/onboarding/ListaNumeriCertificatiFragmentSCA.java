/*
 * Shows the certified phone numbers held in a WalletResponseBody from the arguments and lets the
 * user pick one or add another. Tapping a row starts OTP retrieval through WalletLookup, and once
 * a code arrives it navigates to the OTP step. The add button navigates to the phone-number entry
 * step instead. Both routes pass on this fragment's own arguments bundle, so the wallet extra
 * travels to the next screen. Views are bound in onCreateView and the list is built in
 * onActivityCreated, which relies on that order.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.posteid.NumeroCertificato;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponseBody;
import sybevel.posteapp.appbpol.ui.adapter.CertificatePhoneAdapter;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.itemtouch.RecyclerItemClickListener;

public class ListaNumeriCertificatiFragmentSCA extends BaseFragment {

    @BindView(R.id.tv_msg_header2)
    protected TextView title;

    /**
     * Same list instance given to the adapter, so a row position from the touch listener indexes
     * it directly.
     */
    private List<NumeroCertificato> numbers;

    @BindView(R.id.rv_phone_numbers)
    protected RecyclerView recyclerView;

    RecyclerView.LayoutManager layoutManager;

    private CertificatePhoneAdapter adapter;

    private WalletResponseBody wallet;

    public void setupList() {

        if (getArguments() != null) {
            // Expects a WalletResponseBody under EXTRA_NUMERI_CERTIFICATI; with no arguments at
            // all the list is simply empty.
            wallet = (WalletResponseBody) getArguments().getSerializable("EXTRA_NUMERI_CERTIFICATI");
            numbers = wallet.getNumeriCertificati();
        } else {
            numbers = new ArrayList<>();
        }

        // Fixed size lets the RecyclerView skip measuring itself again when the adapter contents
        // change.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CertificatePhoneAdapter(getContext(), numbers);

        recyclerView.setAdapter(adapter);

        // Only short taps select a number; long presses do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectNumber(numbers.get(position));
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_seleziona_numero;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title and back arrow are applied again on each resume; the arrow pops the navigation
        // back stack of nav_host_fragment.
        getToolbar().setTitleText(getString(R.string.abilita_prodotto_in_app));
        getToolbar().setLeftIconAction(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation
                        .findNavController(ListaNumeriCertificatiFragmentSCA.this.getActivity(), R.id.nav_host_fragment)
                        .popBackStack();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keyboard kept hidden and the window not resized.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setupList();
        // Title set here as well as in onResume, so it is in place before the first resume.
        getToolbar().setTitleText(getString(R.string.abilita_prodotto_in_app));
    }

    @OnClick(R.id.bt_add_phone_number)
    void btSend() {
        // null means no listed number was chosen, which selectNumber treats as adding a new one.
        selectNumber(null);
    }

    public void selectNumber(NumeroCertificato numeroCertificato) {

        // null goes to manual phone entry; any listed number goes straight to SMS verification.
        if (numeroCertificato == null) {
            // Falls back to an empty bundle when the fragment has no arguments.
            Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
            Navigation
                    .findNavController(getActivity(), R.id.nav_host_fragment)
                    .navigate(R.id.action_ListaNumeriCertificatiSCA_to_AbilitaProdottoInsertPhoneNumberFragmentSCA, bundle);
        } else {
            startSmsVerification(numeroCertificato);
        }
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Takes no action on delivered arguments and returns false, unlike the registration steps,
        // which call confirmExit.
        return false;
    }

    /**
     * avvia l'envio di SMS ed il passaggio al prossimo fragment
     *
     * @param numeroCertificato numero di cellulare selezionato
     */
    private void startSmsVerification(NumeroCertificato numeroCertificato) {
        WalletLookup.getInstance().requestWalletInfo(getActivity(), numeroCertificato, new WalletLookup.OtpCallback() {

            @Override
            public void onOtpReceived(String code, String alias) {

                // When arguments exist, the OTP and suggested alias are written into that same
                // bundle object, so this fragment's own arguments carry them from then on.
                Bundle bundle = getArguments() != null ? getArguments() : new Bundle();

                bundle.putString("OTPSMS", code);
                bundle.putString("ALIAS_WALLET_SUGGESTED", alias);

                Navigation
                        .findNavController(getActivity(), R.id.nav_host_fragment)
                        .navigate(R.id.action_ListaNumeriCertificatiSCA_to_InsertOTPFragmentSCA, bundle);
            }
        });
    }
}
