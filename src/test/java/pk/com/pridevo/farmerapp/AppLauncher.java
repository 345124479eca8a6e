package pk.com.pridevo.farmerapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.FieldImageryServer;
import standin.ForecastServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the app as Android's launcher does, opens each screen that the
 * app starts and prints what it shows. Run with -Dtest=AppLauncher; -Dscreen=<activity class> opens that
 * screen instead (for WeatherUpdatesActivity, which nothing in the app starts).
 */
public class AppLauncher extends AppTestBase {
    private static Dialog shownDialog;

    @Test
    public void launch() throws Exception {
        routeHost("api.openweathermap.org", ForecastServer.start());
        routeHost("api.spatial.farm", FieldImageryServer.start());
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String screen = System.getProperty("screen");
        if (screen != null && !screen.isEmpty()) {
            intent = new Intent(app, Class.forName(screen));
        } else {
            intent.setClassName(app, app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name);
        }
        for (int run = 1; run <= 2; run++) {
            System.out.println("\n=== start " + run + ": " + intent.getComponent().getShortClassName());
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            while (activity != null) {
                idleFor(3100);
                print(activity);
                Intent started = shadowOf(activity).getNextStartedActivity();
                activity = started == null ? null : Robolectric.buildActivity(Class.forName(started.getComponent()
                        .getClassName()).asSubclass(Activity.class), started).setup().get();
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("--- screen " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog != shownDialog) {
            shownDialog = dialog;
            System.out.println("  dialog:");
            print(dialog.getWindow().getDecorView(), "    ");
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
            }
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            System.out.println(indent + "list of " + ((RecyclerView) view).getAdapter().getItemCount() + " rows");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
