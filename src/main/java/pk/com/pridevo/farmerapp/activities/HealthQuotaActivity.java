/*
 * Shows and extends the health quota of one user, whose key arrives as the "mobile" intent extra.
 * onCreate reads live/users/<mobile> once. That read fills the shared user field, feeds two
 * single-column lists (active quota and transaction history) and sets isFBReceived. Only after the
 * flag is set does the add button open a dialog. The dialog appends a HealthQuota to the in-memory
 * user, writes the whole User back to the same path and rebuilds both lists on success.
 */
package pk.com.pridevo.farmerapp.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.adapters.HealthQuotaAdapter;
import pk.com.pridevo.farmerapp.model.HealthQuota;
import pk.com.pridevo.farmerapp.model.User;

public class HealthQuotaActivity extends AppCompatActivity {
    private static final String TAG = "EME.HealthQuotaActivity";
    private RecyclerView rvActiveHealthQuota, rvHealthTransactions;
    private RecyclerView.Adapter aActiveHealthQuota, aHealthTransactions;
    private FirebaseDatabase database;
    private DatabaseReference myRef;
    /**
     * Guards the add dialog, so the placeholder User created in onCreate is never written back
     * before the real one has been read.
     */
    private boolean isFBReceived=false;
    /**
     * Starts as an empty placeholder and is replaced by the read result. The ADD handler mutates
     * this same object, and addLandHealthQuota writes it.
     */
    private User user;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_quota);
        user=new User();
        rvActiveHealthQuota = (RecyclerView)findViewById(R.id.rvActiveHealthQuota);
        rvHealthTransactions = (RecyclerView)findViewById(R.id.rvHealthTransactions);
        // A span count of 1 lays the items out as a single column.
        rvActiveHealthQuota.setLayoutManager(new GridLayoutManager(this,1));
        rvHealthTransactions.setLayoutManager(new GridLayoutManager(this,1));
        // Used as the child key under live/users for both the read and the write.
        this.mobile = getIntent().getStringExtra("mobile");
        manageLandHealthQuota();

    }
    private void manageLandHealthQuota()
    {
        Log.v(TAG,"initiateFBDatabaseAndUpdateUI");
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference("live").child("users");
        Log.v(TAG,"User Firebase: "+myRef.getDatabase().getReference("live").child("users").child(mobile));
        myRef.getDatabase().getReference("live").child("users").child(mobile).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Log.v(TAG,"FB DATA: "+ dataSnapshot.getValue().toString());
                user = dataSnapshot.getValue(User.class);
                // An adapter is attached only when its list has entries, so an empty list leaves
                // that RecyclerView without an adapter.
                if(user.healthQuota.activeQuota.size()>0) {
                    aActiveHealthQuota = new HealthQuotaAdapter(HealthQuotaActivity.this, user.healthQuota.activeQuota);
                    rvActiveHealthQuota.setAdapter(aActiveHealthQuota);
                }
                if(user.healthQuota.transactionHistory.size()>0) {
                    aHealthTransactions = new HealthQuotaAdapter(HealthQuotaActivity.this, user.healthQuota.transactionHistory);
                    rvHealthTransactions.setAdapter(aHealthTransactions);
                }
                // Set only after both lists are handled, so the add button works only once user
                // holds the read result.
                isFBReceived=true;
            }
            // A cancelled read leaves isFBReceived false, so the add button keeps showing the
            // toast.
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
    /**
     * Opens the add dialog only once the initial read has completed; before that it shows a short
     * toast.
     */
    public void bAddQuotaClicked(View view) {
        if(isFBReceived) {
            showAddQuotaDialog();
        }
        else
            Toast.makeText(this, "Unable to get data from Firebase", Toast.LENGTH_SHORT).show();
    }
    private void showAddQuotaDialog() {
        LayoutInflater inflater=LayoutInflater.from(this);
        View dialogView=inflater.inflate(R.layout.dialog_health_quota,null);

        AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(this);
        alertDialogBuilder.setView(dialogView);

        final EditText etCashReceived=(EditText)dialogView.findViewById(R.id.etCashReceived);
        final EditText etSizeAllocated=(EditText)dialogView.findViewById(R.id.etSizeAllocated);

        // Back presses and taps outside the dialog do not dismiss it; only ADD or Cancel close it.
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("ADD",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        HealthQuota hQ = new HealthQuota();
                        // Both fields must hold whole numbers; empty or non-numeric text adds
                        // nothing.
                        try {
                            hQ.cashReceived = Integer.parseInt(etCashReceived.getText().toString().trim());
                            hQ.sizeAllocated = Integer.parseInt(etSizeAllocated.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            Toast.makeText(HealthQuotaActivity.this, "Please enter whole numbers", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The quota starts now and expires 30 calendar days later at the same time
                        // of day. For example, the 5th of a 31-day month gives the 4th of the next
                        // month.
                        Calendar c = Calendar.getInstance();
                        hQ.dateAllocated =  c.getTime();
                        c.add(Calendar.DATE,30);
                        hQ.dateExpired =  c.getTime();
                        // The new entry goes into activeQuota only; transactionHistory is left
                        // unchanged.
                        user.healthQuota.activeQuota.add(hQ);

                        addLandHealthQuota(user);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog=alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * setValue replaces everything at live/users/<mobile> with the serialized User, so any data
     * under that node that User does not map is not kept.
     */
    private void addLandHealthQuota(final User user) {
        Log.v(TAG,"initiateFBDatabaseAndUpdateUI");
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference("live").child("users").child(mobile);
        Log.v(TAG,"User Firebase: "+myRef.getDatabase().getReference("live").child("users").child(mobile));
        myRef.getDatabase().getReference("live").child("users").child(mobile).setValue(user).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // A failed write is reported by the failure listener below.
                if (!task.isSuccessful()) return;
                // On success, both lists are rebuilt from the in-memory user rather than by
                // re-reading the database.
                Toast.makeText(HealthQuotaActivity.this, user.mobile + " Value for updated successfully", Toast.LENGTH_SHORT).show();
                aActiveHealthQuota = new HealthQuotaAdapter(HealthQuotaActivity.this, user.healthQuota.activeQuota);
                rvActiveHealthQuota.setAdapter(aActiveHealthQuota);
                aHealthTransactions = new HealthQuotaAdapter(HealthQuotaActivity.this, user.healthQuota.transactionHistory);
                rvHealthTransactions.setAdapter(aHealthTransactions);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // The added entry stays in the in-memory user after a failure, so the next
                // successful write includes it.
                Toast.makeText(HealthQuotaActivity.this, "Failed: "+e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
