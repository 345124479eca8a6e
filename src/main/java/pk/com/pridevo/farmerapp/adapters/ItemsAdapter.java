/*
 * Displays a list of items, showing each item's name, approximate price, contact number, location
 * and detail. The current app language, read through AppLanguageManager, picks both the row layout
 * when a row is created and the label prefixes when it is bound. The adapter uses the list it is
 * given rather than a copy.
 */
package pk.com.pridevo.farmerapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.model.Item;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.CustomViewHolder> {
    private static final String TAG = "EME.ItemsAdapter";

    private ArrayList<Item> itemArrayList;
    private Context context;
    /**
     * Queried in both onCreateViewHolder and onBindViewHolder, so layout and labels follow the
     * language stored at those moments.
     */
    private AppLanguageManager appLanguageManager;

    //constructor method
    public ItemsAdapter(Context context,
                       ArrayList<Item> itemArrayList) {
        this.context = context;
        this.itemArrayList = itemArrayList;
        this.appLanguageManager = new AppLanguageManager(context);
        // Calls toString on the list, so a null list fails during construction.
        Log.v(TAG, itemArrayList.toString());
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // "en" selects the English row layout, and any other code selects the _ar layout. The
        // holder reads the same five ids from either layout.
        if(appLanguageManager.getAppLanguage().equals("en")) {
            v = LayoutInflater.from(context).inflate(R.layout.item_list_items, parent, false);
        }else{
            v = LayoutInflater.from(context).inflate(R.layout.item_list_items_ar, parent, false);
        }
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {

        // For example, an item with price 500 shows "Price: 500" when the language is "en", or the
        // other-language price label followed by 500 otherwise.
        if(appLanguageManager.getAppLanguage().equals("en")) {
            holder.tvItemName.setText("Name: " + itemArrayList.get(position).itemName);
            holder.tvItemPrice.setText("Price: " + itemArrayList.get(position).aproxPrice);
            holder.tvItemContact.setText("Contact# " + itemArrayList.get(position).contactNumber);
            holder.tvItemLocation.setText("Address: " + itemArrayList.get(position).itemLocation);
            holder.tvItemDetail.setText("Detail: " + itemArrayList.get(position).detail);
        }else{
            holder.tvItemName.setText("نام: " + itemArrayList.get(position).itemName);
            holder.tvItemPrice.setText("قیمت: " + itemArrayList.get(position).aproxPrice);
            holder.tvItemContact.setText("رابطہ نمبر: " + itemArrayList.get(position).contactNumber);
            holder.tvItemLocation.setText("مقام: " + itemArrayList.get(position).itemLocation);
            holder.tvItemDetail.setText("تفصیل: " + itemArrayList.get(position).detail);
        }
    }

    @Override
    public int getItemCount() {
        return itemArrayList.size();
    }

    protected class CustomViewHolder extends RecyclerView.ViewHolder {
        public TextView
                tvItemName,
                tvItemPrice,
                tvItemContact,
                tvItemLocation,
                tvItemDetail;

        public CustomViewHolder(View v) {
            super(v);
            tvItemName = (TextView) v.findViewById(R.id.tvItemName);
            tvItemPrice = (TextView) v.findViewById(R.id.tvItemPrice);
            tvItemContact = (TextView) v.findViewById(R.id.tvItemContact);
            tvItemLocation = (TextView) v.findViewById(R.id.tvItemLocation);
            tvItemDetail = (TextView) v.findViewById(R.id.tvItemDetail);
        }
    }
}
