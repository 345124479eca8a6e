/*
 * Shows the water entries of one crop on one land as a list, and lets the user delete an entry.
 * The adapter holds the whole crop list of the land and takes the water list from the crop at
 * cropListPosition. A delete removes the entry from that crop's list, updates the RecyclerView,
 * and writes the entire crop list to the Firebase Realtime Database under the user's CNIC number
 * and the land key. When the write completes, the land detail screen is started again for the same
 * land.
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
import pk.com.pridevo.farmerapp.model.Water;

public class CropWaterAdapter extends RecyclerView.Adapter<CropWaterAdapter.CustomViewHolder> {
    private static final String TAG = "EME.CropWaterAdapter";

    /**
     * Taken from the chosen crop's waterArrayList field in the constructor. The delete handler
     * removes through that crop field, which holds the same list, so getItemCount sees the
     * removal.
     */
    private ArrayList<Water> waterArrayList;
    private ArrayList<MyCrop> myCropArrayList;
    private Context context;
    /**
     * Key of the land node in the database path. It is also sent back as the "key" extra when the
     * detail screen is reopened.
     */
    private String myLandKey;
    /**
     * Index into myCropArrayList of the crop whose entries are listed. The constructor reads that
     * crop at once, so the index must be valid when the adapter is created.
     */
    private int cropListPosition;
    private AppLanguageManager appLanguageManager;

    //constructor method
    public CropWaterAdapter(Context context,
                          ArrayList<MyCrop> myCropArrayList, int cropListPosition,
                          String myLandKey) {
        Log.v(TAG, "initialize");
        this.context = context;
        this.myLandKey = myLandKey;
        this.cropListPosition = cropListPosition;
        this.myCropArrayList = myCropArrayList;
        this.waterArrayList = myCropArrayList.get(cropListPosition).waterArrayList;
        this.appLanguageManager = new AppLanguageManager(context);
    }

    @Override
    public CropWaterAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so it gets no layout params from the
        // RecyclerView. They are set here instead: full width, height wrapping the content.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View v;
        // Any language code other than "en" selects the _ar row layout. Both layouts are read
        // through one holder class, so they need the same view ids.
        if(appLanguageManager.getAppLanguage().equals("en")) {
            v = LayoutInflater.from(context).inflate(R.layout.item_list_water, null, false);
        }else{
            v = LayoutInflater.from(context).inflate(R.layout.item_list_water_ar, null, false);
        }
        v.setLayoutParams(layoutParams);
        return new CropWaterAdapter.CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CropWaterAdapter.CustomViewHolder holder, final int position) {

        // The language is read again on every bind so the label prefixes match the layout chosen
        // at creation. For example, an "en" row shows "Quantity: " followed by the entry's
        // quantity.
        if(appLanguageManager.getAppLanguage().equals("en")) {
            holder.tvQuantityWater.setText("Quantity: " + waterArrayList.get(position).quantity);
            holder.tvTimeInterval.setText("Period: " + waterArrayList.get(position).timeInterval);
            holder.tvWaterType.setText("Method: " + waterArrayList.get(position).method);
            holder.tvWaterDate.setText("Date: " + waterArrayList.get(position).date);
        }else{
            holder.tvTimeInterval.setText("مدت: " + waterArrayList.get(position).timeInterval);
            holder.tvQuantityWater.setText("مقدار: " + waterArrayList.get(position).quantity);
            holder.tvWaterType.setText("طریقہ: " + waterArrayList.get(position).method);
            holder.tvWaterDate.setText("تاریخ: " + waterArrayList.get(position).date);
        }

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCrop myCrop = new MyCrop();
                myCrop = myCropArrayList.get(cropListPosition);
                // The row's current position, not the one it was bound at, so a second tap
                // before the screen reopens removes the entry that row shows.
                int adapterPosition = holder.getAdapterPosition();
                // The entry is removed from the crop's list before notifyItemRemoved. At that
                // point getItemCount already reports one less, which keeps the count and the
                // removal animation consistent.
                myCrop.waterArrayList.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
                // The whole crop list of the land is sent, not just the changed crop. It replaces
                // the stored myCropArrayList node.
                storeDataInFireBaseRealtimeDB(myCropArrayList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return waterArrayList.size();
    }

    protected class CustomViewHolder extends RecyclerView.ViewHolder {
        /**
         * The delete control is looked up as a TextView, so whatever view has id ivDelete in these
         * layouts must be a TextView for the cast to succeed.
         */
        public TextView
                tvWaterDate,
                tvQuantityWater,
                tvWaterType,
                tvTimeInterval,
                ivDelete;

        public CustomViewHolder(View v) {
            super(v);
            tvWaterDate = (TextView) v.findViewById(R.id.tvDate);
            tvTimeInterval = (TextView) v.findViewById(R.id.tvTimeInterval);
            tvWaterType = (TextView) v.findViewById(R.id.tvWaterType);
            tvQuantityWater = (TextView) v.findViewById(R.id.tvQuantity);
            ivDelete = (TextView) v.findViewById(R.id.ivDelete);
        }
    }

    //to update my lands list and update data into firebase realtime-db
    private void storeDataInFireBaseRealtimeDB(ArrayList<MyCrop> myCropArrayList){
        // The write path is live/myLands/<CNIC number from
        // MobileNumberManager>/<myLandKey>/myCropArrayList.
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("live").child("myLands");
        MobileNumberManager mobileNumberManager = new MobileNumberManager(context);
        String userCNICNumber = mobileNumberManager.getCNICNumber();
        Log.v(TAG, databaseReference.getDatabase().getReference("live").child("myLands").child(userCNICNumber).child(myLandKey).child("myCropArrayList").toString());
        // The completion callback runs on both success and error. It shows a toast with the
        // outcome and then starts MyLandDetailActivity, so the detail screen reopens even when the
        // write returned an error.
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
