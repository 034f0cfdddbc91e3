/*
 * Drives the add-retailer screen against the stub API. Two retailers submitted through the form
 * must appear after the three existing rows of the retailer list, and in the plan screen's list as
 * NOT VISITED. A blank required field is refused with a toast, and nothing is stored. Each bottom
 * tab starts its own screen. The helpers fill every form field and confirm the success alert, then
 * check that the finished screen no longer receives location updates.
 */
package pro.renlelia.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddRetailerTest extends AppTestCase {

    @Test
    public void twoAddedRetailersAreListedAndPlannedAsNotVisited() {
        signIn("9000000001", "secret1");
        addRetailer("Om Sai Mobiles", "Anil Mehta", "9811100001", "Mayur Vihar", "110091");
        addRetailer("Royal Telecom", "Sunita Rao", "9811100002", "Patparganj", "110092");

        ActivityViewRetailerList list = Robolectric.buildActivity(ActivityViewRetailerList.class).setup().get();
        waitForLoad();
        List<String> retailers = rows(list.findViewById(R.id.rvRetailerList), R.id.tvShopName, R.id.tvRetailerName,
                R.id.tvRetailerNumber, R.id.tvRetailerArea, R.id.tvRetailerPincode, R.id.tvStatus);
        // Three rows exist before the test, as emptyRequiredFieldIsRefused also asserts, so the
        // two new retailers sit at positions 3 and 4.
        assertEquals(5, retailers.size());
        assertEquals(List.of(
                "Om Sai Mobiles | Anil Mehta | 9811100001 | Mayur Vihar | 110091 | NOT VISITED",
                "Royal Telecom | Sunita Rao | 9811100002 | Patparganj | 110092 | NOT VISITED"), retailers.subList(3, 5));

        ActivityRetailerList plan = Robolectric.buildActivity(ActivityRetailerList.class).setup().get();
        waitForLoad();
        ((Spinner) plan.findViewById(R.id.simpleSpinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        plan.findViewById(R.id.btn_submit).performClick();
        // The submit opens a progress dialog, and the rows are read only after it closes.
        waitForLoad();
        List<String> notVisited = rows(plan.findViewById(R.id.rvAccountreport), R.id.tvRetailerName, R.id.tvStatus);
        assertEquals(List.of("Anil Mehta | NOT VISITED", "Sunita Rao | NOT VISITED"), notVisited.subList(3, 5));
    }

    @Test
    public void emptyRequiredFieldIsRefused() {
        signIn("9000000001", "secret1");
        // The empty string is the pincode; every other field is filled.
        ActivityAddRetailer add = fill("Om Sai Mobiles", "Anil Mehta", "9811100001", "Mayur Vihar", "");
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please check all the field", ShadowToast.getTextOfLatestToast());
        // A refused form keeps the screen open, and the list below still counts three retailers.
        assertFalse(add.isFinishing());

        ActivityViewRetailerList list = Robolectric.buildActivity(ActivityViewRetailerList.class).setup().get();
        waitForLoad();
        assertEquals(3, rows(list.findViewById(R.id.rvRetailerList), R.id.tvShopName).size());
    }

    @Test
    public void bottomTabsOpenTheirScreens() {
        signIn("9000000001", "secret1");
        Map<Integer, Class<?>> tabs = Map.of(R.id.attandance, MainActivity.class,
                R.id.create_pjp, ActivityCreatePJPPlan.class, R.id.more, ActivityMore.class);
        // Each tab gets a fresh screen, because selecting a tab finishes the screen it was
        // selected on.
        tabs.forEach((tab, screen) -> {
            ActivityAddRetailer add = Robolectric.buildActivity(ActivityAddRetailer.class).setup().get();
            ((BottomNavigationView) add.findViewById(R.id.navigation)).setSelectedItemId(tab);
            assertEquals(screen.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
            assertTrue(add.isFinishing());
        });
    }

    private ActivityAddRetailer fill(String shop, String name, String number, String area, String pincode) {
        ActivityAddRetailer add = Robolectric.buildActivity(ActivityAddRetailer.class).setup().get();
        type(add, R.id.etShopName, shop);
        type(add, R.id.etRetailerName, name);
        type(add, R.id.etRetailerNumber, number);
        // The WhatsApp number repeats the mobile number, and address and city come from area, e.g.
        // "Mayur Vihar" gives "Shop 1, Mayur Vihar Market".
        type(add, R.id.etRetailerWhatsapp, number);
        // The target and balance fields get fixed values that no assertion reads back.
        type(add, R.id.etRechargeTarget, "20000");
        type(add, R.id.etDMTTarget, "80000");
        type(add, R.id.etDailyRecharge, "700");
        type(add, R.id.etDailyD2HRecharge, "2500");
        type(add, R.id.etLapuBalance, "600");
        type(add, R.id.etRetailerAddress, "Shop 1, " + area + " Market");
        type(add, R.id.etRetailerCity, area);
        type(add, R.id.etRetailerState, "Delhi");
        type(add, R.id.etRetailerPincode, pincode);
        return add;
    }

    private void addRetailer(String shop, String name, String number, String area, String pincode) {
        ActivityAddRetailer add = fill(shop, name, number, area, pincode);
        add.findViewById(R.id.btnSubmit).performClick();
        // Success arrives as an alert; the test presses its positive button and then waits for the
        // screen to finish.
        assertEquals("Retailer added successfully", waitForAlert());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(add::isFinishing);
        // once the finished screen is gone, location updates no longer go to it
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(add);
        // Looks for the destroyed screen object itself among the shadow LocationManager's update
        // listeners.
        assertFalse(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .getLocationUpdateListeners().contains(add));
    }
}
