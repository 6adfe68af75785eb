/*
 * Lets the user choose how to enable an account: by code or by card reader. onViewCreated resolves
 * the instrument from EXTRA_ALIAS. If the lookup fails it shows an error dialog that finishes the
 * activity; otherwise it shows the reader card only when the instrument reports a PCR. Clicks on
 * either card go to onArrowClickListener. The code option always navigates onward with a copy of
 * the arguments. The reader option first checks the instrument's Postamat alias, and in one case
 * offers support numbers to dial instead of navigating.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class AbilitaContoSceltaFragmentSCA extends BaseFragment {

    private static final String TAG = "AbilitaContoSceltaFragmentSCA";

    @BindView(R.id.cv_lettore)
    CardView mCvLettore;
    /**
     * Null when the alias lookup fails. The reader branch checks for null before reading the
     * Postamat alias.
     */
    private Strumento strumento;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.logMessage(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String alias = getArguments().getString("EXTRA_ALIAS");
        strumento = BancoPostaApplication.getInstance().findInstrument(alias);
        // With no instrument, the reader card keeps its layout visibility, and the dialog's OK
        // button finishes the activity.
        if (strumento == null) {
            DialogUtils.showActionDialog(getActivity(), getString(R.string.avviso), getString(R.string.errore_generico), getString(R.string.ok),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            getActivity().finish();
                        }
                    });
        } else setPcrVisible(strumento.isPresenzaPCR());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.cv_lettore, R.id.cv_codice})
    void onArrowClickListener(View view) {
        switch (view.getId()) {
            case R.id.cv_codice:
                Bundle bundle = new Bundle();
                // Arguments are copied into a new Bundle, so the next destination gets EXTRA_ALIAS
                // and every other extra without sharing this fragment's Bundle object.
                bundle.putAll(getArguments());
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_AbilitaContoSceltaFragment_to_AbilitaProdottoCodeFragment, bundle);
                break;
            case R.id.cv_lettore:
                // Instruments whose Postamat alias contains this run of zeros get a contact dialog
                // instead of the PCR flow. Its positive button opens a list with the domestic and
                // foreign support numbers.
                if (strumento != null && (strumento.getAliasPostamat().contains("000000000000"))) {
                    DialogUtils.showConfirmDialog(getActivity(), getString(R.string.attention), getString(R.string.conto_old_no_postamat_desc),
                            getString(R.string.contattaci), getString(R.string.close), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    List<String> numbers = new ArrayList<>();
                                    numbers.add(getString(R.string.numero_chiama_bancoposta) + " (Italia)");
                                    numbers.add(getString(R.string.numero_chiama_bancoposta_estero) + " (Estero)");

                                    new MaterialDialog.Builder(getActivity()).items(numbers).itemsCallback(new MaterialDialog.ListCallback() {
                                        @Override
                                        public void onSelection(MaterialDialog materialDialog,
                                                                View view,
                                                                int i,
                                                                CharSequence charSequence) {
                                            // 0 => Italia, 1 => Estero
                                            String phone_number = i == 0 ? getString(R.string.numero_chiama_bancoposta) : getString(R.string.numero_chiama_bancoposta_estero);
                                            // ACTION_DIAL only fills in the dialer; the user still
                                            // places the call, so no call permission is needed.
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            intent.setData(Uri.parse("tel:" + phone_number));
                                            startActivity(intent);
                                            materialDialog.dismiss();
                                        }
                                    })
                                            .negativeText(R.string.annulla)
                                            .show();
                                }
                            }, null);
                } else {
                    Bundle pcrArgs = new Bundle();
                    pcrArgs.putAll(getArguments());
                    Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_AbilitaContoSceltaFragment_to_AbilitaProdottoPcrFragment, pcrArgs);
                }
                break;
        }
    }

    private void setPcrVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden reader card takes up no space in the layout.
        mCvLettore.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_abilitacontoscelta;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        return false;
    }
}
