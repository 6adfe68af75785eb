/*
 * Hosts InsertPosteIdFragment for entering a PosteID and configures it from the launching intent.
 * The toolbar title comes from the "title" extra, or a default string when that extra is empty.
 * The right-hand "annulla" action acts like back. The "INSERT_POSTE_ID_LOGIN" flag both hides the
 * left toolbar actions and is passed on to the fragment. The "h1"/"h2" header texts come from the
 * intent unless the session is in migration status.
 */
package sybevel.posteapp.appbpol.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.InsertPosteIdFragment;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AppSession;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class InsertPosteIdActivity extends BaseActivity
{

    @Override
    protected int getPosteToolbarId()
    {
        return R.id.toolbar;
    }

    @Override
    protected int getContentLayoutId()
    {
        return R.layout.layout_toolbar_container;
    }

    @Override
    protected int getToolbarId()
    {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId()
    {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String stringExtra = getIntent().getStringExtra("title");
        // TextUtils.isEmpty treats a missing extra (null) the same as an empty one, so either case
        // falls back to the default title.
        if (!TextUtils.isEmpty(stringExtra)) {
            setToolbarTitle(stringExtra);
        }else{
            setToolbarTitle(getString(R.string.toolbar_title_inserisci_poste_id));
        }
        getPosteToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // In the login flow the left toolbar actions are hidden, leaving the right cancel action
        // as the toolbar's way back.
        if(getIntent() != null &&
                getIntent().getBooleanExtra("INSERT_POSTE_ID_LOGIN", false)){
            getPosteToolbar().hideLeftActions();
        }

        InsertPosteIdFragment fragment =  new InsertPosteIdFragment();
        Bundle b = new Bundle();
        // The same flag is copied into the fragment arguments, defaulting to false when the extra
        // is missing.
        b.putBoolean("INSERT_POSTE_ID_LOGIN", getIntent().getBooleanExtra("INSERT_POSTE_ID_LOGIN", false));
        // Migration status overrides any caller-supplied headers with the fixed migration strings.
        // Otherwise the extras are copied as-is and may be null.
        if (AppSession.getInstance().getStatus() == ScaUtils.STATUS.MIGRAZIONE) {
            b.putString("h1", getString(R.string.posteid_inserisci_header_title_migrazione));
            b.putString("h2", getString(R.string.posteid_inserisci_header_description_migrazione));
        } else {
            b.putString("h1", getIntent().getStringExtra("h1"));
            b.putString("h2", getIntent().getStringExtra("h2"));
        }
        fragment.setArguments(b);
        FragmentNavigator.replaceFragment(this, R.id.container, InsertPosteIdFragment.class.getName(), fragment, false, false);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        // When an activity started from here returns RESULT_OK through a reenter transition, this
        // screen closes as well; other result codes leave it open.
        super.onActivityReenter(resultCode, data);
        if(resultCode == RESULT_OK){
            finish();
        }
    }

    @Override
    public void setToolbarTitle(String titleText) {
        getPosteToolbar().setTitleText(titleText);
    }
}
