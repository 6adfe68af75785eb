package sybevel.posteapp.appbpol.ui.fragment.dispositive.ricaricatelefonica;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.model.operazioni_veloci.RicaricaTelefonicaDTO;
import sybevel.posteapp.appbpol.model.ws.ricariche.sim.RicaricaSimResponse;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.DispositiveInsertPosteIdFragment;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

/**
 * Summary of a phone top-up verified by the server: number, operator, amount and paying
 * instrument. Confirming hands the verify call's challenge to the activity and opens PosteID
 * entry, whose code signs it and sends the top-up.
 */
public class VerificaRicaricaTelefonicaFragment extends BaseFragment {

    private CustomEditText mEtPagaCon;
    private CustomEditText mEtNumeroTelefono;
    private CustomEditText mEtOperatore;
    private CustomEditText mEtImporto;

    private RicaricaTelefonicaDTO dto;
    private String alias;
    private String challenge;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_verifica_ricarica_telefonica;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mEtPagaCon = rootView.findViewById(R.id.et_paga_con);
        mEtNumeroTelefono = rootView.findViewById(R.id.et_numero_telefono);
        mEtOperatore = rootView.findViewById(R.id.et_operatore);
        mEtImporto = rootView.findViewById(R.id.et_importo);
        rootView.findViewById(R.id.bt_conferma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmButton();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getToolbar().setTitleText(R.string.toolbar_riepilogo_ricarica_title);
        getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        }, R.string.acs_toolbar_back);

        Bundle args = getArguments();
        if (args.getBoolean("operazione_veloce", false)) {
            // A quick operation was verified by QuickOperationManager: the saved DTO and the
            // verify answer carrying the challenge come with the activity's arguments.
            OperazioneVeloce operazioneVeloce = (OperazioneVeloce) args.getSerializable("operazione_veloce_dto");
            dto = (RicaricaTelefonicaDTO) operazioneVeloce.getOperazione();
            RicaricaSimResponse response = (RicaricaSimResponse) args.getSerializable("operazione_veloce_response");
            challenge = response != null && response.getBody() != null ? response.getBody().getChallenge() : null;
            getToolbar().setTitleText(operazioneVeloce.getNome());
        } else {
            dto = (RicaricaTelefonicaDTO) args.getSerializable("ricarica_telefonica_dto");
            challenge = dto.getChallenge();
        }
        alias = dto.getAlias();

        mEtNumeroTelefono.setText(dto.getNumeroTelefono());
        mEtOperatore.setText(dto.getOperatore());
        mEtImporto.setText(MoneyFormatter.formatEuro(getActivity(), dto.getImporto()));
        Strumento instrument = BancoPostaApplication.getInstance().findInstrument(alias);
        mEtPagaCon.setText(instrument != null ? instrument.getPagaCon() : "");
    }

    protected void confirmButton() {
        if (!TextUtils.isEmpty(challenge)) {
            openPosteId(challenge);
        } else {
            DialogUtils.showLoading(getActivity());
            ChallengeApi.fetchChallenge(getActivity(), new ChallengeApi.ChallengeCallback() {
                @Override
                public void onChallenge(boolean result, String message) {
                    DialogUtils.hideLoading();
                    if (result) {
                        openPosteId(message);
                    } else if (!TextUtils.isEmpty(message)) {
                        DialogUtils.showMessage(getActivity(), getString(R.string.attention), message, message);
                    } else {
                        DialogUtils.showConnectionError(getActivity(), null);
                    }
                }
            });
        }
    }

    private void openPosteId(String challenge) {
        ((DispositiveActivity) getActivity()).setChallenge(challenge);
        DispositiveInsertPosteIdFragment fragment = new DispositiveInsertPosteIdFragment();
        Bundle args = new Bundle();
        args.putInt("ONBOARDINGUSECASE", 2);
        args.putString("EXTRA_ALIAS", alias);
        fragment.setArguments(args);
        FragmentNavigator.replaceFragment(getActivity(), R.id.container,
                DispositiveInsertPosteIdFragment.class.getName(), fragment, true, true);
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        return false;
    }
}
