/*
 * Interprets server replies for activities. It pulls the message and status code from a reply and
 * treats status 0 as success. On any other status it either signs the user out and opens Login or
 * shows the message in an alert. It also shows and hides a progress view.
 */
package pro.renlelia.sales.Utility;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import pro.renlelia.sales.Login;

public class ResponseHandler {

	public static void debug(JsonObject jse) {
		if(jse != null)
			Log.d("Response", jse.toString());
	}

	/**
	 * Returns "" when the reply is null or lacks "message", since the missing field raises an
	 * exception that is caught here.
	 */
	public static String getMessage(JsonObject jse) {
		String msg = "";
		if(jse != null) {
			try {
				msg = jse.get("message").getAsString();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		return msg;
	}

	/**
	 * Reads "status", not "msgcode"; -1 means no reply or no readable status.
	 */
	public static int getMsgCode(JsonObject jse) {
		int msgcode = -1;
		if(jse != null) {
			try {
				msgcode = jse.get("status").getAsInt();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return msgcode;
	}

    /**
     * An absent "msgcode" gives -1, but a non-numeric value throws NumberFormatException, which is
     * not caught here.
     */
    public static int getMsgCode(JSONObject jse) {
        int msgcode = -1;
        if(jse != null) {
            try {
                msgcode = Integer.parseInt(jse.getString("msgcode").toString());
            } catch (JSONException e) {
                e.printStackTrace();
                return msgcode;
            }
        }
        return msgcode;
    }

	/** Shows a refused request's message, or opens Login when the token has expired. */
	public static boolean handleError(Activity activity, JsonObject jse) {
		// Returns false when the status is 0, so the caller proceeds; a null reply reads as -1 and
		// counts as an error. A true result means the user has been alerted or sent to Login, and
		// the caller should stop.
		if (getMsgCode(jse) == 0) {
			return false;
		}
		String message = JsonResponse.getMessage(jse);
		if ("Invalid Token Occured".equalsIgnoreCase(message)) {
			App.logout();
			activity.startActivity(new Intent(activity, Login.class));
			activity.finish();
		} else {
			AppConstant.showAlert(activity, message);
		}
		return true;
	}

	/**
	 * INVISIBLE keeps the view's space in the layout, so the screen does not shift.
	 */
	public static void hideProg(View view) {
		if(view != null)
			view.setVisibility(View.INVISIBLE);
	}

	public static void showProg(View view) {
		if(view != null)
			view.setVisibility(View.VISIBLE);
	}
}
