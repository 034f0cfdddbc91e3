/*
 * Tests the login screen. Correct credentials open MainActivity and start PendingDataService. A
 * stored session skips the form. A wrong password shows the server's message and starts nothing.
 * An empty password is refused with a toast before any request is sent.
 */
package pro.renlelia.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import pro.renlelia.sales.service.PendingDataService;

public class LoginTest extends AppTestCase {

    @Test
    public void rightPasswordOpensAttendanceTabAndStartsSync() {
        Intent next = signIn("9000000001", "secret1");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Signing in also starts the pending-data service, and it is the next service started.
        assertEquals(PendingDataService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void storedSessionGoesStraightToAttendanceTab() {
        signIn("9000000001", "secret1");
        // A second Login screen built after signing in redirects straight away, using the session
        // that was kept.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.etMobile, "9000000001");
        type(login, R.id.etPassword, "wrong");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Invalid mobile number or password", waitForAlert());
        // Null means the failed login started no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldIsRefusedBeforeSending() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.etMobile, "9000000001");
        login.findViewById(R.id.btnLogin).performClick();
        // Refused locally, so the message comes as a toast instead of the server's alert.
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
    }
}
