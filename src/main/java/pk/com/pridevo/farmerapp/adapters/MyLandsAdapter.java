/*
 * Binds each land to a row. A tap starts MyLandDetailActivity with the row's key in the "key"
 * extra, which that activity reads to load the land. The two lists are parallel and must share
 * order and length, while getItemCount counts only the land list.
 */
package pk.com.pridevo.farmerapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.activities.MyLandDetailActivity;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.managers.Translators;
import pk.com.pridevo.farmerapp.model.MyCrop;
import pk.com.pridevo.farmerapp.model.MyLand;

/**
 * The user's lands; keys.get(i) is the database key of lands.get(i). Tapping a row opens its details.
 */
public class MyLandsAdapter extends RecyclerView.Adapter<MyLandsAdapter.ViewHolder> {
    private static final String TAG = "EME.MyLandsAdapter";
    /**
     * The context inflates the rows; the activity starts the detail screen.
     */
    private Context context;
    private ArrayList<MyLand> myLandArrayList;
    private ArrayList<String> dataTimeStampKeys;
    private Activity activity;
    private boolean urdu;

    public MyLandsAdapter(Context context, ArrayList<MyLand> myLandArrayList, ArrayList<String> dataTimeStampKeys, Activity activity) {
        this.context = context;
        this.myLandArrayList = myLandArrayList;
        this.dataTimeStampKeys = dataTimeStampKeys;
        this.activity = activity;
        // The language is read once here, so the rows keep the language that was set when the
        // adapter was made.
        this.urdu = new AppLanguageManager(context).getAppLanguage().equals("ar");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Urdu rows use their own layout, item_my_land_ar.
        View view = LayoutInflater.from(context).inflate(urdu ? R.layout.item_my_land_ar : R.layout.item_my_land, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyLand land = myLandArrayList.get(position);
        StringBuilder crops = new StringBuilder();
        for (MyCrop crop : land.myCropArrayList) {
            // The separator goes before every name except the first, so wheat and rice give
            // "wheat, rice"; a land with no crops shows only the "Crops: " label.
            crops.append(crops.length() == 0 ? "" : ", ")
                    .append(urdu ? Translators.cropNameToUrdu(crop.crop) : Translators.cropNameToEnglish(crop.crop));
        }
        holder.tvLandName.setText(land.name);
        // The size is shown as stored, for example "Size: 0" when none was entered in MapActivity.
        holder.tvLandSize.setText((urdu ? "رقبہ: " : "Size: ") + land.size);
        holder.tvCrops.setText((urdu ? "فصلیں: " : "Crops: ") + crops);
        // The key is read at bind time and captured, so the click opens the land this row shows.
        final String key = dataTimeStampKeys.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MyLandDetailActivity.class);
                intent.putExtra("key", key);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return myLandArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLandName, tvLandSize, tvCrops;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLandName = itemView.findViewById(R.id.tvLandName);
            tvLandSize = itemView.findViewById(R.id.tvLandSize);
            tvCrops = itemView.findViewById(R.id.tvCrops);
        }
    }
}
