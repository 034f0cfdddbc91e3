/*
 * Covers attendance gating and the offline visit path. Until today's attendance exists, the More
 * screen hides its cards and shows a toast. Submitting Present lists one row with the remarks,
 * refuses a second submit and reveals the cards. A visit saved with no network is stored in the
 * database and uploaded by PendingDataService once connectivity returns. setNetwork switches the
 * shadow ConnectivityManager between a connected and a disconnected Wi-Fi network.
 */
package pro.renlelia.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import pro.renlelia.sales.database.DBHelper;

public class AttendanceTest extends AppTestCase {

    @Test
    public void withoutTodaysAttendanceMoreHidesItsCards() {
        signIn("9000000001", "secret1");
        ActivityMore more = Robolectric.buildActivity(ActivityMore.class).setup().get();
        // The toast appears only after the screen's request is answered, so the main looper runs
        // until it shows.
        waitUntil(() -> "Please Fill Attendance First".equals(ShadowToast.getTextOfLatestToast()));
        for (int card : CARDS) {
            assertEquals(View.GONE, more.findViewById(card).getVisibility());
        }
    }

    @Test
    public void fillingPresentListsItAndMoreShowsItsCards() {
        signIn("9000000001", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rvAttandance);
        waitUntil(() -> list.getAdapter() != null);
        // No rows before submitting, since the stub server was reset for this test.
        assertEquals(0, list.getAdapter().getItemCount());

        type(main, R.id.etRemarks, "On beat in Laxmi Nagar");
        main.findViewById(R.id.btnSubmitAttendance).performClick();
        assertEquals("Attendance marked successfully", waitForAlert());
        // The list refreshes after the alert, so its count is polled rather than read once.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Present", text(row(list, 0), R.id.tvAttandanceStatus));
        assertEquals("On beat in Laxmi Nagar", text(row(list, 0), R.id.tvAsmReason));

        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.btnSubmitAttendance).performClick();
        // A second submit on the same day gets an alert instead of a second row.
        assertEquals("Attendance already marked for today", waitForAlert());

        ActivityMore more = Robolectric.buildActivity(ActivityMore.class).setup().get();
        waitForAnswers(more);
        for (int card : CARDS) {
            assertEquals(View.VISIBLE, more.findViewById(card).getVisibility());
        }
        // showedToast checks every toast shown during the test, not only the latest.
        assertFalse(ShadowToast.showedToast("Please Fill Attendance First"));
    }

    @Test
    public void visitStoredOfflineIsUploadedByTheServiceOnceTheNetworkIsBack() throws Exception {
        signIn("9000000001", "secret1");
        Intent intent = new Intent(app, ActivityRetailerDetail.class)
                .putExtra("id", "101").putExtra("name", "Ramesh Gupta").putExtra("status", "1");
        ActivityRetailerDetail detail = Robolectric.buildActivity(ActivityRetailerDetail.class, intent).setup().get();
        // The shop name comes back from the API, so waiting for it makes sure the form is loaded
        // before the photo is taken.
        waitUntil(() -> text(detail, R.id.etShopName).equals("Shree Ganesh Mobile Point"));

        takePhoto(detail);
        // an earlier stored visit whose photo has since been deleted: it can't be sent, and stays
        try (DBHelper db = new DBHelper(app)) {
            // Together with the visit submitted below, this makes two stored rows, and uploading
            // should leave only this one.
            db.insertData("40000", "102", "150000", "", "1200", "5000", "Karol Bagh", "Karol Bagh", "Delhi", "110005",
                    "2000", "9810000102", "Suresh Mobile", "28.65", "77.19",
                    new File(app.getCacheDir(), "deleted.jpg").getPath(), "2026-01-01 10:00:00", "OPEN");
        }

        setNetwork(false);
        detail.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Your data was successfully store in database. after net is available data was auto sync.", waitForAlert());
        // One row from this offline submit, plus the row inserted above.
        assertEquals(2, pendingRows());

        setNetwork(true);
        // Waits until one row is left: the new visit uploaded and the row without its photo kept.
        uploadStoredVisits(1);

        ActivityViewRetailerList retailers = Robolectric.buildActivity(ActivityViewRetailerList.class).setup().get();
        RecyclerView rows = retailers.findViewById(R.id.rvRetailerList);
        waitUntil(() -> rows.getAdapter() != null);
        // After the upload, retailer 101's row reads VISITED while the next row stays NOT VISITED.
        assertEquals("Ramesh Gupta", text(row(rows, 0), R.id.tvRetailerName));
        assertEquals("VISITED", text(row(rows, 0), R.id.tvStatus));
        assertEquals("NOT VISITED", text(row(rows, 1), R.id.tvStatus));
    }

    private void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Type TYPE_WIFI, subtype 0 and available true are fixed; only the detailed and coarse
        // states follow connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }
}
