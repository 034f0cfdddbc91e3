/*
 * Provides a screen where the user enters the current password, a new password and its
 * confirmation, checks them locally, and submits them to the server with a bearer token. The
 * submit click handler runs its checks in a fixed order: all three fields filled, then
 * new-password length, then confirmation length and equality. Only when every check passes does it
 * call sendChangePasswordRequest. That method shows a blocking progress dialog, reads the stored
 * token and enqueues the call asynchronously. Its callbacks share mProg to close the dialog, then
 * show the server message or a network alert.
 */
package pro.renlelia.sales;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import pro.renlelia.sales.Interfaces.APIInterface;
import pro.renlelia.sales.Model.ChngPasswordRespoModel;
import pro.renlelia.sales.Model.Token;
import pro.renlelia.sales.Utility.APIClient;
import pro.renlelia.sales.Utility.App;
import pro.renlelia.sales.Utility.AppConstant;
import pro.renlelia.sales.Utility.JsonResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityChangePassword extends AppCompatActivity {

    /**
     * Bound in onCreate and re-read as strings on every submit; the response callback also clears
     * them on success.
     */
    EditText input_old_password,input_new_password,input_conform_password;
    Button btn_submit;
    APIInterface apiClient;
    /**
     * Created anew for each request and closed by whichever callback runs; because it cannot be
     * cancelled, the screen stays blocked until a callback fires.
     */
    private ProgressDialog mProg;

    @Override
    protected void onCreate( @Nullable  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);

        final Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // Called after setSupportActionBar, so the title and up arrow are applied to this toolbar.
        getSupportActionBar().setTitle("Change Password");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up navigation simply closes this activity.
                finish();
            }
        });


        input_old_password = findViewById(R.id.input_old_password);
        input_new_password = findViewById(R.id.input_new_password);
        input_conform_password = findViewById(R.id.input_conform_password);
        btn_submit = findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When any field is blank, the else-if chain below reports only the first blank
                // one, in the order current, new, confirm, so a single alert appears even if
                // several are empty.
                if (!input_old_password.getText().toString().isEmpty()
                        && (!input_new_password.getText().toString().isEmpty())
                        && (!input_conform_password.getText().toString().isEmpty())) {
                    // Length must exceed 5, so at least 6 characters: "abc123" (6) passes, while
                    // "abc12" (5) gets the new-password alert.
                    if(input_new_password.getText().toString().length()>5) {
                        // The comparison is exact, so "Secret1" does not confirm "secret1".
                        if (input_conform_password.getText().toString().length() > 5 && input_conform_password.getText().toString().equals(input_new_password.getText().toString())) {
                            if (input_conform_password.getText().toString().equals(input_new_password.getText().toString())) {
                                // All three strings are sent untrimmed, so leading or trailing
                                // spaces count toward the length and the match.
                                sendChangePasswordRequest(input_old_password.getText().toString(),
                                        input_new_password.getText().toString(),
                                        input_conform_password.getText().toString());
                            } else {
                                AppConstant.showAlert(ActivityChangePassword.this, "The new-password confirmation does not match.");
                            }
                        } else {
                            // This branch is reached when the confirmation differs from the new
                            // password; the length alert shows only when it is also 5 characters
                            // or fewer.
                            AppConstant.showAlert(ActivityChangePassword.this, "The new-password confirmation does not match.");
                            if (input_conform_password.getText().toString().length() <= 5) {
                                AppConstant.showAlert(ActivityChangePassword.this, "The confirm-password must be at least 6 characters.");
                            }
                        }
                    }else{
                        AppConstant.showAlert(ActivityChangePassword.this, "The new-password must be at least 6 characters.");
                    }
                } else if(input_old_password.getText().toString().isEmpty()) {
                    AppConstant.showAlert(ActivityChangePassword.this, "Please Fill Current Password");
                }else if(input_new_password.getText().toString().isEmpty()){
                    AppConstant.showAlert(ActivityChangePassword.this, "Please Fill New Password");
                }else if(input_conform_password.getText().toString().isEmpty()){
                    AppConstant.showAlert(ActivityChangePassword.this, "Please Fill Confirm Password");
                }
            }
        });

    }

    private void sendChangePasswordRequest(String old_password,String new_password,String confirm_password) {

        mProg= new ProgressDialog(this);
        mProg.setMessage("Please wait. . .");
        mProg.setCancelable(false);
        mProg.show();
        // A new service instance is built on every submit from the client returned by
        // APIClient.getClient.
        apiClient = APIClient.getClient().create(APIInterface.class);

        Token isLogin = App.isLogin(ActivityChangePassword.this);

        // The stored token gets a "Bearer " prefix, so a token "xyz" is sent as "Bearer xyz".
        Call<ChngPasswordRespoModel> respoModelCall = apiClient.changePassword("Bearer "
                +isLogin.getToken(),old_password,new_password,confirm_password);

        respoModelCall.enqueue(new Callback<ChngPasswordRespoModel>() {
            @Override
            public void onResponse(Call<ChngPasswordRespoModel> call, Response<ChngPasswordRespoModel> response) {

                // Close the progress dialog on every response, including error responses without a body
                JsonResponse.closeDialog(mProg);
                // Any response with a parsed body shows its message, whether or not the HTTP
                // status was successful; a response without a body only closes the dialog.
                if (response.body() != null) {
                    AppConstant.showAlert(ActivityChangePassword.this,  response.body().getMessage());
                    if(response.isSuccessful() && response.body() != null) {
                        // A status of "0", compared case-insensitively as a string, counts as
                        // success and empties the form for another change; any other status leaves
                        // the input in place.
                        if (response.body().getStatus().equalsIgnoreCase("0")) {
                            input_old_password.setText("");
                            input_new_password.setText("");
                            input_conform_password.setText("");
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<ChngPasswordRespoModel> call, Throwable t) {
                 // Retrofit calls this on network errors or when the response cannot be processed;
                 // the user sees a fixed message rather than the throwable's text.
                 call.cancel();
                JsonResponse.closeDialog(mProg);
                AppConstant.showAlert(ActivityChangePassword.this, "Could not reach the server. Please try again.");

            }
        });

    }
}
