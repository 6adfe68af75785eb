/*
 * Heads one bond position with an account label and a gross total, above a nested list of that
 * position's bonds. The constructors inflate row_bfp_header and set up the inner RecyclerView.
 * Callers pass the label resource through setConto and the type through setTipo, then call
 * setData, which builds a BfpBuoniAdapter for the bonds and fills both labels.
 */
package sybevel.posteapp.appbpol.ui.adapter.bfp;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniBodyResponse;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class BfpRowItemCustomView extends ConstraintLayout {
    @BindView(R.id.container_conto)
    View containerConto;
    @BindView(R.id.tv_conto)
    CustomTextView tvConto;
    @BindView(R.id.tv_amount)
    CustomTextView tvAmount;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    String type;
    int contoLabelRes;

    /**
     * Kept from the constructor, although the methods here read getContext instead.
     */
    private final Context context;

    public BfpRowItemCustomView(Context context) {
        this(context, null);
    }

    public BfpRowItemCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.row_bfp_header, this);
        // Binding must follow the inflate, since the bound views exist only after it.
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off so the list moves with the outer scrolling parent instead of
        // scrolling by itself.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
    }

    public void setVisibilityConto(int visibility) {
        containerConto.setVisibility(visibility);
    }

    public void setConto(int contoRes) {
        contoLabelRes = contoRes;
    }

    public void setTipo (String type) {
        this.type = type;
    }

    /**
     * setTipo must be called first, since type is dereferenced below, and setConto must provide a
     * valid string resource; the context must be a FragmentActivity for the cast.
     */
    public void setData(PosizioneBuoniBodyResponse item) {
        recyclerView.setAdapter(
                new BfpBuoniAdapter((FragmentActivity) getContext(), item.getListaBuoni(), item.getNumeroConto(), type));

        String conto;
        // For the one type label matched here the resource is used with no arguments; for any
        // other type the account number is passed as its format argument.
        if(type.contentEquals("Buoni cartacei dal 01/01/09")) {
            conto = getContext().getString(contoLabelRes);
        } else {
            conto = getContext().getString(contoLabelRes, item.getNumeroConto());
        }
        tvConto.setText(conto.toUpperCase());

        tvAmount.setText(MoneyFormatter.formatEuroWithSign(getContext(), item.getTotaleLordo(), "+"));
    }
}
