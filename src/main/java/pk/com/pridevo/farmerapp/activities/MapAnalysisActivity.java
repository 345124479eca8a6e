/*
 * Shows one crop's name and sowing date from the launching intent's extras. If the sowing date
 * parses, it reads the crop's land from Firebase and starts GetCropHealth. The service gets the
 * date range in extras but gets the land only through the static LandMarkerObject.myLand, so that
 * field is set in onDataChange before startService. The history button opens NVDIHistoryActivity
 * with the VULTUS_ID extra as the polygon id.
 */
package pk.com.pridevo.farmerapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.key.LandMarkerObject;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.managers.MobileNumberManager;
import pk.com.pridevo.farmerapp.managers.Translators;
import pk.com.pridevo.farmerapp.model.MyLand;
import pk.com.pridevo.farmerapp.service.GetCropHealth;

/**
 * Crop health of one crop: subscribes the crop's land for imagery from its sowing date to today
 * (GetCropHealth saves the newest image) and opens the image history.
 */
public class MapAnalysisActivity extends AppCompatActivity {
    private static final String TAG = "EME.MapAnalysisActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_analysis);
        final String sowDate = getIntent().getStringExtra("SOW_DATE");
        final boolean urdu = new AppLanguageManager(this).getAppLanguage().equals("ar");
        if (urdu) {
            ((TextView) findViewById(R.id.tvTitle)).setText("فصل کی صحت");
            ((TextView) findViewById(R.id.tvNote)).setText("نئی تصویر آنے پر محفوظ ہو جاتی ہے؛ ہسٹڑی دیکھیں۔");
            ((TextView) findViewById(R.id.bHistory)).setText("ہسٹڑی");
        }
        ((TextView) findViewById(R.id.tvCrop)).setText(urdu ? Translators.cropNameToUrdu(getIntent().getStringExtra("CROP")) : getIntent().getStringExtra("CROP"));
        ((TextView) findViewById(R.id.tvSowingDate)).setText((urdu ? "بوائی: " : "Sowing: ") + sowDate);
        // Set up before the date check, so the history stays reachable when the sowing date is
        // missing or unreadable.
        findViewById(R.id.bHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MapAnalysisActivity.this, NVDIHistoryActivity.class)
                        .putExtra("POLYGON_ID", getIntent().getStringExtra("VULTUS_ID")));
            }
        });

        // Both accepted forms come out as d-M-yyyy with no zero padding, which the service
        // receives as START_DATE.
        final String startDate = vultusDate(sowDate);
        if (startDate == null) {
            Toast.makeText(this, urdu ? "فصل کی صحت دیکھنے کے لیے بوائی کی تاریخ درج کریں" : "Set the sowing date to see the crop health", Toast.LENGTH_LONG).show();
            return;
        }
        // The land is read once from live/myLands/<number>/<LAND_KEY>, the same path MapActivity
        // writes to.
        FirebaseDatabase.getInstance().getReference("live").child("myLands")
                .child(new MobileNumberManager(this).getCNICNumber()).child(getIntent().getStringExtra("LAND_KEY"))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        MyLand myLand = dataSnapshot.getValue(MyLand.class);
                        // When nothing is stored under that key, the screen only logs and no
                        // service is started.
                        if (myLand == null) {
                            Log.v(TAG, "land not found: " + dataSnapshot.getKey());
                            return;
                        }
                        LandMarkerObject.myLand = myLand;
                        // END_DATE is today in the same d-M-yyyy form, so the range runs from
                        // sowing to now.
                        startService(new Intent(MapAnalysisActivity.this, GetCropHealth.class)
                                .putExtra("START_DATE", startDate)
                                .putExtra("END_DATE", new SimpleDateFormat("d-M-yyyy", Locale.ENGLISH).format(new Date())));
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.v(TAG, "onCancelled: " + databaseError);
                    }
                });
    }

    /** The sowing date as the crop row's picker writes it ("March, 5 2024") or as d-M-yyyy, in d-M-yyyy; null if neither. */
    private static String vultusDate(String sowDate) {
        // Patterns are tried in order and the first successful parse wins; a failed pattern is
        // logged before the next is tried. A zero-padded day or month such as "05-03" fails the
        // first pattern, passes the second and is written back without padding.
        for (String pattern : new String[]{"MMMM, d yyyy", "d-M-yyyy"}) {
            try {
                return new SimpleDateFormat("d-M-yyyy", Locale.ENGLISH).format(new SimpleDateFormat(pattern, Locale.ENGLISH).parse(sowDate));
            } catch (ParseException e) {
                Log.v(TAG, "sowing date " + sowDate + " is not " + pattern);
            }
        }
        return null;
    }
}
