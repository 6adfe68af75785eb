/*
 * Confirmation screen hosted by TicketConfermaActivity. Both the toolbar close icon and the close
 * button ask that activity to switch to the QR fragment. The checkbox writes to SessionManager
 * whether this confirmation should be shown again. The Unbinder from onCreateView is kept so the
 * bindings can be released in onDestroyView.
 */
package sybevel.posteapp.appbpol.ui.fragment.ticket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.ticket.TicketConfermaActivity;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class TicketConfermaFragment extends BaseFragment {

    private static final String TAG = "TicketConfermaFragment";

    /**
     * Set in onCreateView and used in onDestroyView. The two calls must come in that order.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getToolbar().setBackgroundColor(R.color.white);
        getToolbar().setTitleText(getString(R.string.ticket_conferma_title));

        // The icon does the same thing as the bt_close button. Both casts require the host to be a
        // TicketConfermaActivity.
        getToolbar().setRightIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TicketConfermaActivity)getActivity()).showConfermaQrFragment();
            }
        }, R.string.acs_toolbar_close);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings. Calling it twice would throw IllegalStateException.
        unbinder.unbind();
    }

    /**
     * Wired through the generated binding with a debouncing click listener.
     */
    @OnClick(R.id.bt_close)
    void onBtnCloseClickListener(){
        ((TicketConfermaActivity)getActivity()).showConfermaQrFragment();

    }

    @OnCheckedChanged(R.id.cb_save)
    void onCbSaveCheckedChanged(boolean b){
        // The stored flag is the opposite of the checkbox. Ticking it stores false, so the
        // confirmation is not shown again, and unticking stores true.
        if (b) {
            SessionManager.getInstance(getActivity()).setShowTicketConferma(false);
        } else {
            SessionManager.getInstance(getActivity()).setShowTicketConferma(true);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_ticket_conferma;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return true;
    }

}
