/*
 * Lists the fungicide entries of one crop on a land, showing brand name and date, and lets the
 * user delete them. It reuses the fertilizer row layouts and binds only two text views and the
 * delete image. A delete removes the entry from the crop held in the shared crop list, animates
 * the row out and writes the whole crop list to the Firebase Realtime Database. When the write
 * reports back, it shows a toast and rebinds every row, staying on the current screen rather than
 * opening another one.
 */
package pk.com.pridevo.farmerapp.adapters;

import android.content.Context;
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
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.managers.MobileNumberManager;
import pk.com.pridevo.farmerapp.model.Fungicide;
import pk.com.pridevo.farmerapp.model.MyCrop;

public class CropFungicideAadapter extends RecyclerView.Adapter<CropFungicideAadapter.CustomViewHolder>{
    private static final String TAG = "EME.CropFungicideAadap";
    private Context context;
    /**
     * A reference to the crop's fungicide list, taken in the constructor; getItemCount reaches the
     * same list through myCropArrayList instead.
     */
    private ArrayList<Fungicide> fungicideArrayList;
    private int cropListPosition;
    private ArrayList<MyCrop> myCropArrayList;
    private String myLandKey;

    private AppLanguageManager appLanguageManager;

    /**
     * cropListPosition must be a valid index into myCropArrayList, because the crop is read from
     * it here at once.
     */
    public CropFungicideAadapter(Context context, ArrayList<MyCrop> myCropArrayList, int cropListPosition, String myLandKey) {
        this.context = context;
        this.fungicideArrayList = myCropArrayList.get(cropListPosition).fungicideArrayList;
        this.myLandKey = myLandKey;
        this.cropListPosition = cropListPosition;
        this.myCropArrayList = myCropArrayList;
        this.appLanguageManager = new AppLanguageManager(context); /*App Language*/
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (appLanguageManager.getAppLanguage().equals("en")) {
            // These are the same layouts CropFertilizerAdapter uses; this adapter does not set the
            // layouts' other views.
            view = LayoutInflater.from(context).inflate(R.layout.item_list_fertilizer, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_fertilizer_ar, parent, false);
        }
        CustomViewHolder gvh = new CustomViewHolder(view);
        return gvh;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {
        if (appLanguageManager.getAppLanguage().equals("en")) {
            customViewHolder.tvBrandName.setText("Name: "+fungicideArrayList.get(position).brandName);
            customViewHolder.tvApplicationDate.setText("Date: "+fungicideArrayList.get(position).date);
        } else {
            customViewHolder.tvBrandName.setText("نام: "+fungicideArrayList.get(position).brandName);
            customViewHolder.tvApplicationDate.setText("تاریخ: "+fungicideArrayList.get(position).date);
        }

        customViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCrop myCrop = new MyCrop();
                myCrop = myCropArrayList.get(cropListPosition);
                // Logging the size before and after shows the removal: a list of 3 logs 3 and then
                // 2.
                Log.v(TAG, "Before Deletion: "+myCropArrayList.get(cropListPosition).fungicideArrayList.size());
                MyCrop myCrop1 = myCropArrayList.get(cropListPosition);
                // myCrop1 is the same object held at cropListPosition, so this removal changes the
                // list this adapter shows directly. The row's current position is used, not the one
                // it was bound at, so a second tap before the save completes removes that row's entry.
                int adapterPosition = customViewHolder.getAdapterPosition();
                myCrop1.fungicideArrayList.remove(adapterPosition);
                // Tells RecyclerView to drop and animate out just this row, at the index removed
                // on the line above, so the view stays in step with the list.
                notifyItemRemoved(adapterPosition);
                Log.v(TAG, "After Deletion: "+myCropArrayList.get(cropListPosition).fungicideArrayList.size());
                myCropArrayList.set(cropListPosition, myCrop1);
                // The whole crop list is sent, so the saved node matches every crop held in
                // memory.
                storeDataInFireBaseRealtimeDB(myCropArrayList);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read through myCropArrayList on each call, so the count reflects a removal made in the
        // click handler.
        return myCropArrayList.get(cropListPosition).fungicideArrayList.size();
    }

    protected class CustomViewHolder extends RecyclerView.ViewHolder{
        public TextView tvBrandName;
        public TextView tvApplicationDate;
        /**
         * Here ivDelete is an ImageView, so both fertilizer layouts must have an ImageView with
         * that id.
         */
        public ImageView ivDelete;

        public CustomViewHolder(View view) {
            super(view);
            this.tvBrandName = (TextView) view.findViewById(R.id.tvBrandName);
            this.tvApplicationDate = (TextView) view.findViewById(R.id.tvApplicationDate);
            this.ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
        }
    }

    private void storeDataInFireBaseRealtimeDB(final ArrayList<MyCrop> myCropArrayList) {
        // Save the updated crop list under this user's land and refresh the list
        DatabaseReference myLandsDatabaseReference = FirebaseDatabase.getInstance().getReference("live").child("myLands");
        // The path is live/myLands/<value from getCNICNumber()>/<myLandKey>/myCropArrayList.
        String mobileNumber = new MobileNumberManager(context).getCNICNumber();

        Log.v(TAG, myLandsDatabaseReference.getDatabase().getReference("live").child("myLands").child(mobileNumber).child(myLandKey).child("myCropArrayList").toString());
        // setValue is asynchronous, and its listener runs once the write has either succeeded or
        // failed.
        myLandsDatabaseReference.getDatabase().getReference("live").child("myLands").child(mobileNumber).child(myLandKey).child("myCropArrayList").setValue(myCropArrayList, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                Toast.makeText(context, databaseError == null ? "Value updated successfully" : "Failed: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                // The tapped row left the list at once; the rest are bound again once the write
                // finishes.
                notifyDataSetChanged();
            }
        });
    }
}
