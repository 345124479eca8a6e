package pk.com.pridevo.farmerapp.tutorials;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import pk.com.pridevo.farmerapp.R;

public class TutorialMarkLandActivity extends AppCompatActivity {
    private static final String TAG = "EME.TutorialMarkLandActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_mark_land);
    }
}
