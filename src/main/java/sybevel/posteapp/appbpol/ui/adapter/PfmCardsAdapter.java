/*
 * Feeds a RecyclerView of personal-finance cards. Each ListItem carries a view type from 0 to 9
 * and a payload: onCreateViewHolder builds the matching custom card view, and onBindViewHolder
 * hands the payload to that view with setOggetto and wires its clicks to the three listener
 * interfaces. A null or empty item list is shown as a single empty-state row of type 6, and
 * unknown types fall back to that row too. Click handlers read items.get(position) when the click
 * happens, so they get whatever item sits at that index then. Type 9 suggestion cards can be
 * collapsed by the user; the choice is stored in AppPreferences and can be undone from a Snackbar.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.adapter.pfm.PfmSogliaAdapter;
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView;
import sybevel.posteapp.appbpol.ui.view.pfm.PfmConfrontiCustomView;
import sybevel.posteapp.appbpol.ui.view.pfm.PfmImpostaSogliaCustomView;
import sybevel.posteapp.appbpol.ui.view.pfm.PfmRiepilogoCustomView;
import sybevel.posteapp.appbpol.ui.view.pfm.PfmSoglieCategoriaCustomView;
import sybevel.posteapp.appbpol.ui.view.pfm.PfmSpesaPiuAltaCustomView;
import sybevel.posteapp.appbpol.ui.view.pfm.PfmSpeseCustomView;
import sybevel.posteapp.appbpol.ui.view.pfm.PfmUsciteCustomView;
import sybevel.posteapp.appbpol.ui.view.pfm.PfmUsciteVuotoCustomView;
import sybevel.posteapp.appbpol.utils.AppPreferences;

public class PfmCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "x";

    /**
     * Kept by reference, not copied. When it is null or empty, getItemCount returns 1 and
     * getItemViewType returns 6, so one empty-state row is shown.
     */
    private ArrayList<ListItem> items;
    /**
     * Invoked directly from card click handlers without a null check, so it has to be set before
     * the user can click a bound card.
     */
    private OnCardClickListener cardListener;
    /**
     * Receives taps on single rows inside the type 4 and 5 threshold cards; it is called without a
     * null check.
     */
    private OnSegmentSelectedListener segmentListener;
    /**
     * Receives menu taps from type 0 and 1 cards; it is called without a null check.
     */
    private OnMenuClickListener menuListener;
    private Context context;
    /**
     * The parent passed to the latest onCreateViewHolder call. It anchors the Snackbar when a type
     * 9 card is hidden, so it is set only once a holder has been created.
     */
    ViewGroup parentView;

    /**
     * Wraps a list of timestamped amounts, kept by reference.
     */
    public static class TimedAmountList {
        ArrayList<TimedAmount> entries;

        public TimedAmountList(ArrayList<TimedAmount> entries) {
            this.entries = entries;
        }

        public ArrayList<TimedAmount> getEntries() {
            return entries;
        }
    }

    /**
     * One amount at a timestamp plus a visibility flag; there are no setters, only the constructor
     * fills it.
     */
    public static class TimedAmount {
        long timestamp;
        float amount;
        boolean visible;

        public TimedAmount(long timestamp, float amount, boolean visible) {
            this.timestamp = timestamp;
            this.amount = amount;
            this.visible = visible;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public float getAmount() {
            return amount;
        }

        public boolean isVisible() {
            return visible;
        }
    }

    /**
     * Payload for suggestion cards. type is fixed at construction, and in the type 9 binding its
     * value 0, 1 or 2 selects which preference hides or shows the card. title, subtitle and
     * spannedText start as null and value as 0 until the setters are called.
     */
    public static class PfmCardData {
        private int type;
        private String title;
        private int value;
        private String subtitle;
        private SpannableString spannedText;

        public PfmCardData(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public SpannableString getSpannedText() {
            return spannedText;
        }

        public int getValue() {
            return value;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public void setSpannedText(SpannableString spannedText) {
            this.spannedText = spannedText;
        }
    }

    /**
     * Public width and height pair with no getters.
     */
    public static class TileSize {
        public float width;
        public float height;

        public TileSize(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * The constructor takes width before height, the reverse of the field order.
     */
    public static class ChartSize {
        private float height;
        private float width;

        public ChartSize(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public float getHeight() {
            return height;
        }

        public float getWidth() {
            return width;
        }
    }

    /**
     * Holds three label lists by reference; the fields are public as well as exposed through
     * getters.
     */
    public static class LabelGroups {
        public ArrayList<String> primaryLabels;
        public ArrayList<String> secondaryLabels;
        public ArrayList<String> tertiaryLabels;

        public LabelGroups(ArrayList<String> primaryLabels, ArrayList<String> secondaryLabels, ArrayList<String> tertiaryLabels) {
            this.primaryLabels = primaryLabels;
            this.secondaryLabels = secondaryLabels;
            this.tertiaryLabels = tertiaryLabels;
        }

        public ArrayList<String> getPrimaryLabels() {
            return primaryLabels;
        }

        public ArrayList<String> getSecondaryLabels() {
            return secondaryLabels;
        }

        public ArrayList<String> getTertiaryLabels() {
            return tertiaryLabels;
        }
    }

    public void setCardListener(OnCardClickListener cardListener) {
        this.cardListener = cardListener;
    }

    public void setSegmentListener(OnSegmentSelectedListener segmentListener) {
        this.segmentListener = segmentListener;
    }

    public void setMenuListener(OnMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * One row of the adapter: viewType picks the card layout through getItemViewType, and payload
     * is passed unchanged to the card's setOggetto and to the listeners.
     */
    public static class ListItem {
        private int viewType;
        Object payload;
        /**
         * Entry count when the payload is an ArrayList, taken once at construction. Later changes
         * to that list are not reflected, and a payload that is not a list keeps 0.
         */
        private int size = 0;

        public ListItem(int viewType, Object payload) {
            this.viewType = viewType;
            this.payload = payload;
            if (payload instanceof ArrayList)
                size = ((ArrayList) payload).size();
        }

        public int getViewType() {
            return viewType;
        }

        public Object getPayload() {
            return payload;
        }


    }

    /**
     * Plain holder that stores only itemView; each card view keeps its own sub-views.
     */
    public class PfmViewHolder extends RecyclerView.ViewHolder {
        PfmViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Transaction record; timestamp is private with a getter, while the other fields are public.
     */
    public static class Transaction {
        public long id;
        private long timestamp;
        public String description;
        public float amount;
        public DateTime date;

        public long getTimestamp() {
            return timestamp;
        }

        public Transaction(long id, long timestamp, String description, float amount, DateTime date) {
            this.id = id;
            this.timestamp = timestamp;
            this.description = description;
            this.amount = amount;
            this.date = date;
        }
    }

    /**
     * cardType is the adapter view type (0–9). obj is the row payload, or null for the andamento
     * link on type 0 and the movimenti link on type 8.
     */
    public interface OnCardClickListener {
        void onCardClick(int cardType, Object obj);
    }

    public interface OnMenuClickListener {
        void onMenuClick(int cardType, Object obj);
    }

    /**
     * Receives the whole card payload, the index tapped inside the card, and soglie set to true
     * for type 4 cards or false for type 5.
     */
    public interface OnSegmentSelectedListener {
        void onSegmentSelected(Object obj, int eletto, boolean soglie);
    }

    /**
     * Scans items in order and returns 1 at the first one whose viewType matches, else 0. items
     * must be non-null here.
     */
    public int hasItemOfType(int type) {
        for (ListItem item : items) {
            if (item.viewType == type) {
                return 1;
            }

        }
        return 0;
    }

    /**
     * Returns the stored size of the first item with the given viewType, or 0 if none matches. For
     * example, an item built as ListItem(3, a list of 4) gives 4 for type 3. A matching item with
     * a payload that is not a list also gives 0, so use hasItemOfType to test whether a type is
     * present.
     */
    public int getSizeOfType(int type) {
        for (ListItem item : items) {
            if (item.viewType == type) {
                return item.size;
            }

        }
        return 0;
    }

    /**
     * items may be null or empty; the adapter then shows one empty-state row.
     */
    public PfmCardsAdapter(Context context, ArrayList<ListItem> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context mContext = parent.getContext();
        parentView = parent;
        // Cards get 16dp side and bottom margins and no top margin, so adjacent cards are
        // separated by a single 16dp gap. One params object is built per call and given to one
        // view.
        final int margin16dp = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_16_dp);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin16dp, 0, margin16dp, margin16dp);
        switch (viewType) {

            // Types 0–9 map one-to-one to card views. getItemViewType returns only 0–9, so the
            // default branch is a fallback.
            case 0: {
                PfmUsciteCustomView v = new PfmUsciteCustomView(mContext);
                v.setLayoutParams(params);
                return new PfmViewHolder(v);
            }
            case 1: {
                PfmUsciteVuotoCustomView v = new PfmUsciteVuotoCustomView(mContext);
                v.setLayoutParams(params);
                return new PfmViewHolder(v);
            }
            case 2: {
                PfmRiepilogoCustomView v = new PfmRiepilogoCustomView(mContext);
                v.setLayoutParams(params);
                return new PfmViewHolder(v);
            }
            case 3: {
                PfmSpeseCustomView v = new PfmSpeseCustomView(mContext);
                v.setLayoutParams(params);
                return new PfmViewHolder(v);
            }
            // Types 4 and 5 use the same threshold view. Its flag is true for type 4 and false for
            // type 5, matching the soglie value sent to segmentListener.
            case 4: {
                PfmSoglieCategoriaCustomView v = new PfmSoglieCategoriaCustomView(mContext, true);
                v.setLayoutParams(params);
                return new PfmViewHolder(v);
            }
            case 5: {
                PfmSoglieCategoriaCustomView v = new PfmSoglieCategoriaCustomView(mContext, false);
                v.setLayoutParams(params);
                return new PfmViewHolder(v);
            }
            case 6: {
                EmptyStateCustomView v = new EmptyStateCustomView(mContext);
                // The empty state fills the parent in both directions and does not use the card
                // margins.
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new PfmViewHolder(v);
            }
            case 7: {
                PfmConfrontiCustomView v = new PfmConfrontiCustomView(mContext);
                v.setLayoutParams(params);
                return new PfmViewHolder(v);
            }
            case 8: {
                PfmSpesaPiuAltaCustomView v = new PfmSpesaPiuAltaCustomView(mContext);
                v.setLayoutParams(params);
                return new PfmViewHolder(v);
            }
            case 9: {
                PfmImpostaSogliaCustomView v = new PfmImpostaSogliaCustomView(mContext);
                v.setLayoutParams(params);
                return new PfmViewHolder(v);
            }
            default: {
                PfmUsciteCustomView v = new PfmUsciteCustomView(mContext);
                v.setLayoutParams(params);
                return new PfmViewHolder(v);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // viewType and position are captured by the click handlers below. Those handlers call
        // items.get(position) when the click happens, not at bind time.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                PfmUsciteCustomView usciteView = (PfmUsciteCustomView) holder.itemView;
                // The andamento link sends a null payload, so the listener can tell it apart from
                // a tap on the card body, which sends the payload.
                usciteView.setVediAndamentoClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardListener.onCardClick(viewType, null);
                    }
                });
                usciteView.setMenuClickListner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuListener.onMenuClick(viewType, items.get(position).payload);
                    }
                });
                usciteView.setCardClickListner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardListener.onCardClick(viewType, items.get(position).payload);
                    }
                });
                usciteView.setOggetto(items.get(position).getPayload());
                break;
            case 1:
                PfmUsciteVuotoCustomView usciteVuotoView = (PfmUsciteVuotoCustomView) holder.itemView;
                usciteVuotoView.setVediAndamentoClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardListener.onCardClick(viewType, items.get(position).payload);
                    }
                });
                usciteVuotoView.setMenuClickListner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuListener.onMenuClick(viewType, items.get(position).payload);
                    }
                });
                usciteVuotoView.setOggetto(items.get(position).getPayload());
                break;
            case 2:
                PfmRiepilogoCustomView riepilogoView = (PfmRiepilogoCustomView) holder.itemView;
                riepilogoView.setAndamentoClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardListener.onCardClick(viewType, items.get(position).payload);
                    }
                });
                riepilogoView.setOggetto(items.get(position).getPayload());
                break;
            case 3:
                PfmSpeseCustomView speseView = (PfmSpeseCustomView) holder.itemView;
                speseView.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardListener.onCardClick(viewType, items.get(position).payload);
                    }
                });
                // A tap on a feed row inside the card reports the card's own payload and ignores
                // the feed payload argument.
                speseView.setItemClickListener(new PfmFeedAdapter.OnFeedClickListener() {
                    @Override
                    public void onFeedClick(Object payload) {
                        cardListener.onCardClick(viewType, items.get(position).payload);
                    }
                });
                speseView.setOggetto(items.get(position).getPayload());
                break;
            case 4:
                PfmSoglieCategoriaCustomView soglieView = (PfmSoglieCategoriaCustomView) holder.itemView;
                soglieView.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardListener.onCardClick(viewType, items.get(position).payload);
                    }
                });
                // pos is the row index inside the threshold card. The whole card payload goes with
                // it, and soglie is true.
                soglieView.setOnItemClickListener(new PfmSogliaAdapter.SogliaClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        segmentListener.onSegmentSelected(items.get(position).getPayload(), pos, true);
                    }
                });
                soglieView.setOggetto(items.get(position).getPayload());
                break;
            case 5:
                PfmSoglieCategoriaCustomView obiettiviView = (PfmSoglieCategoriaCustomView) holder.itemView;
                obiettiviView.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardListener.onCardClick(viewType, items.get(position).payload);
                    }
                });
                obiettiviView.setOnItemClickListener(new PfmSogliaAdapter.SogliaClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Same as type 4, except that soglie is false.
                        segmentListener.onSegmentSelected(items.get(position).getPayload(), pos, false);
                    }
                });
                obiettiviView.setOggetto(items.get(position).getPayload());
                break;
            case 6:
                EmptyStateCustomView emptyStateView = (EmptyStateCustomView) holder.itemView;
                // A null items list picks the no-connection image and text; an empty but non-null
                // list picks the no-data-this-month ones. This branch never reads items by index,
                // so it works with a null list.
                emptyStateView.setImage(items == null ? R.drawable.ic_support_landing_no_connection : R.drawable.ic_pfm_empty_nodati);
                emptyStateView.setHeaderText(context.getString(items == null ? R.string.pfm_no_dati_raccolti : R.string.pfm_no_dati_mese));
                emptyStateView.setDescriptionText(null);
                emptyStateView.setCentered(false);
                emptyStateView.setDescriptionVisible(false);
                emptyStateView.setViewVisible(true);
                break;
            case 7:
                PfmConfrontiCustomView confrontiView = (PfmConfrontiCustomView) holder.itemView;
                confrontiView.setConfrontiClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardListener.onCardClick(viewType, items.get(position).payload);
                    }
                });
                confrontiView.setOggetto(items.get(position).getPayload());
                break;
            case 8:
                PfmSpesaPiuAltaCustomView spesaPiuAltaView = (PfmSpesaPiuAltaCustomView) holder.itemView;
                spesaPiuAltaView.setMovimentiClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link to the transaction list sends null; a tap on the single top
                        // transaction sends the payload.
                        cardListener.onCardClick(viewType, null);
                    }
                });
                spesaPiuAltaView.setMovimentoClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardListener.onCardClick(viewType, items.get(position).payload);
                    }
                });
                spesaPiuAltaView.setOggetto(items.get(position).getPayload());
                break;
            case 9:
                PfmImpostaSogliaCustomView impostaSogliaView = (PfmImpostaSogliaCustomView) holder.itemView;
                // Delete area inside the suggestion card, looked up again on each bind.
                LinearLayout llDelete = (LinearLayout) holder.itemView.findViewById(R.id.ll_delete);
                impostaSogliaView.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardListener.onCardClick(viewType, items.get(position).payload);
                    }
                });
                // A recycled row may hold a card hidden below; it is shown again unless this card
                // is one the user hid.
                AppPreferences prefs = AppPreferences.getInstance(context);
                Object suggestion = items.get(position).getPayload();
                // A payload that is not a PfmCardData gets -1 and is never hidden. Example: for
                // type 1 with isSuggestCardBudgetDue() false, hidden is true, so width and height
                // become 0 and the view is GONE.
                int cardType = suggestion instanceof PfmCardData ? ((PfmCardData) suggestion).getType() : -1;
                boolean hidden = (cardType == 0 && !prefs.isSuggestCardBudgetSogliaDue())
                        || (cardType == 1 && !prefs.isSuggestCardBudgetDue())
                        || (cardType == 2 && !prefs.isSuggestCardSogliaDue());
                // Width and height are reset together with visibility in both directions. A hidden
                // row takes no space, and a shown row returns to full width and wrap-content
                // height.
                ViewGroup.LayoutParams lp = impostaSogliaView.getLayoutParams();
                lp.height = hidden ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = hidden ? 0 : ViewGroup.LayoutParams.MATCH_PARENT;
                impostaSogliaView.setLayoutParams(lp);
                impostaSogliaView.setVisibility(hidden ? View.GONE : View.VISIBLE);
                impostaSogliaView.setOggetto(items.get(position).getPayload());
                llDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapses the card at once, then records the choice. The payload is cast
                        // to PfmCardData without a check, so only PfmCardData payloads may reach a
                        // type 9 row.
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) impostaSogliaView.getLayoutParams();
                        impostaSogliaView.setVisibility(View.GONE);
                        params.height = 0;
                        params.width = 0;
                        impostaSogliaView.setLayoutParams(params);

                        final PfmCardData card = (PfmCardData) items.get(position).getPayload();
                        final int type = card.getType();

                        // Marks the card as not shown in AppPreferences; types other than 0, 1 and
                        // 2 write nothing.
                        setSuggestCardShown(type, false);

                        // The Snackbar is anchored on parentView. Its undo action stores shown =
                        // true again and restores the full-width, wrap-content size and
                        // visibility.
                        Snackbar.make(parentView, context.getString(R.string.pfm_feed_nascondi_card), Snackbar.LENGTH_LONG)
                                .setAction(R.string.annulla, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) impostaSogliaView.getLayoutParams();
                                        setSuggestCardShown(type, true);
                                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                        impostaSogliaView.setVisibility(View.VISIBLE);
                                        impostaSogliaView.setLayoutParams(params);
                                    }
                                }).show();
                    }

                    // Maps card types 0, 1 and 2 to their own preference setters; any other type
                    // is ignored.
                    private void setSuggestCardShown(int type, boolean shown) {
                        switch (type) {
                            case 0:
                                AppPreferences.getInstance(context).setSuggestCardBudgetSogliaShown(shown);
                                break;
                            case 1:
                                AppPreferences.getInstance(context).setSuggestCardBudgetShown(shown);
                                break;
                            case 2:
                                AppPreferences.getInstance(context).setSuggestCardSogliaShown(shown);
                                break;
                        }
                    }
                });
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list yields the empty state for the single row that getItemCount
        // reports. Stored types 0–9 pass through unchanged, and any other value, for example 12,
        // also becomes 6.
        if (items == null || items.size() == 0)
            return 6;
        else
            switch (items.get(position).getViewType()) {

                case 0:
                    return 0;
                case 1:
                    return 1;
                case 2:
                    return 2;
                case 3:
                    return 3;
                case 4:
                    return 4;
                case 5:
                    return 5;
                case 6:
                    return 6;
                case 7:
                    return 7;
                case 8:
                    return 8;
                case 9:
                    return 9;
                default:
                    return 6;
            }
    }

    @Override
    public int getItemCount() {
        // One row for the empty state when there is nothing to show.
        return items == null || items.size() == 0 ? 1 : items.size();
    }
}
