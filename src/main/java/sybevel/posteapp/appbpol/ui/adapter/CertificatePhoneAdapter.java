/*
 * Lists certificate phone numbers in a RecyclerView, one row per NumeroCertificato, showing its
 * telefono value. onCreateViewHolder and onBindViewHolder delegate to typed helpers that inflate
 * row_select_phone_number and set the text. Rows have no click handling.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.posteid.NumeroCertificato;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class CertificatePhoneAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Held by reference. getItemCount reads its size on every call, and this class never calls
     * notify itself.
     */
    private List<NumeroCertificato> phones;

    public CertificatePhoneAdapter(Context context, List<NumeroCertificato> numero) {
        this.context = context;
        this.phones = numero;
        
    }

    public PhoneViewHolder createPhoneViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_phone_number, parent, false);
        return new PhoneViewHolder(view);
    }

    public void bindPhoneViewHolder(PhoneViewHolder holder, final int position) {
        final NumeroCertificato numeroCertificato = phones.get(position);
        holder.phoneNumber.setText(numeroCertificato.getTelefono());
       
    }

 
    @Override
    public int getItemCount() {
        return phones.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns PhoneViewHolder.
        bindPhoneViewHolder((PhoneViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhoneViewHolder(parent, viewType);
    }

    public static class PhoneViewHolder extends RecyclerView.ViewHolder {
        CustomTextView phoneNumber;


        public PhoneViewHolder(View itemView) {
            super(itemView);
            phoneNumber = (CustomTextView) itemView.findViewById(R.id.tv_phone_number);

        }
    }
}
