/*
 * Fragment that only inflates the fragment_blogs layout and returns it, with no arguments, state
 * or behaviour of its own.
 */
package pk.com.pridevo.farmerapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pk.com.pridevo.farmerapp.R;

public class BlogsFragment extends Fragment {

    public BlogsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blogs, container, false);
    }

}
