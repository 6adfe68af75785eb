/*
 * Lists phone contacts in a RecyclerView and supports a text filter. The adapter keeps the full
 * list and a filtered list, which starts as the same list; binding and the item count read only
 * the filtered one. The Filter from getFilter builds a new filtered list from the query, swaps it
 * in and refreshes every row. Each bound row shows the contact's name and number, plus its photo
 * or a placeholder.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.contacts.Contact;
import sybevel.posteapp.melvetor.utils.contacts.ContactsReader;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class RubricaTelefonoAdapter extends RecyclerView.Adapter implements Filterable {

    private final Context context;
    private List<Contact> contacts;
    /**
     * Holds whatever the last filter published, and adapter positions refer to this list. Callers
     * must use getFilteredContacts to map a row back to its contact.
     */
    private List<Contact> filteredContacts;

    public RubricaTelefonoAdapter(Context context, List<Contact> contacts) {
        this.context = context;
        this.contacts = contacts;
        this.filteredContacts = contacts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public ViewHolder createContactViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contatto_telefonico, parent, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        Contact contact = filteredContacts.get(position);
        holder.title.setText(contact.getDisplayName());
        holder.subTitle.setText(contact.getPhone());
        // The photo is loaded by contact id on every bind. A contact with no photo gets the
        // placeholder, which also replaces any bitmap left by the previous contact.
        Bitmap bitmap = ContactsReader.loadContactPhoto(context, contact.getId());
        if (bitmap != null) {
            holder.image.setImageBitmap(bitmap);
        } else {
            holder.image.setImageResource(R.drawable.ic_contatto_placeholder);
        }
    }

    @Override
    public int getItemCount() {
        return filteredContacts.size();
    }

    public List<Contact> getFilteredContacts() {
        return filteredContacts;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread with the list from performFiltering. The whole data set is
                // announced as changed, since rows may differ at any position.
                filteredContacts = (List<Contact>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Android's Filter runs this method off the UI thread. An empty query restores the
                // full list itself, not a copy of it.
                List<Contact> filteredResults;
                if (constraint.length() == 0) {
                    filteredResults = contacts;
                } else {
                    filteredResults = filterContacts(constraint.toString().toLowerCase());
                }

                FilterResults results = new FilterResults();
                results.values = filteredResults;
                return results;
            }
        };
    }

    // Keeps the contacts whose name plus number contain every word of the query
    protected List<Contact> filterContacts(String constraint) {
        // Name and number are joined with nothing between them, so a query word can match across
        // the join. Every whitespace-separated word must appear: the loop stops at the first miss
        // and adds the contact only when count reaches zero. Example: "mar 333" keeps Mario with
        // 3331234, because "mario3331234" contains both words. Leading whitespace yields an empty
        // first word, which every string contains.
        List<Contact> list = new ArrayList<>();
        String[] splitConst = constraint.toLowerCase().split("\\s+");
        for (Contact contact : contacts) {
            String name = contact.getDisplayName() + "" + contact.getPhone();
            name = name.toLowerCase();
            int count = splitConst.length;
            for (String item : splitConst) {
                if (name.contains(item)) {
                    count--;
                    if (count == 0) {
                        list.add(contact);
                    }
                } else {
                    break;
                }
            }
        }
        return list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        RoundedImageView image;
        @BindView(R.id.tv_title)
        CustomTextView title;
        @BindView(R.id.tv_subtitle)
        CustomTextView subTitle;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
