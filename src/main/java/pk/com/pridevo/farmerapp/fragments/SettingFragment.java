package pk.com.pridevo.farmerapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;

/**
 * Language choice and logout; its controls call MainNavActivity's setEnglishLanguageClicked, setUrduLanguageClicked,
 * onApplyChangesClicked and onLogoutNavItemPressed.
 */
public class SettingFragment extends Fragment {
    private static final String TAG = "EME.SettingFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (new AppLanguageManager(getContext()).getAppLanguage().equals("en"))
            return inflater.inflate(R.layout.fragment_setting, container, false);
        return inflater.inflate(R.layout.fragment_setting_ar, container, false);
    }
}
