package pk.com.pridevo.farmerapp.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import pk.com.pridevo.farmerapp.R;

public class CountryCodeActivity extends AppCompatActivity {
    private static final String TAG = "EME.CountryCodeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code);
    }
}
