/*
 * Shows the signed-in user's land records and health-quota figures, read from Firebase Realtime
 * Database under the CNIC number that MobileNumberManager returns. onCreateView finds the views
 * and attaches a lasting listener on live/users/<CNIC>, which rewrites the three quota labels
 * whenever that record changes. onResume then reads live/myLands once. It hands the records under
 * that number, with their keys in the same order, to a new MyLandsAdapter. The host activity must
 * implement OnFragmentInteractionListener, which onAttach enforces and onDetach clears; the KML
 * helpers scan external storage and only log what they find.
 */
package pk.com.pridevo.farmerapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.activities.MainNavActivity;
import pk.com.pridevo.farmerapp.adapters.MyLandsAdapter;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.managers.MobileNumberManager;
import pk.com.pridevo.farmerapp.model.MyLand;
import pk.com.pridevo.farmerapp.model.User;

public class MyLandsFragment extends  Fragment{
    /**
     * Bundle keys for the two optional string arguments; newInstance writes them and onCreate
     * reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final String TAG = "EME.MyLandsFragment";
    private TextView tvEmptyList;

    private String mParam1;
    private String mParam2;

    /**
     * The host activity, set in onAttach and cleared in onDetach; it is null outside that span,
     * which onAddLandButtonPressed checks.
     */
    private OnFragmentInteractionListener mListener;

    private RecyclerView recyclerView;

    /**
     * Replaced by a new MyLandsAdapter on every land read, so it holds only the latest result.
     */
    private RecyclerView.Adapter adapter;

    private Button getKML;

    private TextView remainingQuota;

    private TextView consumedQuota;
    private TextView tvQuota;


    public MyLandsFragment() {
    }

    public static MyLandsFragment newInstance(String param1, String param2) {
        MyLandsFragment fragment = new MyLandsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor rather than
        // newInstance, which leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        root = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    }


    private RecyclerView.LayoutManager recyclerViewLayoutManager;
    private ArrayList<File> fileList = new ArrayList<>();
    private File root;

    private FirebaseDatabase database;
    private DatabaseReference myRef;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;

        new AppLanguageManager(getContext());

        // The same layout is inflated for every language; only the quota label text below switches
        // on language.
        view = inflater.inflate(R.layout.fragment_my_lands_ar, container, false);

        recyclerView = (RecyclerView)view.findViewById(R.id.rvMyLands);
        getKML = (Button)view.findViewById(R.id.bGetKmlFile);
        remainingQuota = (TextView)view.findViewById(R.id.bRemainingQuota);
        consumedQuota = (TextView)view.findViewById(R.id.bConsumedQuota);
        tvQuota = (TextView)view.findViewById(R.id.tvQuota);

        // A span count of 1 lays the lands out as a single vertical column.
        recyclerViewLayoutManager = new GridLayoutManager(getContext(),1);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        tvEmptyList = (TextView)view.findViewById(R.id.tvEmptyList);

        // Runs after every view lookup because the listener writes to the quota labels as soon as
        // data arrives.
        manageLandHealthQuota();

        return  view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading here rather than in onCreateView refreshes the list each time the fragment
        // returns to the foreground, for example after the user adds a land.
        getMyLandDetails();
    }


    /**
     * Forwards a click to the host; the click is ignored while the fragment is detached.
     */
    public void onAddLandButtonPressed(View view) {
        if (mListener != null) {
            mListener.onAddLandPressed(view);
        }
    }

    private void manageLandHealthQuota(){
        Log.v(TAG,"initiateFBDatabaseAndUpdateUI");
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference("live").child("users");

        Log.v(TAG,"User Firebase: "+myRef.getDatabase()
                .getReference("live")
                .child("users")
                .child(new MobileNumberManager(getContext()).getCNICNumber()));
        // addValueEventListener keeps firing on every later change to this user record, so the
        // labels follow quota updates instead of showing a one-time snapshot.
        myRef.getDatabase()
                .getReference("live")
                .child("users")
                .child(new MobileNumberManager(getContext()).getCNICNumber())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        User user = dataSnapshot.getValue(User.class);
                        // No record for this number: the labels show an empty quota.
                        if (user == null) user = new User();
                        // The language comes from MainNavActivity's static SELECTED_LANGUAGE: "ar"
                        // selects the Urdu labels and any other value the English ones. For
                        // example, sizeConsumed 3 and sizeAllocated 10 give "Consumed: 3" and
                        // "Total: 10".
                        if(MainNavActivity.SELECTED_LANGUAGE.equals("ar")){
                            Log.v(TAG,"Setting Urdu Layout");
                            consumedQuota.setText("استعمال شدہ: "+user.healthQuota.sizeConsumed);
                            remainingQuota.setText("کل: "+user.healthQuota.sizeAllocated);
                            tvQuota.setText("کوٹا");
                        }else{
                            Log.v(TAG,"Setting English Layout");
                            consumedQuota.setText("Consumed: "+user.healthQuota.sizeConsumed);
                            remainingQuota.setText("Total: "+user.healthQuota.sizeAllocated);
                            tvQuota.setText("Quota");
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws RuntimeException when the host does not implement the listener, so a wrong host
        // fails at attach time rather than on a later click.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnProfleUpdateListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onAddLandPressed(View view);
    }

    /**
     * Reads the whole live/myLands node once and keeps only the child named by the CNIC number;
     * each grandchild becomes one MyLand plus its key.
     */
    private void getMyLandDetails(){

        DatabaseReference firebaseRef = FirebaseDatabase.getInstance()
                .getReference("live").child("myLands");
        final String cnic = new MobileNumberManager(getContext()).getCNICNumber();
        // Keys and records are appended in the same loop, so index i of the key list names record
        // i of the land list when both reach the adapter.
        final ArrayList<String> dataTimeStampKeys = new ArrayList<>();
        firebaseRef.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ArrayList<MyLand> myLandArrayListFB = new ArrayList<>();
                // A missing CNIC child has no children, so the loop adds nothing and the empty
                // message is shown.
                for(DataSnapshot snapshot: dataSnapshot.child(cnic).getChildren()){
                    Log.v(TAG,"Lands Data Key "+cnic+": "+snapshot.getKey());
                    dataTimeStampKeys.add(snapshot.getKey());
                    MyLand record = snapshot.getValue(MyLand.class);

                    myLandArrayListFB.add(record);
                }

                // Exactly one of the empty message and the list is visible at any time.
                if(myLandArrayListFB.size()==0){
                    tvEmptyList.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    tvEmptyList.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

                Log.v(TAG,"Size myLandArrayListFB: "+myLandArrayListFB.size());
                Log.v(TAG,"Size dataTimeStampKeys: "+dataTimeStampKeys.size());

                // A new adapter is built on every read and replaces the previous one.
                adapter = new MyLandsAdapter(MyLandsFragment.this.getContext(),myLandArrayListFB,dataTimeStampKeys,MyLandsFragment.this.getActivity());
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Lists only the top level of external storage, not its subfolders, and collects names ending
     * in ".kml". The match is case-sensitive, so "map.KML" is skipped.
     */
    private void getAllKmlFiles() {
        String pathSD = Environment.getExternalStorageDirectory().toString();

        File F = new File(pathSD);

        if (F.exists()) {
            F.isDirectory();
        }

        // A set, so each name is kept once; the set is local, and only the log lines leave the
        // method.
        Collection<String> kmlFileNames = new HashSet<>();

        for (String name : F.list())
        {
            if (name.endsWith(".kml")){
                kmlFileNames.add(name);
                Log.v(TAG," KML filename: "+name);
            }

        }
    }

    /**
     * Walks the tree depth-first: each folder is fully scanned before the loop moves on to the
     * next entry at the same level.
     */
    public void recursiveScan(File file){

        File list[] = file.listFiles();

        // Loop through all the files and folders
        for( File f : list ){
            // If its a folder, call this function recursively
            if( f.isDirectory() ){
                recursiveScan( f );
            }

            // Log every .kml file found
            if( f.isFile() ){
                // Matches the suffix of the full path, case-sensitively, and only logs the path.
                if( f.getPath().endsWith( ".kml" ) ){
                    Log.d( TAG, "KML SEARCH" + f.toString() );
                }
            }
        }
    }
}
