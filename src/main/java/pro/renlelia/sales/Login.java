/*
 * Signs the user in with a mobile number and password. If a session is already stored, it skips
 * straight to the home screens. On success it stores the reply as a Token and keeps the user's
 * name, mobile and role in the app preferences. openHome then starts PendingDataService, opens
 * MainActivity and closes this screen. Both the fresh login and the stored session lead through
 * openHome.
 */
package pro.renlelia.sales;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import pro.renlelia.sales.Model.Token;
import pro.renlelia.sales.Utility.App;
import pro.renlelia.sales.Utility.AppConstant;
import pro.renlelia.sales.Utility.BASE_URL;
import pro.renlelia.sales.Utility.JsonResponse;
import pro.renlelia.sales.Utility.ResponseHandler;
import pro.renlelia.sales.service.PendingDataService;

/**
 * The launcher: signs the user in with the registered mobile number and password, stores the
 * session and opens the attendance tab. A stored session goes straight on.
 */
public class Login extends AppCompatActivity {

    private EditText etMobile, etPassword;
    private ProgressDialog mProg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a session is stored, the layout is never set, so the fields below stay null on this
        // path.
        if (App.isLogin(this) != null) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_login);
        etMobile = findViewById(R.id.etMobile);
        etPassword = findViewById(R.id.etPassword);

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile number is trimmed both for this check and for sending. The password
                // is sent as typed, spaces included.
                if (etMobile.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter your registered mobile number", Toast.LENGTH_SHORT).show();
                } else if (etPassword.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter your password", Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
            }
        });
    }

    private void login() {
        mProg = new ProgressDialog(this);
        mProg.setMessage("Please wait. . .");
        mProg.setCancelable(false);
        mProg.show();

        Ion.with(this)
                .load("POST", BASE_URL.LOGIN)
                .addHeader("Accept", "application/json")
                .setBodyParameter("mobile", etMobile.getText().toString().trim())
                .setBodyParameter("password", etPassword.getText().toString())
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // The dialog is closed first, so it also goes away when the request fails.
                        JsonResponse.closeDialog(mProg);
                        // A network error returns with no message, leaving the user on the form.
                        if (e != null) {
                            return;
                        }
                        // A msg code of 0 means success; any other code shows the server's message
                        // instead.
                        if (ResponseHandler.getMsgCode(result) == 0) {
                            Gson gson = new Gson();
                            // The whole reply is parsed into a Token and stored as JSON under the
                            // key "Token", the class's simple name.
                            App.getPrefs().setString(Token.class.getSimpleName(), gson.toJson(gson.fromJson(result, Token.class)));
                            // The reply's data object must have "name", "mobile" and "role" as
                            // strings, because each one is read with getAsString.
                            JsonObject data = result.get("data").getAsJsonObject();
                            App.getPrefs().setString("user_name", data.get("name").getAsString());
                            App.getPrefs().setString("reg_mobile", data.get("mobile").getAsString());
                            App.getPrefs().setString("roleTxt", data.get("role").getAsString());
                            openHome();
                        } else {
                            AppConstant.showAlert(Login.this, JsonResponse.getMessage(result));
                        }
                    }
                });
    }

    /** Starts the offline sync for the signed-in user and opens the attendance tab. */
    private void openHome() {
        // The sync service is started on both paths, fresh login and stored session, before the
        // home screen opens.
        startService(new Intent(this, PendingDataService.class));
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the login screen, so Back from the home screen does not return to it.
        finish();
    }
}
