/*
 * Static helpers for screens: checking that a required text field inside a TextInputLayout is
 * filled, turning a seconds timestamp into a locale date string, showing simple alert dialogs,
 * dismissing a progress dialog and replacing null strings with "". The field check keeps its last
 * view in static fields, so it is meant for the UI thread.
 */
package pro.renlelia.sales.Utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppConstant {

	private static EditText tempEditText;
    private static TextInputLayout txtInput;
    private static TextView txtView;

	/**
	 * Returns false only when the view exists, sits directly in a TextInputLayout and is empty; a
	 * missing id or a plain EditText passes. Earlier errors are cleared first, so a field the user
	 * has fixed loses its message on the next check.
	 */
	public static boolean getEditText(int id, View view, CharSequence error)
	{
		tempEditText = view.findViewById(id);
		if (tempEditText != null) {
			if (tempEditText.getParent() instanceof TextInputLayout) {
				txtInput = (TextInputLayout) tempEditText.getParent();
				txtInput.setErrorEnabled(false);
				txtInput.setError(null);
				tempEditText.setError(null);
				if (TextUtils.isEmpty(tempEditText.getText())) {
					txtInput.setErrorEnabled(true);
					txtInput.setError(error);
					return false;
				}
			}
		}
		return true;
	}

    /**
     * The input is whole seconds since the epoch, multiplied by 1000 for Date's milliseconds:
     * "86400" becomes 86,400,000 ms, one day in, shown in the default locale's short pattern. A
     * null or non-numeric input gives "".
     */
    public static String getDate(String timeStamp)
    {
        try
        {
            Date date = new java.util.Date(Long.parseLong(timeStamp)*1000L);
            DateFormat formatter = new SimpleDateFormat();
            String dateFormatted = formatter.format(date);
            return dateFormatted;
        }
        catch(NumberFormatException ex)
        {
            ex.printStackTrace();
            return "";
        }
    }

	public static final void showAlert(Activity context,String message) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setMessage(message);
		// The empty listener still closes the dialog, since dialog buttons dismiss it by default.
		alertbox.setPositiveButton("OK",	new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,int which) {

                    }
				});
		alertbox.show();
	}

	/**
	 * The caller decides what Yes and No do; passing null for either just closes the dialog.
	 */
	public static final void showAlert(Activity context, String message, DialogInterface.OnClickListener listner, DialogInterface.OnClickListener cancel)
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setMessage(message);
		alertbox.setPositiveButton("Yes", listner);
		alertbox.setNegativeButton("No", cancel);
		alertbox.show();
	}

	/**
	 * Does nothing for null or for a dialog that is already closed.
	 */
	public static void closeProgress(ProgressDialog mPd)
	{
		if ( mPd != null && mPd.isShowing() )
		{
			mPd.dismiss();
		}
	}
	public static String getValue(String value) {
		return value == null ? "" : value;
	}
}
