/*
 * Backs a spinner whose rows pair a title with an image taken from two parallel arrays by
 * position. The super constructor gets no items, so getCount is overridden to size the list from
 * the titles array. getView reuses recycled rows through a tagged holder, and getDropDownView
 * delegates to it so both views look the same.
 */
package pk.com.pridevo.farmerapp.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import pk.com.pridevo.farmerapp.R;

public class CustomAdapter extends ArrayAdapter<String> {

    String[] spinnerTitles;
    int[] spinnerImages;
    Context mContext;

    public int getCount(){
        // Reports one fewer row than there are titles, so the last title is never offered. With
        // three titles, only positions 0 and 1 are shown. spinnerImages must have at least that
        // many entries.
        return spinnerTitles.length-1;
    }

    public CustomAdapter( Context context,  String[] titles, int[] images) {
        super(context, R.layout.custom_spinner_row);

        this.spinnerTitles = titles;
        this.spinnerImages = images;
        this.mContext = context;
    }

    /**
     * Caches the row's two child views in the row's tag so a recycled row skips findViewById.
     */
    private static class ViewHolder {
        TextView mName;
        ImageView mFlag;
    }

    @Override
    @NonNull
    public View getView(final int mPosition, @Nullable View convertView, @NonNull ViewGroup mParent) {

        ViewHolder mViewHolder;

        // A null convertView means no row is available for reuse, so one is inflated and its
        // holder is stored as the tag. Otherwise the holder stored earlier is read back.
        if (convertView == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mLayoutInflater.inflate(R.layout.custom_spinner_row, mParent, false);
            mViewHolder = new ViewHolder();

            mViewHolder.mFlag = (ImageView) convertView.findViewById(R.id.ivImage);
            mViewHolder.mName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.mFlag.setImageResource(spinnerImages[mPosition]);
        mViewHolder.mName.setText(spinnerTitles[mPosition]);

        return convertView;
    }

    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The open drop-down list uses the same row layout and binding as the closed spinner.
        return getView(position, convertView, parent);
    }

}
