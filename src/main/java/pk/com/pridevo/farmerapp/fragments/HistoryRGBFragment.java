/*
 * Lists the RGB images stored for one polygon, largest date number first. onCreateView reads the
 * polygon ID from the arguments, sets the empty-list text by language and attaches a one-column
 * layout, then getMyLandDetails scans a fixed folder under external storage for PNG names of the
 * form rgb_polygonID_date. Matching names are reordered by arrangeNVDIFileImageList and shown
 * through NDVIHistoryAdapter, and when none match, the empty-list text replaces the list.
 */
package pk.com.pridevo.farmerapp.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.adapters.NDVIHistoryAdapter;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;

/**
 * A simple {@link Fragment} subclass.
 */
public class HistoryRGBFragment extends Fragment {
    private static String TAG = "EME.HistoryNitrogenFrag";

    private RecyclerView rvNVDIHistory;
    private TextView tvEmptyList;
    private RecyclerView.LayoutManager recyclerViewLayoutManager;
    private RecyclerView.Adapter adapter;
    private String polygonID; //ID of the polygon whose images are listed
    public HistoryRGBFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_history_rgb, container, false);
        rvNVDIHistory = view.findViewById(R.id.rvNVDIHistory);
        tvEmptyList = view.findViewById(R.id.tvEmptyList);
        String appLanguage = new AppLanguageManager(getContext()).getAppLanguage();
        if (appLanguage.equals("en")) {
            tvEmptyList.setText("List is empty");
        } else {
            tvEmptyList.setText("فہرست خالی ہے");
        }

        // The fragment must be created with an arguments bundle. A null ID is only logged here,
        // while the filter in getMyLandDetails calls equals on it.
        polygonID = getArguments().getString("POLYGON_ID");
        if (polygonID != null) {
            Log.v(TAG, polygonID);
        } else {
            Log.v(TAG, "polygonID is null");
        }

        recyclerViewLayoutManager = new GridLayoutManager(this.getContext(), 1);
        rvNVDIHistory.setLayoutManager(recyclerViewLayoutManager);

        getMyLandDetails();

        return view;
    }

    private void getMyLandDetails() {

        ArrayList<String> ndviImageList = new ArrayList<>();

        String fullPath = Environment.getExternalStorageDirectory().toString() + "/Android/data/pk.com.pridevo.farmerapp/";
        File directory = new File(fullPath);
        boolean success = false;
        if (directory.exists()) {
            success = directory.isDirectory();
        }

        Set<String> allList = new HashSet<>();
        // list() returns null when the folder is missing or unreadable, and then the empty-list
        // text is shown.
        String[] files = directory.list();
        if (files != null) {
            for (String file : files) {
                if (file.endsWith(".png")) {
                    allList.add(file);
                    Log.v(TAG, "filename: " + file);
                }
            }
        }

        String[] nameList = allList.toArray(new String[allList.size()]);

        for (String name : nameList) {
            String prefix = name.split("_")[0];
            // Only the first part, which must be exactly "rgb", and the second part, the polygon
            // ID, are checked. For polygon "7", "rgb_7_3-1-5.png" fits and "rgb_70_3-1-5.png" does
            // not.
            if (prefix.equals("rgb")) {
                String thisPolygonID = name.split("_")[1];
                if (polygonID.equals(thisPolygonID)) {
                    Log.v(TAG, "FILE NAME in DB: " + name);
                    ndviImageList.add(name);
                }
            }
        }

        if (ndviImageList.size() == 0) {
            tvEmptyList.setVisibility(View.VISIBLE);
            rvNVDIHistory.setVisibility(View.GONE);
        } else {
            ArrayList<String> sortedNDVIImageList = arrangeNVDIFileImageList(ndviImageList);

            tvEmptyList.setVisibility(View.GONE);
            rvNVDIHistory.setVisibility(View.VISIBLE);

            // The adapter receives bare file names without the folder path.
            adapter = new NDVIHistoryAdapter(getContext(), sortedNDVIImageList);
            rvNVDIHistory.setAdapter(adapter);
        }

    }

    // Orders the file names by the date part of the name, newest first
    private ArrayList<String> arrangeNVDIFileImageList(ArrayList<String> ndviImageList) {
        ArrayList<Integer> tempDateList = new ArrayList<>();
        for (String thisItem : ndviImageList) {
            Log.d(TAG, "Nitrogen image list before: " + thisItem);
            // Each name needs a third underscore part of three hyphen-separated digit groups, or
            // indexing or parseInt throws. For example, "12-34-56.png" gives 123456, which must fit in
            // an int.
            String itemDate = thisItem.split("_")[2];
            // Splitting on dots as well as hyphens keeps the file extension out of the number,
            // since only the first three pieces are joined.
            String[] tempDateArray = itemDate.split("[-.]");
            int intDate = Integer.parseInt(tempDateArray[0] + tempDateArray[1] + tempDateArray[2]);
            tempDateList.add(intDate);
        }
        Collections.sort(tempDateList, Collections.<Integer>reverseOrder());

        // Moves names to match the sorted numbers: for each position i, any name j whose joined
        // digits equal the i-th number is swapped into i. For P "1-2-0", Q "9-0-4" and R "6-6-6",
        // the numbers 120, 904 and 666 sort to 904, 666, 120. At i=0 Q is swapped to the front,
        // giving Q, P, R, at i=1 R moves forward, giving Q, R, P, and at i=2 P stays. Joined
        // digits that start with 0 never equal the number's string form.
        for (int i=0; i<ndviImageList.size(); i++) {
            String itemDateInNewList = Integer.toString(tempDateList.get(i));
            for (int j=0; j<ndviImageList.size(); j++){
                String itemDate = ndviImageList.get(j).split("_")[2];
                String[] tempDateArray = itemDate.split("[-.]");
                String itemDateInOldList = tempDateArray[0] + tempDateArray[1] + tempDateArray[2];
                if(itemDateInNewList.equals(itemDateInOldList)){
                    Collections.swap(ndviImageList, i, j);
                }
            }
        }

        for (String item : ndviImageList) {
            Log.d(TAG, "Nitrogen image list after: " + item);
        }
        // Returns the same list object it was given, now reordered in place.
        return ndviImageList;
    }


}
