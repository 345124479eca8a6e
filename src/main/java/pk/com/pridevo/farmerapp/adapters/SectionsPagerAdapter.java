/*
 * Supplies a two-page tab pager. The first page is an NDVI history fragment and the second is an
 * RGB history fragment. Both get the same polygon id through their argument bundle under the key
 * "POLYGON_ID". Page titles follow the app language.
 */
package pk.com.pridevo.farmerapp.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import pk.com.pridevo.farmerapp.fragments.HistoryNDVIFragment;
import pk.com.pridevo.farmerapp.fragments.HistoryRGBFragment;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private String POLYGON_ID;

    public SectionsPagerAdapter(Context context, FragmentManager fm,String id) {
        super(fm);
        mContext = context;
        POLYGON_ID = id;
    }

    /**
     * A new fragment and bundle are built on each call. Position 0 gives the NDVI page and any
     * other position gives the RGB page. Because getCount returns 2, only positions 0 and 1 occur.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle args = new Bundle();
        args.putString("POLYGON_ID",POLYGON_ID);
        if (position == 0) {
            fragment = new HistoryNDVIFragment();
            fragment.setArguments(args);
        } else {
            fragment = new HistoryRGBFragment();
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A fresh language manager is read on each call. Only the code "ar" selects the localized
        // titles, and every other code gets English.
        if(new AppLanguageManager(mContext).getAppLanguage().equals("ar")) {
            if (position == 0) {
                return "فصل کی صحت";
            } else {
                return "زمین کی تصویر";
            }
        }else {
            if (position == 0) {
                return "Crop Health";
            } else {
                return "Land Picture";
            }
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
