/*
 * Runs in the background and, once a minute, tries to push one queued retailer record from the
 * local SQLite store to the server. A Timer fires TimeDisplay, which hands the work to a Handler
 * so that the cursor scan and the request setup run on the thread the service was created on. The
 * tick reads rows from DBHelper and passes the first usable one to UploadRetailerDetail, which
 * builds a multipart POST carrying the compressed shop photo. A row is deleted from the store only
 * after the server answers with code 0, so failed sends stay queued for a later tick.
 */
package pro.renlelia.sales.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import pro.renlelia.sales.Interfaces.APIInterface;
import pro.renlelia.sales.Model.Token;
import pro.renlelia.sales.Utility.App;
import pro.renlelia.sales.Utility.BASE_URL;
import pro.renlelia.sales.Utility.ResponseHandler;
import pro.renlelia.sales.database.DBHelper;

public class PendingDataService extends Service {

    APIInterface apiClient;
    DBHelper dbHelper;
    /**
     * Timer period in milliseconds: 60000 ms gives one tick a minute.
     */
    public static final int notify = 60000;
    /**
     * The Handler is built when the service object is built, so it is bound to that thread's
     * looper (the main thread for a service); ticks from the Timer thread are posted here.
     */
    private Handler mHandler = new Handler();
    private Timer mTimer = null;

    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started; any attempt to bind to it throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        dbHelper = new DBHelper(getApplicationContext());
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            mTimer = new Timer();
        }
        // An initial delay of 0 runs the first check at once; at fixed rate, later ticks are timed
        // from the schedule start, not from the end of the previous tick.
        mTimer.scheduleAtFixedRate(new TimeDisplay(), 0, notify);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, but runnables already posted to the handler can still
        // run.
        mTimer.cancel();
    }

    class TimeDisplay extends TimerTask {
        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // With no connected network the whole tick is skipped, and the rows wait for
                    // the next tick.
                    if (isNetworkAvailable()){
                        Cursor res = dbHelper.getAllData();
                        // On an empty queue the cursor is closed before the early return so it is
                        // not left open.
                        if (res.getCount() == 0){
                            res.close();
                            return;
                        }
                        // Uploads only the first pending row with a pincode that can be sent on each tick
                        while (res.moveToNext()){
                            // Index 10 is retailer_pincode by the create-table order, and rows
                            // with a null pincode are passed over.
                            String pincode = res.getString(10);
                            if (pincode != null){
                                // Indexes 0 to 18 follow DBHelper's column order, so adding or
                                // moving a column there shifts every index here.
                                String id = res.getString(0);
                                String recharge_target = res.getString(1);
                                String retailer_id = res.getString(2);
                                String dmt_target = res.getString(3);
                                String asm_reply = res.getString(4);
                                String daily_recharge = res.getString(5);
                                String daily_dto_h = res.getString(6);
                                String retailer_address = res.getString(7);
                                String retailer_area = res.getString(8);
                                String retailer_state = res.getString(9);
                                String retailer_pincode = res.getString(10);
                                String current_lapu_balance = res.getString(11);
                                String whatsapp_number = res.getString(12);
                                String valid_retailer_name = res.getString(13);
                                String lat = res.getString(14);
                                String lng = res.getString(15);
                                String path_img = res.getString(16);
                                String date = res.getString(17);
                                String shop_status = res.getString(18);
                                // true means a request was queued and the scan stops; false (no
                                // image path, or compression failed) moves on to the next row in
                                // the same tick.
                                if (UploadRetailerDetail(id,recharge_target, retailer_id,
                                        dmt_target, asm_reply, daily_recharge,daily_dto_h,retailer_address,retailer_area,retailer_state,
                                        retailer_pincode,current_lapu_balance,whatsapp_number,valid_retailer_name,lat, lng,path_img,date,shop_status))
                                    break;
                            }
                        }
                        res.close();
                    }
                }
            });
        }
    }

    /** Sends the row; false when its image can't be had, so that the next row goes instead. */
    private boolean UploadRetailerDetail(final String id, String recharge_target, String retailer_id,
                                      String dmt_target, String asm_reply, String daily_recharge,String daily_dto_h,String retailer_address,
                                      String retailer_area,String retailer_state,String retailer_pincode,String current_lapu_balance,String whatsapp_number,
                                      String valid_retailer_name,String lat,String lng,String path_img,String date,String shop_status) {
        // The bearer token comes from the logged-in Token and is attached to every request built
        // here.
        Token token = App.isLogin();
        App.isExist();
        Builders.Any.B ion = Ion.with(this)
                .load("POST", BASE_URL.SAVE_OUTLET_DETAIL);
        ion.addHeader("Authorization", "Bearer " + token.getToken())
                .addHeader("Accept", "application/json");
        File file = null;
        File newFile = null;
        // A record without an image path is never sent and stays in the store, because the method
        // falls through to return false.
        if (path_img != null && path_img.length() > 0){
            file = new File(path_img);
            try {
                // The compressed copy, not the original photo, is what gets uploaded; an
                // IOException here keeps the row for a later tick.
                newFile = new Compressor(getApplicationContext()).compressToFile(file);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            if (!file.exists()) {
                return false;
            }
            ion.setMultipartFile("file", newFile);
            // An OPEN shop sends every field. Any other status, including null, leaves out
            // recharge and DMT targets, both daily figures, the balance and the WhatsApp number.
            if (shop_status != null && shop_status.equalsIgnoreCase("OPEN")){
                ion.setMultipartParameter("recharge_target", recharge_target);
                // The server field "id" carries retailer_id; the local row ID is used only for the
                // delete in the callback.
                ion.setMultipartParameter("id", retailer_id);
                ion.setMultipartParameter("dmt_target", dmt_target);
                ion.setMultipartParameter("asm_reply", asm_reply);
                ion.setMultipartParameter("daily_recharge", daily_recharge);
                ion.setMultipartParameter("daily_dto_h", daily_dto_h);
                ion.setMultipartParameter("retailer_address", retailer_address);
                ion.setMultipartParameter("retailer_area",retailer_area );
                ion.setMultipartParameter("retailer_state",retailer_state );
                ion.setMultipartParameter("retailer_pincode",retailer_pincode );
                ion.setMultipartParameter("current_lapu_balance",current_lapu_balance );
                ion.setMultipartParameter("whatsapp_number",whatsapp_number );
                ion.setMultipartParameter("valid_retailer_name",valid_retailer_name );
                ion.setMultipartParameter("lat", lat);
                ion.setMultipartParameter("lng", lng);
                ion.setMultipartParameter("shop_status", shop_status);
                // The stored date is sent as created_at_date.
                ion.setMultipartParameter("created_at_date", date);

            }else {
                ion.setMultipartParameter("id", retailer_id);
                ion.setMultipartParameter("asm_reply", asm_reply);
                ion.setMultipartParameter("retailer_address", retailer_address);
                ion.setMultipartParameter("retailer_area",retailer_area );
                ion.setMultipartParameter("retailer_state",retailer_state );
                ion.setMultipartParameter("retailer_pincode",retailer_pincode );
                ion.setMultipartParameter("valid_retailer_name",valid_retailer_name );
                ion.setMultipartParameter("lat", lat);
                ion.setMultipartParameter("lng", lng);
                ion.setMultipartParameter("shop_status", shop_status);
                ion.setMultipartParameter("created_at_date", date);
            }
            // The request is sent asynchronously, so the callback runs after this method has
            // already returned true.
            ion.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    // On a network or parse error the row is left in place and picked up again on
                    // a later tick.
                    if (e != null) {
                        return;
                    }
                    int code = ResponseHandler.getMsgCode(result);
                    // Only code 0 from ResponseHandler removes the row, using the local ID
                    // captured as final for this callback; any other code keeps it queued.
                    if (code == 0) {
                        try {
                            dbHelper.deleteData(id);
                        } catch (JsonSyntaxException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
            // true here means the request was queued, not that it was delivered.
            return true;
        }
        return false;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // Needs an active network that reports itself connected; this does not show that the
        // server can be reached.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
