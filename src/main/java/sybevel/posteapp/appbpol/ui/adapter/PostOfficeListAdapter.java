/*
 * Fills a list of Points, one row each with name, address, hours, open state, an ATM icon and the
 * distance from the user. The SearchType given at construction decides how the open state is
 * worked out, and AtmUtils.isOpen judges the hours. Rows are inflated once and reused, but their
 * views are looked up again on each getView. Tapping the distance launches a map intent for that
 * point.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.searchup.Points;
import sybevel.posteapp.appbpol.ui.fragment.searchup.SearchUpFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AtmUtils;
import sybevel.posteapp.melvetor.utils.AppUtils;

public class PostOfficeListAdapter extends ArrayAdapter<Points> {

    private Context context;
    private List<Points> points;
    /**
     * May be null at construction; getView then replaces it with a fixed fallback location, which
     * stays for all later rows.
     */
    private Location location;
    private final SearchUpFragment.SearchType mode;

    public PostOfficeListAdapter(Context ctx, int resourceId, List<Points> list, Location loc, SearchUpFragment.SearchType searchType) {
        super(ctx, resourceId, list);
        this.context = ctx;
        this.points = list;
        this.location = loc;
        this.mode = searchType;
    }

    @Override
    public int getCount() {
        // Reads the same list that was handed to the ArrayAdapter constructor.
        return points.size();
    }

    @Override
    public Points getItem(int position) {
        return points.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.row_searchup_list, parent, false);
        } else {
            rowView = convertView;
        }

        Points point = points.get(position);

        TextView tvName = (TextView) rowView.findViewById(R.id.tv_name_list);
        TextView tvAddress = (TextView) rowView.findViewById(R.id.tv_address_list);
        TextView tvHours = rowView.findViewById(R.id.tv_hours_list);
        TextView tvState = (TextView) rowView.findViewById(R.id.tv_state_list);
        TextView tvDistance = (TextView) rowView.findViewById(R.id.tv_distance_list);
        ImageView ivAtm = (ImageView) rowView.findViewById(R.id.iv_atm);

        tvName.setText(point.getNome());
        tvAddress.setText(point.getIndirizzo());
        tvHours.setText(point.getApertura()+" - "+ point.getChiusura());

        // In UP mode, the row starts as closed and becomes open only when both times are non-empty
        // and isOpen agrees. Every other mode uses the point's isAtmDisp flag instead.
        if(mode == SearchUpFragment.SearchType.UP){

            tvState.setTextColor(ContextCompat.getColor(getContext(), R.color.list_swipe_delete));
            tvState.setText("Ora chiuso");

            if(point.getApertura() != null && point.getChiusura() != null && !point.getApertura().contentEquals("") && !point.getChiusura().contentEquals("")) {
                if (AtmUtils.isOpen(point)) {
                    tvState.setText("Ora aperto");
                    tvState.setTextColor(ContextCompat.getColor(getContext(), R.color.MovimentoPos));
                }
            }

        } else {

            if(point.isAtmDisp()){
                tvState.setText("Ora aperto");
                tvState.setTextColor(ContextCompat.getColor(getContext(), R.color.MovimentoPos));
            } else {
                tvState.setText("Ora chiuso");
                tvState.setTextColor(ContextCompat.getColor(getContext(), R.color.list_swipe_delete));
            }

        }

        // The ATM icon shows when the atm field equals ATM_AVAILABLE, or when it holds any
        // non-empty value and isOpen is true. INVISIBLE keeps the icon's space, so the row layout
        // does not shift.
        if ((point.getAtm() != null && point.getAtm().contentEquals(AtmUtils.ATM_AVAILABLE)) || (!TextUtils.isEmpty(point.getAtm()) && AtmUtils.isOpen(point)))
            ivAtm.setVisibility(View.VISIBLE);
        else
            ivAtm.setVisibility(View.INVISIBLE);

        // The fallback is stored in the field, so later rows reuse it rather than building it
        // again.
        if (location == null) {
            location = new Location("default");
            location.setLatitude(41.831256754089516);
            location.setLongitude(12.468044757843018);
        }

        double distance = 0;
        // Distance is computed only when the latitude differs from the fallback, so without a real
        // location every row shows a distance of 0.
        if (location.getLatitude() != 41.831256754089516) {
            distance = AppUtils.distanceMeters(point.getLat().doubleValue(), point.getLon().doubleValue(), location.getLatitude(), location.getLongitude());
        }
        tvDistance.setText(AppUtils.formatDistance(distance));

        tvDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PackageManager ctx = context.getPackageManager();
                    Intent intent = AppUtils.mapIntent(ctx, point.getLat().doubleValue(), point.getLon().doubleValue(), context, point.getNome());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
                    // Activity. Any failure building or launching the intent is logged.
                    context.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception e) {
                    AppLog.errorWithThrowable("UfficioPostaleAdapter", "Exception", e);
                }
            }
        });

        return rowView;
    }
}
