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
import pk.com.pridevo.farmerapp.model.Insecticides;
import pk.com.pridevo.farmerapp.model.MyCrop;

/**
 * Recyclerview adapter to map data from ArrayList and show the data to recyclerview
 */
public class CropInsecticidesAdapter extends RecyclerView.Adapter<CropInsecticidesAdapter.CustomViewHolder> {

    /**
     * Kept within the 23-character limit that Log.isLoggable enforces on releases before API 26;
     * "EME.CropInsectdesAdap" is 21 characters.
     */
    private static final String TAG = "EME.CropInsectdesAdap";
    // Globals
    private Context context;
    private ArrayList<Insecticides> insecticidesArrayList;
    private ArrayList<MyCrop> myCropArrayList;

    private String myLandKey;
    private int cropListPosition = 0;
    private AppLanguageManager appLanguageManager;

    /**
     * cropListPosition is an index into myCropArrayList. myLandKey names the land both in the
     * database path and in the "key" extra given to MyLandDetailActivity. The list is held by
     * reference, so changes made here also show in the caller's list.
     */
    public CropInsecticidesAdapter(Context context, ArrayList<MyCrop> myCropArrayList, int cropListPosition, String myLandKey) {
        Log.v(TAG, "initialize");
        this.context = context;
        this.myLandKey = myLandKey;
        this.cropListPosition = cropListPosition;
        this.myCropArrayList = myCropArrayList;
        this.insecticidesArrayList = myCropArrayList.get(cropListPosition).insecticidesArrayList;
        this.appLanguageManager = new AppLanguageManager(context);
    }

    /**
     * Inflates the item layout matching the current app language.
     */
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Any language value other than "en" gets the _ar layout. The language is read on every
        // call, so holders created after a language change use the new layout.
        View itemView = null;
        if (appLanguageManager.getAppLanguage().equals("en")) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_list_insecticide, viewGroup, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_list_insecticide_ar, viewGroup, false);
        }
        return new CustomViewHolder(itemView);
    }

    /**
     * This method is used to bind view and set data to view and set on item click listener to view
     */
    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {
        // Labels follow the same "en" test as onCreateViewHolder. Both layouts must carry every id
        // the holder looks up.
        if (appLanguageManager.getAppLanguage().equals("en")) {
            customViewHolder.tvInsecticideName.setText("Name: " + insecticidesArrayList.get(i).name);
            customViewHolder.tvInsecticideRatio.setText("Ratio: " + insecticidesArrayList.get(i).ratio);
            customViewHolder.tvInsecticideQuantity.setText("Quantity: " + insecticidesArrayList.get(i).quantity);
            customViewHolder.tvInsecticideApplicationDate.setText("Date: " + insecticidesArrayList.get(i).date);
            customViewHolder.tvCompanyName.setText("Company: " + insecticidesArrayList.get(i).companyName);
            customViewHolder.tvChemicalName.setText("Chemical: " + insecticidesArrayList.get(i).chemicalName);
            customViewHolder.tvType.setText("Type: " + insecticidesArrayList.get(i).type);
        } else {
            customViewHolder.tvInsecticideName.setText("نام: " + insecticidesArrayList.get(i).name);
            customViewHolder.tvInsecticideRatio.setText("تناسب: " + insecticidesArrayList.get(i).ratio);
            customViewHolder.tvInsecticideQuantity.setText("مقدار: " + insecticidesArrayList.get(i).quantity);
            customViewHolder.tvInsecticideApplicationDate.setText("تاریخ: " + insecticidesArrayList.get(i).date);
            customViewHolder.tvChemicalName.setText("کیمیائی: " + insecticidesArrayList.get(i).chemicalName);
            customViewHolder.tvCompanyName.setText("کمپنی: " + insecticidesArrayList.get(i).companyName);
            customViewHolder.tvType.setText("قسم: " + insecticidesArrayList.get(i).type);
        }
        customViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCrop myCrop = new MyCrop();
                myCrop = myCropArrayList.get(cropListPosition);
                // The row's current position, not the one it was bound at, so a second tap
                // before the screen reopens removes the entry that row shows.
                int adapterPosition = customViewHolder.getAdapterPosition();
                myCrop.insecticidesArrayList.remove(adapterPosition);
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
        // This logs on every call, and RecyclerView asks for the count often during layout.
        Log.v(TAG, "Insecticide list size: " + insecticidesArrayList.size());
        return insecticidesArrayList.size();
    }


    /**
     * Saves the crop list of this land in firebase and reopens the land detail screen when done.
     */
    private void storeDataInFireBaseRealtimeDB(ArrayList<MyCrop> myCropArrayList) {
        // This reference is only used to reach the database. The full path is rebuilt from the
        // root below as live/myLands/<cnic>/<landKey>/myCropArrayList.
        DatabaseReference mFirebaseDatabase = FirebaseDatabase.getInstance().getReference("live").child("myLands");
        String cnicNumber = new MobileNumberManager(this.context).getCNICNumber();
        Log.v(TAG, mFirebaseDatabase.getDatabase().getReference("live").child("myLands").child(cnicNumber).child(myLandKey).child("myCropArrayList").toString());
        // setValue replaces the whole crop list stored under this land, not a single entry. The
        // listener runs once the write finishes, whether it succeeded or failed. A failure is
        // shown instead of the success message; the reopened screen reads what is stored.
        mFirebaseDatabase.getDatabase().getReference("live").child("myLands").child(cnicNumber).child(myLandKey).child("myCropArrayList").setValue(myCropArrayList, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                Toast.makeText(context, databaseError == null ? "Value updated successfully" : "Failed: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(context, MyLandDetailActivity.class);
                intent.putExtra("key", myLandKey);
                // No FLAG_ACTIVITY_NEW_TASK is set, so context must be an Activity for this start
                // to work.
                context.startActivity(intent);
            }
        });
    }

    /**
     * This inner class is used as custom view holder to hold the view component of item file of recyclerview
     */
    protected class CustomViewHolder extends RecyclerView.ViewHolder {

        public TextView tvInsecticideName, tvInsecticideRatio, tvInsecticideQuantity, tvInsecticideApplicationDate, tvType, tvChemicalName, tvCompanyName;
        public TextView ivDelete;

        /**
         * Each id must exist in both item_list_insecticide and item_list_insecticide_ar.
         * findViewById returns null for a missing id, and the setText calls in onBindViewHolder
         * would then throw.
         */
        public CustomViewHolder(View view) {
            super(view);
            tvInsecticideName = (TextView) view.findViewById(R.id.tvInsecticideName);
            tvInsecticideRatio = (TextView) view.findViewById(R.id.tvInsecticideRatio);
            tvInsecticideQuantity = (TextView) view.findViewById(R.id.tvInsecticideQuantity);
            tvInsecticideApplicationDate = (TextView) view.findViewById(R.id.tvInsecticideApplicationDate);
            tvType = (TextView) view.findViewById(R.id.tvType);
            tvChemicalName = (TextView) view.findViewById(R.id.tvChemicalName);
            tvCompanyName = (TextView) view.findViewById(R.id.tvCompanyName);
            ivDelete = (TextView) view.findViewById(R.id.ivDelete);
        }
    }
}
