/*
 * Hosts InfoFragment and passes it the button texts, background color, pictogram, title and
 * description from the launching intent. The toolbar title comes from the "title" extra, and the
 * left "annulla" text finishes the activity. When VISUALIZZA_HELP is true, a right-hand help icon
 * is added. It either shows the ASSISTENZA feature's disabled message or opens AssistenzaActivity.
 */
package sybevel.posteapp.appbpol.ui.activity.assistenza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.appcheck.CustomData;
import sybevel.posteapp.appbpol.model.appcheck.Funzionalita;
import sybevel.posteapp.appbpol.ui.fragment.assistenza.InfoFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class InfoActivity extends BaseActivity {
    private static final String TAG = "InfoActivity";
    /**
     * Set from the "title" extra in onCreate, and null when that extra is absent.
     */
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        InfoFragment fragment = new InfoFragment();

        title = getIntent().getStringExtra("title");
        // The help icon is added only when the extra is present and true; with the default false,
        // no help icon is installed.
        if (getIntent().getBooleanExtra("VISUALIZZA_HELP", false)) {
            getPosteToolbar().setRightIconActionWithDescription(R.drawable.ic_question_help, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Funzionalita funzionalita = CustomData.getFunzionalitaByType(CustomData.FunzionalitaType.ASSISTENZA);
                    // Navigation is blocked only when the feature is explicitly disabled. If no
                    // ASSISTENZA entry is found (null), or the entry is enabled, help opens
                    // AssistenzaActivity. The feature's message is passed twice, as both arguments
                    // after the title.
                    if (funzionalita != null && !funzionalita.isAbilitata()) {
                        DialogUtils.showMessage(InfoActivity.this, getString(R.string.attention), funzionalita.getMessaggio(), funzionalita.getMessaggio());
                    } else {
                        Intent intent = new Intent(InfoActivity.this, AssistenzaActivity.class);
                        startActivity(intent);
                    }
                }
            }, R.string.acs_toolbar_help);
        }
        // Extras are copied key by key into a new Bundle, so the fragment sees only these six
        // keys. Absent strings arrive as null and absent ints as 0; for example, a missing
        // PITTOGRAMMA becomes 0.
        bundle.putString("BUTTON1TEXT", getIntent().getStringExtra("BUTTON1TEXT"));
        bundle.putString("BUTTON2TEXT", getIntent().getStringExtra("BUTTON2TEXT"));
        bundle.putInt("COLORESFONDO", getIntent().getIntExtra("COLORESFONDO", 0));
        bundle.putInt("PITTOGRAMMA", getIntent().getIntExtra("PITTOGRAMMA", 0));
        bundle.putString("TITLETEXT", getIntent().getStringExtra("TITLETEXT"));
        bundle.putString("DESCRIPTIONTEXT", getIntent().getStringExtra("DESCRIPTIONTEXT"));
        setToolbarTitle(title);
        addCancelButton();
        // Arguments are attached before the fragment is added, so they are in place when the
        // fragment is created.
        fragment.setArguments(bundle);
        FragmentNavigator.replaceFragment(this, R.id.container, InfoFragment.class.getName(), fragment, false, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public void addCancelButton() {
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }
}
