/*
 * Shows a list of health quotas, one row each, with the cash received, the allocated and consumed
 * sizes, and the allocation and expiry dates. The adapter reads the given list directly and does
 * not copy it, so its size drives the row count.
 */
package pk.com.pridevo.farmerapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.model.HealthQuota;

public class HealthQuotaAdapter extends RecyclerView.Adapter<HealthQuotaAdapter.CustomViewHolder> {
    private static final String TAG = "EME.HealthQuotaAdapter";

    private Context context;
    private ArrayList<HealthQuota> healthQuotas;

    public HealthQuotaAdapter(Context context, ArrayList<HealthQuota> healthQuotas) {
        this.context = context;
        this.healthQuotas = healthQuotas;
        // Reads the list's size right away, so a null list fails here rather than at the first
        // bind.
        Log.v(TAG, "SIZE HEalth Quota: "+ healthQuotas.size());
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_health_quota, parent, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // A missing date shows as null, so every label of a recycled row gets this quota's text.
        try {
            // Labels are set in order. If one throws, the labels after it keep the text of
            // whatever quota this recycled row showed before, and the error is only logged.
            holder.tvCashReceived.setText("Cash Rcv: " + healthQuotas.get(position).cashReceived);
            // Integer.toString turns the allocated size into text, so an allocation of 5 shows as
            // "Size Aloc: 5".
            holder.tvSizeAllocated.setText("Size Aloc: " + Integer.toString(healthQuotas.get(position).sizeAllocated));
            holder.tvSizeConsumed.setText("Size Consm: " + Integer.toString(healthQuotas.get(position).sizeConsumed));
            holder.tvDateAllocated.setText("Date Aloc: " + healthQuotas.get(position).dateAllocated);
            holder.tvDateExpired.setText("Date Exp: " + healthQuotas.get(position).dateExpired);
        }
        catch (Exception e){
            Log.e(TAG,"Error: "+e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return healthQuotas.size();
    }

    /**
     * The holder is static, so it keeps no link to the adapter. Its five labels are found by id
     * once per inflated row.
     */
    protected static class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCashReceived, tvSizeAllocated, tvSizeConsumed, tvDateAllocated, tvDateExpired;

        public CustomViewHolder(View v) {
            super(v);
            tvCashReceived = (TextView) v.findViewById(R.id.tvCashReceived);
            tvSizeAllocated = (TextView) v.findViewById(R.id.tvSizeAllocated);
            tvSizeConsumed = (TextView) v.findViewById(R.id.tvSizeConsumed);
            tvDateAllocated = (TextView) v.findViewById(R.id.tvDateAllocated);
            tvDateExpired = (TextView) v.findViewById(R.id.tvDateExpired);
        }
    }
}
