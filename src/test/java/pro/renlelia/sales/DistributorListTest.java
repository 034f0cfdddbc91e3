/*
 * Robolectric tests of the distributor list screen. After signing in, each row is checked for its
 * name, target, achieved amount, achievement percentage and per-day ask rate. Two fields of the
 * first row are then edited through a dialog, and the screen is built again so the edits can be
 * read back. The ask rate is worked out here from today's date, so the expectation holds on any
 * day of the month.
 */
package pro.renlelia.sales;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DistributorListTest extends AppTestCase {

    @Test
    public void listsDistributorsAndSavesEditedLocationAndPlan() {
        signIn("9000000001", "secret1");
        RecyclerView list = open();
        LocalDate today = LocalDate.now();
        // Days left in the month, counting today. On the 30th of a 31-day month this is 31 - 30 +
        // 1 = 2, and on the last day it is 1, so it is never zero.
        long daysLeft = today.lengthOfMonth() - today.getDayOfMonth() + 1;
        // Rounds up the remaining 300000 (500000 target minus 200000 achieved) divided by the days
        // left, using (a + b - 1) / b. With 2 days left it gives 150000; with 7 days left it gives
        // 42858.
        String askRate = String.valueOf((300000 + daysLeft - 1) / daysLeft);
        View balaji = row(list, 0);
        assertEquals("Balaji Telecom", text(balaji, R.id.tvDistributorName));
        assertEquals("500000", text(balaji, R.id.tvMTDTGT));
        assertEquals("200000", text(balaji, R.id.tvMTDACH));
        assertEquals("40%", text(balaji, R.id.tvAchivement));
        assertEquals(askRate, text(balaji, R.id.tvAskRate));
        View shiv = row(list, 1);
        assertEquals("Shiv Shakti Distributors", text(shiv, R.id.tvDistributorName));
        assertEquals("0%", text(shiv, R.id.tvAchivement));
        // The second row is expected to show the same ask rate as the first, although its
        // achievement is 0%.
        assertEquals(askRate, text(shiv, R.id.tvAskRate));
        assertEquals(2, list.getAdapter().getItemCount());

        edit(balaji, R.id.etDistLocation, "Mayur Vihar, Delhi", InputType.TYPE_CLASS_TEXT);
        edit(balaji, R.id.etFTDPlan, "75000", InputType.TYPE_CLASS_NUMBER);

        // A new activity instance has new views, so the edited values below can only appear if
        // they were stored.
        RecyclerView reopened = open();
        assertEquals("Mayur Vihar, Delhi", text(row(reopened, 0), R.id.etDistLocation));
        assertEquals("75000", text(row(reopened, 0), R.id.etFTDPlan));
        assertEquals("Shahdara, Delhi", text(row(reopened, 1), R.id.etDistLocation));
    }

    private static RecyclerView open() {
        return Robolectric.buildActivity(ActivityDistributorList.class).setup().get().findViewById(R.id.rvDistributorList);
    }

    /** Taps the row's field, types in its dialog (a keyboard of the given class) and submits; the server's answer is shown. */
    private static void edit(View row, int field, String value, int inputClass) {
        // Tapping the field opens an edit dialog instead of editing the row in place.
        row.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both fields are edited through the same dialog layout, and its input has this id even
        // when the location is being edited.
        EditText input = dialog.findViewById(R.id.etFTDPlan_alert);
        // Masking with TYPE_MASK_CLASS drops flags and keeps only the keyboard class: text for the
        // location, number for the plan.
        assertEquals(inputClass, input.getInputType() & InputType.TYPE_MASK_CLASS);
        input.setText(value);
        dialog.findViewById(R.id.btn_submit_alert).performClick();
        // The server sends the same success message for the location as for the plan.
        assertEquals("FTD plan saved successfully", waitForAlert());
        // The message dialog is closed before the row itself is checked for the new value.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(value, text(row, field));
    }
}
