/*
 * Shows a web page inside a fragment and picks one of two layouts by the app's language setting.
 * Both layouts must contain a WebView with the ID webView, and it loads a fixed page as soon as
 * the view is inflated.
 */
package pk.com.pridevo.farmerapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;

public class BlankFragment extends Fragment {


    private static final String TAG = "EME.BlankFragment";

    public BlankFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view;
        String appLanguage = new AppLanguageManager(getContext()).getAppLanguage();
        // Only the exact value "en" picks fragment_blank, and any other language gets
        // fragment_blank_ar.
        if (appLanguage.equals("en")) {
            view = inflater.inflate(R.layout.fragment_blank, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_blank_ar, container, false);
        }

        WebView webView = view.findViewById(R.id.webView);
        webView.loadUrl("http://www.produce-portal.example/index.php/en/");
        initFunctionality();
        return view;
    }

    private void initFunctionality() {

    }

}
