/*
 * Shows the pesticide records of one crop on one land in a RecyclerView and lets the user delete
 * them. The constructor picks the crop at cropListPosition and keeps that crop's pesticide list,
 * the same list the delete listener edits, so the row count follows each removal. A tap on a row's
 * delete view removes the entry, tells the RecyclerView, then writes the land's whole crop list to
 * the Firebase Realtime Database. When the write completes, a toast reports the outcome and the
 * land detail screen is started again for the same land key.
 */
package pk.com.pridevo.farmerapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import pk.com.pridevo.farmerapp.model.Pesticide;

public class CropPesticidesAdapter extends RecyclerView.Adapter<CropPesticidesAdapter.CustomViewHolder> {

    private static final String TAG = "EME.CropPesticidesAdap";
    // Globals
    private Context context;
    /**
     * Not a copy but the very list object held by the selected crop, so removals made through
     * myCrop in the delete listener are what getItemCount and onBindViewHolder see.
     */
    private ArrayList<Pesticide> pesticideArrayList;
    /**
     * Every crop of the land; after each deletion it is written to the database as a whole, so it
     * must hold all crops, not only the one shown.
     */
    private ArrayList<MyCrop> myCropArrayList;

    /**
     * Key of the land under the user's node in the database; used both in the write path and as
     * the "key" extra for the reopened detail screen.
     */
    private String myLandKey;
    /**
     * Index into myCropArrayList of the crop whose pesticides are shown; it must be in range when
     * the constructor runs, or get throws IndexOutOfBoundsException.
     */
    private int cropListPosition = 0;
    private AppLanguageManager appLanguageManager;
    private Configuration configuration;

    public CropPesticidesAdapter(Context context, ArrayList<MyCrop> myCropArrayList, int cropListPosition, String myLandKey) {
        this.context = context;
        this.myLandKey = myLandKey;
        this.cropListPosition = cropListPosition;
        this.myCropArrayList = myCropArrayList;
        // If the selected crop's pesticide list is null, getItemCount throws a
        // NullPointerException on its first call.
        this.pesticideArrayList = myCropArrayList.get(cropListPosition).pesticideArrayList;
        appLanguageManager = new AppLanguageManager(context);
    }

    /**
     * Inflates the item layout matching the current app language.
     */
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = null;
        // Any value other than exactly "en" gets the _ar layout, the same test onBindViewHolder
        // uses, so the layout and the label language match.
        if (appLanguageManager.getAppLanguage().equals("en")) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_list_pesticides, viewGroup, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_list_pesticides_ar, viewGroup, false);
        }
        return new CustomViewHolder(itemView);
    }

    /**
     * This method is used to bind view and set data to view and set on item click listener to view
     */
    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {
        if(appLanguageManager.getAppLanguage().equals("en")){
            customViewHolder.tvPesticideName.setText("Name: " + pesticideArrayList.get(i).brandName);
            customViewHolder.tvPesticideRatio.setText("Ratio: " + pesticideArrayList.get(i).ratio);
            customViewHolder.tvPesticideQuantity.setText("Quantity: " + pesticideArrayList.get(i).quantity);
            customViewHolder.tvPesticideApplicationDate.setText("Date: " + pesticideArrayList.get(i).date);
            customViewHolder.tvChemicalName.setText("Chemical: " + pesticideArrayList.get(i).chemicalName);
            customViewHolder.tvCompanyName.setText("Company: " + pesticideArrayList.get(i).companyName);
            customViewHolder.tvType.setText("Type: " + pesticideArrayList.get(i).type);
        }else{
            customViewHolder.tvPesticideName.setText(pesticideArrayList.get(i).brandName+"نام: ");
            customViewHolder.tvPesticideRatio.setText(pesticideArrayList.get(i).ratio+"تناسب: ");
            customViewHolder.tvPesticideQuantity.setText(pesticideArrayList.get(i).quantity+"مقدار: ");
            customViewHolder.tvPesticideApplicationDate.setText(pesticideArrayList.get(i).date+"تاریخ: ");
            customViewHolder.tvChemicalName.setText(pesticideArrayList.get(i).chemicalName+"کیمیائی: ");
            customViewHolder.tvCompanyName.setText(pesticideArrayList.get(i).companyName+"کمپنی: ");
            customViewHolder.tvType.setText(pesticideArrayList.get(i).type+"قسم: ");
        }

        // Set again on every bind, replacing the listener left from an earlier item when the
        // holder is reused.
        customViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCrop myCrop = new MyCrop();
                myCrop = myCropArrayList.get(cropListPosition);
                // The row's current position, not the one it was bound at, so a second tap
                // before the screen reopens removes the entry that row shows.
                int adapterPosition = customViewHolder.getAdapterPosition();
                // Removing from myCrop's list also shrinks pesticideArrayList, since both are one
                // object; e.g. with 3 entries, deleting row 1 moves the old row 2 to index 1 and
                // getItemCount then returns 2.
                myCrop.pesticideArrayList.remove(adapterPosition);
                // Comes after the removal so the RecyclerView's own count agrees with getItemCount
                // when it rebinds the rows below.
                notifyItemRemoved(adapterPosition);
                // Runs after the local change, so the database receives the list with this entry
                // already gone.
                storeDataInFireBaseRealtimeDB(myCropArrayList);
            }
        });
    }

    /**
     * This method is used to get size of recyclerview from array list.
     */
    @Override
    public int getItemCount() {
        return pesticideArrayList.size();
    }

    /**
     * Saves the crop list of this land in firebase and reopens the land detail screen when done.
     */
    private void storeDataInFireBaseRealtimeDB(final ArrayList<MyCrop> myCropArrayList) {
        DatabaseReference mFirebaseDatabase = FirebaseDatabase.getInstance().getReference("live").child("myLands");
        String cnicNumber = new MobileNumberManager(this.context).getCNICNumber();
        // The path built here is live/myLands/<CNIC number>/<land key>/myCropArrayList; the
        // reference made above serves only to reach the database instance.
        Log.v(TAG, mFirebaseDatabase.getDatabase().getReference("live").child("myLands").child(cnicNumber).child(myLandKey).child("myCropArrayList").toString());
        // The whole crop list of this land is overwritten in one setValue. The completion listener
        // fires for success and failure alike; a failure is shown instead of the success message.
        mFirebaseDatabase.getDatabase().getReference("live").child("myLands").child(cnicNumber).child(myLandKey).child("myCropArrayList").setValue(myCropArrayList, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                Toast.makeText(context, databaseError == null ? "Value updated successfully" : "Failed: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                // Started without checking databaseError, with the land key as the "key" extra, so
                // the detail screen opens for the same land either way.
                Intent intent = new Intent(context, MyLandDetailActivity.class);
                intent.putExtra("key", myLandKey);
                context.startActivity(intent);
            }
        });
    }

    /**
     * This inner class is used as custom view holder to hold the view component of item file of recyclerview
     */
    protected class CustomViewHolder extends RecyclerView.ViewHolder {

        public TextView tvPesticideName, tvPesticideRatio, tvPesticideQuantity, tvPesticideApplicationDate, tvType, tvChemicalName, tvCompanyName;
        /**
         * Unlike the text fields, the delete control is cast to ImageView, so both item layouts
         * must declare R.id.ivDelete as an ImageView or a subclass, or the cast fails.
         */
        public ImageView ivDelete;

        /**
         * Runs once per inflated row; the view lookups are cached here so that binding does not
         * search the view tree each time.
         */
        public CustomViewHolder(View view) {
            super(view);
            tvPesticideName = (TextView) view.findViewById(R.id.tvPesticideName);
            tvPesticideRatio = (TextView) view.findViewById(R.id.tvPesticideRatio);
            tvPesticideQuantity = (TextView) view.findViewById(R.id.tvPesticideQuantity);
            tvPesticideApplicationDate = (TextView) view.findViewById(R.id.tvPesticideApplicationDate);
            tvType = (TextView) view.findViewById(R.id.tvType);
            tvChemicalName = (TextView) view.findViewById(R.id.tvChemicalName);
            tvCompanyName = (TextView) view.findViewById(R.id.tvCompanyName);
            ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
        }
    }
}
