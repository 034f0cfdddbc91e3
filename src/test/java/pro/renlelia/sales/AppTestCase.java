package pro.renlelia.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.StubApiServer;

import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import pro.renlelia.sales.Utility.App;
import pro.renlelia.sales.Utility.PreferencesManager;
import pro.renlelia.sales.database.DBHelper;
import pro.renlelia.sales.service.PendingDataService;

/**
 * Runs the app in Robolectric against the stand-in API server, which listens where the
 * sales.api.url setting (pom.xml) points: 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The More screen's cards that open a screen. */
    static final int[] CARDS = {R.id.FTD_retail_visit_plan_layout, R.id.FTD_dist_pri_plan_layout,
            R.id.retaier_layout, R.id.dist_calendar_layout, R.id.month_pjp_plan_layout, R.id.change_password_layout};

    static StubApiServer server;
    Application app;

    @Before
    public void setUpApp() throws Exception {
        if (server == null) {
            server = StubApiServer.start(URI.create(System.getProperty("sales.api.url")).getPort(), "stubs/api-server/data.json");
        }
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // the app's statics outlive Robolectric's Application of each test
        setStatic(App.class, "mToken", null);
        setStatic(PreferencesManager.class, "sInstance", null);
        PreferencesManager.initializeInstance(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        setLocation(28.6139, 77.2090);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A GPS fix, as the device's LocationManager reports it. */
    void setLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Runs the main looper (where Ion and Retrofit answer) until the condition holds. */
    static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in on the Login screen as a user would; gives the screen it opens. */
    Intent signIn(String mobile, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.etMobile, mobile);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Runs the main looper until every request the screen sent has been answered and handled. */
    static void waitForAnswers(Context screen) {
        waitUntil(() -> Ion.getDefault(screen).getPendingRequestCount(screen) == 0);
    }

    /** Fills today's attendance as Present on the attendance tab. */
    static void fillAttendance() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnSubmitAttendance).performClick();
        assertEquals("Attendance marked successfully", waitForAlert());
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Takes the visit photo through the screen's camera flow: a small real JPEG at the camera's output. */
    static void takePhoto(ActivityRetailerDetail detail) throws Exception {
        takePhoto(detail, null);
    }

    /** As above, the camera app giving the result intent (some give one, some null). */
    static void takePhoto(ActivityRetailerDetail detail, Intent result) throws Exception {
        View button = detail.findViewById(R.id.btnSelect);
        assertTrue("TAKE PHOTO can be tapped", button.isEnabled());
        button.performClick();
        Intent camera = shadowOf(detail).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writePhoto(photo);
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, result);
        assertEquals(photo.getName(), text(detail, R.id.etFileName));
    }

    static void writePhoto(File photo) throws IOException {
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Runs PendingDataService until it has uploaded every visit stored offline. */
    void uploadStoredVisits() {
        uploadStoredVisits(0);
    }

    /** Runs PendingDataService until just the given number of stored visits is left. */
    void uploadStoredVisits(int left) {
        // as on a device, the started service is listed as running (Ion drops the requests of a service that is not)
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, PendingDataService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        ServiceController<PendingDataService> sync = Robolectric.buildService(PendingDataService.class).create();
        try {
            waitUntil(() -> pendingRows() == left);
        } finally {
            sync.destroy();
        }
    }

    int pendingRows() {
        try (DBHelper db = new DBHelper(app); Cursor rows = db.getAllData()) {
            return rows.getCount();
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A list's row once the screen has filled the list, scrolled to and laid out. */
    static View row(RecyclerView list, int position) {
        waitUntil(() -> list.getAdapter() != null);
        list.scrollToPosition(position);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list's rows as laid out on screen, each the texts of the given views joined by " | ". */
    static List<String> rows(RecyclerView list, int... ids) {
        layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            List<String> texts = new ArrayList<>();
            for (int id : ids) texts.add(text(row, id));
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }

    /** Runs the main looper until the newest dialog (the screen's progress dialog) is closed. */
    static void waitForLoad() {
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The message of the newest dialog once it is an alert (not a progress dialog). */
    static String waitForAlert() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
