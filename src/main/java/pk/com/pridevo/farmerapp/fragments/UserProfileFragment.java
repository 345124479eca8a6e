/*
 * Lets the user view and change the full name on their profile record at live/users/<CNIC> in
 * Firebase Realtime Database, with the CNIC number taken from MobileNumberManager. onCreateView
 * inflates an English or other-language layout and wires the update button. It then starts a
 * one-time read whose callback fills the name field and the read-only mobile field and keeps the
 * loaded User. On a valid click the fragment copies the edited name into that User and writes it
 * back. A successful write stores the number again and restarts MainNavActivity in a fresh task;
 * the host must implement OnProfleUpdateListener.
 */
package pk.com.pridevo.farmerapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.activities.MainNavActivity;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.managers.MobileNumberManager;
import pk.com.pridevo.farmerapp.model.User;

public class UserProfileFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
     * Bundle keys for the two optional string arguments, written by newInstance and read in
     * onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "EME.UserProfileFragment";

    private String mParam1;
    private String mParam2;

    private OnProfleUpdateListener mListener;

    /**
     * The record being edited: a blank User until the read returns, then the loaded one, whose
     * fields other than fullName go to the write unchanged.
     */
    private User user;

    private FirebaseDatabase database;
    /**
     * Points at live/users; each use picks the child named by the CNIC number.
     */
    DatabaseReference myRef;

    public int monthOfBirth;
    public int dayOfBirth;
    public int yearOfBirth;

    private EditText etFullName;
    private EditText etMobileNumber;
    private Button bUpdateProfile;
    private RadioGroup rgTitle;


    private List<String> cities;

    /**
     * The context received in onAttach, used for the success toast.
     */
    private Context applicationContext;

    public UserProfileFragment() {
    }


    public static UserProfileFragment newInstance(String param1, String param2) {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null arguments, from the bare constructor, leave both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        Log.v(TAG,"UserProfileFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;

        AppLanguageManager appLanguageManager = new AppLanguageManager(getContext());

        // Only the exact value "en" selects the English layout; every other value, including other
        // letter cases, gets the _ar layout. Both layouts must define the view ids used in initUI.
        if(appLanguageManager.getAppLanguage().equals("en")) {
            view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        }else{
            view = inflater.inflate(R.layout.fragment_user_profile_ar, container, false);
        }

        // Views must be found before initFuntionality sets the button's listener and before the
        // read callback fills the fields.
        initUI(view);
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference("live").child("users");

        initFuntionality();
        initiateFBDatabaseAndUpdateUI();

        // Set after the read is started; the read's callback runs later and replaces this
        // placeholder with the loaded record.
        user = new User();

        return view;
    }



    private void initUI(View view) {
        etFullName = (EditText) view.findViewById(R.id.etFullName);
        etMobileNumber = (EditText) view.findViewById(R.id.etMobileNumber);
        // Disabled, so the mobile field only displays the stored value and cannot be edited here.
        etMobileNumber.setEnabled(false);

        bUpdateProfile = (Button)view.findViewById(R.id.bUpdateProfile);

    }




    private void initFuntionality() {

        bUpdateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG,"bUpdateProfile.setOnClickListener");
                // Only the trimmed name is copied in, so leading and trailing spaces are never
                // stored.
                if(doValidationOfFields()){
                    Log.v(TAG,"doValidationOfFields is true");
                    user.fullName = etFullName.getText().toString().trim();
                    storeDataInFireBaseRealtimeDB(user);
                }
            }
        });

    }

    private void initiateFBDatabaseAndUpdateUI(){
        Log.v(TAG,"initiateFBDatabaseAndUpdateUI");
        Log.v(TAG,"FB Link User Profile:"+myRef
                .child(new MobileNumberManager(getContext()).getCNICNumber()).toString());
        // addListenerForSingleValueEvent reads the record once, so later remote edits do not
        // refresh the fields.
        myRef.child(new MobileNumberManager(getContext()).getCNICNumber())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        Log.v(TAG,"dataSnapshot.getValue()"+dataSnapshot.toString());
                        // getValue returns null when the node does not exist.
                        user = dataSnapshot.getValue(User.class);

                        if(etFullName==null){
                            Log.d(TAG,"etFullName == null");
                        }

                        if(user==null){
                            Log.d(TAG,"user == null");
                            // No record: the fields stay empty, so a save is refused.
                            user = new User();
                        }

                        if(user.mobile==null){
                            Log.d(TAG,"user.mobile");
                        }

                        etFullName.setText(user.fullName);
                        etMobileNumber.setText(user.mobile);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                        // When the read is cancelled, the fields stay as inflated and user stays
                        // the blank placeholder.
                        Toast.makeText(getContext(), "Please try again!", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * setValue replaces the whole node at live/users/<CNIC> with this object: the node the profile
     * was read from, whatever its mobile field holds.
     */
    private void storeDataInFireBaseRealtimeDB(final User user){
        Log.v(TAG,"storeDataInFireBaseRealtimeDB start");

        // Captured before the write, so the success callback stores the same key the record was
        // written under.
        final String cnicNumber = new MobileNumberManager(getContext()).getCNICNumber();
        // setValue returns a Task; its success, failure and cancel listeners each report the
        // outcome with a toast.
        myRef.child(cnicNumber).setValue(user)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(applicationContext, "User profile updated successfully", Toast.LENGTH_SHORT).show();
                        // Reads keep the key the record was written under.
                        new MobileNumberManager(getContext()).setCNICNumber(cnicNumber);

                        Intent intent = new Intent(getContext(), MainNavActivity.class);
                        // NEW_TASK with CLEAR_TASK drops every activity in the current task, so
                        // the restarted MainNavActivity becomes the only screen and Back does not
                        // return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The first call logs the stack trace; the second logs only the
                        // exception's string form.
                        Log.e(TAG,"User profile updated  Failed: ",e);
                        Log.e(TAG,"User profile updated  Failed: "+e);
                        Toast.makeText(getContext(), "User profile updated failed", Toast.LENGTH_SHORT).show();
                    }
                })
        .addOnCanceledListener(new OnCanceledListener() {
            @Override
            public void onCanceled() {
                Toast.makeText(getContext(), "User profile updated cancelled", Toast.LENGTH_SHORT).show();
            }
        });
        Log.v(TAG,"storeDataInFireBaseRealtimeDB end");
    }

    /**
     * Forwards to the host only while the fragment is attached.
     */
    public void onUpdateProfileButtonPressed(View view) {
        if (mListener != null) {
            mListener.onFragmentInteraction(view);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        applicationContext = context;
        // applicationContext is set before this check; a host without the listener then throws, so
        // the error surfaces at attach time.
        if (context instanceof OnProfleUpdateListener) {
            mListener = (OnProfleUpdateListener) context;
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

    public interface OnProfleUpdateListener {
        void onFragmentInteraction(View view);
    }

    /**
     * Required by AdapterView.OnItemSelectedListener; both callbacks ignore selections.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Returns false and shows a toast at the first failing check, name first, so each click shows
     * at most one message.
     */
    private Boolean doValidationOfFields(){

        // The name is trimmed before the check, so a name of spaces alone counts as empty.
        if(etFullName.getText().toString().trim().isEmpty()){
            Toast.makeText(getContext(), "Please enter your full name", Toast.LENGTH_LONG).show();
            return false;
        }

        // The mobile text is not trimmed, so only a truly empty field fails here. It is empty when
        // the loaded record has no mobile or the read has not filled it yet.
        if(etMobileNumber==null || etMobileNumber.getText().toString().isEmpty()){
            Toast.makeText(getContext(), "Please enter your mobile number", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }
}
