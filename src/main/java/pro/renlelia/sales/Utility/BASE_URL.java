package pro.renlelia.sales.Utility;

import java.util.Random;

public class BASE_URL {

    public static final String LOGIN  = "http://203.0.113.10/public/api/mobile-login";
    public static final String LOGOUT = "http://203.0.113.10/public/api/mobile-logout";
    public static final String DIST_PLAN = "http://203.0.113.10/public/api/save-tgt";
    public static final String PJP_PLAN = "http://203.0.113.10/public/api/monthly-pjp";
    public static final String CALENDAR_LIST = "http://203.0.113.10/public/api/dist-meeting";
    public static final String SAVE_RETAILER = "http://203.0.113.10/public/api/save-retailer";
    public static final String VIEW_RETAILER_LIST = "http://203.0.113.10/public/api/retailers";
    public static final String USER_DATA = "http://203.0.113.10/public/api/get-details";
    public static final String REGISTER_DEVICE = "http://203.0.113.10/public/api/device-registration";
    public static final String MY_LOCATION = "http://203.0.113.10/public/api/my-location";
    public static final String USER_ATTANDANCE = "http://203.0.113.10/public/api/sendattendance-new";
    public static final String USER_GETATTANDANCEDATA = "http://203.0.113.10/public/api/get-attendance";
    public static final String DIST_MY_LOCATION = "http://203.0.113.10/public/api/distributor-location";
    public static final String SAVE_OUTLET_DETAIL = "http://203.0.113.10/public/api/saveoutletnew";
    public static final String GET_OUTLET_DETAIL = "http://203.0.113.10/public/api/get-outlet-detail-new";
    public static final String ATTANDANCE_LIST = "http://203.0.113.10/public/api/get-attendance-new";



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
