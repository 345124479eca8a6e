/*
 * Lists every record under live/users in the Firebase Realtime Database as a vertical list.
 * onCreate sets up the RecyclerView, then starts a one-time read. When the snapshot arrives, each
 * child becomes a User, and the collected list goes to a new MyUserAdapter. Until that callback
 * runs, the RecyclerView has no adapter and shows nothing.
 */
package pk.com.pridevo.farmerapp.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.adapters.MyUserAdapter;
import pk.com.pridevo.farmerapp.model.User;

public class AllUsersActivity extends AppCompatActivity {
    private static final String TAG = "EME.AllUsersActivity";
    private FirebaseDatabase database;
    private DatabaseReference myRef;
    private RecyclerView.Adapter adapter;
    private RecyclerView rvAllUsers;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_users);
        rvAllUsers = (RecyclerView)findViewById(R.id.rvAllUsers);
        rvAllUsers.setLayoutManager(new LinearLayoutManager(this));
        manageLandHealthQuota();
    }

    private void manageLandHealthQuota() {
        Log.v(TAG,"initiateFBDatabaseAndUpdateUI");
        database = FirebaseDatabase.getInstance();
        // myRef points at live/users, but the read below rebuilds the same path from myRef's
        // database rather than listening on myRef itself.
        myRef = database.getReference("live").child("users");
        Log.v(TAG,"User Firebase: "+myRef.getDatabase().getReference("live").child("users"));
        // A single-value listener fires once with the current contents, so the list does not
        // update while this screen stays open.
        myRef.getDatabase().getReference("live").child("users").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ArrayList<User> userList=new ArrayList<User>();
                // Each child node becomes one User; an empty node gives an empty list, and the
                // adapter is still attached.
                for(DataSnapshot child : dataSnapshot.getChildren()) {
                    User user = child.getValue(User.class);
                    Log.v(TAG,"User Mobile: "+user.mobile);
                    userList.add(user);
                }
                adapter = new MyUserAdapter(AllUsersActivity.this,userList);
                rvAllUsers.setAdapter(adapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
