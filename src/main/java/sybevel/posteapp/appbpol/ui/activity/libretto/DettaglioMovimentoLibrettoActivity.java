/*
 * Shows the detail of one savings-book movement. onCreate binds the toolbar and gives it the fixed
 * title "Dettaglio movimento" and a back arrow that finishes the activity. It then forwards the
 * movement and the account number from the launching intent to a
 * DettaglioMovimentoLibrettoFragment placed in R.id.container.
 */
package sybevel.posteapp.appbpol.ui.activity.libretto;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.MovimentoRisparmioPostale;
import sybevel.posteapp.appbpol.ui.fragment.libretto.DettaglioMovimentoLibrettoFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.PosteToolbar;

public class DettaglioMovimentoLibrettoActivity extends BaseActivity {

    /**
     * Used both as the intent-extra key and as the fragment-argument key. The value is cast to
     * MovimentoRisparmioPostale, so any other Serializable stored under this key throws
     * ClassCastException, while a missing extra gives null.
     */
    public static String EXTRA_MOVIMENTO = "movimento";
    /**
     * Key for the account-number string, which is copied unchanged from the intent to the fragment
     * arguments.
     */
    public static String EXTRA_NUMERO_RAPPORTO = "numerorapporto";
    @BindView(R.id.toolbar)
    PosteToolbar toolbar;

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }
    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }
    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }
    @Override
    protected int getSecondaryViewId() {
        return 0;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the toolbar is used, because it is what fills the @BindView toolbar
        // field; without it the calls below hit a null field.
        ButterKnife.bind(this);
        MovimentoRisparmioPostale movimento = (MovimentoRisparmioPostale) getIntent().getSerializableExtra(EXTRA_MOVIMENTO);
        toolbar.setTitleText("Dettaglio movimento");
        toolbar.setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.string.acs_toolbar_back);
        Bundle bundle = new Bundle();
        // Both extras are copied under the same keys, so the fragment reads its arguments with
        // these constants; a missing extra is copied as null.
        bundle.putSerializable(EXTRA_MOVIMENTO,getIntent().getSerializableExtra(EXTRA_MOVIMENTO));
        bundle.putString(EXTRA_NUMERO_RAPPORTO,getIntent().getStringExtra(EXTRA_NUMERO_RAPPORTO));
        DettaglioMovimentoLibrettoFragment dettaglioMovimentoLibrettoFragment = new DettaglioMovimentoLibrettoFragment();
        dettaglioMovimentoLibrettoFragment.setArguments(bundle);
        FragmentNavigator.replaceFragment(this, R.id.container, DettaglioMovimentoLibrettoFragment.class.getName(),dettaglioMovimentoLibrettoFragment, false, false);
    }
}
