/*
 * Shows the payee address-book screen for a bill payment, using the activity_rubrica layout.
 * onCreate sets up the toolbar, reads the "tipo" string extra from the launching intent and hands
 * it to a new BollettinoRubricaFragment as its only argument. FragmentNavigator then places that
 * fragment in R.id.container. The other members give BaseActivity the layout and toolbar ids.
 */
package sybevel.posteapp.appbpol.ui.activity.bollettino;

import android.os.Bundle;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.bollettino.BollettinoRubricaFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class BollettinoRubricaActivity extends BaseActivity {

    /**
     * Public and static, with value 1002. This class never reads it.
     */
    public static int requestCode = 1002;
    private BollettinoRubricaFragment fragment;
    private String tipo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getPosteToolbar().setBackgroundColor(R.color.primary2);
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);


        // A second left-icon registration. This one calls finish() directly, so it skips
        // onBackPressed and any handling in an override.
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.string.acs_toolbar_close);

        // Null when the intent lacks the extra. It is passed on unchanged, since Bundle.putString
        // accepts null values.
        tipo = getIntent().getStringExtra("tipo");

        Bundle args = new Bundle();
        args.putString("tipo", tipo);

        fragment = new BollettinoRubricaFragment();
        fragment.setArguments(args);

        FragmentNavigator.replaceFragment(this, R.id.container,
                BollettinoRubricaFragment.class.getName(), fragment, false, false);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_rubrica;
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }


}
