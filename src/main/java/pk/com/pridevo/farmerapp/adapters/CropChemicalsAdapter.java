/*
 * Shows the chemical entries of one crop on one land as a list and lets the user delete them. The
 * constructor takes the crop at cropListPosition from the shared crop list and keeps a reference
 * to that crop's chemical list, so a delete made through the crop changes what getItemCount and
 * onBindViewHolder read. Each delete removes the entry and animates its row away. It then writes
 * the whole crop list back to the Firebase Realtime Database and, once the write reports back,
 * opens MyLandDetailActivity for the same land.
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
import pk.com.pridevo.farmerapp.model.Chemical;
import pk.com.pridevo.farmerapp.model.MyCrop;

public class CropChemicalsAdapter extends RecyclerView.Adapter<CropChemicalsAdapter.CustomViewHolder>{
    private static final String TAG = "EME.CropChemicalsAdap";
    private Context context;
    private ArrayList<Chemical> chemicalArrayList;
    /**
     * Index of the crop in myCropArrayList whose chemicals are listed; it must be a valid index
     * when the constructor runs, because the constructor reads that element at once.
     */
    private int cropListPosition;
    /**
     * The land's full crop list; it is what gets saved, so the stored node is replaced with every
     * crop, not only this one's chemicals.
     */
    private ArrayList<MyCrop> myCropArrayList;
    /**
     * Key of the land under the user's node, used both in the save path and as the "key" extra for
     * MyLandDetailActivity.
     */
    private String myLandKey;

    /**
     * Read on each bind, so the label prefixes follow the language setting at that moment.
     */
    private AppLanguageManager appLanguageManager;

    public CropChemicalsAdapter(Context context, ArrayList<MyCrop> myCropArrayList, int cropListPosition, String myLandKey) {
        Log.v(TAG, "initialize");
        this.context = context;
        this.chemicalArrayList = myCropArrayList.get(cropListPosition).chemicalArrayList;
        this.myLandKey = myLandKey;
        this.cropListPosition = cropListPosition;
        this.myCropArrayList = myCropArrayList;
        this.appLanguageManager = new AppLanguageManager(context); /*App Language*/
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the root's own size attributes are not applied;
        // these parameters force full width and content height instead.
        RecyclerView.LayoutParams lparams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        View view;
        // Any language value other than exactly "en" selects the alternate row layout.
        if (new AppLanguageManager(context).getAppLanguage().equals("en")) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_chemical,null,false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_chemical_ar,null,false);
        }
        view.setLayoutParams(lparams);
        CustomViewHolder gvh = new CustomViewHolder(view);
        return gvh;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {
        if (appLanguageManager.getAppLanguage().equals("en")) {
            // Each prefix is joined to the raw field value by string concatenation, so a null
            // field shows as the text "null".
            customViewHolder.tvChemicalType.setText("Type: " + chemicalArrayList.get(position).chemicalType);
            customViewHolder.tvName.setText("Name: "+chemicalArrayList.get(position).chemicalName);
            customViewHolder.tvRatio.setText("Ratio: "+chemicalArrayList.get(position).ratio);
            customViewHolder.tvQuantity.setText("Quantity: "+chemicalArrayList.get(position).quantity);
            customViewHolder.tvApplicationDate.setText("Date: "+chemicalArrayList.get(position).date);
            customViewHolder.tvCompanyName.setText("Company: " + chemicalArrayList.get(position).companyName);
            // tvName and tvChemicalName both show chemicalName, under different prefixes.
            customViewHolder.tvChemicalName.setText("Chemical: " + chemicalArrayList.get(position).chemicalName);
            customViewHolder.tvType.setText("Type: " + chemicalArrayList.get(position).type);
        } else {
            customViewHolder.tvChemicalType.setText("قسم: " + chemicalArrayList.get(position).chemicalType);
            customViewHolder.tvName.setText("نام: "+chemicalArrayList.get(position).chemicalName);
            customViewHolder.tvRatio.setText("تناسب: "+chemicalArrayList.get(position).ratio);
            customViewHolder.tvQuantity.setText("مقدار: "+chemicalArrayList.get(position).quantity);
            customViewHolder.tvApplicationDate.setText("تاریخ: "+chemicalArrayList.get(position).date);
            customViewHolder.tvChemicalName.setText("کیمیائی: " + chemicalArrayList.get(position).chemicalName);
            customViewHolder.tvCompanyName.setText("کمپنی: " + chemicalArrayList.get(position).companyName);
            customViewHolder.tvType.setText("قسم: " + chemicalArrayList.get(position).type);
        }
        // The row's position is read when delete is tapped, so a second tap before the screen
        // reopens removes the entry that row shows.
        customViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCrop myCrop = new MyCrop();
                myCrop = myCropArrayList.get(cropListPosition);
                int adapterPosition = customViewHolder.getAdapterPosition();
                // Removing by index shifts later entries down: in a list of four, deleting index 1
                // moves the old indices 2 and 3 to 1 and 2, and notifyItemRemoved(1) tells the
                // view about the same shift.
                myCrop.chemicalArrayList.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
                // The save starts only after the local change, so the row has already disappeared
                // even if the write later fails.
                storeDataInFireBaseRealtimeDB(myCropArrayList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return chemicalArrayList.size();
    }

    /**
     * Holds a row's views, looked up once when the row is created so that binding does not search
     * the layout again.
     */
    protected class CustomViewHolder extends RecyclerView.ViewHolder{
        public TextView tvChemicalType;
        public TextView tvName;
        public TextView tvRatio;
        public TextView tvQuantity;
        public TextView tvApplicationDate;
        public TextView tvType;
        public TextView tvChemicalName;
        public TextView tvCompanyName;
        /**
         * Although the field is named ivDelete, it is cast to TextView, so the view with id
         * ivDelete in both chemical layouts must be a TextView.
         */
        public TextView ivDelete;

        public CustomViewHolder(View view) {
            super(view);
            this.tvChemicalType = (TextView) view.findViewById(R.id.tvChemicalType);
            this.tvName = (TextView) view.findViewById(R.id.tvInsecticideName);
            this.tvRatio = (TextView) view.findViewById(R.id.tvInsecticideRatio);
            this.tvQuantity = (TextView) view.findViewById(R.id.tvInsecticideQuantity);
            this.tvApplicationDate = (TextView) view.findViewById(R.id.tvInsecticideApplicationDate);
            this.tvType = (TextView) view.findViewById(R.id.tvType);
            this.tvChemicalName = (TextView) view.findViewById(R.id.tvChemicalName);
            this.tvCompanyName = (TextView) view.findViewById(R.id.tvCompanyName);
            this.ivDelete = (TextView)view.findViewById(R.id.ivDelete);
        }
    }

    private void storeDataInFireBaseRealtimeDB(final ArrayList<MyCrop> myCropArrayList) {
        // Save the updated crop list under this user's land, then reopen the land details
        DatabaseReference myLandsDatabaseReference = FirebaseDatabase.getInstance().getReference("live").child("myLands");
        // The user segment of the path comes from MobileNumberManager.getCNICNumber(); the full
        // path is live/myLands/<that value>/<myLandKey>/myCropArrayList.
        String mobileNumber = new MobileNumberManager(context).getCNICNumber();

        Log.v(TAG, myLandsDatabaseReference.getDatabase().getReference("live").child("myLands").child(mobileNumber).child(myLandKey).child("myCropArrayList").toString());
        // setValue replaces the whole myCropArrayList node with the list as it now stands in
        // memory, including any unsaved edits to other crops.
        myLandsDatabaseReference.getDatabase().getReference("live").child("myLands").child(mobileNumber).child(myLandKey).child("myCropArrayList").setValue(myCropArrayList, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                // A toast appears on both success and failure, and in either case the code goes on
                // to open the land detail screen.
                Toast.makeText(context, databaseError == null ? "Value updated successfully" : "Failed: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                Intent dashboardIntent = new Intent(context, MyLandDetailActivity.class);
                dashboardIntent.putExtra("key", myLandKey);
                // Passing the land key as "key" lets the detail screen load the same land again
                // with the saved list.
                context.startActivity(dashboardIntent);
            }
        });
    }
}
