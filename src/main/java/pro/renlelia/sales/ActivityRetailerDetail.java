/*
 * Shows one retailer's visit form, loads its saved values from the server and sends back the
 * edited visit with a photo and GPS coordinates. onCreate reads the id, name and status extras,
 * builds the Google API client and calls getData to fill the fields. The shop-status radio group
 * switches between a full form for an open shop and a short form for a closed one. A photo path
 * arrives through onActivityResult and addImage, while latitude and longitude are written both by
 * the fused-location callback and by a LocationTracker at submit time. Submitting checks the
 * required fields, then UploadData either posts a multipart request or, with no connected network,
 * stores the same values through DBHelper.
 */
package pro.renlelia.sales;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import pro.renlelia.sales.Interfaces.APIInterface;
import pro.renlelia.sales.Model.RetailerDetail;
import pro.renlelia.sales.Model.Token;
import pro.renlelia.sales.Utility.App;
import pro.renlelia.sales.Utility.BASE_URL;
import pro.renlelia.sales.Utility.AppConstant;
import pro.renlelia.sales.Utility.JsonResponse;
import pro.renlelia.sales.Utility.MediaPath;
import pro.renlelia.sales.Utility.PictureTaken;
import pro.renlelia.sales.Utility.ResponseHandler;
import pro.renlelia.sales.tracker.LocationTracker;
import pro.renlelia.sales.database.DBHelper;

/**
 * Acts as its own fused-location listener and Google API client callback target, so the client
 * built in onCreate reports connection events and fixes to this same instance.
 */
public class ActivityRetailerDetail extends AppCompatActivity implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener  {

    /**
     * Shared by getData and UploadData, each of which replaces it with a new dialog; every network
     * callback closes whichever dialog the field holds when it runs.
     */
    private ProgressDialog mProg;
    /**
     * All three come from the launching intent's extras; id is sent as the "id" parameter in both
     * requests, and a status of "2" locks the submit button.
     */
    private String id,name,status;

    /**
     * Written by onLocationChanged and by the submit handler from LocationTracker, then sent as
     * strings; until one of them runs the value is 0.0, which String.valueOf turns into "0.0".
     */
    double latitude;
    double longitude;
    /**
     * Local file path of the chosen photo, set only by addImage; UploadData sends nothing and
     * stores nothing while it is null or empty.
     */
    private String path;
    String filePath;
    /**
     * The two codes must differ so onRequestPermissionsResult can tell which action to resume
     * after the user answers the permission prompt.
     */
    private static final int REQUEST_PERMISSION_READ_CAMERA = 2;
    private static final int REQUEST_PERMISSION_READ_STORAGE = 3;

    DBHelper dbHelper;
    private TextView tvLastMonthRecharge,tvLastMonthDMT;
    private EditText etShopName,etRechargeTarget,etDMTTarget,etDailyRecharge,etDailyD2HRecharge,etLapuBalance,etRetailerWhatsapp;
    private EditText etRetailerAddress,etRetailerCity,etRetailerState,etRetailerPincode,etRetailerRemark,etFileName;
    private EditText  etRechargeAchievement,etDMTAchievement;
    private Button btnSubmit,btnSelect;

    /**
     * Created once in onCreate and replaced by a fresh instance on every submit.
     */
    public LocationTracker locationTrack;
    /**
     * URI of the latest photo from either the camera or the gallery, kept across activity results.
     */
    private Uri imageuri;
    private File compressedImage;
    /**
     * URI returned when the camera is opened; onActivityResult copies it into imageuri once the
     * camera result arrives.
     */
    private Uri seturi;
    /**
     * Whether layout_open is checked decides which validation and upload branch the submit handler
     * takes.
     */
    AppCompatRadioButton layout_open,layout_temp_close,layout_pama_close;
    RadioGroup rd_type;
    TextInputLayout til_recharge_target,til_DMT_target,tilDailyRecharge,tilDailyD2HRecharge,tilLapuBalance,tilRetailerWhatsapp;
    /**
     * Starts as "OPEN" and changes only in the radio listener; it is sent as shop_status online
     * and stored with the offline record.
     */
    String shop_status = "OPEN";
    /**
     * Labels that show the most recent fused-location fix.
     */
    TextView string_lat,string_long;

    APIInterface apiClient;

    /**
     * Asks for high-accuracy fixes every 1000 ms and at most every 1000 ms; it must run before
     * startLocationUpdates, which passes mLocationRequest to the fused API.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    /**
     * Both intervals are in milliseconds.
     */
    private static final long INTERVAL = 1000;
    private static final long FASTEST_INTERVAL = 1000;

    public LocationManager mLocationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_detail);
        // Runs before the client is built so the request already exists when onConnected calls
        // startLocationUpdates.
        createLocationRequest();
        // Only built here; the client connects in onStart, and onConnected then starts location
        // updates.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so absent extras leave id, name or
        // status null.
        if (intent != null){
            id = intent.getStringExtra("id");
            name = intent.getStringExtra("name");
            status = intent.getStringExtra("status");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dbHelper = new DBHelper(this);

        // This first tracker is replaced on submit; the values the form sends come from the later
        // instance.
        locationTrack = new LocationTracker(this);

        til_recharge_target = findViewById(R.id.til_recharge_target);
        til_DMT_target = findViewById(R.id.til_DMT_target);
        tilDailyRecharge = findViewById(R.id.tilDailyRecharge);
        tilDailyD2HRecharge = findViewById(R.id.tilDailyD2HRecharge);
        tilLapuBalance = findViewById(R.id.tilLapuBalance);
        tilRetailerWhatsapp = findViewById(R.id.tilRetailerWhatsapp);
        string_lat = findViewById(R.id.string_lat);
        string_long = findViewById(R.id.string_long);

        layout_open =  findViewById(R.id.layout_open);
        layout_temp_close =  findViewById(R.id.layout_temp_close);
        layout_pama_close =  findViewById(R.id.layout_pama_close);

        tvLastMonthRecharge = findViewById(R.id.tvLastMonthRecharge);
        tvLastMonthDMT = findViewById(R.id.tvLastMonthDMT);
        etShopName = findViewById(R.id.etShopName);
        etRechargeTarget = findViewById(R.id.etRechargeTarget);
        etDMTTarget = findViewById(R.id.etDMTTarget);
        etDailyRecharge = findViewById(R.id.etDailyRecharge);
        etDailyD2HRecharge = findViewById(R.id.etDailyD2HRecharge);
        etLapuBalance = findViewById(R.id.etLapuBalance);
        etRetailerWhatsapp = findViewById(R.id.etRetailerWhatsapp);
        etRetailerAddress = findViewById(R.id.etRetailerAddress);
        etRetailerCity = findViewById(R.id.etRetailerCity);
        etRetailerState = findViewById(R.id.etRetailerState);
        etRetailerRemark = findViewById(R.id.etRetailerRemark);
        etRetailerPincode = findViewById(R.id.etRetailerPincode);
        etFileName = findViewById(R.id.etFileName);
        etRechargeAchievement = findViewById(R.id.etRechargeAchievement);
        etDMTAchievement = findViewById(R.id.etDMTAchievement);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSelect = findViewById(R.id.btnSelect);

        rd_type = findViewById(R.id.rdgrouptype);

        // OPEN shows the six target, daily, lapu and WhatsApp input layouts, and both closed
        // states hide them. Hiding changes only visibility, so any text already in those fields
        // stays and still goes into the offline record.
        rd_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                switch (checkedId){
                    case R.id.layout_open:
                        shop_status = "OPEN";
                        til_recharge_target.setVisibility(View.VISIBLE);
                        tilRetailerWhatsapp.setVisibility(View.VISIBLE);
                        til_DMT_target.setVisibility(View.VISIBLE);
                        tilDailyRecharge.setVisibility(View.VISIBLE);
                        tilDailyD2HRecharge.setVisibility(View.VISIBLE);
                        tilLapuBalance.setVisibility(View.VISIBLE);
                        break;
                    case R.id.layout_temp_close:
                        shop_status = "TEMPORARY_CLOSE";
                        til_recharge_target.setVisibility(View.GONE);
                        tilRetailerWhatsapp.setVisibility(View.GONE);
                        til_DMT_target.setVisibility(View.GONE);
                        tilDailyRecharge.setVisibility(View.GONE);
                        tilDailyD2HRecharge.setVisibility(View.GONE);
                        tilLapuBalance.setVisibility(View.GONE);
                        break;
                    case R.id.layout_pama_close:
                        shop_status = "PERMANENT_CLOSE";
                        til_recharge_target.setVisibility(View.GONE);
                        tilRetailerWhatsapp.setVisibility(View.GONE);
                        til_DMT_target.setVisibility(View.GONE);
                        tilDailyRecharge.setVisibility(View.GONE);
                        tilDailyD2HRecharge.setVisibility(View.GONE);
                        tilLapuBalance.setVisibility(View.GONE);
                        break;
                    default:
                        break;

                }

            }
        });


        // Runs after the radio listener is attached, so checking a button from the server response
        // goes through the listener and also sets shop_status and field visibility.
        getData();

        // This button opens only the camera; the gallery path is reached through openGallery after
        // a storage permission grant.
        findViewById(R.id.btnSelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });

        // A status of "2" disables submit and labels it VISITED, so an already visited retailer
        // cannot be sent again from this screen.
        if (status.equals("2")) {
            btnSubmit.setEnabled(false);
            btnSubmit.setText("VISITED");
            btnSubmit.setBackgroundResource(R.drawable.button_green);
        }

        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open radio picks the long validation and "open" upload; either closed radio
                // picks the short ones.
                if (layout_open.isChecked()){


                    // Requires recharge target, DMT target, daily D2H, address, city, state,
                    // pincode, WhatsApp and daily recharge; shop name, remark and lapu balance may
                    // be empty. The comparison is against an exact empty string, so a field
                    // holding only spaces passes.
                    if(!etRechargeTarget.getText().toString().equals("") &&
                            !etDMTTarget.getText().toString().equals("") &&
                            !etDailyD2HRecharge.getText().toString().equals("") &&
                            !etDMTTarget.getText().toString().equals("") &&
                            !etRetailerAddress.getText().toString().equals("") &&
                            !etRetailerCity.getText().toString().equals("") &&
                            !etRetailerState.getText().toString().equals("") &&
                            !etRetailerPincode.getText().toString().equals("") &&
                            !etRetailerWhatsapp.getText().toString().equals("") &&
                            !etDailyRecharge.getText().toString().equals(""))
                    {

                        // A new tracker is made on each submit so its position is read at this
                        // moment rather than when the screen opened.
                        locationTrack = new LocationTracker(ActivityRetailerDetail.this);

                        // Without a usable location the settings alert is shown and nothing is
                        // uploaded or stored.
                        if (locationTrack.canGetLocation()) {
                            locationTrack.canGetLocation();
                            // the newest fix, which this screen's own updates may not have brought yet
                            latitude = locationTrack.getLatitude();
                            longitude = locationTrack.getLongitude();
                            // Location callbacks run later on the main thread, so UploadData below
                            // still sends the tracker's coordinates, not a fix from these updates.
                            getLocation();
                            // "open" makes UploadData send the full parameter set.
                            UploadData("open");

                        } else {
                            locationTrack.showSettingsAlert();
                        }
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Please check all the field", Toast.LENGTH_LONG).show();
                    }

                }
                else {

                    // A closed shop needs shop name, remark, address, city, state and pincode, but
                    // none of the target or daily fields.
                    if(!etShopName.getText().toString().equals("") &&
                            !etRetailerRemark.getText().toString().equals("") &&
                            !etRetailerAddress.getText().toString().equals("") &&
                            !etRetailerCity.getText().toString().equals("") &&
                            !etRetailerState.getText().toString().equals("") &&
                            !etRetailerPincode.getText().toString().equals(""))
                        {
                        locationTrack = new LocationTracker(ActivityRetailerDetail.this);
                        if (locationTrack.canGetLocation()) {
                            locationTrack.canGetLocation();
                            // the newest fix, which this screen's own updates may not have brought yet
                            latitude = locationTrack.getLatitude();
                            longitude = locationTrack.getLongitude();
                            getLocation();
                            // Any value other than "open" sends UploadData down its shorter
                            // parameter set.
                            UploadData("close");
                        } else {
                            locationTrack.showSettingsAlert();
                        }
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Please check all the field", Toast.LENGTH_LONG).show();
                    }


                }
            }


        });
    }

    /**
     * Called on every submit; requesting updates again with the same listener replaces the earlier
     * request on the fused API rather than adding a second one.
     */
    void getLocation() {
        startLocationUpdates();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button; other items fall through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Below API 23 the permission is granted at install, so it returns true. On newer devices
     * without the grant, it starts the prompt and returns false, and onRequestPermissionsResult
     * calls openGallery again when the user allows it.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkReadStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_READ_STORAGE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An action is resumed only when the first result is granted; an empty result array, as
        // when the prompt is dismissed, does nothing.
        switch (requestCode) {
            case REQUEST_PERMISSION_READ_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
                break;
            case REQUEST_PERMISSION_READ_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera result leaves path unchanged. Otherwise the URI saved by openCamera
        // is used, and its getPath() is taken as the file path.
        if (requestCode == PictureTaken.TAKE_PICTURE) {

            if (resultCode == Activity.RESULT_CANCELED) {
                return;

            } else {

                // When seturi is null, any earlier imageuri is kept and its path is added again.
                if (seturi != null) {
                    imageuri = seturi;
                }

                if (imageuri != null) {
                    addImage(imageuri.getPath());
                }
            }
        }

        // Gallery results carry their URI in the intent. It is resolved to a file path first by
        // PictureTaken and, if that gives null, by MediaPath.
        if (requestCode == PictureTaken.PICK_IMAGE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            } else {
                if (data != null) {
                    imageuri = data.getData();
                }
                if (imageuri != null) {
                    String filePath = PictureTaken.GalleryPick.getRealPathFromURI(imageuri, this);

                    if (filePath == null)
                        filePath = MediaPath.getPath(ActivityRetailerDetail.this, imageuri);

                    addImage(filePath);
                }
            }
        }
    }

    /**
     * Records the path UploadData will read and shows only its last segment; for example
     * "/sdcard/DCIM/a.jpg" shows "a.jpg".
     */
    public void addImage(String p) {

        path = p;

        File file = new File(path);

        String name = file.getName().toString();

        etFileName.setText(name);

    }

    /**
     * Clears seturi and then stores the URI PictureTaken returns, so onActivityResult reads back
     * the target of this camera launch.
     */
    public void openCamera() {

        seturi = null;

        seturi = PictureTaken.CameraPick.CameraPicture(ActivityRetailerDetail.this);


    }

    /**
     * Only opens the picker when the permission check passes; otherwise the grant callback reopens
     * it.
     */
    public void openGallery() {

        if (checkReadStoragePermission()) {
            PictureTaken.GalleryPick.GalleryPicture(ActivityRetailerDetail.this);
        }
    }

    /**
     * Posts the retailer id with the stored bearer token and fills the form from the "data" object
     * of the reply. Every branch of the callback closes the non-cancelable dialog before doing
     * anything else, so the screen never stays blocked.
     */
    private void getData() {
        mProg = new ProgressDialog(this);
        mProg.setMessage("Loading...");
        mProg.setCancelable(false);
        mProg.show();
        // The token from App.isLogin is used only for the Authorization header.
        final Token login = App.isLogin(this);

        Ion.with(this)
                .load(BASE_URL.GET_OUTLET_DETAIL)
                .addHeader("Authorization", "Bearer " + login.getToken())
                .addHeader("Accept", "application/json")
                .setBodyParameter("id",id)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // A non-null exception means the request or JSON parsing failed and result
                        // cannot be used.
                        if (e != null) {
                            JsonResponse.closeDialog(mProg);
                            AppConstant.showAlert(ActivityRetailerDetail.this, "Could not reach the server. Please try again.");
                            return;
                        }

                        // A message code of 0 is treated as success; any other code goes to the
                        // error branch.
                        int code = ResponseHandler.getMsgCode(result);
                        if (code == 0) {
                            try {
                                JsonResponse.closeDialog(mProg);
                                JsonObject jsonObject = result.get("data").getAsJsonObject();
                                // Gson maps the "data" object onto RetailerDetail, and each getter
                                // fills one form field.
                                RetailerDetail retailerDetail = new Gson().fromJson(jsonObject, RetailerDetail.class);
                                etShopName.setText(retailerDetail.getValid_retailer_name());
                                // The last-month figures are display-only labels prefixed with the
                                // rupee sign, for example "₹ 500".
                                tvLastMonthRecharge.setText("₹ "+retailerDetail.getLast_month_recharge());
                                tvLastMonthDMT.setText("₹ "+retailerDetail.getLast_month_dmt());
                                etRechargeTarget.setText(retailerDetail.getRecharge_target());
                                etDMTTarget.setText(retailerDetail.getDmt_target());
                                etDailyRecharge.setText(retailerDetail.getDaily_recharge());
                                etDailyD2HRecharge.setText(retailerDetail.getDaily_d_to_h());
                                etLapuBalance.setText(retailerDetail.getCurrent_lapu_balance());
                                etRetailerWhatsapp.setText(retailerDetail.getWhatsapp_number());
                                etRetailerAddress.setText(retailerDetail.getRetailer_address());
                                etRetailerCity.setText(retailerDetail.getRetailer_area());
                                etRetailerState.setText(retailerDetail.getRetailer_state());
                                etRetailerPincode.setText(retailerDetail.getRetailer_pincode());
                                etRetailerRemark.setText(retailerDetail.getAsm_reply());
                                etRechargeAchievement.setText(retailerDetail.getRecharge_achievement());
                                etDMTAchievement.setText(retailerDetail.getDmt_achievement());
                                // Status values are matched ignoring case; an unknown value leaves
                                // the radio group as it was.
                                if (retailerDetail.getShop_status() != null){

                                    if (retailerDetail.getShop_status().equalsIgnoreCase("OPEN")){layout_open.setChecked(true);}
                                    else if (retailerDetail.getShop_status().equalsIgnoreCase("TEMPORARY_CLOSE")){layout_temp_close.setChecked(true);}
                                    else if (retailerDetail.getShop_status().equalsIgnoreCase("PERMANENT_CLOSE")){layout_pama_close.setChecked(true);}

                                }

                                // When the server already holds a visit image, its name is shown
                                // and the photo button is locked as UPLOADED.
                                if (!retailerDetail.getVisitImage().equals("")){
                                    etFileName.setText(retailerDetail.getVisitImage());
                                    btnSelect.setText("UPLOADED");
                                    btnSelect.setEnabled(false);
                                }

                            } catch (JsonSyntaxException ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            String messsage = JsonResponse.getMessage(result);

                            // Only this exact message, ignoring case, ends the session; any other
                            // error text is shown in an alert.
                            if (messsage != null && !messsage.isEmpty() && messsage.equalsIgnoreCase("Invalid Token Occured")) {
                                // clear login
                                JsonResponse.closeDialog(mProg);
                                App.logout();

                                Intent intent = new Intent();
                                intent.setClass(ActivityRetailerDetail.this, Login.class);
                                // CLEAR_TOP removes activities above an existing Login instance,
                                // and finishing this screen keeps it from returning on back.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                                ActivityRetailerDetail.this.finish();

                            } else {
                                JsonResponse.closeDialog(mProg);
                                AppConstant.showAlert(ActivityRetailerDetail.this, JsonResponse.getMessage(result));
                            }

                        }

                    }
                });
    }

    /**
     * Online, the values go out as a multipart POST; offline, they go into the local database. A
     * status of "open" sends every field, and any other value sends the closed-shop subset.
     */
    private void UploadData(String status) {

        if (isNetworkAvailable()){
            final Token login = App.isLogin(this);

            App.isExist();

            // Request built with Ion as a multipart POST; headers and parts are added step by step
            // before it is sent.
            Builders.Any.B data = Ion.with(this).load("POST",BASE_URL.SAVE_OUTLET_DETAIL);
            data.addHeader("Authorization", "Bearer " + login.getToken());
            data.addHeader("Accept", "application/json");
            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());

            // Local device time as year-month-day and 24-hour hour:minute:second, sent as
            // created_at_date.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedDate = df.format(c.getTime());

            data.setMultipartParameter("created_at_date", formattedDate);
            // This check comes before the dialog is shown, so returning here leaves no dialog to
            // close.
            if (path == null || path.length() <= 0  ) {
                Toast.makeText(getApplicationContext(), "Please check all the field", Toast.LENGTH_LONG).show();
                return;
        }
            final File imagePath = new File(path);

            try {
                // The compressed copy, not the original photo, is what gets attached; a failure to
                // compress stops the upload with a toast.
                compressedImage = new Compressor(this).compressToFile(imagePath);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Image file not valid", Toast.LENGTH_SHORT).show();
                return;
            }
            // The original file must still exist at this point even though the compressed copy is
            // the one uploaded.
            if (!imagePath.exists()) {
                Toast.makeText(this, "Image file not valid", Toast.LENGTH_SHORT).show();
                return;
            }
            // The image goes in the multipart part named "file".
            data.setMultipartFile("file", compressedImage);

            // Shown only after every early return above, so each remaining path reaches the
            // callback that closes it.
            mProg = new ProgressDialog(this);
            mProg.setMessage("Upload Data. . .");
            mProg.setCancelable(false);
            mProg.show();
            // The closed branch leaves out recharge and DMT targets, daily recharge, daily D2H,
            // lapu balance and WhatsApp; both send id, remark, address, name, coordinates and
            // shop_status.
            if (status.equalsIgnoreCase("open")) {
                data.setMultipartParameter("id", id);
                data.setMultipartParameter("recharge_target", etRechargeTarget.getText().toString());
                data.setMultipartParameter("dmt_target", etDMTTarget.getText().toString());
                data.setMultipartParameter("asm_reply", etRetailerRemark.getText().toString());
                data.setMultipartParameter("daily_recharge", etDailyRecharge.getText().toString());
                data.setMultipartParameter("daily_dto_h", etDailyD2HRecharge.getText().toString());
                data.setMultipartParameter("retailer_address", etRetailerAddress.getText().toString());
                data.setMultipartParameter("retailer_area", etRetailerCity.getText().toString());
                data.setMultipartParameter("retailer_state", etRetailerState.getText().toString());
                data.setMultipartParameter("retailer_pincode", etRetailerPincode.getText().toString());
                data.setMultipartParameter("current_lapu_balance", etLapuBalance.getText().toString());
                data.setMultipartParameter("whatsapp_number", etRetailerWhatsapp.getText().toString());
                data.setMultipartParameter("valid_retailer_name", etShopName.getText().toString());
                // Doubles are sent in Java's default text form, for example 12.5 becomes "12.5".
                data.setMultipartParameter("lat", String.valueOf(latitude));
                data.setMultipartParameter("lng", String.valueOf(longitude));
                data.setMultipartParameter("shop_status", shop_status);

            } else {

                data.setMultipartParameter("id", id);
                data.setMultipartParameter("asm_reply", etRetailerRemark.getText().toString());
                data.setMultipartParameter("retailer_address", etRetailerAddress.getText().toString());
                data.setMultipartParameter("retailer_area", etRetailerCity.getText().toString());
                data.setMultipartParameter("retailer_state", etRetailerState.getText().toString());
                data.setMultipartParameter("retailer_pincode", etRetailerPincode.getText().toString());
                data.setMultipartParameter("valid_retailer_name", etShopName.getText().toString());
                data.setMultipartParameter("lat", String.valueOf(latitude));
                data.setMultipartParameter("lng", String.valueOf(longitude));
                data.setMultipartParameter("shop_status", shop_status);

            }

            data.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    // Any failure to reach the server or read its reply ends here, and the visit
                    // is not kept offline.
                    if (e != null) {
                        JsonResponse.closeDialog(mProg);
                        AppConstant.showAlert(ActivityRetailerDetail.this, "Could not reach the server. Please try again.");
                        return;
                    }
                    int code = ResponseHandler.getMsgCode(result);
                    if (code == 0) {
                        try {
                            JsonResponse.closeDialog(mProg);
                            // The success alert waits for a tap before leaving. CLEAR_TOP with
                            // SINGLE_TOP brings an existing ActivityRetailerList to the front
                            // instead of stacking a new one.
                            JsonResponse.showAlert(ActivityRetailerDetail.this, JsonResponse.getMessage(result), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent myIntent = new Intent(ActivityRetailerDetail.this, ActivityRetailerList.class);
                                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(myIntent);
                                    ActivityRetailerDetail.this.finish();
                                }
                            });
                        } catch (JsonSyntaxException ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // Unlike getData, an invalid-token reply here is only shown as a message;
                        // the session is not cleared.
                        JsonResponse.closeDialog(mProg);
                        AppConstant.showAlert(ActivityRetailerDetail.this, JsonResponse.getMessage(result));
                    }
                }
            });

        }
        else {

            // Offline: keep the visit in the local database for a later sync
            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedDate = df.format(c.getTime());

            // Offline storage also needs a photo path, and it keeps the original path rather than
            // a compressed copy. Every field is stored whatever the shop status.
            if (path != null && path.length() > 0) {

                // Only a true result from insertData shows the confirmation; otherwise the screen
                // stays as it is.
                if (dbHelper.insertData(etRechargeTarget.getText().toString(), id, etDMTTarget.getText().toString(),
                        etRetailerRemark.getText().toString(), etDailyRecharge.getText().toString(), etDailyD2HRecharge.getText().toString(), etRetailerAddress.getText().toString(), etRetailerCity.getText().toString(),
                        etRetailerState.getText().toString(), etRetailerPincode.getText().toString(), etLapuBalance.getText().toString(), etRetailerWhatsapp.getText().toString(),
                        etShopName.getText().toString(), String.valueOf(latitude),String.valueOf(longitude), path, formattedDate, shop_status)) {
                    JsonResponse.showAlert(ActivityRetailerDetail.this, "Your data was successfully store in database. after net is available data was auto sync.", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Closing the alert just finishes this screen; unlike the online path,
                            // no new list intent is started.
                            finish();
                        }
                    });
                }

            } else {
                Toast.makeText(getApplicationContext(), "Please check all the field", Toast.LENGTH_LONG).show();
            }

        }

    }


    /**
     * Checks only that an active network is connected, not that the server can be reached; a
     * failed upload then reports an error instead of falling back to the database.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Starts fused updates as soon as the client connects in onStart, so the coordinate labels
     * fill while the form is open.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        startLocationUpdates();
    }

    /**
     * A suspended connection delivers no new fixes, and latitude and longitude keep their last
     * values.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * If the client fails to connect, only the LocationTracker values taken at submit provide
     * coordinates.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting here and disconnecting in onStop ties the client to the visible lifetime of
        // the screen.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    /**
     * Each fix updates the labels and overwrites the coordinates that UploadData and the offline
     * record read.
     */
    @Override
    public void onLocationChanged(Location location) {
        string_lat.setText(String.valueOf(location.getLatitude() ));
        string_long.setText(String.valueOf(location.getLongitude() ));
        this.longitude = location.getLongitude();
        this.latitude = location.getLatitude();

    }

    /**
     * Returns without asking when neither fine nor coarse location is granted, so no permission
     * prompt starts here and updates simply never begin.
     */
    protected void startLocationUpdates() {

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);

    }


}
