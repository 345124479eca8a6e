/*
 * Runs the phone sign-in. onCreate asks PhoneSignIn to send a code to "+" plus the full number,
 * and verifyCode checks the typed code against the same number. After a match it reads
 * live/users/<number> once and writes a new User only when nothing is stored there. It then saves
 * the number in MobileNumberManager and replaces the task with MainNavActivity. The saved number
 * is the key the land screens use under live/myLands.
 */
package pk.com.pridevo.farmerapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.managers.MobileNumberManager;
import pk.com.pridevo.farmerapp.model.HealthQuota;
import pk.com.pridevo.farmerapp.model.User;
import standin.PhoneSignIn;

/**
 * Has a code sent to the number from PhoneNumberActivity and checks the typed one; the right code
 * stores the number, registers a new user under live/users and opens the main screen.
 */
public class VerificationCodeActivity extends AppCompatActivity {
    private static final String TAG = "EME.VerificationCodeActivity";
    /**
     * phoneNumber is kept on its own so the change-number link can hand it back to
     * PhoneNumberActivity.
     */
    private String phoneNumber, fullNumber;
    private AppCompatEditText etVerificationCode;
    private boolean urdu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        phoneNumber = getIntent().getStringExtra(AppConstant.PhoneNumber);
        // The number as stored and used as the user's key: phone code and number, without "+".
        fullNumber = getIntent().getStringExtra(AppConstant.PhoneCode) + phoneNumber;
        ((TextView) findViewById(R.id.tvPhoneNumber)).setText(AppConstant.PLUS + fullNumber);
        etVerificationCode = findViewById(R.id.etVerificationCode);
        urdu = new AppLanguageManager(this).getAppLanguage().equals("ar");
        if (urdu) {
            ((TextView) findViewById(R.id.tvCodeSentTo)).setText("اس نمبر پر بھیجا گیا 6 ہندسوں کا کوڈ درج کریں");
            ((TextView) findViewById(R.id.tvChangeNumber)).setText("نمبر تبدیل کریں");
            etVerificationCode.setHint("تصدیقی کوڈ");
            ((TextView) findViewById(R.id.btnVerify)).setText("تصدیق کریں");
        }
        // The code is sent only on a fresh start; after a rotation the Bundle is non-null and no
        // second code is sent.
        if (savedInstanceState == null) {
            PhoneSignIn.sendCode(AppConstant.PLUS + fullNumber);
        }
        findViewById(R.id.btnVerify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyCode();
            }
        });
        findViewById(R.id.tvChangeNumber).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back with the local number in "PHONE_NUMBER" and finishes, so this screen
                // is not left below the number screen.
                Intent intent = new Intent(VerificationCodeActivity.this, PhoneNumberActivity.class);
                intent.putExtra("PHONE_NUMBER", phoneNumber);
                startActivity(intent);
                finish();
            }
        });
    }

    private void verifyCode() {
        String code = etVerificationCode.getText().toString().trim();
        // An empty code is rejected before PhoneSignIn is asked.
        if (code.isEmpty()) {
            etVerificationCode.setError(urdu ? "براہ مہربانی تصدیقی کوڈ درج کریں" : "Please enter the verification code");
            etVerificationCode.requestFocus();
            return;
        }
        // Uses the same "+"-prefixed number that sendCode got in onCreate.
        if (!PhoneSignIn.verify(AppConstant.PLUS + fullNumber, code)) {
            etVerificationCode.setError(urdu ? "غلط تصدیقی کوڈ" : "Wrong verification code");
            etVerificationCode.requestFocus();
            return;
        }
        final DatabaseReference userRef = FirebaseDatabase.getInstance().getReference("live").child("users").child(fullNumber);
        // Read once first, so a returning user keeps the name and quotas stored before.
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A null value means no user is stored at this number; an existing record is left
                // unwritten.
                if (dataSnapshot.getValue() == null) {
                    User user = new User();
                    user.mobile = fullNumber;
                    user.fullName = "";
                    // A new user starts with an empty name and a new HealthQuota.
                    user.healthQuota = new HealthQuota();
                    // The write is not awaited, and the navigation below goes ahead at once.
                    userRef.setValue(user);
                    Log.v(TAG, "Registered user " + fullNumber);
                }
                // Saved for the other screens, which use it as the key under live/myLands.
                new MobileNumberManager(VerificationCodeActivity.this).setCNICNumber(fullNumber);
                Intent intent = new Intent(VerificationCodeActivity.this, MainNavActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the main screen
                // does not return to sign-in.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On a cancelled read the user stays on this screen and nothing is saved.
                Log.v(TAG, "User read cancelled: " + databaseError);
            }
        });
    }
}
