/*
 * Drives the farmer's lands through Robolectric against the Firebase data the tests write and read
 * back. The paths covered are the add-land button leading to the tutorial or the map screen, and
 * marking GPS points on the map to save a land with a crop. The tests also check the main screen's
 * list of lands and the detail screen's add and delete actions on crop records. Every test starts
 * signed in as NUMBER, and lands live under live/myLands/NUMBER/<key>. storeLand seeds that path,
 * storedLands reads it back, and openLand joins seeding with opening the first row.
 */
package pk.com.pridevo.farmerapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import pk.com.pridevo.farmerapp.activities.MainNavActivity;
import pk.com.pridevo.farmerapp.activities.MyLandDetailActivity;
import pk.com.pridevo.farmerapp.adapters.CropChemicalsAdapter;
import pk.com.pridevo.farmerapp.adapters.CropFertilizerAdapter;
import pk.com.pridevo.farmerapp.adapters.CropInsecticidesAdapter;
import pk.com.pridevo.farmerapp.adapters.CropPesticidesAdapter;
import pk.com.pridevo.farmerapp.adapters.CropRainAdapter;
import pk.com.pridevo.farmerapp.adapters.CropWaterAdapter;
import pk.com.pridevo.farmerapp.key.LandMarkerObject;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.managers.TutorialHandler;
import pk.com.pridevo.farmerapp.model.Chemical;
import pk.com.pridevo.farmerapp.model.Fertilizer;
import pk.com.pridevo.farmerapp.model.Fungicide;
import pk.com.pridevo.farmerapp.model.HealthQuota;
import pk.com.pridevo.farmerapp.model.Insecticides;
import pk.com.pridevo.farmerapp.model.MyCrop;
import pk.com.pridevo.farmerapp.model.MyLand;
import pk.com.pridevo.farmerapp.model.Pesticide;
import pk.com.pridevo.farmerapp.model.Rain;
import pk.com.pridevo.farmerapp.model.Water;
import pk.com.pridevo.farmerapp.model.Watering;
import pk.com.pridevo.farmerapp.tutorials.TutorialMarkLandActivity;
import standin.FieldImageryServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LandsTest extends AppTestBase {
    /**
     * Serves as the signed-in user's number and as the path segment under which all lands are
     * stored and read.
     */
    private static final String NUMBER = "923001234567";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void registerUser() {
        // Runs before each test, so every screen opens with a session and each stored land belongs
        // to this user.
        signIn(NUMBER, "", new HealthQuota());
    }

    @Test
    public void firstAddLandPressOpensTheTutorialLaterOnesTheMapScreen() throws Exception {
        // The first press lands on the tutorial, and its start button opens the map and finishes
        // the tutorial. The test base state has the tutorial not yet seen, and by the second press
        // it has been seen.
        MainNavActivity main = mainScreen();
        main.findViewById(R.id.bAddLand).performClick();
        TutorialMarkLandActivity tutorial = next(main);
        tutorial.findViewById(R.id.bStartMarking).performClick();
        assertTrue(next(tutorial) instanceof MapActivity);
        assertTrue(tutorial.isFinishing());
        main.findViewById(R.id.bAddLand).performClick();
        assertTrue(next(main) instanceof MapActivity);
    }

    @Test
    public void markingThreePointsAndSavingStoresTheLandWithItsCrop() throws Exception {
        // Sends the imagery host's requests to a local server, so saving can obtain polygon
        // parameters without the network.
        routeHost("api.spatial.farm", FieldImageryServer.start());
        ActivityController<MapActivity> screen = mapScreen();
        MapActivity map = screen.get();
        assertEquals(1, locations().getLocationRequests(LocationManager.GPS_PROVIDER).size());
        // Three points are the fewest a save accepts. Each one is simulated as a GPS fix and then
        // marked, in order, so stored marker 2 has longitude 74.4.
        for (double[] point : new double[][]{{31.5, 74.3}, {31.6, 74.3}, {31.6, 74.4}}) {
            markPoint(map, point[0], point[1]);
        }
        assertTrue(text(map.findViewById(android.R.id.content), R.id.tvPoints).startsWith("Points marked: 3\n1. 31.5, 74.3"));
        ((EditText) map.findViewById(R.id.etLandName)).setText("River field");
        ((EditText) map.findViewById(R.id.etLandSize)).setText("12");
        ((Spinner) map.findViewById(R.id.sCrop)).setSelection(1);
        map.findViewById(R.id.etSowingDate).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) map.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // The picker takes a zero-based month, so 10 is stored as the eleventh month's name in the
        // "Month, day year" form checked below.
        picker.onDayOfMonthSelected(2024, 10, 20);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        map.findViewById(R.id.bSaveLand).performClick();
        // Saving is asynchronous, so the test waits until the map screen finishes before it reads
        // anything back.
        waitFor(map::isFinishing);
        screen.pause();
        assertTrue(locations().getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        // After saving, the map screen starts the main screen. The new land's row and the static
        // LandMarkerObject.myLand both carry the entered name.
        MainNavActivity main = next(map);
        idleFor(100);
        View row = ((RecyclerView) main.findViewById(R.id.rvMyLands)).getChildAt(0);
        assertEquals("River field", text(row, R.id.tvLandName));
        assertEquals("River field", LandMarkerObject.myLand.name);
        MyLand stored = storedLand();
        assertEquals(12, stored.size);
        assertEquals(3, stored.landMarkers.size());
        assertEquals(74.4, stored.landMarkers.get(2).longitude, 0);
        assertEquals("rice", stored.myCropArrayList.get(0).crop);
        assertEquals("November, 20 2024", stored.myCropArrayList.get(0).seedSowingDate);
        // The polygon parameters come back from the imagery server, and the crop's vultusLandID
        // must equal the polygon's id so the two stay linked.
        assertFalse(stored.vultusPolygonParameters.sid.isEmpty());
        assertEquals(stored.vultusPolygonParameters.id, stored.myCropArrayList.get(0).vultusLandID);
    }

    /**
     * With two points the toast refuses the save. With three points but a blank name the name
     * field gets an error instead, and after waiting the screen is still open and nothing is
     * stored.
     */
    @Test
    public void savingWithAnEmptyNameOrTwoPointsIsRefused() throws Exception {
        MapActivity map = mapScreen().get();
        markPoint(map, 31.5, 74.3);
        markPoint(map, 31.6, 74.3);
        ((EditText) map.findViewById(R.id.etLandName)).setText("River field");
        map.findViewById(R.id.bSaveLand).performClick();
        assertEquals("Please mark at least three points", ShadowToast.getTextOfLatestToast());
        markPoint(map, 31.6, 74.4);
        ((EditText) map.findViewById(R.id.etLandName)).setText(" ");
        map.findViewById(R.id.bSaveLand).performClick();
        assertNotNull(((EditText) map.findViewById(R.id.etLandName)).getError());
        // Gives any stray asynchronous save time to land, so an empty store afterwards proves the
        // save never ran.
        idleFor(500);
        assertFalse(map.isFinishing());
        assertTrue(storedLands().isEmpty());
    }

    @Test
    public void listShowsTheStoredLandsOrTheEmptyText() throws Exception {
        // With no lands stored, the empty-list text is visible.
        MainNavActivity main = mainScreen();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvEmptyList).getVisibility());
        storeLand("1500000000000", "North field", new MyCrop());
        // The list loads when the screen is created, so the main screen is opened again after
        // storing a land.
        main = mainScreen();
        assertEquals(View.GONE, main.findViewById(R.id.tvEmptyList).getVisibility());
        View row = ((RecyclerView) main.findViewById(R.id.rvMyLands)).getChildAt(0);
        assertEquals("North field", text(row, R.id.tvLandName));
        // storeLand always stores size 5 and names every crop "wheat", which gives the row texts
        // shown here.
        assertEquals("Size: 5", text(row, R.id.tvLandSize));
        assertEquals("Crops: wheat", text(row, R.id.tvCrops));
        // Tapping a row opens the detail screen with the land's Firebase key as the "key" extra
        // and the land's name as its title.
        row.performClick();
        MyLandDetailActivity detail = next(main);
        assertEquals("1500000000000", detail.getIntent().getStringExtra("key"));
        assertEquals("North field", detail.getTitle().toString());
    }

    @Test
    public void addingAFertilizerSavesItUnderTheCropAndTheRowShowsIt() throws Exception {
        MyLandDetailActivity detail = openLand(new MyCrop());
        // Opens the dialog with an empty date field and spinner position 1, which is saved as
        // brand "Urea". The date is then filled through the picker rather than typed.
        AlertDialog dialog = fertilizerDialog(detail, "", "50", 1);
        dialog.findViewById(R.id.etDate).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) detail.getFragmentManager().findFragmentByTag("Datepickerdialog");
        assertTrue(picker.getDialog().isShowing());
        // Month index 2 is zero-based, so the saved date names the third month.
        picker.onDayOfMonthSelected(2024, 2, 5);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        Fertilizer saved = storedLand().myCropArrayList.get(0).fertilizerArrayList.get(0);
        assertEquals("Urea", saved.brandName);
        assertEquals("50", saved.quantity);
        assertEquals("March, 5 2024", saved.date);
        // The new fertilizer also appears in the crop row's fertilizer list, whose name field is
        // tvInsecticideName.
        RecyclerView fertilizers = cropRow(detail).findViewById(R.id.rvFertilizer);
        assertEquals("Name: Urea", text(fertilizers.getChildAt(0), R.id.tvInsecticideName));
    }

    @Test
    public void eachIncompleteFertilizerIsRefused() throws Exception {
        MyLandDetailActivity detail = openLand(new MyCrop());
        // Each case leaves out exactly one field, given as date, quantity and spinner position,
        // followed by the toast expected for that missing field. The last case leaves the spinner
        // on its prompt at position 0.
        String[][] cases = {{"", "50", "1", "Please enter date"}, {"March, 5 2024", "", "1", "Please enter pesticide spray quantity"},
                {"March, 5 2024", "50", "0", "Please add fertilizer type"}};
        for (String[] c : cases) {
            fertilizerDialog(detail, c[0], c[1], Integer.parseInt(c[2])).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // With the app language switched, a submit with the spinner on its prompt is still not
        // saved, so nothing has reached the crop's fertilizer list.
        new AppLanguageManager(app).setAppLanguage("ar");
        fertilizerDialog(detail, "March, 5 2024", "50", 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, storedLand().myCropArrayList.get(0).fertilizerArrayList.size());
    }

    /**
     * Deleting the first of two fertilizers saves a list that holds only the second, with quantity
     * "10". The delete then opens a fresh detail screen, which the test follows with next.
     */
    @Test
    public void deletingAFertilizerAndACropSaveTheShorterLists() throws Exception {
        MyCrop crop = new MyCrop();
        crop.fertilizerArrayList.add(new Fertilizer("Urea", "50", "", "March, 5 2024", "", "", ""));
        crop.fertilizerArrayList.add(new Fertilizer("Zinc Sulphate (Micro Nutrient)", "10", "", "April, 1 2024", "", "", ""));
        MyLandDetailActivity detail = openLand(crop);
        RecyclerView fertilizers = cropRow(detail).findViewById(R.id.rvFertilizer);
        fertilizers.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        idle();
        assertEquals("10", storedLand().myCropArrayList.get(0).fertilizerArrayList.get(0).quantity);
        assertEquals(1, storedLand().myCropArrayList.get(0).fertilizerArrayList.size());
        detail = next(detail);
        idleFor(100);
        fertilizers = cropRow(detail).findViewById(R.id.rvFertilizer);
        assertEquals(1, fertilizers.getAdapter().getItemCount());
        // Deleting a crop asks for confirmation first, and only the dialog's positive button saves
        // the land with its crop list emptied.
        cropRow(detail).findViewById(R.id.ivDeleteCrop).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, storedLand().myCropArrayList.size());
    }

    /**
     * The first crop's row fills the screen, so scrolling down and back makes the RecyclerView
     * recycle and rebind row views. After the first crop is deleted, row 0 must be bound to the
     * second crop's own fertilizers, not to stale ones.
     */
    @Test
    public void afterACropIsDeletedTheRowOfTheNextCropShowsItsOwnRecords() throws Exception {
        MyCrop first = new MyCrop(), second = new MyCrop();
        first.fertilizerArrayList.add(new Fertilizer("Urea", "50", "", "March, 5 2024", "", "", ""));
        second.fertilizerArrayList.add(new Fertilizer("Zinc Sulphate (Micro Nutrient)", "10", "", "April, 1 2024", "", "", ""));
        MyLandDetailActivity detail = openLand(first, second);
        // A crop's row fills the screen: scrolling down makes the second crop's row, and back up.
        RecyclerView crops = detail.findViewById(R.id.rvMyCrops);
        int height = cropRow(detail).getHeight();
        crops.scrollBy(0, height);
        crops.scrollBy(0, -height);
        cropRow(detail).findViewById(R.id.ivDeleteCrop).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        RecyclerView fertilizers = cropRow(detail).findViewById(R.id.rvFertilizer);
        assertEquals("Name: Zinc Sulphate (Micro Nutrient)", text(fertilizers.getChildAt(0), R.id.tvInsecticideName));
    }

    /**
     * Each record type is seeded with two entries, numbered 1 and 2, except fertilizer, which gets
     * one. Fungicide and watering lists are tested on the detail screen. The other adapters are
     * hosted alone through shown(), using the same land key as storeLand.
     */
    @Test
    public void eachRecordListShowsItsCropsEntriesAndDeleteRemovesTheTappedRowsEntry() throws Exception {
        MyCrop crop = new MyCrop();
        crop.fertilizerArrayList.add(new Fertilizer("Urea", "50", "1:2", "March, 5 2024", "", "", ""));
        for (String n : new String[]{"1", "2"}) {
            crop.fungicideArrayList.add(new Fungicide("Score " + n, "May, " + n + " 2024"));
            crop.wateringArrayList.add(new Watering("", "June, " + n + " 2024"));
            crop.chemicalArrayList.add(new Chemical("", "5", "1:4", "July, " + n + " 2024", "Chemical " + n, "", "", ""));
            crop.insecticidesArrayList.add(new Insecticides("Insecticide " + n, "5", "1:4", "July, " + n + " 2024", "", "", ""));
            crop.pesticideArrayList.add(new Pesticide("Pesticide " + n, "5", "1:4", "July, " + n + " 2024", "", "", ""));
            crop.rainArrayList.add(new Rain("20", "August, " + n + " 2024", "2 h"));
            crop.waterArrayList.add(new Water("Flood", "30", "August, " + n + " 2024", "3 h"));
        }
        MyLandDetailActivity detail = openLand(crop);
        tapDeleteOnBothRows(cropRow(detail).findViewById(R.id.rvFungicide), R.id.tvBrandName, "Name: Score 1");
        tapDeleteOnBothRows(cropRow(detail).findViewById(R.id.rvWatering), R.id.tvWateringDate, "Date: June, 1 2024");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<MyCrop> crops = storedLand().myCropArrayList;
        String key = "1500000000000";
        // The fertilizer adapter is checked only for the ratio line, because its single entry must
        // survive to the final count of 1.
        assertEquals("Ratio: 1:2", text(shown(host, new CropFertilizerAdapter(host, crops.get(0).fertilizerArrayList)).getChildAt(0), R.id.tvRatio));
        tapDeleteOnBothRows(shown(host, new CropChemicalsAdapter(host, crops, 0, key)), R.id.tvInsecticideName, "Name: Chemical 1");
        tapDeleteOnBothRows(shown(host, new CropInsecticidesAdapter(host, crops, 0, key)), R.id.tvInsecticideName, "Name: Insecticide 1");
        tapDeleteOnBothRows(shown(host, new CropPesticidesAdapter(host, crops, 0, key)), R.id.tvPesticideName, "Name: Pesticide 1");
        tapDeleteOnBothRows(shown(host, new CropRainAdapter(host, crops, 0, key)), R.id.tvDate, "DateAugust, 1 2024");
        tapDeleteOnBothRows(shown(host, new CropWaterAdapter(host, crops, 0, key)), R.id.tvDate, "Date: August, 1 2024");
        MyLand stored = storedLand();
        assertEquals(1, stored.myCropArrayList.size());
        MyCrop saved = stored.myCropArrayList.get(0);
        assertEquals(1, saved.fertilizerArrayList.size());
        // Every list tapped through tapDeleteOnBothRows must be empty in the stored land. This
        // proves that the two quick deletes removed each tapped entry, even though they were
        // issued before either save completed.
        for (ArrayList<?> list : Arrays.asList(saved.fungicideArrayList, saved.wateringArrayList, saved.chemicalArrayList,
                saved.insecticidesArrayList, saved.pesticideArrayList, saved.rainArrayList, saved.waterArrayList)) {
            assertEquals(0, list.size());
        }
    }

    /** Checks the first row's text, then taps delete on both rows before the save completes. */
    private static void tapDeleteOnBothRows(RecyclerView list, int textId, String firstRow) {
        assertEquals(firstRow, text(list.getChildAt(0), textId));
        // The second row is taken before the first delete, so the tap goes to the view that was on
        // screen even if deleting rebinds or removes rows.
        View second = list.getChildAt(1);
        list.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        second.findViewById(R.id.ivDelete).performClick();
        idle();
    }

    /** A list that the app does not place on a screen, shown alone on one. */
    private static RecyclerView shown(Activity host, RecyclerView.Adapter<?> adapter) {
        // The adapters take the crops list, a crop index and the land key, so they can save
        // deletions without their usual screen.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        // Lets the layout pass run so getChildAt returns bound rows.
        idleFor(100);
        return list;
    }

    /** Opens the map screen from the main screen's add-land button, the tutorial seen, with location allowed. */
    private ActivityController<MapActivity> mapScreen() throws Exception {
        // Location permission is granted and the tutorial is marked as seen, so the add-land
        // button starts the map screen directly. That screen's intent is then built with setup,
        // which takes it to resumed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new TutorialHandler(app).setTutorialState(true);
        MainNavActivity main = mainScreen();
        main.findViewById(R.id.bAddLand).performClick();
        return Robolectric.buildActivity(MapActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /**
     * The shadow of the application's LocationManager, used both to count the map's location
     * requests and to feed it fixes.
     */
    private ShadowLocationManager locations() {
        return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    private void markPoint(MapActivity map, double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is delivered and the looper idled before the mark button is pressed, so the
        // map's listener has recorded this location when the point is marked.
        locations().simulateLocation(location);
        idle();
        map.findViewById(R.id.bMarkPoint).performClick();
    }

    /**
     * Writes directly to live/myLands/NUMBER/key, overwriting any land under that key. Size is
     * fixed at 5, and each passed crop is renamed "wheat" before being added.
     */
    private static void storeLand(String key, String name, MyCrop... crops) {
        MyLand land = new MyLand();
        land.name = name;
        land.size = 5;
        for (MyCrop crop : crops) {
            crop.setCrop("wheat");
            land.myCropArrayList.add(crop);
        }
        FirebaseDatabase.getInstance().getReference("live").child("myLands").child(NUMBER).child(key).setValue(land);
    }

    /** Stores a land with the crops and opens it from the main screen's list. */
    private MyLandDetailActivity openLand(MyCrop... crops) throws Exception {
        storeLand("1500000000000", "North field", crops);
        return openFirstLand();
    }

    /**
     * Row 0 of the crops list, which after scrolling or deletion is whichever crop is bound at the
     * top.
     */
    private static View cropRow(Activity detail) {
        return ((RecyclerView) detail.findViewById(R.id.rvMyCrops)).getChildAt(0);
    }

    /** Opens the crop row's add-fertilizer dialog and fills it; type is the spinner position (0: the prompt). */
    private static AlertDialog fertilizerDialog(Activity detail, String date, String quantity, int type) {
        cropRow(detail).findViewById(R.id.ivAddFertilizer).performClick();
        idle();
        // The dialog is the latest one shown. Its fields are set directly, and the idle lets the
        // spinner's selection listener run before a button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etDate)).setText(date);
        ((EditText) dialog.findViewById(R.id.etQuantity)).setText(quantity);
        ((Spinner) dialog.findViewById(R.id.fertilizer_types)).setSelection(type);
        idleFor(100);
        return dialog;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Fails unless exactly one land is stored, so tests that call it also prove that no duplicate
     * land was written.
     */
    private static MyLand storedLand() {
        ArrayList<MyLand> lands = storedLands();
        assertEquals(1, lands.size());
        return lands.get(0);
    }

    private static ArrayList<MyLand> storedLands() {
        ArrayList<MyLand> lands = new ArrayList<>();
        // Each child under the user's node is one land, mapped back into MyLand. No children gives
        // an empty list.
        for (DataSnapshot land : read("live/myLands/" + NUMBER).getChildren()) {
            lands.add(land.getValue(MyLand.class));
        }
        return lands;
    }
}
