/*
 * Shows address-book contacts in a swipeable RecyclerView with text filtering. contacts is the
 * list on screen and allContacts the full list; both start as the same list, and the filter
 * replaces only contacts and then refreshes the view. Tapping a row returns the chosen Contatto to
 * the calling Activity as its result and finishes it. The delete icon, revealed by swiping,
 * instead hands the contact to OnContactSelectedListener. mItemManger, inherited from
 * RecyclerSwipeAdapter, tracks open swipe layouts and is bound at the end of each
 * onBindViewHolder.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.paymentsengine.model.rubrica.Contatto;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class ContactsAdapter extends RecyclerSwipeAdapter<ContactsAdapter.ContactViewHolder> implements Filterable {

    private List<Contatto> contacts, allContacts;
    private Context context;
    private LayoutInflater inflater;
    private OnContactSelectedListener listener;

    public ContactsAdapter(Context c, List<Contatto> cs, OnContactSelectedListener listener) {
        this.context = c;
        this.contacts = cs;
        this.allContacts = cs;
        this.inflater = LayoutInflater.from(this.context);
        this.listener = listener;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intestatario, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Tells the swipe library which view in the row layout is the swipe layout.
        return R.id.swipe;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, final int position) {

        final Contatto contact = contacts.get(position);

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Open swipe layouts are closed before the listener runs, so no row stays open
                // while the listener acts on the contact.
                mItemManger.removeShownLayouts(holder.swipeLayout);
                mItemManger.closeAllItems();

                if(ContactsAdapter.this.listener != null){
                    ContactsAdapter.this.listener.onContactSelected(contact);
                }

            }
        });

        holder.titleView.setText(contact.getIntestatario());

        // A contact with a holder name shows that name and the account number. Any other contact
        // shows first and last name, with an address built as street, " - ", postal code, a space,
        // city and the province in parentheses, e.g. "Street 1 - 12345 City (PR)".
        if(!TextUtils.isEmpty(contact.getIntestatario())){
            holder.titleView.setText(contact.getIntestatario());
            holder.subtitleView.setText(contact.getNumeroConto());
        } else {
            String name = contact.getNome() + " " + contact.getCognome();
            holder.titleView.setText(name);
            String address =  contact.getIndirizzo() + " - "
                    + contact.getCap() + " " + contact.getCitta() + " ("
                    + contact.getProvincia() + ")";
            holder.subtitleView.setText(address);
        }

        holder.rowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context must be an Activity, because it is cast to set the result, carrying the
                // contact under "contatto_rubrica", and then to finish.
                Intent i = new Intent();
                i.putExtra("contatto_rubrica", contacts.get(position));
                ((Activity) context).setResult(Activity.RESULT_OK, i);
                ((Activity) context).finish();
            }
        });

        // Lets the swipe manager restore this position's open or closed state on the recycled row.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return contacts == null? 0 : contacts.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence con, FilterResults res) {
                // Runs on the UI thread after performFiltering; values always holds the
                // List<Contatto> built there.
                contacts = (List<Contatto>) res.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence con) {
                // An empty query restores the full list; otherwise the text is lowercased and
                // matched against allContacts.
                List<Contatto> filterResults = con.length() == 0? allContacts : filterContacts(con.toString().toLowerCase());
                FilterResults results = new FilterResults();
                results.values = filterResults;
                return results;
            }
        };
    }

    /**
     * A contact matches only if every whitespace-separated word occurs somewhere in its joined,
     * lowercased fields. matchedQueries counts down as each word is found, and the contact is
     * added when it reaches zero; the first missing word skips the contact. For "ros mil", the
     * count starts at 2; a contact whose fields contain both words reaches 0 and is added, while
     * one lacking "mil" breaks out at 1.
     */
    protected List<Contatto> filterContacts(String text) {
        List<Contatto> filteredList = new ArrayList<>();
        String queries[] = text.toLowerCase().split("\\s+");
        for (Contatto contact : allContacts) {
            String searchable = (contact.getNome() + " "
                    + contact.getCognome() + " "
                    + contact.getIndirizzo() + " "
                    + contact.getCitta() + " "
                    + contact.getProvincia() + " "
                    + contact.getIntestatario() + " "
                    + contact.getNumeroConto()).toLowerCase();

            int matchedQueries = queries.length;

            for(String query : queries){
                if(!searchable.contains(query))
                    break;
                if(--matchedQueries == 0)
                    filteredList.add(contact);
            }
        }
        return filteredList;
    }


    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        SwipeLayout swipeLayout;
        ImageView deleteIcon;
        CustomTextView titleView;
        CustomTextView subtitleView;
        View rowContainer;

        public ContactViewHolder(View itemView) {
            super(itemView);
            this.swipeLayout = itemView.findViewById(R.id.swipe);
            this.deleteIcon = itemView.findViewById(R.id.iv_delete);
            this.titleView = itemView.findViewById(R.id.tv_title);
            this.subtitleView = itemView.findViewById(R.id.tv_subtitle);
            this.rowContainer = itemView.findViewById(R.id.row_container);
        }

    }

    /**
     * Receives the contact whose delete icon was tapped.
     */
    public interface OnContactSelectedListener {
        void onContactSelected(Contatto c);
    }

}
