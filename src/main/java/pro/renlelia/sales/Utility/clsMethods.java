/*
 * Blocking helpers: an HTTP GET that returns the response body as text, and sending one SMS.
 */
package pro.renlelia.sales.Utility;

import android.telephony.SmsManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class clsMethods {
    /**
     * Runs on the calling thread. Any exception, such as a bad URL, no network or a call from the
     * main thread, is caught and gives the text "Error".
     */
    public static String getResponse(String url)
    {
        String serverResponse = "";
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);

        try {
            HttpResponse response = client.execute(get);
            serverResponse = EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            serverResponse = "Error";
        }
        return serverResponse;
    }

    public static String sendSMS(String phoneNo, String msg)
    {
        String returnString = "";
        SmsManager smsManager = SmsManager.getDefault();
        // No sent or delivery intents are passed, so the returned text does not confirm delivery.
        smsManager.sendTextMessage(phoneNo, null, msg, null, null);
        returnString = "Message sent successfully";
        return returnString;
    }
}
