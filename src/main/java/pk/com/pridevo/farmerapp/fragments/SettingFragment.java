package pk.com.pridevo.farmerapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pk.com.pridevo.farmerapp.R;

/**
 * Language choice and logout; its buttons call MainNavActivity's onApplyChangesClicked and onLogoutNavItemPressed.
 */
public class SettingFragment extends Fragment {
    private static final String TAG = "EME.SettingFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }
}
