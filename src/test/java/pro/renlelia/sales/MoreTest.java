/*
 * Tests the More screen. It shows the signed-in user's name and number, and it limits its cards
 * for the account signed in with 9000000003. Logout goes ahead only after the confirmation; after
 * that, a reused old token is refused and the screen returns to Login.
 */
package pro.renlelia.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pro.renlelia.sales.Utility.App;

public class MoreTest extends AppTestCase {

    @Test
    public void moreShowsTheUsersNameAndNumber() {
        signIn("9000000001", "secret1");
        ActivityMore more = Robolectric.buildActivity(ActivityMore.class).setup().get();
        assertEquals("Ravi Kumar", text(more, R.id.txt_username));
        assertEquals("9000000001", text(more, R.id.txt_number));
    }

    @Test
    public void zsmSeesOnlyMonthlyPjpAndChangePassword() {
        // The account signed in with 9000000003 sees a reduced set of cards.
        signIn("9000000003", "secret3");
        fillAttendance();
        ActivityMore more = Robolectric.buildActivity(ActivityMore.class).setup().get();
        waitForAnswers(more);
        assertEquals("Vikram Singh", text(more, R.id.txt_username));
        StringBuilder shown = new StringBuilder();
        // Visible cards are joined in CARDS order, each with a trailing space, so the expected
        // string checks both which cards are visible and their order.
        for (int card : CARDS) {
            if (more.findViewById(card).getVisibility() == View.VISIBLE) {
                shown.append(more.getResources().getResourceEntryName(card)).append(' ');
            }
        }
        assertEquals("month_pjp_plan_layout change_password_layout ", shown.toString());
        // The add-retailer control is hidden for this account as well.
        assertEquals(View.GONE, more.findViewById(R.id.add_retailer).getVisibility());
    }

    @Test
    public void logoutReturnsToLoginAndTheOldTokenIsRefused() {
        signIn("9000000001", "secret1");
        // The token is kept so it can be put back after logout.
        String oldSession = App.getPrefs().getValue("Token");
        ActivityMore more = Robolectric.buildActivity(ActivityMore.class).setup().get();

        more.findViewById(R.id.logout_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> ShadowToast.showedToast("Good Choice. . ."));
        assertFalse(more.isFinishing());

        more.findViewById(R.id.logout_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout finishes asynchronously, so the test polls until the screen is finishing.
        waitUntil(more::isFinishing);
        assertEquals(Login.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertFalse(login.isFinishing());
        // A fresh Login screen now shows its form instead of redirecting, so the stored session is
        // gone.
        assertNull(shadowOf(login).getNextStartedActivity());

        // the old session, as a copy kept elsewhere would still hold it
        App.getPrefs().setString("Token", oldSession);
        ActivityMore reopened = Robolectric.buildActivity(ActivityMore.class).setup().get();
        // With the old token back in prefs, the server refuses it, and the screen ends itself and
        // opens Login.
        waitUntil(reopened::isFinishing);
        assertEquals(Login.class.getName(), shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
        // After the refusal, App.isLogin returns null again.
        assertNull(App.isLogin(login));
    }
}
