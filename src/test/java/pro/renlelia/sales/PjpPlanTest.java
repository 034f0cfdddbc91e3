/*
 * Tests the monthly PJP plan. Days are entered on the create screen, one row per day of the month,
 * and submitted after a confirmation. They are then read back as prefilled rows and as entries in
 * the monthly PJP and calendar lists, along with the screens those lists open. Before each test,
 * the first three non-Sunday days and the first Sunday of the current month are picked, and the
 * user signs in. Rows are addressed by day of month minus one, so row 0 is the 1st. The last test
 * also binds the calendar adapter directly, to check that a reused row keeps nothing from an
 * earlier day.
 */
package pro.renlelia.sales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import pro.renlelia.sales.Adapter.AdapterCalendarList;
import pro.renlelia.sales.Model.Calendar;

public class PjpPlanTest extends AppTestCase {

    /**
     * These days are set before each test and all lie in the current month.
     */
    LocalDate first, second, third, sunday;
    /**
     * The month as 1 to 12, the way the lists show it in their month column.
     */
    int month = LocalDate.now().getMonthValue();

    @Before
    public void pickDaysAndSignIn() {
        LocalDate day = LocalDate.now().withDayOfMonth(1);
        // getValue counts Monday as 1 through Sunday as 7, so (7 - value) % 7 is the number of
        // days to the first Sunday. If the 1st is a Wednesday (3), it adds 4 and lands on the 5th;
        // if the 1st is a Sunday, it adds 0.
        sunday = day.plusDays((7 - day.getDayOfWeek().getValue()) % 7);
        // The days are consecutive with Sunday skipped. If the 1st is a Saturday, first is the
        // 1st, second moves from the 2nd (a Sunday) to the 3rd, and third is the 4th.
        first = weekday(day);
        second = weekday(first.plusDays(1));
        third = weekday(second.plusDays(1));
        signIn("9000000001", "secret1");
    }

    /**
     * A Sunday moves forward one day; one step is enough because Monday follows.
     */
    private static LocalDate weekday(LocalDate day) {
        return day.getDayOfWeek() == DayOfWeek.SUNDAY ? day.plusDays(1) : day;
    }

    @Test
    public void plannedDaysShowPrefilledWithSubmitHidden() {
        RecyclerView rows = openCreate();
        View a = row(rows, first.getDayOfMonth() - 1);
        type(a, R.id.input_name, "Balaji Telecom");
        type(a, R.id.input_number, "9811100201");
        int shown = ShadowDialog.getShownDialogs().size();
        a.findViewById(R.id.btn_submit).performClick();
        // With the location empty, submitting marks that field with an error.
        assertEquals("Please fill", ((EditText) a.findViewById(R.id.input_location)).getError().toString());
        // The number of shown dialogs is unchanged, so no confirmation opened for the incomplete
        // row.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        type(a, R.id.input_location, "Laxmi Nagar, Delhi");
        submit(a);
        submit(fill(row(rows, second.getDayOfMonth() - 1), "Shiv Shakti Distributors", "Shahdara, Delhi"));

        // A new create screen is opened, so what follows must come from the stored plan.
        rows = openCreate();
        for (LocalDate d : new LocalDate[] {first, second}) {
            View r = row(rows, d.getDayOfMonth() - 1);
            assertEquals(d.toString(), text(r, R.id.input_date));
            // Each submitted day shows its date and hides its submit button.
            assertEquals(View.GONE, r.findViewById(R.id.btn_submit_layout).getVisibility());
        }
        View r = row(rows, first.getDayOfMonth() - 1);
        assertEquals("Balaji Telecom", text(r, R.id.input_name));
        assertEquals("Laxmi Nagar, Delhi", text(r, R.id.input_location));
        assertEquals("9811100201", text(r, R.id.input_number));
        assertEquals("Shahdara, Delhi", text(row(rows, second.getDayOfMonth() - 1), R.id.input_location));
        // The unplanned third day keeps its submit button.
        assertEquals(View.VISIBLE, row(rows, third.getDayOfMonth() - 1).findViewById(R.id.btn_submit_layout).getVisibility());
        View holiday = row(rows, sunday.getDayOfMonth() - 1);
        assertEquals("SUNDAY", text(holiday, R.id.input_holiday));
        assertEquals(sunday.toString(), text(holiday, R.id.tv_sunday));
        // The Sunday row shows the holiday label and date and hides the input form.
        assertEquals(View.GONE, holiday.findViewById(R.id.first_layout).getVisibility());
    }

    @Test
    public void monthlyPjpListsPlannedDaysAndMoreShowsTheDay() {
        planBoth();
        Activity pjp = Robolectric.buildActivity(ActivityPjpPlan.class).setup().get();
        RecyclerView days = pjp.findViewById(R.id.rvCalendarView);
        View a = row(days, 0);
        // Only planned days are listed, so the first planned day is row 0; the day and the month
        // are shown without padding.
        assertEquals(first.getDayOfMonth() + "", text(a, R.id.txtDay_newsItem));
        assertEquals(month + "", text(a, R.id.txtMonth_newsItem));
        assertEquals("Balaji Telecom", text(a, R.id.txtTitle_newsItem));
        View b = row(days, 1);
        assertEquals(second.getDayOfMonth() + "", text(b, R.id.txtDay_newsItem));
        assertEquals("Shiv Shakti Distributors", text(b, R.id.txtTitle_newsItem));
        // Exactly the two planned days are listed.
        assertEquals(2, days.getAdapter().getItemCount());

        b.findViewById(R.id.image_btn_more).performClick();
        Intent next = shadowOf(pjp).getNextStartedActivity();
        assertEquals(ActivityPJPMoreDataView.class.getName(), next.getComponent().getClassName());
        // The screen is built from the started intent, so it receives that day's extras.
        RecyclerView visits = Robolectric.buildActivity(ActivityPJPMoreDataView.class, next).setup().get()
                .findViewById(R.id.rvPJPMoreView);
        View visit = row(visits, 0);
        assertEquals("Shiv Shakti Distributors", text(visit, R.id.et_dis_name));
        assertEquals("Shahdara, Delhi", text(visit, R.id.et_dis_Location));
        // The drill-down screen holds only the one visit planned for that day.
        assertEquals(1, visits.getAdapter().getItemCount());
    }

    @Test
    public void calendarListsDaysAndMoreShowsTheDayUnderItsTitle() {
        planBoth();
        Activity calendar = Robolectric.buildActivity(ActivityCalendarList.class).setup().get();
        RecyclerView days = calendar.findViewById(R.id.rvCalendarView);
        assertEquals("Balaji Telecom", text(row(days, 0), R.id.txtTitle_newsItem));
        View b = row(days, 1);
        assertEquals(second.getDayOfMonth() + "", text(b, R.id.txtDay_newsItem));
        assertEquals(month + "", text(b, R.id.txtMonth_newsItem));
        assertEquals("Shiv Shakti Distributors", text(b, R.id.txtTitle_newsItem));

        b.findViewById(R.id.image_btn_more).performClick();
        Intent next = shadowOf(calendar).getNextStartedActivity();
        assertEquals(ActivityCalendarListMore.class.getName(), next.getComponent().getClassName());
        Activity more = Robolectric.buildActivity(ActivityCalendarListMore.class, next).setup().get();
        // The toolbar title is the day and the month separated by a space.
        assertEquals(second.getDayOfMonth() + " " + month, ((Toolbar) more.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView visits = more.findViewById(R.id.rvPJPMoreView);
        assertEquals("Shiv Shakti Distributors", text(row(visits, 0), R.id.et_dis_name));
        assertEquals(1, visits.getAdapter().getItemCount());

        // a row shown again for a day of fewer visits keeps none of the names it showed before
        List<Calendar> twoDays = new Gson().fromJson("[{day:'1',month:1,visits:[{d_name:'A'},{d_name:'B'},{d_name:'C'},"
                + "{d_name:'D'},{d_name:'E'}]},{day:'2',month:1,visits:[{d_name:'F'}]}]", new TypeToken<List<Calendar>>() {}.getType());
        AdapterCalendarList adapter = new AdapterCalendarList(days, twoDays, null, calendar);
        // One holder is bound to both positions, the way a recycled row is.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(days, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        // With five visits, the fifth slot shows the more link instead of a name.
        assertEquals("+ More View", text(holder.itemView, R.id.txtTitle_newsItem5));
        adapter.bindViewHolder(holder, 1);
        // After binding the second day, only F and empty slots may remain; any leftover name or
        // more link would show up between the bars.
        assertEquals("F||||", text(holder.itemView, R.id.txtTitle_newsItem) + "|" + text(holder.itemView, R.id.txtTitle_newsItem2)
                + "|" + text(holder.itemView, R.id.txtTitle_newsItem3) + "|" + text(holder.itemView, R.id.txtTitle_newsItem4)
                + "|" + text(holder.itemView, R.id.txtTitle_newsItem5));
    }

    private RecyclerView openCreate() {
        // Each call builds a new activity, so its rows reflect what is stored at that moment.
        return Robolectric.buildActivity(ActivityCreatePJPPlan.class).setup().get().findViewById(R.id.rvPJPPlan);
    }

    private void planBoth() {
        RecyclerView rows = openCreate();
        submit(fill(row(rows, first.getDayOfMonth() - 1), "Balaji Telecom", "Laxmi Nagar, Delhi"));
        submit(fill(row(rows, second.getDayOfMonth() - 1), "Shiv Shakti Distributors", "Shahdara, Delhi"));
    }

    /**
     * Returns the row so a call can be passed straight to submit.
     */
    private static View fill(View row, String name, String location) {
        type(row, R.id.input_name, name);
        type(row, R.id.input_location, location);
        type(row, R.id.input_number, "9811100201");
        return row;
    }

    private static void type(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    /** Submits the row, says YES to the confirmation and waits for the server's answer. */
    private static void submit(View row) {
        row.findViewById(R.id.btn_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirmation queued, before waiting for the server's alert.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PJP plan saved successfully", waitForAlert());
        ShadowDialog.getLatestDialog().dismiss();
        // After a successful save, the row's submit button is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.btn_submit_layout).getVisibility());
    }
}
