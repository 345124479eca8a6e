/*
 * Turns chart axis positions into date labels from a list given at construction. Each whole x
 * value is used as an index into that list.
 */
package pk.com.pridevo.farmerapp.graph;

import android.util.Log;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;

public class MyValueFormatter extends ValueFormatter {
    private static final String TAG = "EME.MyValueFormatter";
    private ArrayList<String> dates;

    public MyValueFormatter(ArrayList<String> dates) {
        this.dates = dates;
    }

    @Override
    public String getFormattedValue(float value) {
        // Ignores value and always returns the first date, so every point value shows the same
        // label. An empty list throws IndexOutOfBoundsException.
        return dates.get(0);
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        Log.v(TAG, "getAxisLabel value: " + value);
        Log.v(TAG, "First value: " + Float.toString(value).substring(2, 3));

        // Whole values index the dates: 3.0f gives dates.get(3) and 12.0f dates.get(12), while
        // 3.5f gives an empty label.
        if (value == (int) value) {
            // Whole values must lie between 0 and dates.size() - 1, or get throws
            // IndexOutOfBoundsException.
            return dates.get((int) value);
        } else {
            return "";
        }
    }
}
