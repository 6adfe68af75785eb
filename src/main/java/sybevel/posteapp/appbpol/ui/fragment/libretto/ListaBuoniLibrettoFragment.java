/*
 * Lists the savings bonds held in one booklet, chosen by the "EXTRA_ALIAS" argument, in a
 * single-column recycler. It reads the application-wide booklet positions, keeps the bond list of
 * the booklet whose account number equals the alias, and hands that list to a BfpBuoniAdapter. The
 * toolbar's back arrow finishes the host activity.
 */
package sybevel.posteapp.appbpol.ui.fragment.libretto;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.LinkedList;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.bfp.BuonoFruttifero;
import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniBodyResponse;
import sybevel.posteapp.appbpol.ui.adapter.bfp.BfpBuoniAdapter;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class ListaBuoniLibrettoFragment extends BaseFragment {

    @BindView(R.id.recycler_buoni)
    RecyclerView recyclerView;

    /**
     * The booklet account number passed in the arguments; it selects the position and is also
     * given to the adapter.
     */
    String alias;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Starts empty, so if no booklet matches the alias the adapter shows an empty list.
        List<BuonoFruttifero> listaBuoniLibretto = new LinkedList<>();
        // The fragment must be created with arguments, since getArguments() is used here without a
        // null check.
        alias = getArguments().getString("EXTRA_ALIAS");
        for (PosizioneBuoniBodyResponse posizioneLibretto : BancoPostaApplication.getInstance().getPosizioneBuoni().getPosizioneLibretti()) {
            // A compareTo result of 0 means the strings are equal. With no break, a later match
            // replaces an earlier one, so the last booklet with this number wins.
            if (posizioneLibretto.getNumeroConto().compareTo(alias) == 0) {
                listaBuoniLibretto = posizioneLibretto.getListaBuoni();
            }
        }
        BfpBuoniAdapter adapter = new BfpBuoniAdapter(getActivity(), listaBuoniLibretto, alias, "Libretto");
        // A grid with a span count of 1 lays the bonds out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.setAdapter(adapter);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_lista_buoni_attivi;
    }

    @Override
    public boolean handleArguments(@NonNull Bundle arguments) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        getToolbar().setTitleText(R.string.libretto_buoni_posseduti);
        getToolbar().setLeftIconActionWithDescription(R.drawable.icon_arrow_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }, R.string.acs_toolbar_back);
    }
}
