/*
 * Hosts ScontiListaMovimentiFragment and passes it the "strumento_pagamento" extra from the
 * launching Intent as a fragment argument. The toolbar title and back icon are set in onResume, so
 * they are applied again each time the activity comes back to the foreground. The toolbar back
 * icon empties the fragment back stack before the activity's back handling, which always finishes
 * the activity.
 */
package sybevel.posteapp.appbpol.ui.activity.sconti;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.sconti.ScontiListaMovimentiFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

/**
 * Classe Activity per gestire i fragament in merito alle lista movimenti
 *
 */
public class ScontiListaMovimentiActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = new Bundle();
        // The value is forwarded under the same key; if the Intent lacks it, the fragment receives
        // a null argument.
        arguments.putSerializable("strumento_pagamento", getIntent().getSerializableExtra("strumento_pagamento"));
        ScontiListaMovimentiFragment fragment = new ScontiListaMovimentiFragment();
        fragment.setArguments(arguments);
        FragmentNavigator.replaceFragment(this, R.id.container, ScontiListaMovimentiFragment.class.getName(), fragment, false, false);

    }


    @Override
    protected void onResume() {
        super.onResume();
        getPosteToolbar().setTitleText(R.string.sconti_title);
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the fragment back stack first, then runs this class's onBackPressed,
                // which calls finish.
                FragmentNavigator.popAllBackStack(ScontiListaMovimentiActivity.this);
                onBackPressed();
            }
        }, R.string.acs_toolbar_back);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the options menu empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The home action is routed to onBackPressed, and the event is still passed to the
        // superclass afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish is called before the default back handling, so the activity closes even when a
        // fragment back-stack entry would otherwise just be popped.
        finish();
        super.onBackPressed();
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
