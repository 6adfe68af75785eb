/*
 * Feeds a RecyclerView with the detail rows of a movement, using one row layout in two shapes.
 * getItemViewType maps each item's type to view type 0 (icon plus a title built from the type) or
 * 1 (icon, raw title and a visible subtitle). onCreateViewHolder builds the holder for that number
 * and onBindViewHolder casts to it, so all three must agree on 0 and 1. Titles for view type 0
 * come from string resources filled with the item's title, and getIconResource picks the drawable
 * for both shapes. A tap on either shape sends the item at the tapped position to
 * ItemClickListener.
 */
package sybevel.posteapp.appbpol.ui.adapter.pfm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.pfm.DettaglioMovimentoItem;
import sybevel.posteapp.appbpol.model.pfm.DettaglioMovimentoItemType;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class DettaglioMovimentoAdapter extends RecyclerView.Adapter<DettaglioMovimentoAdapter.BaseViewHolder> {

    private static final String TAG = "d";

    /**
     * The list object is never reassigned; setItems copies entries into it, so later changes to
     * the caller's list do not show up here.
     */
    private List<DettaglioMovimentoItem> items;
    private ItemClickListener listener;
    private Context context;

    /**
     * Starts with an empty list, so getItemCount is 0 until setItems is called.
     */
    public DettaglioMovimentoAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        items = new ArrayList<>();
    }

    /**
     * Replaces the whole content with the given items, and a null argument leaves the current
     * items as they are. No notify method is called here, so the caller must trigger the refresh.
     */
    public void setItems(List<DettaglioMovimentoItem> modelItems) {
        if (modelItems == null)
            return;
        items.clear();
        items.addAll(modelItems);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Both shapes inflate the same row layout; only the subtitle holder makes tv_subtitle
        // visible, and it does so once at creation, not at every bind.
        if (viewType == 1) {
            view = inflater.inflate(R.layout.row_pfm_dettagliomovimento, parent, false);
            SubtitleViewHolder vh = new SubtitleViewHolder(view);
            vh.subtitleView.setVisibility(View.VISIBLE);
            return vh;
        }
        view = inflater.inflate(R.layout.row_pfm_dettagliomovimento, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // A null entry returns early, so the recycled holder keeps whatever it showed before.
        DettaglioMovimentoItem model = items.get(position);
        if (model == null)
            return;

        // The view type decides which holder class was created in onCreateViewHolder, so each cast
        // below matches the holder it gets.
        switch (holder.getItemViewType()) {
            case 0:
                TitleViewHolder titleHolder = (TitleViewHolder) holder;

                // Set icon
                titleHolder.iconView.setImageResource(getIconResource(model));

                // Set title
                if (model.getDettaglioMovimentoItemType() == DettaglioMovimentoItemType.POSIZIONE
                        || model.getDettaglioMovimentoItemType() == DettaglioMovimentoItemType.UP
                        || model.getDettaglioMovimentoItemType() == DettaglioMovimentoItemType.WEB) {
                    // Posizione con Web, URL o via
                    titleHolder.titleView.setText(model.getTitle());
                    // POSIZIONE, UP and WEB show the raw title and all use the position content
                    // description.
                    titleHolder.titleView.setContentDescription(context.getString(R.string.acs_dettagliomovimento_itemposizione));


                } else if (model.getDettaglioMovimentoItemType() == DettaglioMovimentoItemType.SCOPRI_SCONTI) {
                    // Con messaggio generico al posto del dettaglio nell'offerta
                    titleHolder.titleView.setText(context.getString(R.string.pfm_dettagliomovimento_listitem_sconti_title));

                } else if (model.getDettaglioMovimentoItemType() == DettaglioMovimentoItemType.POSTAMAT) {
                    // Postamat con testo e codice PAN
                    String postamatFormatter = context.getString(R.string.pfm_dettagliomovimento_listitem_postamat_title);
                    // The title is first passed through pan_short_formatter, and the result
                    // becomes the argument of the POSTAMAT title format.
                    String pan = context.getString(R.string.pan_short_formatter, model.getTitle());
                    titleHolder.titleView.setText(String.format(Locale.ITALY, postamatFormatter, pan));
                    titleHolder.titleView.setContentDescription(context.getString(R.string.acs_dettagliomovimento_itemstrumento));

                } else if (model.getDettaglioMovimentoItemType() == DettaglioMovimentoItemType.PRELIEVOATM){
                    // Prelievo ATM
                    String prelievoAtmFormatter = context.getString(R.string.pfm_dettagliomovimento_listitem_prelievoatm_title);
                    // PRELIEVOATM feeds the raw title to its format and reuses the position
                    // content description, not the instrument one.
                    titleHolder.titleView.setText(String.format(Locale.ITALY, prelievoAtmFormatter, model.getTitle()));
                    titleHolder.titleView.setContentDescription(context.getString(R.string.acs_dettagliomovimento_itemposizione));

                } else {
                    // Conto o carta, con accreditato o addebitato
                    String businessOrEvoFormatter = context.getString(R.string.pfm_dettagliomovimento_listitem_contocarta_title);
                    // Every other type that reaches view type 0 lands here; only CONTO gets the
                    // account word, and all other types get the card word.
                    String contocartaWord = model.getDettaglioMovimentoItemType() == DettaglioMovimentoItemType.CONTO ? context.getString(R.string.conto) :
                            context.getString(R.string.postepay);
                    // The sign is read from getDettaglioMovimentoSignType; ACCREDITO gives the
                    // credited word, and any other value gives the debited word.
                    String addebitatoAccreditato = model.getDettaglioMovimentoSignType() == DettaglioMovimentoItemType.ACCREDITO ? context.getString(R.string.accreditato) :
                            context.getString(R.string.addebitato);
                    // Accounts show the title as it is; cards show it through pan_short_formatter.
                    String strumentoTitle = model.getDettaglioMovimentoItemType() == DettaglioMovimentoItemType.CONTO ? model.getTitle() :
                            context.getString(R.string.pan_short_formatter, model.getTitle());

                    // Arguments are passed in the order sign word, account-or-card word,
                    // instrument title, and the contocarta format string must expect that order.
                    titleHolder.titleView.setText(String.format(Locale.ITALY, businessOrEvoFormatter, addebitatoAccreditato, contocartaWord, strumentoTitle));
                    titleHolder.titleView.setContentDescription(context.getString(R.string.acs_dettagliomovimento_itemstrumento));

                }

                break;
            case 1:
                SubtitleViewHolder subtitleHolder = (SubtitleViewHolder) holder;
                // Set icon
                subtitleHolder.iconView.setImageResource(getIconResource(model));
                // Set title
                subtitleHolder.titleView.setText(!TextUtils.isEmpty(model.getTitle()) ? model.getTitle() : "");
                // Set subtitle
                subtitleHolder.subtitleView.setText(!TextUtils.isEmpty(model.getSubTitle()) ? model.getSubTitle() : "");
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here selects both the holder built in onCreateViewHolder and the case
        // taken in onBindViewHolder.
        int type = items.get(position).getDettaglioMovimentoItemType();
        // Only item type 4 uses the row with a subtitle
        if (type != DettaglioMovimentoItemType.IBAN)
            return 0;
        return 1;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Holder for view type 0 and base class of the subtitle holder. Its constructor registers it
     * as the click listener of the whole row, so subclasses get click handling too.
     */
    class TitleViewHolder extends BaseViewHolder implements View.OnClickListener {
        ImageView iconView;
        CustomTextView titleView;

        TitleViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time so it matches the current data. NO_POSITION means
            // the holder is no longer tied to a laid-out item, and the click is then ignored.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(items.get(position));
            }
        }
    }

    /**
     * Holder for view type 1; it inherits the icon, the title and the row click, and adds
     * tv_subtitle.
     */
    class SubtitleViewHolder extends TitleViewHolder {
        CustomTextView subtitleView;

        SubtitleViewHolder(View itemView) {
            super(itemView);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
        }
    }

    /**
     * Maps the item type to a drawable. POSIZIONE and UP share the map pin, CONTO and POSTAMAT
     * share the small account icon, and any unlisted type falls back to the help icon.
     */
    private int getIconResource(DettaglioMovimentoItem model) {
        switch (model.getDettaglioMovimentoItemType()) {
            case DettaglioMovimentoItemType.POSIZIONE:
            case DettaglioMovimentoItemType.UP:
                return R.drawable.ic_pfm_pin_mappa;
            case DettaglioMovimentoItemType.CONTO:
                return R.drawable.ic_pfm_conto_small;
            case DettaglioMovimentoItemType.POSTEPAY:
                return R.drawable.ic_pfm_card_pp;
            case DettaglioMovimentoItemType.POSTEPAY_EVO:
                return R.drawable.ic_pfm_card_pp_evo;
            case DettaglioMovimentoItemType.BANCOPOSTA_ORO:
                return R.drawable.ic_pfm_card_oro;
            case DettaglioMovimentoItemType.POSTEPAY_BUSINESS:
                return R.drawable.ic_pfm_card_bus;
            case DettaglioMovimentoItemType.SCOPRI_SCONTI:
                return R.drawable.ic_pfm_sconti;
            case DettaglioMovimentoItemType.POSTAMAT:
                return R.drawable.ic_pfm_conto_small;
            case DettaglioMovimentoItemType.WEB:
                return R.drawable.ic_pfm_website;
            case DettaglioMovimentoItemType.PRELIEVOATM:
                return R.drawable.ic_pfm_checkout;
            case DettaglioMovimentoItemType.IBAN:
                return R.drawable.ic_pfm_user;
            default:
                return R.drawable.ic_question_help;
        }
    }

    /**
     * Common supertype, so the adapter can be typed to a single holder class while it creates two
     * different ones.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the item of the tapped row, whichever of the two shapes was tapped.
     */
    public interface ItemClickListener {
        void onItemClick(DettaglioMovimentoItem item);
    }
}
