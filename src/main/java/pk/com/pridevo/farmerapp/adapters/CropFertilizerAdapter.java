/*
 * Displays the fertilizer entries of a crop as a read-only list, one row per Fertilizer in the
 * list given to the constructor. The list is held by reference, so changes to it appear once the
 * owner notifies the adapter. There is no delete action and no database access here.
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
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.model.Fertilizer;

public class CropFertilizerAdapter extends RecyclerView.Adapter<CropFertilizerAdapter.CustomViewHolder>{
    private static final String TAG = "EME.CropFertilizerAdapt";
    private Context context;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder index into it directly, so
     * every bound position must be within its size.
     */
    private ArrayList<Fertilizer> fertilizerArrayList;

    private AppLanguageManager appLanguageManager;

    public CropFertilizerAdapter(Context context, ArrayList<Fertilizer> fertilizerArrayList) {
        Log.v(TAG, "initialize");
        this.context = context;
        this.fertilizerArrayList = fertilizerArrayList;
        this.appLanguageManager = new AppLanguageManager(context); /*App Language*/
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (appLanguageManager.getAppLanguage().equals("en")) {
            // Inflating against the parent with attachToRoot false applies the layout's own root
            // size without adding the view; RecyclerView attaches it itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_list_fertilizer, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_fertilizer_ar, parent, false);
        }
        CustomViewHolder gvh = new CustomViewHolder(view);
        return gvh;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int position) {
        // Checked on every bind, so after a language change the rows rebind with new prefixes but
        // keep the layout chosen when each row was created.
        if (appLanguageManager.getAppLanguage().equals("en")) {
            customViewHolder.tvBrandName.setText("Name: "+fertilizerArrayList.get(position).brandName);
            customViewHolder.tvRatio.setText("Ratio: "+fertilizerArrayList.get(position).ratio);
            customViewHolder.tvQuantity.setText("Quantity: "+fertilizerArrayList.get(position).quantity);
            customViewHolder.tvApplicationDate.setText("Date: "+fertilizerArrayList.get(position).date);
            // Each value is appended to a fixed prefix; a ratio field holding 2 shows as "Ratio:
            // 2".
            customViewHolder.tvChemicalName.setText("Chemical: " + fertilizerArrayList.get(position).chemicalName);
            customViewHolder.tvCompanyName.setText("Company: " + fertilizerArrayList.get(position).companyName);
            customViewHolder.tvType.setText("Type: " + fertilizerArrayList.get(position).type);
        } else {
            customViewHolder.tvBrandName.setText("نام: "+fertilizerArrayList.get(position).brandName);
            customViewHolder.tvRatio.setText("تناسب: "+fertilizerArrayList.get(position).ratio);
            customViewHolder.tvQuantity.setText("مقدار: "+fertilizerArrayList.get(position).quantity);
            customViewHolder.tvApplicationDate.setText("تاریخ: "+fertilizerArrayList.get(position).date);
            customViewHolder.tvChemicalName.setText("کیمیائی: " + fertilizerArrayList.get(position).chemicalName);
            customViewHolder.tvCompanyName.setText("کمپنی: "+fertilizerArrayList.get(position).companyName);
            customViewHolder.tvType.setText("قسم: "+fertilizerArrayList.get(position).type);
        }
    }

    @Override
    public int getItemCount() {
        // Logged on every call, and RecyclerView calls this often during layout and scrolling.
        Log.v(TAG, "Fertilizer list size: " + fertilizerArrayList.size());
        return fertilizerArrayList.size();
    }

    /**
     * Holds a row's seven text views. The ids must exist in both fertilizer layouts, or
     * findViewById returns null and setText throws during binding.
     */
    protected class CustomViewHolder extends RecyclerView.ViewHolder{
        public TextView tvBrandName;
        public TextView tvChemicalName;
        public TextView tvRatio;
        public TextView tvQuantity;
        public TextView tvApplicationDate;
        public TextView tvType;
        public TextView tvCompanyName;

        public CustomViewHolder(View view) {
            super(view);
            this.tvBrandName = (TextView) view.findViewById(R.id.tvBrandName);
            this.tvRatio = (TextView) view.findViewById(R.id.tvRatio);
            this.tvQuantity = (TextView) view.findViewById(R.id.tvQuantity);
            this.tvApplicationDate = (TextView) view.findViewById(R.id.tvApplicationDate);
            this.tvType = (TextView) view.findViewById(R.id.tvType);
            this.tvChemicalName = (TextView) view.findViewById(R.id.tvChemicalName);
            this.tvCompanyName = (TextView) view.findViewById(R.id.tvCompanyName);
        }
    }
}
