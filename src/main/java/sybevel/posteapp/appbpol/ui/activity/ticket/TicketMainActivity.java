/*
 * Opens the ticket booking flow. It copies two serializable extras from the launching intent, an
 * office list and a selected office, into the arguments of a new TicketMainFragment and places
 * that fragment in the container. Either value may be null and is passed on unchanged.
 */
package sybevel.posteapp.appbpol.ui.activity.ticket;

import android.os.Bundle;

import java.io.Serializable;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.ticket.TicketMainFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class TicketMainActivity extends BaseActivity {

    private static final String TAG = TicketMainActivity.class.getSimpleName();

    // ---------------- CLASS METHODS -----------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Serializable uffici = null;
        Serializable ufficioSelezionato = null;
        // If reading an extra throws, the error is logged and finish() is requested. finish() only
        // schedules the close, so the lines below still run, with null for any extra not yet read.
        try {
            uffici = getIntent().getSerializableExtra("EXTRA_SEARCHUP_UP");
            ufficioSelezionato = getIntent().getSerializableExtra("EXTRA_TICKET_UFFICIO");
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
            finish();
        }

        // The argument keys match the intent keys, so the fragment reads the values under the same
        // names.
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_SEARCHUP_UP", uffici);
        args.putSerializable("EXTRA_TICKET_UFFICIO", ufficioSelezionato);

        TicketMainFragment ticketMainFragment = new TicketMainFragment();
        ticketMainFragment.setArguments(args);

        FragmentNavigator.replaceFragment(
                this, R.id.container,
                TicketMainFragment.class.getName(),
                ticketMainFragment, false, false);
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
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
}
