/*
 * Renders home screen cards in a RecyclerView through the ViewHolderAdapter base, whose
 * createHolder and bindItem hooks forward to this class's own create and bind methods. Each card's
 * type decides both its title and its button label, both built by TutorialHelper with the stored
 * context. The card list is kept as passed, and its size is the item count.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rafakob.drawme.DrawMeTextView;

import java.util.List;

import me.grantland.widget.AutofitTextView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.TutorialHelper;
import sybevel.posteapp.appbpol.ui.view.CustomHomeCardView;
import sybevel.posteapp.appbpol.utils.view.BaseViewHolder;
import sybevel.posteapp.appbpol.utils.view.ViewHolderAdapter;

public class HomeCardAdapter extends ViewHolderAdapter {
    private static final String TAG = "j";
    private Context context;

    @Override public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    /**
     * The cast holds because createHolder only ever returns HomeCardViewHolder instances.
     */
    @Override public void bindItem(BaseViewHolder bh, int position) {
        bindCard((HomeCardAdapter.HomeCardViewHolder) bh, position);
    }

    private List<CustomHomeCardView> cards;


    public HomeCardAdapter(Context context, List<CustomHomeCardView> cards) {
        this.context = context;
        this.cards = cards;
    }

    public HomeCardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_home_card, parent, false);
        return new HomeCardViewHolder(view);
    }

    public void bindCard(final HomeCardViewHolder holder, int position) {
        final CustomHomeCardView card = cards.get(position);


        // Title and button text both derive from the card type alone, so two cards of the same
        // type show identical text.
        holder.textView.setText(TutorialHelper.buildTitle(context, card.getTipoCard()));

        holder.buttonView.setText(TutorialHelper.getButtonLabel(context, card.getTipoCard()));
    }

    @Override public int getItemCount() {
        return cards.size();
    }

    /**
     * Finds the close icon, autofitting title and button once per inflated row, so binding does
     * not repeat the findViewById lookups.
     */
    public static class HomeCardViewHolder extends BaseViewHolder {
        ImageView closeView;
        AutofitTextView textView;
        DrawMeTextView buttonView;

        public HomeCardViewHolder(View itemView) {
            super(itemView);
            closeView = ((ImageView) itemView.findViewById(R.id.close));
            textView = ((AutofitTextView) itemView.findViewById(R.id.testo));
            buttonView = ((DrawMeTextView) itemView.findViewById(R.id.button_scopri));
        }
    }
}
