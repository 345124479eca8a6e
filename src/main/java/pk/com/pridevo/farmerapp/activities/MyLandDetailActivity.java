/*
 * Loads one land by its key and lists its crops through MyCropsAdapter. loadLand reads the key
 * from the current intent each time, so onNewIntent calls setIntent first; otherwise a reopened
 * screen would load the old land. Each load is a single read, so the list shows the data as of the
 * last load.
 */
package pk.com.pridevo.farmerapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.adapters.MyCropsAdapter;
import pk.com.pridevo.farmerapp.managers.MobileNumberManager;
import pk.com.pridevo.farmerapp.model.MyLand;

/**
 * One land of the user (extra "key": its key under live/myLands/<number>): its name and its crops.
 */
public class MyLandDetailActivity extends AppCompatActivity {
    private static final String TAG = "EME.MyLandDetailActivity";
    /**
     * Kept as a field because loadLand sets a new adapter on it after every read.
     */
    private RecyclerView rvMyCrops;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_land_detail);
        rvMyCrops = findViewById(R.id.rvMyCrops);
        rvMyCrops.setLayoutManager(new LinearLayoutManager(this));
        loadLand();
    }

    /** The record adapters reopen this screen after a delete: singleTop brings this one back with the saved data. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadLand();
    }

    private void loadLand() {
        final String key = getIntent().getStringExtra("key");
        Log.v(TAG, "Land key: " + key);
        // This is the path MapActivity writes to, keyed by the number MobileNumberManager holds
        // and by the land's time-stamp key.
        FirebaseDatabase.getInstance().getReference("live").child("myLands")
                .child(new MobileNumberManager(this).getCNICNumber()).child(key)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        MyLand land = dataSnapshot.getValue(MyLand.class);
                        // The stored land's name becomes the screen title.
                        setTitle(land.name);
                        // The adapter gets this activity as both context and activity, together
                        // with the land's key.
                        rvMyCrops.setAdapter(new MyCropsAdapter(MyLandDetailActivity.this, land.myCropArrayList, MyLandDetailActivity.this, key));
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
    }
}
