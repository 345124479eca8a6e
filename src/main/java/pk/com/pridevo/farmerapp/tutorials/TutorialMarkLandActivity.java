package pk.com.pridevo.farmerapp.tutorials;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import pk.com.pridevo.farmerapp.MapActivity;
import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.managers.TutorialHandler;

/**
 * Shown on the first add-land press: how a land is marked. Its button records it as seen and opens the map screen.
 */
public class TutorialMarkLandActivity extends AppCompatActivity {
    private static final String TAG = "EME.TutorialMarkLandActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_mark_land);
        if (new AppLanguageManager(this).getAppLanguage().equals("ar")) {
            ((TextView) findViewById(R.id.tvTutorialTitle)).setText("اپنی زمین پر نشان کیسے لگائیں");
            ((TextView) findViewById(R.id.tvTutorialSteps)).setText("1. اپنی زمین کے ایک کونے پر جائیں اور نشان لگائیں دبائیں۔\n2. باقی ہر کونے پر بھی، زمین کے گرد ترتیب سے، یہی کریں (کم از کم تین)۔\n3. زمین کا نام اور رقبہ درج کریں، اس کی فصل اور بوائی کی تاریخ منتخب کریں، پھر محفوظ کریں دبائیں۔");
            ((TextView) findViewById(R.id.bStartMarking)).setText("اپنی زمین پر نشان لگائیں");
        }
    }

    public void onStartMarkingPressed(View view) {
        new TutorialHandler(this).setTutorialState(true);
        startActivity(new Intent(this, MapActivity.class));
        finish();
    }
}
