/*
 * Shows saved NDVI images as a scrolling list, one row per file name in the list passed to the
 * constructor. Each row takes its date label from the file name and loads the picture with Picasso
 * from a fixed folder under external storage. The constructor stores the caller's list object as
 * is, so getItemCount and the rows follow whatever that list holds when the RecyclerView asks. The
 * Base64, stream-loading and sharing helpers decode or send images on their own.
 */
package pk.com.pridevo.farmerapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;

public class NDVIHistoryAdapter extends RecyclerView.Adapter<NDVIHistoryAdapter.CustomViewHolder> {

    private static final String TAG = "EME.NDVIHistoryAda";
    private ArrayList<String> historyNDVIImagesFileName;
    private Context context;
    private AppLanguageManager appLanguageManager;

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivNDVI;
        private TextView tvNDVIDate;

        public CustomViewHolder(final View view) {
            super(view);
            ivNDVI = view.findViewById(R.id.ivNDVI);
            tvNDVIDate = view.findViewById(R.id.tvNDVIDate);

        }
    }

    public NDVIHistoryAdapter(Context context, ArrayList<String> historyNDVIImagesFileName) {
        this.context = context;
        this.historyNDVIImagesFileName = historyNDVIImagesFileName;
        appLanguageManager = new AppLanguageManager(context);
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent so its layout params apply, but attachToRoot is
        // false because the RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ndvi_history, parent, false);
        return new CustomViewHolder(view);
    }

    /**
     * The date label is the third underscore-separated part of the name: "a_b_c.png" gives
     * "c.png". A name with fewer than two underscores throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, final int position) {
        // set values
        holder.tvNDVIDate.setText(historyNDVIImagesFileName.get(position).split("_")[2]);
        // The folder string already ends with "/", so the file name is appended with no separator.
        String file = Environment.getExternalStorageDirectory()
                + "/Android/data/pk.com.pridevo.farmerapp/";
        Picasso.get().load(new File(file + historyNDVIImagesFileName.get(position))).into(holder.ivNDVI);

        Log.v(TAG, "File Path: " + historyNDVIImagesFileName.get(position));

    }

    @Override
    public int getItemCount() {
        return this.historyNDVIImagesFileName.size();
    }


    /**
     * Decodes Base64 text with the DEFAULT flags, then decodes the bytes as an image. Text that is
     * not valid Base64 is caught and gives null, and BitmapFactory also gives null for bytes that
     * are not an image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }


    /**
     * Reads the image named imageName inside the directory path. If the file is missing, the stack
     * trace is printed and the ImageView keeps its current picture.
     */
    private void loadImageFromStorage(String path, String imageName, ImageView ivImage) {
        try {
            File f = new File(path, imageName);
            Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f));
            ivImage.setImageBitmap(b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the file as a PNG stream through the system chooser. The context must be able to start
     * an activity.
     */
    private void shareImage(File file) {
        //create an intent with the action and data and type
        Intent intent = new Intent();
        Uri uri = Uri.fromFile(file);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(intent, "Share image using"));
    }
}
