/*
 * Shows the countries from CountryUtils in a fast-scroll list and hands the tapped one back to the
 * caller. The adapter builds the letter index that the fast-scroll decoration reads through
 * getMapIndex. It binds each row to a click that sets the result and finishes the activity.
 */
package pk.com.pridevo.farmerapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.List;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.countrycode.Country;
import pk.com.pridevo.farmerapp.countrycode.CountryUtils;
import pk.com.pridevo.farmerapp.recycler.FastScrollRecyclerView;
import pk.com.pridevo.farmerapp.recycler.FastScrollRecyclerViewInterface;
import pk.com.pridevo.farmerapp.recycler.FastScrollRecyclerViewItemDecoration;

/**
 * Lists all countries with a letter index; a tapped country is returned under "COUNTRY" with RESULT_OK.
 */
public class CountryCodeActivity extends AppCompatActivity {
    private static final String TAG = "EME.CountryCodeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code);
        // The caller chooses the screen title through the "TITLE" extra.
        setTitle(getIntent().getStringExtra("TITLE"));
        FastScrollRecyclerView rvCountries = findViewById(R.id.rvCountries);
        rvCountries.setLayoutManager(new LinearLayoutManager(this));
        rvCountries.setAdapter(new CountryAdapter(CountryUtils.getAllCountries(this)));
        rvCountries.addItemDecoration(new FastScrollRecyclerViewItemDecoration(this));
    }

    /**
     * An inner, non-static class, so the row clicks can call this activity's setResult and finish.
     */
    private class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.Holder> implements FastScrollRecyclerViewInterface {
        private final List<Country> countries;
        /**
         * Maps a first letter to the position of the first country that starts with it; the
         * fast-scroll bar jumps to that position.
         */
        private final HashMap<String, Integer> mapIndex = new HashMap<>();

        CountryAdapter(List<Country> countries) {
            this.countries = countries;
            for (int i = 0; i < countries.size(); i++) {
                // "Åland Islands" is indexed under "A".
                String letter = Normalizer.normalize(countries.get(i).getName(), Normalizer.Form.NFD).substring(0, 1).toUpperCase();
                // Only the first position per letter is kept; with names in order Afghanistan,
                // Albania, Bahamas the index holds A→0 and B→2, the start of each letter's block.
                if (!mapIndex.containsKey(letter)) mapIndex.put(letter, i);
            }
        }

        @Override
        public HashMap<String, Integer> getMapIndex() {
            return mapIndex;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final Country country = countries.get(position);
            holder.tvName.setText(country.getName());
            // The phone code is shown after the PLUS constant.
            holder.tvCode.setText(AppConstant.PLUS + country.getPhoneCode());
            // A new listener is set on every bind and captures this position's country, so a
            // recycled row returns the country it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Country travels as an Intent extra, so it must be Parcelable or
                    // Serializable; the caller reads it under AppConstant.COUNTRY.
                    setResult(RESULT_OK, new Intent().putExtra(AppConstant.COUNTRY, country));
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return countries.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView tvName, tvCode;

            Holder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvCountryName);
                tvCode = itemView.findViewById(R.id.tvCountryCode);
            }
        }
    }
}
