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
import pk.com.pridevo.farmerapp.model.Rain;

/**
 * Recyclerview adapter that shows the rain records of a crop.
 */
public class CropRainAdapter extends RecyclerView.Adapter<CropRainAdapter.CustomViewHolder> {

    /**
     * Under the 23-character tag limit that Log.isLoggable checks on releases before API 26.
     */
    private static final String TAG = "EME.CropRainAdapter";
    // Globals
    private Context context;
    private ArrayList<Rain> rainArrayList;
    private ArrayList<MyCrop> myCropArrayList;

    private String myLandKey;
    private int cropListPosition = 0;
    private AppLanguageManager appLanguageManager;

    /**
     * myCropArrayList is shared with the caller, not copied. cropListPosition points at one crop
     * in it, and myLandKey identifies the land for both the write path and the "key" extra.
     */
    public CropRainAdapter(Context context, ArrayList<MyCrop> myCropArrayList, int cropListPosition, String myLandKey) {
        this.context = context;
        this.myLandKey = myLandKey;
        this.cropListPosition = cropListPosition;
        this.myCropArrayList = myCropArrayList;
        this.rainArrayList = myCropArrayList.get(cropListPosition).rainArrayList;
        this.appLanguageManager = new AppLanguageManager(context);
    }

    /**
     * Inflates the item layout matching the current app language.
     */
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Only "en" picks item_list_rain; any other language value falls back to
        // item_list_rain_ar.
        View itemView = null;
        if (appLanguageManager.getAppLanguage().equals("en")) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_list_rain, viewGroup, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_list_rain_ar, viewGroup, false);
        }

        return new CustomViewHolder(itemView);
    }

    /**
     * This method is used to bind view and set data to view and set on item click listener to view
     */
    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {
        if(appLanguageManager.getAppLanguage().equals("en")){
            customViewHolder.tvTimeInterval.setText("Period"+rainArrayList.get(i).timeInterval);
            customViewHolder.tvQuantity.setText("Quantity"+rainArrayList.get(i).quantity);
            customViewHolder.tvDate.setText("Date"+rainArrayList.get(i).date);
        }else{
            customViewHolder.tvTimeInterval.setText("مدت: "+rainArrayList.get(i).timeInterval);
            customViewHolder.tvQuantity.setText("مقدار: "+rainArrayList.get(i).quantity);
            customViewHolder.tvDate.setText("تاریخ: "+rainArrayList.get(i).date);
        }

        customViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCrop myCrop = new MyCrop();
                myCrop = myCropArrayList.get(cropListPosition);
                // The row's current position, not the one it was bound at, so a second tap
                // before the screen reopens removes the entry that row shows.
                int adapterPosition = customViewHolder.getAdapterPosition();
                myCrop.rainArrayList.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
                storeDataInFireBaseRealtimeDB(myCropArrayList);
            }
        });
    }

    /**
     * This method is used to get size of recyclerview from array list.
     */
    @Override
    public int getItemCount() {
        return rainArrayList.size();
    }

    /**
     * Saves the crop list of this land in firebase and reopens the land detail screen when done.
     */
    private void storeDataInFireBaseRealtimeDB(ArrayList<MyCrop> myCropArrayList) {
        // The reference is used only to get the database. The write target is rebuilt from the
        // root as live/myLands/<cnic>/<landKey>/myCropArrayList.
        DatabaseReference mFirebaseDatabase = FirebaseDatabase.getInstance().getReference("live").child("myLands");
        String cnicNumber = new MobileNumberManager(this.context).getCNICNumber();
        Log.v(TAG, mFirebaseDatabase.getDatabase().getReference("live").child("myLands").child(cnicNumber).child(myLandKey).child("myCropArrayList").toString());
        // setValue replaces the full crop list of the land. The listener runs on both success and
        // failure, with the same navigation either way; a failure is shown instead of the success
        // message.
        mFirebaseDatabase.getDatabase().getReference("live").child("myLands").child(cnicNumber).child(myLandKey).child("myCropArrayList").setValue(myCropArrayList, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                Toast.makeText(context, databaseError == null ? "Value updated successfully" : "Failed: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(context, MyLandDetailActivity.class);
                intent.putExtra("key", myLandKey);
                // context must be an Activity, since FLAG_ACTIVITY_NEW_TASK is not set on this
                // intent.
                context.startActivity(intent);
            }
        });
    }

    /**
     * This inner class is used as custom view holder to hold the view component of item file of recyclerview
     */
    protected class CustomViewHolder extends RecyclerView.ViewHolder {

        public TextView tvDate, tvQuantity, tvTimeInterval;
        public ImageView ivDelete;

        /**
         * tvDate, tvQuantity, tvTimeInterval and ivDelete must exist in both rain layouts, or
         * binding throws on a null field.
         */
        public CustomViewHolder(View view) {
            super(view);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvQuantity = (TextView) view.findViewById(R.id.tvQuantity);
            tvTimeInterval = (TextView) view.findViewById(R.id.tvTimeInterval);
            ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
        }
    }
}
