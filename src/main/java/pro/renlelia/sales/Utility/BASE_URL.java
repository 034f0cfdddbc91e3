/*
 * Builds each endpoint address the app calls by appending a path to the API root, all fixed when
 * the class loads, and makes short random codes. Because API is read from a system property at
 * class load, changing that property afterward does not change any endpoint.
 */
package pro.renlelia.sales.Utility;

import java.util.Random;

public class BASE_URL {

    /** The API's address: the system property sales.api.url, read once, else the server's. */
    public static final String API = System.getProperty("sales.api.url", "https://203.0.113.10/public/api/");
    /**
     * Each path is joined with no separator, so API must end with a slash, as its default does.
     */
    public static final String LOGIN  = API + "mobile-login";
    public static final String LOGOUT = API + "mobile-logout";
    public static final String DIST_PLAN = API + "save-tgt";
    public static final String PJP_PLAN = API + "monthly-pjp";
    public static final String CALENDAR_LIST = API + "dist-meeting";
    public static final String SAVE_RETAILER = API + "save-retailer";
    public static final String VIEW_RETAILER_LIST = API + "retailers";
    public static final String USER_DATA = API + "get-details";
    public static final String REGISTER_DEVICE = API + "device-registration";
    public static final String MY_LOCATION = API + "my-location";
    public static final String USER_ATTANDANCE = API + "sendattendance-new";
    public static final String USER_GETATTANDANCEDATA = API + "get-attendance";
    public static final String DIST_MY_LOCATION = API + "distributor-location";
    public static final String SAVE_OUTLET_DETAIL = API + "saveoutletnew";
    public static final String GET_OUTLET_DETAIL = API + "get-outlet-detail-new";
    public static final String ATTANDANCE_LIST = API + "get-attendance-new";



    /**
     * Picks 6 characters independently and uniformly from the 36 letters and digits in the string
     * below, so a code may repeat a character and two calls may return the same code; a new Random
     * is made on each call.
     */
    public static String random() {
        char[] chars = "ABCDEF012GHIJKL345MNOPQR678STUVWXYZ9".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 6; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        String output = sb.toString();
        return output;
    }

}
