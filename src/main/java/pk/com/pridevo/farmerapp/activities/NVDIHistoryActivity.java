/*
 * Shows a tabbed history screen for one polygon. The polygon id comes from the "POLYGON_ID" intent
 * extra and goes, possibly null, to a SectionsPagerAdapter that backs a ViewPager. The TabLayout
 * takes its tabs from that pager. The title text follows the stored app language.
 */
package pk.com.pridevo.farmerapp.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.adapters.SectionsPagerAdapter;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;

public class NVDIHistoryActivity extends AppCompatActivity
{
    private static final String TAG = "EME.NVDIHistoryActi";
    private String polygonID;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvdihistory);

        tvTitle=findViewById(R.id.title);
        if(new AppLanguageManager(getApplicationContext()).getAppLanguage().equals("ar")) {
            tvTitle.setText("ہسٹڑی");
        }
        else {
            tvTitle.setText("History");
        }
        polygonID = getIntent().getStringExtra("POLYGON_ID");
        // A missing id is only logged; the adapter receives the value either way.
        if (polygonID != null)
        {
            Log.v(TAG, polygonID);
        }
        else {
            Log.v(TAG, "polygonID is null");

        }
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager(), polygonID);

         ViewPager viewPager = findViewById(R.id.view_pager);
       viewPager.setAdapter(sectionsPagerAdapter);

        TabLayout tabs = findViewById(R.id.tabs);
        // Linking after setAdapter lets the tabs be built from the adapter's pages and titles.
        tabs.setupWithViewPager(viewPager);
    }
}
