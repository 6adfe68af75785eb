/*
 * Fills a list with either selectable limit amounts or merchant category groups, chosen by the
 * integer "type" argument, and marks the entries that start out selected. Amount lists are built
 * from the MIN, MAX and STEP arguments, with a header picked by setHeaderForType. Type 4 instead
 * builds one row per category group from the hosting CardDetailModalActivity's response, with an
 * icon from getMccIcon, and preselects rows from the serialized "MCC" argument. The whole list is
 * enabled, or dimmed and disabled, depending on whether the activity's alias is known to
 * WalletActivation. The fragment must be created with arguments and hosted by
 * CardDetailModalActivity.
 */
package sybevel.posteapp.appbpol.ui.fragment.carosello;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.GruppiMcc;
import sybevel.posteapp.appbpol.ui.activity.carosello.CardDetailModalActivity;
import sybevel.posteapp.appbpol.ui.adapter.CategoryAdapter;
import sybevel.posteapp.appbpol.ui.adapter.IdLabelPair;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;

public class SelectCategoriesFragment extends BaseFragment {


    CustomDrawMeButton resetButton;
    TextView headerText;
    ListView listView;
    private CategoryAdapter adapter;
    /**
     * Label of the amount to preselect; for type 4 it goes to the adapter but is not used for
     * preselection here.
     */
    private String selectedValue;

    public CategoryAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_select_categories;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();
    }

    protected void setupViews() {

        // getArguments() must be non-null; int keys that are missing read as 0.
        int type = getArguments().getInt("type");
        int min = getArguments().getInt("MIN");
        int max = getArguments().getInt("MAX");
        int stepSize = getArguments().getInt("STEP");
        selectedValue = getArguments().getString("VALUE");

        List<IdLabelPair> dataPair = new ArrayList<>();
        boolean isMcc = false;
        resetButton = getView().findViewById(R.id.bt_reset_filtri_sconti);
        headerText = getView().findViewById(R.id.header);

        listView = getView().findViewById(R.id.list);


        // Type 4 lists merchant category groups; the other types list limit amounts from MIN to MAX
        if(type != 4) {
            headerText.setVisibility(View.VISIBLE);
            setHeaderForType(type);
            resetButton.setVisibility(View.GONE);
            // STEP must be nonzero, and the count rounds down. MIN 100, MAX 500, STEP 100 gives
            // 400 / 100 + 1 = 5 labels, 100 to 500. MIN 0, MAX 250, STEP 100 gives 3 labels, 0,
            // 100 and 200, so MAX itself can fall outside the list.
            int length = (max - min) / stepSize + 1;
            for (int i = 0; i < length; i++) {
                String s = "" + (min + i * stepSize);
                // Amount rows carry 0 as their icon id.
                dataPair.add(new IdLabelPair(0, s));
            }
        } else {
            headerText.setVisibility(View.VISIBLE);

            resetButton.setVisibility(View.GONE);
            isMcc = true;

            // Reads the groups straight from the host activity, so the cast requires
            // CardDetailModalActivity as host.
            List<GruppiMcc> gruppiMCC = ((CardDetailModalActivity)getActivity()).bodyResponse.getGruppiMCC();
            for( GruppiMcc gruppiMccElement : gruppiMCC){
                int resId = getMccIcon(gruppiMccElement.getCodice());
                String mDescrizione = gruppiMccElement.getDescrizione();
                dataPair.add(new IdLabelPair(resId,mDescrizione));
            }
        }

        adapter = new CategoryAdapter( getActivity(), dataPair, isMcc, selectedValue );

        if( type == 4 ) {
            // Rows are matched to this list by index, so it must follow the same order as the
            // activity's groups and be at least as long.
            List<GruppiMcc> data = (ArrayList<GruppiMcc>) getArguments().getSerializable("MCC");
            for( int i=0; i< dataPair.size(); i++ )
                if (data.get(i).isAbilitazioneTerminaliVirtuali())
                    ((HashMap<Integer,IdLabelPair>) adapter.getSelectedMap()).put(i,dataPair.get(i));
        } else {
            for (int i = 0; i < dataPair.size(); i++) {
                // The match is an exact string comparison with VALUE, so a null or differently
                // formatted VALUE selects nothing.
                if (dataPair.get(i).getLabel().equals(selectedValue))
                    ((HashMap<Integer, IdLabelPair>) adapter.getSelectedMap()).put(i, dataPair.get(i));
            }
        }

        listView.setAdapter(adapter);

        // Without a known alias the adapter is disabled and the list is shown at 20% opacity.
        if(!WalletActivation.containsAlias(((CardDetailModalActivity)getActivity()).alias)){
            adapter.setEnabled(false);
            listView.setAlpha(.2f);
        } else {
            adapter.setEnabled(true);
            listView.setAlpha(1f);
        }
        // Selections and the enabled state change after setAdapter, so the list is refreshed to
        // show them.
        adapter.notifyDataSetChanged();
    }


    /**
     * Types outside 0 to 3 leave the header text as the layout defines it.
     */
    void setHeaderForType(int type) {
        switch (type) {
            case 0:
                headerText.setText(getString(R.string.massimali_spesa_giornaliero));
                break;
            case 1:
                headerText.setText(getString(R.string.massimali_spesa_mensile));
                break;
            case 2:
                headerText.setText(getString(R.string.massimali_prelievo_giornaliero));
                break;
            case 3:
                headerText.setText(getString(R.string.massimali_prelievo_mensile));
                break;
        }
    }

    /**
     * Codes not listed here, including ones that differ only in case, return 0, meaning no
     * drawable; a null code throws NullPointerException from the string switch.
     */
    public int getMccIcon(String mccName){
        int icon = 0;
        switch (mccName){
            case "MCC001":
                icon = R.drawable.ic_preference_buy_betting;
                break;
            case "MCC002":
                icon = R.drawable.ic_preference_buy_travel;
                break;
            case "MCC003":
                icon = R.drawable.ic_preference_buy_food;
                break;
            case "MCC005":
                icon = R.drawable.ic_preference_buy_entertainment;
                break;
            case "MCC006":
                icon = R.drawable.ic_preference_buy_utilities;
                break;
            case "MCC007":
                icon = R.drawable.ic_preference_buy_commerce;
                break;
            case "MCC008":
                icon = R.drawable.ic_preference_buy_electronics;
                break;
            case "MCC009":
                icon = R.drawable.ic_preference_buy_adults;
                break;
            case "MCC010":
                icon = R.drawable.ic_preference_buy_service;
                break;
            case "MCC011":
                icon = R.drawable.ic_preference_buy_medical;
                break;
            case "MCC012":
                icon = R.drawable.ic_preference_buy_transport;
                break;
            case "MCC013":
                icon = R.drawable.ic_preference_buy_transfer;
                break;
        }
        return icon;
    }
}
