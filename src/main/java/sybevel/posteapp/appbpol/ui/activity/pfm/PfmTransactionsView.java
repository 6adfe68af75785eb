/*
 * Callback contract through which a presenter pushes transaction-list states to the screen: a list
 * of transactions, a single category, optional filter choices, an empty state or a loading state.
 */
package sybevel.posteapp.appbpol.ui.activity.pfm;

import android.support.annotation.Nullable;

import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.model.pfm.CategoriaMovimento;
import sybevel.posteapp.appbpol.ui.adapter.SplitCardAdapter;

public interface PfmTransactionsView {
    void showTransactions(List<ZalvovioTransaction> result);

    void showCategory(CategoriaMovimento categoriaMovimento);

    /**
     * items may be null, so an implementation has to cope with no filter list at all.
     */
    void showFilterOptions(@Nullable ArrayList<SplitCardAdapter.SplitCardItem> items);

    void showEmptyState();

    void showLoading();
}
