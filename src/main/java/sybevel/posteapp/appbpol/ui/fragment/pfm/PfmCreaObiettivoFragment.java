/*
 * Shows two cards that start goal setup, one opening BudgetActivity and one opening
 * SoglieActivity. After the view is bound, setupCards fills each card's title, icon and subtitle
 * from resources and gives it a click handler. Each handler starts its activity with tipoflusso
 * set to 0 and then finishes the host activity, so pressing back does not return to this screen.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.pfm.BudgetActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.SoglieActivity;
import sybevel.posteapp.appbpol.ui.view.pfm.PfmCardCreaObiettivo;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class PfmCreaObiettivoFragment extends BaseFragment {
    @BindView(R.id.card_budget)
    PfmCardCreaObiettivo mCardBudget;
    @BindView(R.id.card_soglia)
    PfmCardCreaObiettivo mCardSoglia;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_crea_obiettivo;
    }

    @Override
    public boolean handleArguments(final Bundle args) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come after the superclass call that supplies rootView, because setupCards
        // in onViewCreated reads the bound cards.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupCards();
    }

    /**
     * Runs from onViewCreated, after binding; called any earlier, both card fields would still be
     * null.
     */
    private void setupCards(){
        mCardBudget.setTitle(getString(R.string.pfm_budget_title));
        mCardBudget.setImage(R.drawable.ic_pfm_wallet);
        mCardBudget.setSubTitle(getString(R.string.pfm_budget_subtitle));

        mCardSoglia.setTitle(getString(R.string.pfm_soglia_title));
        mCardSoglia.setImage(R.drawable.ic_pfm_speedometer);
        mCardSoglia.setSubTitle(getString(R.string.pfm_soglia_subtitle));

        mCardBudget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The new activity is started before the host is finished, so the flow moves on
                // without leaving this screen in the back stack.
                startActivity(new Intent(getActivity(), BudgetActivity.class).putExtra("tipoflusso", 0));
                getActivity().finish();
            }
        });

        mCardSoglia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Same pattern as the budget card: tipoflusso 0, then the host activity is closed.
                startActivity(new Intent(getActivity(), SoglieActivity.class).putExtra("tipoflusso", 0));
                getActivity().finish();
            }
        });
    }
}
