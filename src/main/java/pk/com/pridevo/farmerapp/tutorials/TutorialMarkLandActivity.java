package pk.com.pridevo.farmerapp.tutorials;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import pk.com.pridevo.farmerapp.MapActivity;
import pk.com.pridevo.farmerapp.R;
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
    }

    public void onStartMarkingPressed(View view) {
        new TutorialHandler(this).setTutorialState(true);
        startActivity(new Intent(this, MapActivity.class));
        finish();
    }
}
