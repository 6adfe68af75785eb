/*
 * Customer-service screen reached when deactivating: on creation it logs a screen view with both
 * trackers, and its two buttons, wired by the generated binding, lead to phone calls. The call
 * button goes straight to a choice between a domestic and a foreign number, and choosing one opens
 * the dialer with that number filled in. The close button first shows a confirm dialog, passed two
 * callbacks together with the chiudi and chiama_servizioclienti labels in that order: the first
 * pops the whole back stack, the second opens the same call choice.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class PosteIdServizioClientiFragment extends BaseFragment
{
    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_posteid_servizioclienti;
    }

    /**
     * Returns true without reading the bundle; the fragment needs no arguments.
     */
    @Override
    public boolean handleArguments(Bundle arguments)
    {
        return true;
    }


     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         super.onCreateView(inflater, container, savedInstanceState);
         // Must run after super.onCreateView has set rootView; it attaches the @OnClick handlers
         // for both buttons.
         ButterKnife.bind(this, rootView);
         return rootView;
     }

     @Override
     public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
         super.onViewCreated(view, savedInstanceState);
         AdobeTracker.getInstance().track(AppPages.posteIdDeactivateCallSupport);
         AnalyticsTracker.track("Gestione_posteID/disattiva_posteID/chiama_servizio_clienti.app","Gestione PosteID-disattiva posteID-chiama servizio clienti", AnalyticsTracker.EventType.SCREEN_VIEW,new StringPair("DCSext.appversion","1.0"),new StringPair("WT.cg_n","PosteID"));
     }

     @Override
    public void onResume() {
        super.onResume();
        // Asks the toolbar from BaseFragment to redraw each time the screen comes back to the
        // foreground.
        getToolbar().invalidate();
    }
    @OnClick(R.id.bt_chiudi)
    void clickChiudi(View widget)
    {
        // Two callbacks follow the texts: the first clears the back stack, the second offers the
        // numbers to call.
        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.avviso), getString(R.string.avviso_dis_posteid), getString(R.string.chiudi),
            getString(R.string.chiama_servizioclienti), new MaterialDialog.SingleButtonCallback(){

                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    // Pops every back-stack entry rather than just this fragment, so the user
                    // leaves the whole flow.
                    FragmentNavigator.popAllBackStack(getActivity());
                }
            },new MaterialDialog.SingleButtonCallback(){

                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    showCallDialog();
                }
            });
    }

    @OnClick(R.id.bt_chiama)
    void clickChiama(View widget)
    {
        // Skips the confirm dialog and goes straight to the choice of numbers.
        showCallDialog();
    }


    /**
     * Same logic as in the result fragment: the row labels carry a country suffix, and the dialled
     * number is read again from the resources.
     */
    private void showCallDialog() {
        final List<String> items = new ArrayList<>();
        items.add(getString(R.string.numero_chiama_bancoposta) + " (Italia)");
        items.add(getString(R.string.numero_chiama_bancoposta_estero) + " (Estero)");

        new MaterialDialog.Builder(getActivity())
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Row 0 is the domestic number; any other index dials the foreign one.
                        String toCall = which == 0 ? getString(R.string.numero_chiama_bancoposta) : getString(R.string.numero_chiama_bancoposta_estero);

                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + toCall));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .negativeText(R.string.annulla)
                .show();
    }

}
