/*
 * Lists the watering dates of one crop on one land and lets the user delete a watering. The
 * adapter holds the land's full crop list and reads the watering list from the crop at
 * cropListPosition. A delete removes the entry from that crop and refreshes the row set. It then
 * overwrites the land's myCropArrayList node in the Firebase Realtime Database with the whole
 * list, and reopens the land detail screen once the write finishes.
 */
package pk.com.pridevo.farmerapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.activities.MyLandDetailActivity;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.managers.MobileNumberManager;
import pk.com.pridevo.farmerapp.model.MyCrop;
import pk.com.pridevo.farmerapp.model.Watering;

public class CropWateringAdapter extends RecyclerView.Adapter<CropWateringAdapter.CustomViewHolder> {
    private static final String TAG = "EME.CropWateringAdapter";

    /**
     * The chosen crop's wateringArrayList as read in the constructor. The delete handler removes
     * through that crop's field, which holds the same list, so the row count follows each removal.
     */
    private ArrayList<Watering> wateringArrayList;
    private ArrayList<MyCrop> myCropArrayList;
    private Context context;
    private String myLandKey;
    /**
     * Index into myCropArrayList of the crop being shown. The constructor dereferences it
     * immediately, so it must be in range.
     */
    private int cropListPosition;
    private AppLanguageManager appLanguageManager;

    //constructor method
    public CropWateringAdapter(Context context,
                          ArrayList<MyCrop> myCropArrayList, int cropListPosition,
                          String myLandKey) {
        this.context = context;
        this.wateringArrayList = myCropArrayList.get(cropListPosition).wateringArrayList;
        this.myCropArrayList = myCropArrayList;
        this.myLandKey = myLandKey;
        this.cropListPosition = cropListPosition;
        this.appLanguageManager = new AppLanguageManager(context);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v;
        if(appLanguageManager.getAppLanguage().equals("en")) {
            // Inflating against the parent with attach set to false gives the row the
            // RecyclerView's layout params without adding it to the parent; the RecyclerView
            // attaches it itself.
            v = LayoutInflater.from(context).inflate(R.layout.item_list_watering, parent, false);
        }else{
            v = LayoutInflater.from(context).inflate(R.layout.item_list_watering_ar, parent, false);
        }
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        // Only the date is shown. The prefix follows the current language code, with "en" giving
        // "Date: ".
        if(appLanguageManager.getAppLanguage().equals("en")) {
            holder.tvWateringDate.setText("Date: " + wateringArrayList.get(position).date);
        }else{
            holder.tvWateringDate.setText("تاریخ: " + wateringArrayList.get(position).date);
        }

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCrop myCrop = new MyCrop();
                myCrop = myCropArrayList.get(cropListPosition);
                // The row's current position, not the one it was bound at, so a second tap
                // before the screen reopens removes the entry that row shows.
                int adapterPosition = holder.getAdapterPosition();
                // The removal happens before notifyItemRemoved, so the item count already matches
                // when the RecyclerView asks for it.
                myCrop.wateringArrayList.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);

                // The entire crop list of the land is written, so the crop's other data is sent as
                // currently held in memory.
                storeDataInFireBaseRealtimeDB(myCropArrayList);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Logs on every call, and the RecyclerView queries the count often during layout.
        Log.v(TAG, "Total watering items: "+wateringArrayList.size());
        return wateringArrayList.size();
    }

    protected class CustomViewHolder extends RecyclerView.ViewHolder {
        public TextView
                tvWateringDate;
        /**
         * Unlike the water list's holder, the delete control here is an ImageView, so the ivDelete
         * view in both watering layouts must be one.
         */
        public ImageView ivDelete;

        public CustomViewHolder(View v) {
            super(v);
            tvWateringDate = (TextView) v.findViewById(R.id.tvWateringDate);
            ivDelete = (ImageView) v.findViewById(R.id.ivDelete);
        }
    }

    //to update my lands list and update data into firebase realtime-db
    private void storeDataInFireBaseRealtimeDB(ArrayList<MyCrop> myCropArrayList){
        // The target node is live/myLands/<CNIC number>/<myLandKey>/myCropArrayList, and setValue
        // replaces whatever list was stored there.
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("live").child("myLands");
        MobileNumberManager mobileNumberManager = new MobileNumberManager(context);
        String userCNICNumber = mobileNumberManager.getCNICNumber();
        Log.v(TAG, databaseReference.getDatabase().getReference("live").child("myLands").child(userCNICNumber).child(myLandKey).child("myCropArrayList").toString());
        // The completion callback runs whether or not the write succeeded. It shows the result or
        // the error message, then starts MyLandDetailActivity with the same land key.
        databaseReference.getDatabase().getReference("live").child("myLands").child(userCNICNumber).child(myLandKey).child("myCropArrayList").setValue(myCropArrayList, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                // value updated
                Toast.makeText(context, databaseError == null ? "Value updated successfully" : "Failed: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();

                Intent intent= new Intent(context, MyLandDetailActivity.class);
                intent.putExtra("key", myLandKey);
                context.startActivity(intent);
            }
        });
    }
}
