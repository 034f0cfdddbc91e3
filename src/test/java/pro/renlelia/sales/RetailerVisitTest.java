/*
 * Tests the retailer visit plan. The list screen shows outlets filtered by a spinner choice (Not
 * Visits or Visits) and by a date range, searches by retailer name, and opens an outlet's detail
 * screen with its stored values. A visit is saved only with a photo and every required field
 * filled; the outlet then moves from the not-visited list to the visited one. A visit stored
 * offline for yesterday and uploaded later still leaves the outlet not visited today. Every list
 * read goes through show, which picks the spinner item, presses the list's submit button and waits
 * for the load.
 */
package pro.renlelia.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pro.renlelia.sales.database.DBHelper;

public class RetailerVisitTest extends AppTestCase {

    @Test
    public void notVisitsListsOutletsNotVisitedAndVisitsThoseVisited() {
        ActivityRetailerList plan = openPlan();
        // Each row is the listed fields joined by " | ", in the order the ids are given.
        assertEquals(List.of(
                "Ramesh Gupta | 9810000101 | Laxmi Nagar | Balaji Telecom | Last month recharge: ₹ 46000 | NOT VISITED",
                "Suresh Yadav | 9810000102 | Karol Bagh | Balaji Telecom | Last month recharge: ₹ 38000 | NOT VISITED",
                "Mohd. Irfan | 9810000103 | Preet Vihar | Shiv Shakti Distributors | Last month recharge: ₹ 27500 | NOT VISITED"),
                show(plan, "Not Visits", R.id.tvRetailerName, R.id.tvRetailerNumber, R.id.tvRetailerArea,
                        R.id.tvDistributorName, R.id.tvLastMonthRecharge, R.id.tvStatus));
        // At the start no outlet has been visited, so the Visits list is empty.
        assertEquals(List.of(), show(plan, "Visits"));
    }

    @Test
    public void searchNarrowsListByRetailerNameAndOpensTheFoundOutlet() {
        ActivityRetailerList plan = openPlan();
        show(plan, "Not Visits");
        Toolbar toolbar = plan.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // An upper-case query still finds "Suresh Yadav", so matching ignores case.
        search.setQuery("SURESH", false);
        assertEquals(List.of("Suresh Yadav | NOT VISITED"), rows(plan));
        tapRow(plan, 0);
        Intent opened = shadowOf(plan).getNextStartedActivity();
        // The opened screen gets the outlet's id as its "id" extra.
        assertEquals("102", opened.getStringExtra("id"));
        search.setQuery("zz", false);
        assertEquals(List.of(), rows(plan));
        // An empty query brings back all three outlets.
        search.setQuery("", false);
        assertEquals(3, rows(plan).size());
    }

    @Test
    public void rowOpensOutletWithItsStoredValues() {
        // Opens the third not-visited outlet.
        ActivityRetailerDetail detail = openOutlet(openPlan(), "Not Visits", 2);
        assertEquals("Mohd. Irfan", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Sai Communication", text(detail, R.id.etShopName));
        assertEquals("₹ 27500", text(detail, R.id.tvLastMonthRecharge));
        assertEquals("₹ 96000", text(detail, R.id.tvLastMonthDMT));
        // The eight target and achievement fields are joined with single spaces and compared in
        // one assertion.
        assertEquals("30000 100000 900 3500 1200 9810000113 9000 31000", String.join(" ",
                text(detail, R.id.etRechargeTarget), text(detail, R.id.etDMTTarget), text(detail, R.id.etDailyRecharge),
                text(detail, R.id.etDailyD2HRecharge), text(detail, R.id.etLapuBalance),
                text(detail, R.id.etRetailerWhatsapp), text(detail, R.id.etRechargeAchievement),
                text(detail, R.id.etDMTAchievement)));
        assertEquals("C-4, Preet Vihar Market, Preet Vihar, Delhi 110092", text(detail, R.id.etRetailerAddress) + ", "
                + text(detail, R.id.etRetailerCity) + ", " + text(detail, R.id.etRetailerState) + " "
                + text(detail, R.id.etRetailerPincode));
        // This outlet opens with the shop marked open and submit enabled.
        assertTrue(((RadioButton) detail.findViewById(R.id.layout_open)).isChecked());
        assertTrue(detail.findViewById(R.id.btnSubmit).isEnabled());
    }

    @Test
    public void visitWithPhotoIsSavedAndListedAsVisited() throws Exception {
        ActivityRetailerList plan = openPlan();
        ActivityRetailerDetail detail = openOutlet(plan, "Not Visits", 0);
        takePhoto(detail);
        detail.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Outlet visit saved successfully", waitForAlert());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(detail::isFinishing);
        assertEquals(ActivityRetailerList.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Ramesh Gupta has left Not Visits, and the other two keep their order.
        assertEquals(List.of("Suresh Yadav | NOT VISITED", "Mohd. Irfan | NOT VISITED"), show(plan, "Not Visits"));
        assertEquals(List.of("Ramesh Gupta | VISITED"), show(plan, "Visits"));
        // a second photo in the same run, now that the camera's folder holds the first
        ActivityRetailerDetail second = openOutlet(plan, "Not Visits", 0);
        takePhoto(second, new Intent()); // a camera app that gives a result intent
        second.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Outlet visit saved successfully", waitForAlert());
        assertEquals(List.of("Ramesh Gupta | VISITED", "Suresh Yadav | VISITED"), show(plan, "Visits"));
        ActivityRetailerDetail visited = openOutlet(plan, "Visits", 0);
        Button submit = visited.findViewById(R.id.btnSubmit);
        // A visited outlet's detail screen is read-only: submit reads VISITED and is disabled, and
        // the photo button reads UPLOADED.
        assertEquals("VISITED", submit.getText().toString());
        assertFalse(submit.isEnabled());
        assertEquals("UPLOADED", text(visited, R.id.btnSelect));

        // With both ends of the range set to yesterday, today's two visits drop out of Visits and
        // all three outlets return to Not Visits.
        pickDate(plan, R.id.txt_date, -1);
        pickDate(plan, R.id.txt_date2, -1);
        assertEquals(List.of(), show(plan, "Visits"));
        assertEquals(3, show(plan, "Not Visits").size());
    }

    @Test
    public void outletVisitedYesterdayIsVisitedAgainTodayWithANewPhoto() throws Exception {
        ActivityRetailerList plan = openPlan();
        // yesterday's visit, stored offline then and uploaded now by the service with its own date
        File photo = new File(app.getCacheDir(), "yesterday.jpg");
        writePhoto(photo);
        // The timestamp is exactly 24 hours ago, in the format the stored row takes.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000L));
        // try-with-resources closes the database helper once the row is written.
        try (DBHelper db = new DBHelper(app)) {
            db.insertData("50000", "101", "200000", "", "1500", "6000", "Shop 12, Main Market, Laxmi Nagar",
                    "Laxmi Nagar", "Delhi", "110092", "2500", "9810000101", "Shree Ganesh Mobile Point", "28.6139",
                    "77.209", photo.getPath(), yesterday, "OPEN");
        }
        // The stored row is uploaded before the list is read.
        uploadStoredVisits();

        // Ramesh Gupta, visited yesterday, is still first in today's Not Visits list.
        ActivityRetailerDetail detail = openOutlet(plan, "Not Visits", 0);
        assertEquals("Ramesh Gupta", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());
        takePhoto(detail);
        detail.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Outlet visit saved successfully", waitForAlert());
        assertEquals(List.of("Ramesh Gupta | VISITED"), show(plan, "Visits"));
    }

    @Test
    public void visitWithoutPhotoOrWithAnEmptyRequiredFieldIsRefused() throws Exception {
        ActivityRetailerList plan = openPlan();
        ActivityRetailerDetail detail = openOutlet(plan, "Not Visits", 1);
        // Without a photo the visit is refused with a toast.
        detail.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please check all the field", ShadowToast.getTextOfLatestToast());

        takePhoto(detail);
        type(detail, R.id.etRetailerCity, "");
        // The toast record is cleared, so the next assertion can only pass on a new toast.
        ShadowToast.reset();
        detail.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please check all the field", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt created a visit.
        assertEquals(List.of(), show(plan, "Visits"));
    }

    @Test
    public void closedShopHidesSalesFieldsNeedsARemarkAndKeepsItsStatus() throws Exception {
        ActivityRetailerList plan = openPlan();
        ActivityRetailerDetail detail = openOutlet(plan, "Not Visits", 1);
        ((RadioButton) detail.findViewById(R.id.layout_temp_close)).setChecked(true);
        assertEquals(View.GONE, detail.findViewById(R.id.til_recharge_target).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tilRetailerWhatsapp).getVisibility());
        takePhoto(detail);
        detail.findViewById(R.id.btnSubmit).performClick();
        // A closed shop is refused without a remark, even with a photo.
        assertEquals("Please check all the field", ShadowToast.getTextOfLatestToast());

        type(detail, R.id.etRetailerRemark, "Shop shut for a wedding");
        detail.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Outlet visit saved successfully", waitForAlert());
        ActivityRetailerDetail reopened = openOutlet(plan, "Visits", 0);
        // The reopened visit keeps the temporarily-closed status and the remark.
        assertTrue(((RadioButton) reopened.findViewById(R.id.layout_temp_close)).isChecked());
        assertEquals("Shop shut for a wedding", text(reopened, R.id.etRetailerRemark));
    }

    private ActivityRetailerList openPlan() {
        signIn("9000000001", "secret1");
        ActivityRetailerList plan = Robolectric.buildActivity(ActivityRetailerList.class).setup().get();
        waitForLoad();
        return plan;
    }

    /**
     * Selects the spinner item whose text equals choice; if none matches, the selection stays as
     * it was. It idles so the selection is handled, presses the list's submit button and waits for
     * the load. Without ids, each row is reduced to name and status.
     */
    private static List<String> show(ActivityRetailerList plan, String choice, int... ids) {
        Spinner spinner = plan.findViewById(R.id.simpleSpinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(choice)) spinner.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        plan.findViewById(R.id.btn_submit).performClick();
        waitForLoad();
        return ids.length == 0 ? rows(plan) : rows(plan.findViewById(R.id.rvAccountreport), ids);
    }

    private static List<String> rows(ActivityRetailerList plan) {
        return rows(plan.findViewById(R.id.rvAccountreport), R.id.tvRetailerName, R.id.tvStatus);
    }

    /**
     * findViewHolderForAdapterPosition gives a holder only for rows that are laid out, so position
     * must be on screen.
     */
    private static void tapRow(ActivityRetailerList plan, int position) {
        RecyclerView list = plan.findViewById(R.id.rvAccountreport);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * The detail screen is built from the intent that the row tap started, so it gets that
     * outlet's extras.
     */
    private static ActivityRetailerDetail openOutlet(ActivityRetailerList plan, String choice, int position) {
        show(plan, choice);
        tapRow(plan, position);
        ActivityRetailerDetail detail = Robolectric
                .buildActivity(ActivityRetailerDetail.class, shadowOf(plan).getNextStartedActivity()).setup().get();
        waitForLoad();
        return detail;
    }

    private static void pickDate(ActivityRetailerList plan, int field, int daysFromToday) {
        plan.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // Calendar.MONTH is zero-based, as updateDate expects, so the fields pass straight
        // through. Going back one day from the 1st rolls into the previous month.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
