/*
 * Reads the "msgcode" and "message" fields of a Gson JsonObject reply, logs replies, closes
 * progress dialogs and shows one-button alerts. Each alert helper does nothing for a null message,
 * so a caller can pass getMessage's result straight in. The "msgcode" reader here defaults
 * differently from ResponseHandler's "status" reader.
 */
package pro.renlelia.sales.Utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.google.gson.JsonObject;

public class JsonResponse {

    /**
     * A null reply or an absent "msgcode" yields 1; the value is read as text and parsed, so "0"
     * and 0 both give 0, while a non-numeric value throws NumberFormatException.
     */
    public static int getMessageCode(JsonObject object) {
        if (object == null || object.get("msgcode") == null) {
            return 1;
        }
        return Integer.valueOf(object.get("msgcode").getAsString());
    }

    /**
     * Returns null, not "", when there is no reply or no "message", which makes the showAlert
     * methods below skip the dialog.
     */
    public static String getMessage(JsonObject object) {
        if (object == null || object.get("message") == null){
            return null;
        }
        return  object.get("message").getAsString();
    }

    public static void closeDialog(ProgressDialog pd)
    {
        if(pd != null && pd.isShowing())
        {
            pd.dismiss();
        }
    }
    public static void log(JsonObject object) {
        if ( object != null ) {
            Log.d("Response", object.toString());
        } else {
            Log.d("Response", "NULL");
        }
    }
    /**
     * The cancel listener runs when the dialog is closed by back or an outside touch instead of
     * Ok.
     */
    public static void showAlert(Context context, String message, DialogInterface.OnClickListener onClickListener, DialogInterface.OnCancelListener cancel) {
        if(message == null)
            return;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Ok", onClickListener);
        alertDialog.setOnCancelListener(cancel);
        alertDialog.show();
    }

    public static void showAlert(Context context, String message, DialogInterface.OnClickListener onClickListener) {
        if(message == null)
            return;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Ok", onClickListener);
        alertDialog.show();
    }
    /**
     * Not cancelable, so Ok is the only way the user can close it.
     */
    public static void showAlert1(Context context, String message, DialogInterface.OnClickListener onClickListener) {
        if(message == null)
            return;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Ok", onClickListener);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

}
