/*
 * Lists the fertilizer entries of one crop on a land, showing name, quantity and date, and lets
 * the user delete an entry. The constructor keeps the crop list, the crop's index and a reference
 * to that crop's fertilizer list, so a delete made through the crop shrinks the list this adapter
 * counts. A delete removes the entry at the row's bound position and writes the whole crop list to
 * the Firebase Realtime Database. It then rebinds all rows and, when the write reports back, opens
 * MyLandDetailActivity for the land.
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
import pk.com.pridevo.farmerapp.model.Fertilizer;
import pk.com.pridevo.farmerapp.model.MyCrop;

public class CropFertilizerAdapter2 extends RecyclerView.Adapter<CropFertilizerAdapter2.CustomViewHolder>{
    private static final String TAG = "EME.CropFertilizerAdap2";
    private Context context;
    /**
     * The same object as the fertilizerArrayList of the crop at cropListPosition, read once in the
     * constructor.
     */
    private ArrayList<Fertilizer> fertilizerArrayList;
    private int cropListPosition;
    /**
     * The full crop list of the land; the save writes it as a whole.
     */
    private ArrayList<MyCrop> myCropArrayList;
    private String myLandKey;

    private AppLanguageManager appLanguageManager;

    public CropFertilizerAdapter2(Context context, ArrayList<MyCrop> myCropArrayList, int cropListPosition, String myLandKey) {
        Log.v(TAG, "initialize");
        this.context = context;
        this.fertilizerArrayList = myCropArrayList.get(cropListPosition).fertilizerArrayList;
        this.myLandKey = myLandKey;
        this.cropListPosition = cropListPosition;
        this.myCropArrayList = myCropArrayList;
        this.appLanguageManager = new AppLanguageManager(context); /*App Language*/
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with no parent, so the root's size attributes are not applied; these
        // parameters give full width and content height.
        RecyclerView.LayoutParams lparams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        View view;
        if (appLanguageManager.getAppLanguage().equals("en")) {
            // Rows use the insecticide layouts, and the holder below reads their view ids.
            view = LayoutInflater.from(context).inflate(R.layout.item_list_insecticide,null,false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_insecticide_ar,null,false);
        }
        view.setLayoutParams(lparams);
        CustomViewHolder gvh = new CustomViewHolder(view);
        return gvh;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int position) {
        if (appLanguageManager.getAppLanguage().equals("en")) {
            customViewHolder.tvInsecticideName.setText("Name: "+fertilizerArrayList.get(position).brandName);
            customViewHolder.tvInsecticideQuantity.setText("Quantity: "+fertilizerArrayList.get(position).quantity);
            customViewHolder.tvInsecticideApplicationDate.setText("Date: "+fertilizerArrayList.get(position).date);
        } else {
            customViewHolder.tvInsecticideName.setText("نام: "+fertilizerArrayList.get(position).brandName);
            customViewHolder.tvInsecticideQuantity.setText("مقدار: "+fertilizerArrayList.get(position).quantity);
            customViewHolder.tvInsecticideApplicationDate.setText("تاریخ: "+fertilizerArrayList.get(position).date);
        }
        // The handler keeps the position passed to this bind; notifyDataSetChanged in the save
        // binds every row again, giving each one a new handler with its current index.
        customViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCrop myCrop = new MyCrop();
                myCrop = myCropArrayList.get(cropListPosition);
                // Removal by index: with entries at 0, 1 and 2, deleting 0 moves the other two to
                // 0 and 1.
                myCrop.fertilizerArrayList.remove(position);
                // Only the in-memory list has changed at this point; the write and the redraw
                // follow in the save.
                storeDataInFireBaseRealtimeDB(myCropArrayList);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Logged on every call, which RecyclerView makes often.
        Log.v(TAG, "Insecticide list size: " + fertilizerArrayList.size());
        return fertilizerArrayList.size();
    }

    protected class CustomViewHolder extends RecyclerView.ViewHolder{
        public TextView tvInsecticideName;
        public TextView tvInsecticideQuantity;
        public TextView tvInsecticideApplicationDate;
        public TextView ivDelete;

        public CustomViewHolder(View view) {
            super(view);
            this.tvInsecticideName = (TextView) view.findViewById(R.id.tvInsecticideName);
            this.tvInsecticideQuantity = (TextView) view.findViewById(R.id.tvInsecticideQuantity);
            this.tvInsecticideApplicationDate = (TextView) view.findViewById(R.id.tvInsecticideApplicationDate);
            // The cast requires the ivDelete view in both insecticide layouts to be a TextView.
            this.ivDelete = (TextView)view.findViewById(R.id.ivDelete);
        }
    }

    private void storeDataInFireBaseRealtimeDB(final ArrayList<MyCrop> myCropArrayList) {
        // Save the updated crop list under this user's land, then reopen the land details
        DatabaseReference myLandsDatabaseReference = FirebaseDatabase.getInstance().getReference("live").child("myLands");
        // The path is live/myLands/<value from getCNICNumber()>/<myLandKey>/myCropArrayList.
        String mobileNumber = new MobileNumberManager(context).getCNICNumber();

        Log.v(TAG, myLandsDatabaseReference.getDatabase().getReference("live").child("myLands").child(mobileNumber).child(myLandKey).child("myCropArrayList").toString());
        // setValue replaces the stored crop list with the whole in-memory list; the listener runs
        // when the write succeeds or fails.
        myLandsDatabaseReference.getDatabase().getReference("live").child("myLands").child(mobileNumber).child(myLandKey).child("myCropArrayList").setValue(myCropArrayList, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                // A toast appears on either outcome, and then the land detail screen opens with
                // the land key as "key".
                Toast.makeText(context, databaseError == null ? "Value updated successfully" : "Failed: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                Intent dashboardIntent = new Intent(context, MyLandDetailActivity.class);
                dashboardIntent.putExtra("key", myLandKey);
                context.startActivity(dashboardIntent);
            }
        });
        // This runs as soon as the write has been started, not when it finishes, so the shortened
        // list is shown at once whatever the write's result.
        notifyDataSetChanged();
    }
}
