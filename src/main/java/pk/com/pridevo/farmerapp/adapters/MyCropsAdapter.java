/*
 * A RecyclerView adapter that shows one card for each crop on a single land. Each card holds a
 * heading, sowing and harvesting dates, an image, and three nested lists of fertilizer, fungicide
 * and watering entries. Icons on the card open dialogs or date pickers that change the shared
 * cropArrayList in place. storeDataInFireBaseRealtimeDB then writes the whole list under this
 * land's database node and redraws every card. Another icon opens MapAnalysisActivity for the
 * crop, and the app language setting picks the layouts and labels throughout.
 */
package pk.com.pridevo.farmerapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.activities.MapAnalysisActivity;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.managers.MobileNumberManager;
import pk.com.pridevo.farmerapp.managers.Translators;
import pk.com.pridevo.farmerapp.model.Fertilizer;
import pk.com.pridevo.farmerapp.model.Fungicide;
import pk.com.pridevo.farmerapp.model.MyCrop;
import pk.com.pridevo.farmerapp.model.Watering;
import pk.com.pridevo.farmerapp.utility.Month;

/**
 * MyCropsAdapter adapter is responsible to display single crop information along
 * with addition adding, editing and deleting crops data from list
 */

public class MyCropsAdapter extends RecyclerView.Adapter<MyCropsAdapter.CustomViewHolder> {

    /**
     * Log tag used by every Log.v call in this adapter.
     */
    private static final String TAG = "EME.MyCropsAdapter";

    /**
     * Used for inflating rows, building toasts, creating nested adapters and starting
     * MapAnalysisActivity.
     */
    private Context context;
    /**
     * Hosts the dialogs. Its fragment manager shows the date picker dialogs, which need an
     * Activity rather than a plain Context.
     */
    private Activity activity;
    /**
     * This is the caller's list, kept by reference. Every add, edit and delete below changes this
     * list and then uploads it in full, so the caller sees the same changes.
     */
    private ArrayList<MyCrop> cropArrayList;
    /**
     * Read once in the constructor. The methods below ask appLanguageManager again each time they
     * need the language.
     */
    private String appLanguage;

    /**
     * These hold the nested adapter made most recently in onBindViewHolder. Each bind replaces
     * them, so they never point at a particular row's adapter for long.
     */
    private RecyclerView.Adapter adapFertilizer;
    private RecyclerView.Adapter adapFungicide;
    private RecyclerView.Adapter adapWatering;
    /**
     * One single-column GridLayoutManager per nested list. onCreateViewHolder makes new ones for
     * each row, because a layout manager can serve only one RecyclerView.
     */
    private RecyclerView.LayoutManager lmFertilizer, lmFungicide, lmWater, lmWatering;
    /**
     * Overwritten by each onCreateViewHolder call. onBindViewHolder finds the nested lists through
     * the holder's itemView instead of these fields.
     */
    private RecyclerView rvFertilizer, rvFungicide, rvWatering;

    /**
     * Database key of the land whose crops are shown. It is part of the storage path and is passed
     * to every nested adapter and to the map screen.
     */
    private String myLandKey;
    private AppLanguageManager appLanguageManager;

    /**
     * Stores the shared crop list and the land key. The list must not be null, because the log
     * line below calls toString on it.
     */
    public MyCropsAdapter(Context context, ArrayList<MyCrop> cropArrayList, Activity activity, String myLandKey) {
        Log.v(TAG, "i am constructor");
        this.context = context;
        this.cropArrayList = cropArrayList;

        this.activity = activity;

        this.myLandKey = myLandKey;
        appLanguageManager = new AppLanguageManager(context);
        appLanguage = new AppLanguageManager(context).getAppLanguage();
        Log.v(TAG, "test" + cropArrayList.toString());
    }

    /**
     * Runs once for each new row view. It wires the three nested RecyclerViews with layout
     * managers here, so onBindViewHolder only has to attach adapters.
     */
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // Only the exact code "ar" picks the _ar row layout. The dialogs below use a different
        // test: anything other than "en" gets their _ar layout.
        if (appLanguageManager.getAppLanguage().equals("ar")) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_crops_ar, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_crops, parent, false);
        }
        // A span count of 1 makes each nested list a single vertical column.
        lmFertilizer = new GridLayoutManager(context, 1);
        lmFungicide = new GridLayoutManager(context, 1);
        lmWater = new GridLayoutManager(context, 1);
        lmWatering = new GridLayoutManager(context, 1);

        // These ids must exist in both row layouts. Otherwise findViewById returns null and
        // setLayoutManager below throws.
        rvFertilizer = (RecyclerView) view.findViewById(R.id.rvFertilizer);
        rvFungicide = (RecyclerView) view.findViewById(R.id.rvFungicide);
        rvWatering = (RecyclerView) view.findViewById(R.id.rvWatering);

        rvFertilizer.setLayoutManager(lmFertilizer);
        rvFungicide.setLayoutManager(lmFungicide);
        rvWatering.setLayoutManager(lmWatering);

        // The holder looks up its own child views once, so binding does not search the view tree
        // for them again.
        return new MyCropsAdapter.CustomViewHolder(view);
    }

    /**
     * Fills one card from cropArrayList at the given position and attaches click listeners. Those
     * listeners capture pos at bind time, and after any change notifyDataSetChanged rebinds every
     * row, so each row picks up its new index.
     */
    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {

        // adapter position used by the click listeners below
        final int pos = holder.getAdapterPosition();
        // Both log calls run on every bind, and the second prints the whole crop list.
        Log.v(TAG, "Fertilizer list: " + cropArrayList.get(position).fertilizerArrayList);
        Log.v(TAG, "Fertilizer list Size: " + cropArrayList.toString());

        /*************** Crop Fertilizers Display ************************/

        if (cropArrayList.get(position).fertilizerArrayList != null) {
            // Each nested adapter gets the whole crop list plus this row's index rather than the
            // sub-list, so it reads the fertilizer, fungicide or watering entries through that
            // index. It goes to this row's own lists, not those of the row created last.
            adapFertilizer = new CropFertilizerAdapter2(context, cropArrayList, position, myLandKey);
            ((RecyclerView) holder.itemView.findViewById(R.id.rvFertilizer)).setAdapter(adapFertilizer);
        }

        /*************** Crop Fungicides Display ************************/

        if (cropArrayList.get(position).fungicideArrayList != null) {
            // A null fungicide list leaves the row's fungicide RecyclerView without an adapter
            // from this bind.
            adapFungicide = new CropFungicideAadapter(context, cropArrayList, position, myLandKey);
            ((RecyclerView) holder.itemView.findViewById(R.id.rvFungicide)).setAdapter(adapFungicide);
        }

        /*************** Crop Watering Display ************************/

        if (cropArrayList.get(position).wateringArrayList != null) {
            // Watering entries follow the same pattern: the whole list plus this row's index,
            // attached only when the crop already has a watering list.
            adapWatering = new CropWateringAdapter(context, cropArrayList, position, myLandKey);
            ((RecyclerView) holder.itemView.findViewById(R.id.rvWatering)).setAdapter(adapWatering);
        }

        // The raw stored crop name. It drives the translated heading and the image choice below.
        final String crop = cropArrayList.get(position).crop;

        // The date labels show the stored strings as they are, after a fixed prefix. The heading
        // goes through Translators, which turns the stored name into the language shown.
        if (new AppLanguageManager(context).getAppLanguage().equals("ar")) {
            holder.tvHarvestingDate.setText("کٹائی: " + cropArrayList.get(pos).harvestingDate);
            holder.tvSeedSowingDate.setText("بیج بوائی: " + cropArrayList.get(pos).seedSowingDate);
            holder.tvCropHeading.setText(Translators.cropNameToUrdu(crop));
        } else {
            holder.tvHarvestingDate.setText("Harvesting: " + cropArrayList.get(pos).harvestingDate);
            holder.tvSeedSowingDate.setText("Sowing: " + cropArrayList.get(pos).seedSowingDate);
            holder.tvCropHeading.setText(Translators.cropNameToEnglish(crop));
        }

        // Each image test matches either the lower-cased English name or one exact non-English
        // string, so a stored name in either language finds the same picture. For example, "Wheat"
        // lower-cases to "wheat" and gets ic_wheat.
        if (crop.toLowerCase().equals("wheat") || crop.equals("گندم")) {
            holder.ivCropImage.setBackgroundResource(R.drawable.ic_wheat);
        }

        else if (crop.toLowerCase().equals("rice") || crop.equals("چاول")) {
            holder.ivCropImage.setBackgroundResource(R.drawable.ic_rice);
        }

        else if (crop.toLowerCase().equals("corn") || crop.equals("مکئی")) {
            holder.ivCropImage.setBackgroundResource(R.drawable.ic_maize);
        }

        else if (crop.toLowerCase().equals("potato") || crop.equals("آلو")) {
            holder.ivCropImage.setBackgroundResource(R.drawable.ic_potatoes);
        }

        else if (crop.toLowerCase().equals("sugarcane") || crop.equals("گنا")) {
            holder.ivCropImage.setBackgroundResource(R.drawable.ic_sugarcane);
        }

        else if (crop.toLowerCase().equals("sunflower") || crop.equals("سورج مکھی")) {
            holder.ivCropImage.setBackgroundResource(R.drawable.ic_sunflower);
        }
        else if (crop.toLowerCase().equals("corn fodder") || crop.equals("مکئ کا چارا")) {
            // "corn fodder" reuses the maize picture that plain "corn" uses.
            holder.ivCropImage.setBackgroundResource(R.drawable.ic_maize);
        }
        else if (crop.toLowerCase().equals("live fodder") || crop.equals("رواں چارا")) {
            holder.ivCropImage.setBackgroundResource(R.drawable.ic_livefodder);
        }
        else if (crop.toLowerCase().equals("color fodder") || crop.equals("کلر گھاس چارا")) {
            holder.ivCropImage.setBackgroundResource(R.drawable.ic_colorfodder);
        }
        else if (crop.toLowerCase().equals("jantar fodder") || crop.equals("جنتر کا چارا")) {
            holder.ivCropImage.setBackgroundResource(R.drawable.ic_jantarfodder);
        }
        else if (crop.toLowerCase().equals("mat grass fodder") || crop.equals("ماٹ گھاس چارا")) {
            holder.ivCropImage.setBackgroundResource(R.drawable.ic_matgrassfodder);
        }
        else if (crop.toLowerCase().equals("rhodes grass fodder") || crop.equals("\u0631\u0648\u0691\u0630 \u06af\u06be\u0627\u0633 \u0686\u0627\u0631\u0627")) {
            holder.ivCropImage.setBackgroundResource(R.drawable.ic_rhodesfodder);
        }
        else {
            // Any crop name that matches none of the tests above shows the mat grass fodder
            // picture.
            holder.ivCropImage.setBackgroundResource(R.drawable.ic_matgrassfodder);
        }

        /*************** Add Fertilizer Click Event ****************/

        holder.ivAddFertilizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the fertilizer dialog for this row. A confirmed entry is added to this
                // crop's fertilizer list and the whole list is saved.
                showAddFertilizerDialog(pos);
            }
        });

        /*************** Add Fungicide Click Event ****************/

        holder.ivAddFungicide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the fungicide dialog for this row's crop.
                showAddFungicideDialog(pos);
            }
        });

        /*************** Add Watering Click Event ****************/

        holder.ivAddWatering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This icon opens showAddWaterDialog, which has a date picker, and not
                // showAddWateringDialog.
                showAddWaterDialog(pos);
            }
        });


        /***************** Editing Harvesting Date *********************/

        holder.ivEditHarvestingDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker writes the new harvesting date straight into this row's TextView and
                // into the crop, then saves. No confirm dialog comes in between.
                harvesting_startDatePickerDialog(holder.tvHarvestingDate, pos);
            }
        });

        /***************** Editing Seed Sowing Date *********************/

       holder.ivEditSeedSowingDate.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // The chosen sowing date updates the label and the stored crop straight away, as
               // the harvesting picker does.
               sowing_startDatePickerDialog(holder.tvSeedSowingDate, pos);
           }
       });

        /*****************  Delete crop information  *****************/

        holder.ivDeleteCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A confirmation dialog stands between this click and the removal of the crop at
                // pos.
                showDeleteCropDialog(pos);
            }
        });

        // Opens the map analysis screen for this crop.
        holder.ivNVDI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MapAnalysisActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity,
                // for example an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("LAND_KEY", myLandKey);
                // The receiving activity reads these four extras by their string keys, so the keys
                // here must match the ones it uses.
                intent.putExtra("VULTUS_ID", cropArrayList.get(pos).vultusLandID);
                intent.putExtra("CROP", cropArrayList.get(pos).crop);
                intent.putExtra("SOW_DATE", cropArrayList.get(pos).seedSowingDate);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Every call logs the size, and RecyclerView calls this often.
     */
    @Override
    public int getItemCount() {
        // The row count is the live size of the shared list. A removal in showDeleteCropDialog
        // shrinks it before notifyDataSetChanged runs.
        Log.v(TAG, "Total number of crops: " + cropArrayList.size());
        return cropArrayList.size();
    }

    /**************************** Creating Custom View Holder ****************************/

    protected static class CustomViewHolder extends RecyclerView.ViewHolder {

        /**
         * The click targets on one crop card: delete, add entries, edit dates and open the map.
         */
        public ImageView ivDeleteCrop, ivAddFertilizer, ivEditSeedSowingDate, ivCropImage, ivAddFungicide,
                ivAddWatering,   ivEditHarvestingDate, ivNVDI ;

        /**
         * tvHarvestingDate is bound to the view id tvSeedHarvestingDate.
         */
        public TextView tvCropHeading, tvSeedSowingDate, tvHarvestingDate;

        /**
         * Looks up every child view once. Both row layouts must define all these ids, because
         * binding calls methods on them without null checks.
         */
        public CustomViewHolder(View itemView) {

            super(itemView);

            tvCropHeading = (TextView)itemView.findViewById(R.id.tvCropHeading);
            tvSeedSowingDate = (TextView)itemView.findViewById(R.id.tvSeedSowingDate);
            tvHarvestingDate = (TextView)itemView.findViewById(R.id.tvSeedHarvestingDate);

            ivEditSeedSowingDate = (ImageView)itemView.findViewById(R.id.ivEditSeedSowingDate);
            ivEditHarvestingDate = (ImageView)itemView.findViewById(R.id.ivEditHarvestingDate);

            ivAddFertilizer = (ImageView)itemView.findViewById(R.id.ivAddFertilizer);
            ivAddFungicide = (ImageView)itemView.findViewById(R.id.ivAddFungicide);
            ivAddWatering = (ImageView)itemView.findViewById(R.id.ivAddWatering);

            ivDeleteCrop = (ImageView)itemView.findViewById(R.id.ivDeleteCrop);
            ivCropImage = (ImageView)itemView.findViewById(R.id.ivCropImage);
            ivNVDI = (ImageView)itemView.findViewById(R.id.ivNVDI);
        }

    }

    /*********************** Creating show alert Dialog to get Fertilizer Information ***********************/

    /************************ Handling Fertilizer Information using pop up Dialogue ******************/

    private void showAddFertilizerDialog(final int position) {

        // Builds and shows a dialog that collects a fertilizer type, a date and a quantity. On ADD
        // it checks the three inputs in order and appends a Fertilizer to the crop at position.
        // Only after that does it upload the whole list.
        final Spinner spinner_fertilizer;

        LayoutInflater inflater = LayoutInflater.from(activity);
        View alertLayout = null;
        String add;
        String cancelled;

        // Any language code other than "en" gets the _ar layout and the non-English button labels.
        if (appLanguageManager.getAppLanguage().equals("en")) {

            alertLayout = inflater.inflate(R.layout.dialog_add_fertilizer, null);
            add = "ADD";
            cancelled = "CANCEL";

        } else {

            alertLayout = inflater.inflate(R.layout.dialog_add_fertilizer_ar, null);
            add = "شامل کریں";
            cancelled = "منسوخ کریں";
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setView(alertLayout);

        // Despite the pesticide names, these fields hold the fertilizer date and quantity. They
        // are final so the listeners below can read them.
        final EditText etPesticideDate = (EditText) alertLayout.findViewById(R.id.etDate);
        final EditText etPesticideSprayQuantity = (EditText) alertLayout.findViewById(R.id.etQuantity);

        spinner_fertilizer = (Spinner) alertLayout.findViewById(R.id.fertilizer_types);

        // A one-element array lets the anonymous spinner listener write the chosen type back into
        // a variable the ADD handler can read. A plain local would have to be effectively final.
        final String[] dataFertilizerType = new String[1];

        spinner_fertilizer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition,  long selectedId) {
                // Stores the item's display text. That text is also what the ADD check compares
                // against the two prompt strings.
                dataFertilizerType[0] = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        /***************************** Spinner for Fertilizer Type ******************************/

        final List<String> list = new ArrayList<>();
        // The list is new, so clear() has nothing to remove here.
        list.clear();

        // Both branches add the same product names. Only the first prompt entry differs, and the
        // ADD check looks for either prompt text.
        if (new AppLanguageManager(context).getAppLanguage().equals("en")) {

            list.add("Select Fertilizer type");
            list.add("Urea");
            list.add("Ammonium Sulphate");
            list.add("Calcum Ammonium Nitrate (CAN)");
            list.add("Single Superphosphate (SSP)");
            list.add("Triple Superphosphate (TSP)");
            list.add("Diammonium Phosphate (DAP)");
            list.add("Monoammonium Phosphate (MAP)");
            list.add("Sulphate of Potash (SOP)");
            list.add("Nuriate of Potash (MOP)");
            list.add("Nitrophosphate (Nitrophos)");
            list.add("Zinc Sulphate (Micro Nutrient)");

        } else {

            list.add("یہاں سے منتخب کریں");
            list.add("Urea");
            list.add("Ammonium Sulphate");
            list.add("Calcum Ammonium Nitrate (CAN)");
            list.add("Single Superphosphate (SSP)");
            list.add("Triple Superphosphate (TSP)");
            list.add("Diammonium Phosphate (DAP)");
            list.add("Monoammonium Phosphate (MAP)");
            list.add("Sulphate of Potash (SOP)");
            list.add("Nuriate of Potash (MOP)");
            list.add("Nitrophosphate (Nitrophos)");
            list.add("Zinc Sulphate (Micro Nutrient)");
        }

        // The overrides only call super, so this adapter behaves like a plain ArrayAdapter over
        // list.
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list) {

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }

            @Override
            public int getCount() {
                return super.getCount();
            }
        };
        // simple_spinner_item shows the closed spinner, and simple_spinner_dropdown_item shows
        // each row of the open list.
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_fertilizer.setAdapter(spinnerArrayAdapter);

        // The spinner has not been laid out yet, so it has no child views and getChildCount()
        // returns 0. That selects index 0, the prompt entry.
        spinner_fertilizer.setSelection(spinner_fertilizer.getChildCount());

        /*************************** Date Picker for Fertilizer Date  *****************************/

        Calendar now = Calendar.getInstance();
        // Built once per dialog and shown each time the date field is tapped. It opens on today's
        // date from the Calendar above.
        final DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        Log.v(TAG, "DOB Selected: " + dayOfMonth + " / " + monthOfYear + " / " + year);
                        // monthOfYear is 0-based, so it is shifted by one before naming the month.
                        // Picking day 5 of the third month gives monthOfYear 2, then
                        // Month.getName(3) + ", 5 " + the year.
                        etPesticideDate.setText(Month.getName(monthOfYear + 1) + ", " + dayOfMonth + " " + year);
                    }
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH), // Note that month is 0-based
                now.get(Calendar.DAY_OF_MONTH)
        );

        // Chooses the library's second visual style for the picker.
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);

        // The date field opens the picker when tapped. Its text is set only by onDateSet.
        etPesticideDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dpd.show(activity.getFragmentManager(), "Datepickerdialog");
            }
        });

        /************** Building Alert Dialog ********************/

        alert.setCancelable(false)
                .setPositiveButton(add, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The checks run in order: date, then quantity, then type, and the first
                        // failure stops the rest. AlertDialog closes after any button press, so a
                        // failed check shows its toast and the dialog closes with nothing saved.
                        if (etPesticideDate.getText().toString().isEmpty()) {

                            // Warning toasts appear only when the language is not "ar". With "ar",
                            // a failed check closes the dialog silently.
                            if (!new AppLanguageManager(context).getAppLanguage().equals("ar")) {
                                Toast.makeText(context, "Please enter date", Toast.LENGTH_SHORT).show();
                            }

                        } else if (etPesticideSprayQuantity.getText().toString().isEmpty()) {

                            if (!new AppLanguageManager(context).getAppLanguage().equals("ar")) {
                                Toast.makeText(context, "Please enter pesticide spray quantity", Toast.LENGTH_SHORT).show();
                            }

                        }  else if (dataFertilizerType[0].contains("یہاں سے منتخب کریں") || dataFertilizerType[0].contains("Select Fertilizer type")) {

                            // This branch catches the case where the spinner still shows its first
                            // entry in either language.
                            if (!new AppLanguageManager(context).getAppLanguage().equals("ar")) {
                                Toast.makeText(context, "Please add fertilizer type", Toast.LENGTH_SHORT).show();
                            }

                        } else {

                            // Actually creating a constructor object here and adding in the ArrayList of the specific crop

                            Fertilizer fertilizerObject = new Fertilizer();
                            // The chosen spinner text is stored as brandName. The date and
                            // quantity are trimmed of surrounding spaces first.
                            fertilizerObject.brandName = dataFertilizerType[0];
                            fertilizerObject.date = etPesticideDate.getText().toString().trim();
                            fertilizerObject.quantity = etPesticideSprayQuantity.getText().toString().trim();

                            // A crop without a fertilizer list gets one here. set() puts back the
                            // same object that add() already changed in place.
                            MyCrop myCrop = cropArrayList.get(position);
                            if (myCrop.fertilizerArrayList == null) myCrop.fertilizerArrayList = new ArrayList<>();
                            myCrop.fertilizerArrayList.add(fertilizerObject);
                            cropArrayList.set(position, myCrop);
                            // The whole crop list is uploaded, not just the new entry. The refresh
                            // in that method then redraws the new fertilizer row.
                            storeDataInFireBaseRealtimeDB(cropArrayList, position);
                        }
                    }
                })
                .setNegativeButton(cancelled, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // cancel() closes the dialog without touching the crop list.
                        dialog.cancel();
                    }
                });

        // show() builds the dialog and displays it in one step.
        alert.show();
    }

    /****************************** Handling Fungicide Information using Alert Dialog ******************/

    private String Fungicide_startDatePickerDialog (final TextView tvHarvestingDate, final int position) {

        // Opens a date picker on today's date. The chosen date goes only into a local array and is
        // not written to any crop.
        Calendar now = Calendar.getInstance();

        final String[] finalDate = {""};

        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        Log.v(TAG, "DOB Selected: " + dayOfMonth + " / " + monthOfYear + " / " + year);

                        finalDate[0] = Month.getName(monthOfYear + 1) + ", " + dayOfMonth + " " + year;
                    }
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH), // Note that month is 0-based
                now.get(Calendar.DAY_OF_MONTH)
        );

        dpd.setVersion(DatePickerDialog.Version.VERSION_2);

        dpd.show(activity.getFragmentManager(), "Datepickerdialog");
        return null;
    }

    /**
     * Builds and shows a dialog for a fungicide entry: a type from the spinner and a date from a
     * picker. On ADD it appends a Fungicide to the crop at position and uploads the whole list. No
     * input is checked first.
     */
    private void showAddFungicideDialog(final int position) {

        final EditText etIInsecticideName, etWeedicideDate, etLandName;

        String add;
        String cancelled;

        LayoutInflater inflater = LayoutInflater.from(activity);
        View alertLayout = null;

        if (appLanguageManager.getAppLanguage().equals("en")) {

            alertLayout = inflater.inflate(R.layout.dialog_add_insecticide, null);
            add = "ADD";
            cancelled = "CANCEL";

        } else {

            alertLayout = inflater.inflate(R.layout.dialog_add_insecticide_ar, null);
            add = "شامل کریں";
            cancelled = "منسوخ کریں";
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setView(alertLayout);

        etIInsecticideName = (EditText) alertLayout.findViewById(R.id.etBrandName);
        etWeedicideDate = (EditText) alertLayout.findViewById(R.id.etDate);
        etLandName = (EditText) alertLayout.findViewById(R.id.etLandName);


        /************************* Fungicide Spinner Data *****************************/

        final Spinner sFertilizerType = (Spinner) alertLayout.findViewById(R.id.weedicide_types);
        // Same one-slot holder pattern as the fertilizer dialog, so the spinner listener can hand
        // its choice to the ADD handler.
        final String[] dataFertilizerType = new String[1];
        sFertilizerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition,  long selectedId) {

                dataFertilizerType[0] = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        /***************************** Spinner for Fungicide Type ******************************/

        final List<String> listForWeedicide = new ArrayList<>();
        listForWeedicide.clear();

        // The English and non-English branches fill the same eleven slots: a prompt first, then
        // the ten choices.
        if (new AppLanguageManager(context).getAppLanguage().equals("en")) {

            listForWeedicide.add("Select Fertilizer type");
            listForWeedicide.add("Horse grass");
            listForWeedicide.add("Managing grass");
            listForWeedicide.add("Banana grass");
            listForWeedicide.add("Horse");
            listForWeedicide.add("Hungry");
            listForWeedicide.add("Della");
            listForWeedicide.add("Watchback");
            listForWeedicide.add("Chili Pepper");
            listForWeedicide.add("Suddenly");
            listForWeedicide.add("River Boutique");

        } else {

            listForWeedicide.add("یہاں سے منتخب کریں");
            listForWeedicide.add("\u06af\u06be\u0648\u0691\u0627 \u06af\u06be\u0627\u0633");
            listForWeedicide.add("مدھانہ گھاس");
            listForWeedicide.add("بانسی گھاس");
            listForWeedicide.add("گھو ئیں");
            listForWeedicide.add("بھوئیں");
            listForWeedicide.add("ڈیلا");
            listForWeedicide.add("کتاکمی");
            listForWeedicide.add("مرچ بوٹی");
            listForWeedicide.add("چوپتی");
            listForWeedicide.add("دریائی بوٹی");
        }

        // The overrides only call super, so the spinner shows listForWeedicide unchanged.
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listForWeedicide) {

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }

            @Override
            public int getCount() {
                return super.getCount();
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sFertilizerType.setAdapter(spinnerArrayAdapter);

        // The spinner has no child views yet, so this selects index 0, the prompt entry.
        sFertilizerType.setSelection(sFertilizerType.getChildCount());

        /********************* Date Picker For Fungicide Date  ****************/

        Calendar now = Calendar.getInstance();
        // One picker per dialog, opened each time the date field is tapped. It fills
        // etWeedicideDate as month name, day and year.
        final DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        Log.v(TAG, "DOB Selected: " + dayOfMonth + " / " + monthOfYear + " / " + year);
                        etWeedicideDate.setText(Month.getName(monthOfYear + 1) + ", " + dayOfMonth + " " + year);
                    }
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH), // Note that month is 0-based
                now.get(Calendar.DAY_OF_MONTH)
        );

        dpd.setVersion(DatePickerDialog.Version.VERSION_2);

        etWeedicideDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dpd.show(activity.getFragmentManager(), "Datepickerdialog");
            }
        });

        /**************** Building Alert Dialog  ***************/

        alert.setCancelable(false).
                setPositiveButton(add, new DialogInterface.OnClickListener() {
            // Nothing is checked here, so an empty date or the prompt entry left in the spinner is
            // saved as is.
            public void onClick(DialogInterface dialog, int which) {

                // The success toast shows the brand name field's text. It appears before the entry
                // is built or the upload starts.
                Toast.makeText(context, etIInsecticideName.getText().toString().trim() + " successful added", Toast.LENGTH_SHORT).show();

                // Actually creating a constructor object here and adding in the ArrayList of the specific crop
                Fungicide insecticideObject = new Fungicide();
                // brandName holds the spinner text, not the brand name field, which only feeds the
                // toast.
                insecticideObject.brandName = dataFertilizerType[0];
                insecticideObject.date = etWeedicideDate.getText().toString().trim();

                // A crop with no fungicide list gets an empty one first, so add() has a list to
                // work on.
                MyCrop myCrop = cropArrayList.get(position);
                if (myCrop.fungicideArrayList == null) myCrop.fungicideArrayList = new ArrayList<>();
                myCrop.fungicideArrayList.add(insecticideObject);
                cropArrayList.set(position, myCrop);
                storeDataInFireBaseRealtimeDB(cropArrayList, position);
            }
        })
                .setNegativeButton(cancelled, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create() builds the dialog and show() displays it.
        alert.create().show();

    }

    /****************************** Handling Watering Information using Alert Dialog ******************/

    private void showAddWateringDialog (final int position) {

        // Builds a dialog that takes a watering date as typed text, with no date picker. An empty
        // date is refused with a toast; otherwise a Watering entry is appended and the whole list
        // uploaded.
        final EditText etWateringDate;

        String add;
        String cancelled;

        LayoutInflater inflater = LayoutInflater.from(activity);
        View alertLayout = null;

        if (appLanguageManager.getAppLanguage().equals("en")) {

            alertLayout = inflater.inflate(R.layout.dialog_add_watering, null);
            add = "ADD";
            cancelled = "CANCEL";

        } else {

            alertLayout = inflater.inflate(R.layout.dialog_add_watering_ar, null);
            add = "شامل کریں";
            cancelled = "منسوخ کریں";
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setView(alertLayout);

        etWateringDate = (EditText) alertLayout.findViewById(R.id.etDate);

        /**************** Building Alert Dialog  ***************/

        alert.setCancelable(false).
                setPositiveButton(add, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // An empty date shows a toast. The dialog still closes, because
                        // AlertDialog dismisses after any button press.
                        if (etWateringDate.getText().toString().isEmpty()) {

                            Toast.makeText(context, "Please enter date", Toast.LENGTH_SHORT).show();

                        }

                        else {

                            // The toast appears before the entry is built and before the upload
                            // starts.
                            Toast.makeText(context, " successful added", Toast.LENGTH_SHORT).show();
                            // Actually creating a constructor object here and adding in the ArrayList of the specific crop
                            Watering insecticideObject = new Watering();
                            insecticideObject.date = etWateringDate.getText().toString().trim();

                            // Creates the watering list when the crop has none, then appends and
                            // uploads as the other dialogs do.
                            MyCrop mycrop = cropArrayList.get(position);
                            if (mycrop.wateringArrayList == null) mycrop.wateringArrayList = new ArrayList<>();
                            mycrop.wateringArrayList.add(insecticideObject);
                            cropArrayList.set(position, mycrop);
                            storeDataInFireBaseRealtimeDB(cropArrayList, position);
                        }
                    }
                })
                .setNegativeButton(cancelled, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        alert.create().show();

    }

    private void showAddWaterDialog (final int position) {

        // Used by the watering icon. It works like the dialog above, but the date comes from a
        // picker and ADD does not check for an empty field.
        final EditText etWateringDate;

        String add;
        String cancelled;

        LayoutInflater inflater = LayoutInflater.from(activity);
        View alertLayout = null;

        if (appLanguageManager.getAppLanguage().equals("en")) {

            alertLayout = inflater.inflate(R.layout.dialog_add_water, null);
            add = "ADD";
            cancelled = "CANCEL";

        } else {

            alertLayout = inflater.inflate(R.layout.dialog_add_water_ar, null);
            add = "شامل کریں";
            cancelled = "منسوخ کریں";
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setView(alertLayout);

        // Both water layouts must define etDate, because the picker and the ADD handler use it
        // without a null check.
        etWateringDate = (EditText) alertLayout.findViewById(R.id.etDate);


        /********************* Date Picker For Watering Date  ****************/

        Calendar now = Calendar.getInstance();
        // The chosen date is written into etWateringDate in the same month-name, day and year form
        // the other pickers use.
        final DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        Log.v(TAG, "DOB Selected: " + dayOfMonth + " / " + monthOfYear + " / " + year);
                        etWateringDate.setText(Month.getName(monthOfYear + 1) + ", " + dayOfMonth + " " + year);
                    }
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH), // Note that month is 0-based
                now.get(Calendar.DAY_OF_MONTH)
        );

        dpd.setVersion(DatePickerDialog.Version.VERSION_2);

        // Tapping the date field shows the picker built above.
        etWateringDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dpd.show(activity.getFragmentManager(), "Datepickerdialog");
            }
        });

        /**************** Building Alert Dialog  ***************/

        alert.setCancelable(false).
                setPositiveButton(add, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Actually creating a constructor object here and adding in the ArrayList of the specific crop
                        Watering insecticideObject = new Watering();
                        // If no date was picked the text is empty, and an entry with an empty date
                        // is still appended and saved.
                        insecticideObject.date = etWateringDate.getText().toString().trim();

                        MyCrop mycrop = cropArrayList.get(position);
                        if (mycrop.wateringArrayList == null) mycrop.wateringArrayList = new ArrayList<>();
                        mycrop.wateringArrayList.add(insecticideObject);
                        cropArrayList.set(position, mycrop);
                        // The upload sends the full crop list, including this crop's new watering
                        // entry.
                        storeDataInFireBaseRealtimeDB(cropArrayList, position);
                    }
                })
                .setNegativeButton(cancelled, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        alert.create().show();

    }

    /**************************** Deleting Crop information using Alert Dialog *****************/

    private void showDeleteCropDialog(final int position) {

        // The button labels and the question switch between English and the other language, using
        // the same "en" test as the dialogs above.
        String delete;
        String cancelled;
        String description;

        LayoutInflater inflater = LayoutInflater.from(activity);

        if (appLanguageManager.getAppLanguage().equals("en")) {
            delete = "DELETE";
            cancelled = "CANCEL";
            description = "Are you sure to delete this?";

        } else {
            delete = "حذف کریں";
            cancelled = "منسوخ کریں";
            description = "کیا آپ کو یہ حذف کرنے کا یقین ہے?";
        }

        // No custom layout here: a plain message and two buttons make up the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        // Cancelable false means a tap outside or the back key does not close it, so the user has
        // to pick one of the two buttons.
        alert.setMessage(description).setCancelable(false)
                .setPositiveButton(delete, new DialogInterface.OnClickListener() {
                    // Removing shifts every later crop down one index. The upload sends the
                    // shortened list, and notifyDataSetChanged rebinds every row so each listener
                    // gets its new index.
                    public void onClick(DialogInterface dialog, int which) {

                        // Delete procedure here

                        cropArrayList.remove(position);
                        // position no longer names a crop in the list here;
                        // storeDataInFireBaseRealtimeDB only logs it.
                        storeDataInFireBaseRealtimeDB(cropArrayList, position);
                    }
                })
                .setNegativeButton(cancelled, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        alert.create().show();
    }


    /**
     * Shows a dialog with a text field for the sowing date. On ADD it writes the trimmed text into
     * the crop's seedSowingDate, empty text included, and uploads the list.
     */
    private void showEditSeedSowingDialogDialog(final int position) {

        EditText etSeedSowingDate;

        String add;
        String cancelled;

        LayoutInflater inflater = LayoutInflater.from(activity);
        View alertLayout = null;

        if (appLanguageManager.getAppLanguage().equals("en")) {

            alertLayout = inflater.inflate(R.layout.dialog_edit_seed_sowing_date, null);
            add = "ADD";
            cancelled = "CANCEL";

        } else {

            alertLayout = inflater.inflate(R.layout.dialog_edit_seed_sowing_date_ar, null);
            add = "شامل کریں";
            cancelled = "منسوخ کریں";
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setView(alertLayout);
        etSeedSowingDate = (EditText) alertLayout.findViewById(R.id.etSeedSowingDate);

        alert.setCancelable(false)
                .setPositiveButton(add, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The crop object is changed in place, so set() stores the same reference
                        // at the same index.
                        MyCrop cropObject = cropArrayList.get(position);
                        cropObject.seedSowingDate = etSeedSowingDate.getText().toString().trim();
                        cropArrayList.set(position, cropObject);
                        storeDataInFireBaseRealtimeDB(cropArrayList, position);
                    }
                })
                .setNegativeButton(cancelled, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        alert.create().show();
    }


    /**
     * Same pattern as the sowing-date dialog above, but for harvestingDate and its own layouts.
     */
    private void showEditHarvestingDateDialog(final int position) {

        EditText etHarvestingDate;

        String add;
        String cancelled;

        LayoutInflater inflater = LayoutInflater.from(activity);
        View alertLayout = null;

        if (appLanguageManager.getAppLanguage().equals("en")) {

            alertLayout = inflater.inflate(R.layout.dialog_edit_harvesting_date, null);
            add = "ADD";
            cancelled = "CANCEL";

        } else {

            alertLayout = inflater.inflate(R.layout.dialog_edit_harvesting_date_ar, null);
            add = "شامل کریں";
            cancelled = "منسوخ کریں";
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setView(alertLayout);
        etHarvestingDate = (EditText) alertLayout.findViewById(R.id.etHarvestingDate);

        alert.setCancelable(false)
                .setPositiveButton(add, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Any text, including an empty string, replaces the stored harvesting
                        // date.
                        MyCrop cropObject = cropArrayList.get(position);
                        cropObject.harvestingDate = etHarvestingDate.getText().toString().trim();
                        cropArrayList.set(position, cropObject);
                        storeDataInFireBaseRealtimeDB(cropArrayList, position);
                    }
                })
                .setNegativeButton(cancelled, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        alert.create().show();
    }


    /**
     * Opens a picker on today's date. When the user picks a date, it updates the row's harvesting
     * label, stores the date in the crop and uploads the list. Cancelling the picker changes
     * nothing.
     */
    private void harvesting_startDatePickerDialog(final TextView tvHarvestingDate, final int position) {

        Calendar now = Calendar.getInstance();

        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        // Builds the same month-name, day and year text the add dialogs use, so
                        // all stored dates share one form.
                        String dateSelected =  Month.getName(monthOfYear + 1) + ", " + dayOfMonth + " " + year;

                        // Here the label prefix follows the exact "ar" test that onBindViewHolder
                        // uses, so the label looks the same before and after the refresh.
                        if (appLanguageManager.getAppLanguage().equals("ar")) {
                            tvHarvestingDate.setText("کٹائی: " + dateSelected);
                        } else {
                            tvHarvestingDate.setText("Harvesting: " + dateSelected);
                        }

                        // The stored value rebuilds the same string as dateSelected from the same
                        // three numbers.
                        MyCrop cropObject = cropArrayList.get(position);
                        cropObject.harvestingDate = Month.getName(monthOfYear + 1) + ", " + dayOfMonth + " " + year;

                        cropArrayList.set(position, cropObject);
                        // Uploading refreshes the whole adapter, so the label set above is redrawn
                        // from the stored crop at once.
                        storeDataInFireBaseRealtimeDB(cropArrayList, position);
                    }
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH), // Note that month is 0-based
                now.get(Calendar.DAY_OF_MONTH)
        );

        // Same picker style as the other date pickers here.
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);

        // The picker is a fragment and needs the Activity's fragment manager, which a plain
        // Context cannot provide.
        dpd.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    /**
     * This works like the harvesting picker but writes seedSowingDate.
     */
    private void sowing_startDatePickerDialog(final TextView tvSeedSowingDate, final int position) {

        // The picker opens on today's date, not the crop's current sowing date.
        Calendar now = Calendar.getInstance();

        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        Log.v(TAG, "Date Sowing Selected: " + dayOfMonth + " / " + monthOfYear  + " / " + year);
                        Log.v(TAG, "Date Sowing Selected: " + Month.getName(monthOfYear + 1) + ", " + dayOfMonth + " " + year);
                        String dateSelected =  Month.getName(monthOfYear + 1) + ", " + dayOfMonth + " " + year;
                        Log.v(TAG, "Sowing dateSelected: " + dateSelected);

                        // With "ar" this prefix differs from the one onBindViewHolder uses, so
                        // after the refresh the label shows the onBindViewHolder prefix.
                        if (appLanguageManager.getAppLanguage().equals("ar")) {
                            tvSeedSowingDate.setText("بوائی: " + dateSelected);
                        } else {
                            tvSeedSowingDate.setText("Sowing: " + dateSelected);
                        }

                        // Sets seedSowingDate in place. This is the value passed as SOW_DATE when
                        // the map screen is opened.
                        MyCrop cropObject = cropArrayList.get(position);
                        cropObject.seedSowingDate = Month.getName(monthOfYear + 1) + ", " + dayOfMonth + " " + year;

                        cropArrayList.set(position, cropObject);
                        storeDataInFireBaseRealtimeDB(cropArrayList, position);
                    }
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH), // Note that month is 0-based
                now.get(Calendar.DAY_OF_MONTH)
        );

        dpd.setVersion(DatePickerDialog.Version.VERSION_2);

        dpd.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Writes the whole crop list of this land to the Firebase realtime database
     * and refreshes the list.
     */
    private void storeDataInFireBaseRealtimeDB (ArrayList<MyCrop> cropArrayList, int position) {

        // Starts at live/myLands. The write below goes down from the database root to the same
        // node and on through this user's and this land's keys.
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("live").child("myLands");

        // The user's key comes from MobileNumberManager. With myLandKey it picks the node
        // live/myLands/<user key>/<land key>/myCropArrayList.
        String cnicNumber = new MobileNumberManager(context).getCNICNumber();
        Log.v(TAG, "Position: " + position + " ... " + myLandKey);
        Log.v(TAG, reference.getDatabase().getReference("live").child("myLands").child(cnicNumber).child(myLandKey).child("myCropArrayList").toString());

        // setValue replaces everything stored at myCropArrayList with the given list, so crops or
        // entries absent from the local list are gone from the database too.
        reference.getDatabase().getReference("live").child("myLands").child(cnicNumber).child(myLandKey).child("myCropArrayList")
                .setValue(cropArrayList, new DatabaseReference.CompletionListener() {

                    @Override
                    public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {

                        // The callback runs when the write finishes. A failure shows the
                        // database's message; success shows a confirmation in English or the other
                        // language.
                        if (databaseError != null) {
                            Toast.makeText(context, "Failed: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                        } else if (new AppLanguageManager(context).getAppLanguage().equals("en")) {
                            Toast.makeText(context, "Value updated successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "ویلیو کامیابی سے اپ ڈیٹ کردی گئی ہے", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        // Runs right after the write starts, without waiting for the callback, so the cards redraw
        // from the local list even if the write later fails.
        notifyDataSetChanged();
    }
}
