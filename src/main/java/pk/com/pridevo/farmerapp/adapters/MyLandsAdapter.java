package pk.com.pridevo.farmerapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.model.MyLand;

/**
 * The user's lands; keys.get(i) is the database key of lands.get(i).
 */
public class MyLandsAdapter extends RecyclerView.Adapter<MyLandsAdapter.ViewHolder> {
    private static final String TAG = "EME.MyLandsAdapter";
    private Context context;
    private ArrayList<MyLand> myLandArrayList;
    private ArrayList<String> dataTimeStampKeys;
    private Activity activity;

    public MyLandsAdapter(Context context, ArrayList<MyLand> myLandArrayList, ArrayList<String> dataTimeStampKeys, Activity activity) {
        this.context = context;
        this.myLandArrayList = myLandArrayList;
        this.dataTimeStampKeys = dataTimeStampKeys;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_land, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvLandName.setText(myLandArrayList.get(position).name);
    }

    @Override
    public int getItemCount() {
        return myLandArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLandName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLandName = itemView.findViewById(R.id.tvLandName);
        }
    }
}
