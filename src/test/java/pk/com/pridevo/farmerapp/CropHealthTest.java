package pk.com.pridevo.farmerapp;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import pk.com.pridevo.farmerapp.activities.MapAnalysisActivity;
import pk.com.pridevo.farmerapp.activities.MyLandDetailActivity;
import pk.com.pridevo.farmerapp.activities.NVDIHistoryActivity;
import pk.com.pridevo.farmerapp.fragments.HistoryNDVIFragment;
import pk.com.pridevo.farmerapp.model.HealthQuota;
import pk.com.pridevo.farmerapp.model.LandMarker;
import pk.com.pridevo.farmerapp.model.MyCrop;
import pk.com.pridevo.farmerapp.model.MyLand;
import pk.com.pridevo.farmerapp.service.GetCropHealth;
import standin.FieldImageryServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CropHealthTest extends AppTestBase {
    private static final String NUMBER = "923001234567";
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/pk.com.pridevo.farmerapp");

    /** The crop row of a saved land whose field the imagery service knows, as MapActivity leaves it. */
    private MyCrop saveLandWithCrop(String sowDate) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL("http://" + FieldImageryServer.start() + "/fields").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write("{\"type\":\"Polygon\"}".getBytes());
        JSONObject field = new JSONObject(new Scanner(post.getInputStream()).useDelimiter("\\A").next());
        MyLand land = new MyLand();
        land.name = "North field";
        land.landMarkers.add(new LandMarker(31.52, 74.35));
        land.vultusPolygonParameters.id = field.getString("id");
        land.vultusPolygonParameters.sid = field.getString("sid");
        MyCrop crop = new MyCrop();
        crop.crop = "Wheat";
        crop.seedSowingDate = sowDate;
        crop.vultusLandID = field.getString("id");
        land.myCropArrayList.add(crop);
        signIn(NUMBER, "", new HealthQuota());
        FirebaseDatabase.getInstance().getReference("live").child("myLands").child(NUMBER).child("land1").setValue(land);
        return crop;
    }

    private static String day(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }

    @Test
    public void healthButtonSubscribesPollsAndSavesTheNewestImage() throws Exception {
        routeHost("api.spatial.farm", FieldImageryServer.start());
        Calendar sown = Calendar.getInstance();
        sown.add(Calendar.DATE, -23);
        MyCrop crop = saveLandWithCrop(day(sown, "MMMM, d yyyy"));
        MyLandDetailActivity detail = openFirstLand();
        ((RecyclerView) detail.findViewById(R.id.rvMyCrops)).getChildAt(0).findViewById(R.id.ivNVDI).performClick();
        MapAnalysisActivity screen = next(detail);
        idle();
        assertEquals("Wheat", ((TextView) screen.findViewById(R.id.tvCrop)).getText().toString());

        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(day(sown, "d-M-yyyy"), start.getStringExtra("START_DATE"));
        assertEquals(day(Calendar.getInstance(), "d-M-yyyy"), start.getStringExtra("END_DATE"));
        Robolectric.buildService(GetCropHealth.class, start).create().startCommand(0, 1);
        sown.add(Calendar.DATE, 20);
        File newest = new File(folder, "ndvi_" + crop.vultusLandID + "_" + day(sown, "yyyy-MM-dd") + ".png");
        waitFor(() -> {
            System.gc(); // Picasso holds its targets weakly: the image must still be saved
            return newest.length() > 0;
        });
        assertEquals(1, folder.list().length);
        assertEquals("\u0089PNG", new String(Files.readAllBytes(newest.toPath()), "ISO-8859-1").substring(0, 4));
    }

    @Test
    public void historyListsThePolygonsImagesNewestFirstOrTheEmptyText() throws Exception {
        String id = saveLandWithCrop("").vultusLandID;
        folder.mkdirs();
        for (String name : new String[]{"ndvi_" + id + "_2024-03-01.png", "ndvi_" + id + "_2024-04-10.png", "ndvi_" + id + "_2023-12-20.png",
                "rgb_" + id + "_2024-03-05.png", "rgb_" + id + "_2024-03-25.png", "ndvi_other_2024-05-01.png", "rgb_other_2024-05-01.png"}) {
            assertTrue(new File(folder, name).createNewFile());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapAnalysisActivity.class)
                .putExtra("LAND_KEY", "land1").putExtra("VULTUS_ID", id).putExtra("CROP", "Wheat").putExtra("SOW_DATE", "");
        MapAnalysisActivity screen = Robolectric.buildActivity(MapAnalysisActivity.class, intent).setup().get();
        screen.findViewById(R.id.bHistory).performClick();
        NVDIHistoryActivity history = next(screen);
        idle();
        assertEquals(2, history.getSupportFragmentManager().getFragments().size());
        for (Fragment tab : history.getSupportFragmentManager().getFragments()) {
            String[] expected = tab instanceof HistoryNDVIFragment ? new String[]{"2024-04-10.png", "2024-03-01.png", "2023-12-20.png"}
                    : new String[]{"2024-03-25.png", "2024-03-05.png"};
            assertArrayEquals(expected, dates(tab.getView()));
        }

        intent.putExtra("VULTUS_ID", "none");
        screen = Robolectric.buildActivity(MapAnalysisActivity.class, intent).setup().get();
        screen.findViewById(R.id.bHistory).performClick();
        history = next(screen);
        idle();
        assertEquals(2, history.getSupportFragmentManager().getFragments().size());
        for (Fragment tab : history.getSupportFragmentManager().getFragments()) {
            assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.tvEmptyList).getVisibility());
            assertEquals(View.GONE, tab.getView().findViewById(R.id.rvNVDIHistory).getVisibility());
        }
    }

    private static String[] dates(View tab) {
        RecyclerView list = tab.findViewById(R.id.rvNVDIHistory);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 9000);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            dates.add(((TextView) list.getChildAt(i).findViewById(R.id.tvNDVIDate)).getText().toString());
        }
        return dates.toArray(new String[0]);
    }
}
