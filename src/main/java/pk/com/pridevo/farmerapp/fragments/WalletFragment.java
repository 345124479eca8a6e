/*
 * Shows the signed-in user's health quota as two lists, the active quota and the transaction
 * history, both taken from the record at live/users/<CNIC> in Firebase Realtime Database.
 * onCreateView inflates a language-specific layout and gives each list a one-column layout
 * manager. It then starts a single read whose callback builds one HealthQuotaAdapter per list from
 * the loaded User.
 */
package pk.com.pridevo.farmerapp.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.adapters.HealthQuotaAdapter;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.managers.MobileNumberManager;
import pk.com.pridevo.farmerapp.model.User;

public class WalletFragment extends Fragment{

    private static final String TAG = "EME.WalletFragment";

    private RecyclerView rvHealthTransactions;

    private RecyclerView rvActiveHealthQuota;

    /**
     * Both are replaced by new HealthQuotaAdapter instances on each read.
     */
    private RecyclerView.Adapter aHealthTransactions,aActiveHealthQuota;

    private FirebaseDatabase database;
    private DatabaseReference myRef;
    private User user;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;

        AppLanguageManager appLanguageManager = new AppLanguageManager(getContext());

        // "ar" picks fragment_wallet_ar and any other value picks fragment_blank. Both layouts
        // need rvActiveHealthQuota and rvHealthTransactions, because the lookups below are used
        // without a null check.
        if(appLanguageManager.getAppLanguage().equals("ar")) {
            view = inflater.inflate(R.layout.fragment_wallet_ar, container, false);
        }else{
            view = inflater.inflate(R.layout.fragment_blank, container, false);
        }

        // A placeholder until the read's callback replaces it.
        user = new User();
        rvActiveHealthQuota = (RecyclerView)view.findViewById(R.id.rvActiveHealthQuota);
        rvHealthTransactions = (RecyclerView)view.findViewById(R.id.rvHealthTransactions);

        // A span count of 1 stacks the items in a single column.
        rvActiveHealthQuota.setLayoutManager(new GridLayoutManager(getContext(),1));
        rvHealthTransactions.setLayoutManager(new GridLayoutManager(getContext(),1));

        // Called after both lists have layout managers, because the callback sets adapters on
        // them.
        manageLandHealthQuota();

        return view;
    }

    private void manageLandHealthQuota(){
        Log.v(TAG,"initiateFBDatabaseAndUpdateUI");
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference("live").child("users");

        Log.v(TAG,"User Firebase: "+myRef.getDatabase()
                .getReference("live")
                .child("users")
                .child(new MobileNumberManager(getContext()).getCNICNumber()));
        // A single-value read, so the lists show the record as it was when the screen opened;
        // later changes appear only after the view is rebuilt.
        myRef.getDatabase()
                .getReference("live")
                .child("users")
                .child(new MobileNumberManager(getContext()).getCNICNumber())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        user = dataSnapshot.getValue(User.class);
                        // No record for this number: both lists stay empty.
                        if (user == null) user = new User();
                        // Both lists use the same adapter class; only the data passed in differs.
                        aActiveHealthQuota = new HealthQuotaAdapter(getContext(),user.healthQuota.activeQuota);
                        rvActiveHealthQuota.setAdapter(aActiveHealthQuota);

                        aHealthTransactions = new HealthQuotaAdapter(getContext(),user.healthQuota.transactionHistory);
                        rvHealthTransactions.setAdapter(aHealthTransactions);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }
}
