/*
 * Hosts SearchUpFragmentDetails and passes it two values from the launching Intent as fragment
 * arguments: the "up_dto" object and the "hide_prenota_ticket" flag. Back, from either the system
 * key or the toolbar home action, finishes the activity.
 */
package sybevel.posteapp.appbpol.ui.activity.searchup;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.io.Serializable;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.searchup.SearchUpFragmentDetails;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

/**
 * Classe Activity che ospita il fragment di dettaglio UP
 */
public class DettaglioUpActivity extends BaseActivity {

    private Serializable upDto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field and also passed to the fragment; when the Intent lacks the extra, both
        // hold null.
        upDto = getIntent().getSerializableExtra("up_dto");
        Bundle arguments = new Bundle();
        arguments.putSerializable("up_dto", upDto);
        // Defaults to false when the Intent does not carry the flag.
        arguments.putBoolean("hide_prenota_ticket", getIntent().getBooleanExtra("hide_prenota_ticket", false));

        SearchUpFragmentDetails fragment = new SearchUpFragmentDetails();
        fragment.setArguments(arguments);
        FragmentNavigator.addOrReplaceFragment(this, R.id.container, SearchUpFragmentDetails.class.getName(), fragment, true, true);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated, so the options menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish is called before the default handling, so the activity closes even if a fragment
        // back-stack entry exists.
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
