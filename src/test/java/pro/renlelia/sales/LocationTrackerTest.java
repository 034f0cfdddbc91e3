/*
 * Tests how screens react to the device's location. With a fix, each card on the More screen
 * starts its own screen. Without permission, or without a last known fix, a dialog sends the user
 * to the system location settings. A fix delivered later reaches the tracker and the open retailer
 * detail screen, but not once that screen has stopped. Locations are fed through Robolectric's
 * LocationManager shadow, and the main looper is idled so that queued callbacks run before the
 * asserts.
 */
package pro.renlelia.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class LocationTrackerTest extends AppTestCase {

    @Test
    public void withAFixEachMoreCardOpensItsScreen() {
        signIn("9000000001", "secret1");
        fillAttendance();
        ActivityMore more = Robolectric.buildActivity(ActivityMore.class).setup().get();
        // Card visibility is checked only after the screen's requests have been answered.
        waitForAnswers(more);
        // Map.of has no fixed iteration order, so each click is checked straight away against its
        // own started activity.
        Map<Integer, Class<?>> cards = Map.of(
                R.id.FTD_retail_visit_plan_layout, ActivityRetailerList.class,
                R.id.FTD_dist_pri_plan_layout, ActivityDistributorList.class,
                R.id.retaier_layout, ActivityViewRetailerList.class,
                R.id.dist_calendar_layout, ActivityCalendarList.class,
                R.id.month_pjp_plan_layout, ActivityPjpPlan.class,
                R.id.change_password_layout, ActivityChangePassword.class);
        cards.forEach((card, screen) -> {
            assertTrue(more.findViewById(card).isShown());
            more.findViewById(card).performClick();
            // getNextStartedActivity takes the intent off the queue, so each card is matched only
            // with the screen its own click started.
            assertEquals(screen.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        });
    }

    @Test
    public void withoutPermissionOrFixTheSettingsDialogShowsAndOpensLocationSettings() {
        signIn("9000000001", "secret1");
        ActivityMore more = Robolectric.buildActivity(ActivityMore.class).setup().get();

        // Both location permissions are denied first, so the create button must show the settings
        // dialog instead of going on.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        more.findViewById(R.id.create_pjp).performClick();
        assertSettingsDialogOpensSettings(more);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With permission granted but no last known GPS fix, the same dialog must still appear.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        more.findViewById(R.id.create_pjp).performClick();
        assertSettingsDialogOpensSettings(more);
        // The screen stays open after both dialogs.
        assertFalse(more.isFinishing());

        // a fix that comes later reaches the tracker that had none
        setLocation(19.076, 72.8777);
        // Idling the main looper delivers the simulated fix to the tracker's listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(more.locationTrack.canGetLocation());
        // A delta of 0 demands the exact latitude that was set.
        assertEquals(19.076, more.locationTrack.getLatitude(), 0);
    }

    /**
     * Expects the latest dialog to be showing, presses its location button, then expects an intent
     * for the system location-source settings and the dialog to be closed.
     */
    private static void assertSettingsDialogOpensSettings(ActivityMore more) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_location).performClick();
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next.getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void retailerDetailShowsAFixDeliveredWhileItIsOpen() {
        signIn("9000000001", "secret1");
        Intent intent = new Intent(app, ActivityRetailerDetail.class)
                .putExtra("id", "101").putExtra("name", "Ramesh Gupta").putExtra("status", "1");
        // setup() runs the activity through resume, so it is listening for fixes when the first
        // one is sent.
        ActivityController<ActivityRetailerDetail> controller = Robolectric.buildActivity(ActivityRetailerDetail.class, intent).setup();
        ActivityRetailerDetail detail = controller.get();

        setLocation(19.076, 72.8777);
        // The fix arrives asynchronously, so the test polls until the latitude text appears.
        waitUntil(() -> text(detail, R.id.string_lat).equals("19.076"));
        assertEquals("72.8777", text(detail, R.id.string_long));

        // Once the screen is paused and stopped, it must ignore the next fix.
        controller.pause().stop();
        Location later = new Location(LocationManager.GPS_PROVIDER);
        later.setLatitude(12.9716);
        later.setLongitude(77.5946);
        later.setTime(System.currentTimeMillis() + 60_000); // past the request's fastest interval
        later.setElapsedRealtimeNanos(60_000_000_000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(later);
        shadowOf(Looper.getMainLooper()).idle();
        // The latitude still shows the first fix, not the later one.
        assertEquals("19.076", text(detail, R.id.string_lat));
    }
}
