/*
 * Exercises the change-password screen for a signed-in user. A wrong current password shows the
 * server's message and keeps the input. Local checks refuse an empty current password, a short new
 * one, or a mismatched confirmation without sending anything. A valid change clears the form, and
 * afterwards only the new password signs in.
 */
package pro.renlelia.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import pro.renlelia.sales.Utility.App;

public class ChangePasswordTest extends AppTestCase {

    Activity screen;

    @Before
    public void openScreen() {
        signIn("9000000001", "secret1");
        // Every test starts signed in with the screen open; submit then fills the three fields and
        // presses the button.
        screen = Robolectric.buildActivity(ActivityChangePassword.class).setup().get();
    }

    private void submit(String current, String next, String confirm) {
        type(screen, R.id.input_old_password, current);
        type(screen, R.id.input_new_password, next);
        type(screen, R.id.input_conform_password, confirm);
        screen.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void wrongCurrentPasswordShowsServerMessage() {
        submit("secret2", "secret9", "secret9");
        assertEquals("Current password is incorrect", waitForAlert());
        assertEquals("secret9", text(screen, R.id.input_new_password));
    }

    @Test
    public void shortOrDifferingNewPasswordIsRefusedBeforeSendingWithOneAlert() {
        assertEquals("Please Fill Current Password", onlyAlert(() -> submit("", "secret9", "secret9")));
        assertEquals("The new-password must be at least 6 characters.", onlyAlert(() -> submit("secret1", "abc12", "abc12")));
        // "abc12" is five characters, one short of six, and "Secret9" against "secret9" differs
        // only in case, yet it is still refused as a mismatch.
        assertEquals("The new-password confirmation does not match.", onlyAlert(() -> submit("secret1", "Secret9", "secret9")));
    }

    /** The message of the one dialog the action shows at once (a request would show its progress too). */
    private static String onlyAlert(Runnable action) {
        int before = ShadowDialog.getShownDialogs().size();
        action.run();
        // Counting shown dialogs catches a progress dialog that the latest-dialog check alone
        // would miss.
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.dismiss();
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void rightChangeClearsFieldsAndOnlyNewPasswordSignsIn() {
        submit("secret1", "Secret9", "Secret9");
        assertEquals("Password changed successfully", waitForAlert());
        assertEquals("", text(screen, R.id.input_old_password));
        assertEquals("", text(screen, R.id.input_new_password));
        assertEquals("", text(screen, R.id.input_conform_password));
        ShadowDialog.getLatestDialog().dismiss();

        // After logout the old password must fail with an alert, and the Login screen stays open.
        App.logout();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.etMobile, "9000000001");
        type(login, R.id.etPassword, "secret1");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Invalid mobile number or password", waitForAlert());
        assertFalse(login.isFinishing());
        // signIn returns the intent Login started, so MainActivity as its target shows the new
        // password was accepted.
        assertEquals(MainActivity.class.getName(), signIn("9000000001", "Secret9").getComponent().getClassName());
    }
}
