/*
 * Lists users by mobile number. Tapping a row opens the health quota screen for that number. Each
 * time a row is bound, the user's active health quotas whose expiry time has been reached are
 * moved into their transaction history. The whole user record is then written back to
 * live/users/<mobile> in the Firebase Realtime Database. Because this runs on every bind,
 * scrolling a row back into view repeats the check and the write.
 */
package pk.com.pridevo.farmerapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.activities.HealthQuotaActivity;
import pk.com.pridevo.farmerapp.model.HealthQuota;
import pk.com.pridevo.farmerapp.model.User;

public class MyUserAdapter extends RecyclerView.Adapter<MyUserAdapter.CustomViewHolder> {
    private static final String TAG = "EME.MyUserAdapter";

    private Context context;
    private ArrayList<User> userArrayList;
    private FirebaseDatabase database;
    /**
     * Points at live/users, and each user is written to the child named by their mobile number.
     */
    private DatabaseReference myRef;

    public MyUserAdapter(Context context, ArrayList<User> userArrayList) {
        Log.v(TAG, "MyUserAdapter");
        this.context = context;
        this.userArrayList = userArrayList;

        database = FirebaseDatabase.getInstance();
        myRef = database.getReference("live").child("users");
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.v(TAG, "onCreateViewHolder");
        View v = LayoutInflater.from(context).inflate(R.layout.item_user, parent, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        Log.v(TAG, "onBindViewHolder");
        //display the values to the UI
        holder.tvUserMobileNumber.setText(userArrayList.get(position).mobile);

        //redirect to user health details
        holder.cvUserMobileNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(context, HealthQuotaActivity.class);
                // Uses the position captured at bind time, which names the user shown when this
                // listener was set.
                intent.putExtra("mobile", userArrayList.get(position).mobile);
                context.startActivity(intent);
            }
        });

        //validate healthQuota Expiry
        ArrayList<HealthQuota> activeHealthQuota = userArrayList.get(position).healthQuota.activeQuota;
        ArrayList<HealthQuota> transactionHistory = userArrayList.get(position).healthQuota.transactionHistory;
        // An explicit iterator is used so entries can be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<HealthQuota> iterator = activeHealthQuota.iterator();
        while(iterator.hasNext()){
            HealthQuota healthQuota = iterator.next();
            long expiry = healthQuota.dateExpired.getTime();
            // Read fresh on each pass, in milliseconds since the epoch, like the expiry time it is
            // compared with.
            long today = Calendar.getInstance().getTime().getTime();
            // A quota moves once the current time reaches its expiry, equality included. With
            // expiry 1000 ms and today 1000 ms, it is moved. With today 999 ms, it stays active.
            if(today>=expiry) {
                iterator.remove();
                transactionHistory.add(healthQuota);
            }
        }

        User user = userArrayList.get(position);
        // Assigns back the same list objects that were changed in place above, so the user already
        // held these changes before the write.
        user.healthQuota.activeQuota = activeHealthQuota;
        user.healthQuota.transactionHistory = transactionHistory;

        //to update values to realtime-db
        storeDataInFireBaseRealtimeDB(user);
    }

    @Override
    public int getItemCount() {
        Log.v(TAG, "getItemCount: " + userArrayList.size());
        return userArrayList.size();
    }

    protected static class CustomViewHolder extends RecyclerView.ViewHolder {
        public TextView tvUserMobileNumber;
        public CardView cvUserMobileNumber;

        public CustomViewHolder(View v) {
            super(v);
            Log.v(TAG, "CustomViewHolder");
            tvUserMobileNumber = (TextView) v.findViewById(R.id.tvUserMobileNumber);
            cvUserMobileNumber = (CardView) v.findViewById(R.id.cvUserMobileNumber);
        }
    }

    //to update users profile details into firebase realtime-db
    private void storeDataInFireBaseRealtimeDB(User user){
        // The node key is the user's mobile number. A successful write shows nothing, while a
        // failure or a cancellation shows a short toast.
        myRef.child(user.mobile).setValue(user)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // handle failure
                        Toast.makeText(context, "Registration Failed",Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnCanceledListener(new OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        // handle cancellation
                        Toast.makeText(context, "Process Cancelled",Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
