/*
 * Declares the HTTP endpoints as a Retrofit service, so each method only describes a request and
 * returns a Call that sends nothing until it is executed or enqueued. All seven methods take the
 * Authorization header value as an argument on every call. Relative paths resolve against the base
 * URL of the Retrofit instance that builds the implementation, and that instance's converter turns
 * response bodies into the model types named in each Call.
 */
package pro.renlelia.sales.Interfaces;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pro.renlelia.sales.Model.ChngPasswordRespoModel;
import pro.renlelia.sales.Model.GetLastPJPPlanModel;
import pro.renlelia.sales.Model.PJPMoreResponseModel1;
import pro.renlelia.sales.Model.PJPSaveResponseModel;
import pro.renlelia.sales.Utility.JsonResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface APIInterface {



    /**
     * A GET carries no body, so the Content-Type header here describes nothing that is sent. The
     * response parses into the same model as getLastPJPPlan.
     */
    @GET("get-pjp-information")
    @Headers("Content-Type: application/json")
    Call<GetLastPJPPlanModel> getPJPInfo(@Header("Authorization")String Authorization);


    /**
     * The request carries no parameters, only the Authorization header, so the caller cannot
     * narrow what comes back.
     */
    @Headers("Accept: application/json")
    @POST("monthly-pjp")
    Call<PJPMoreResponseModel1> getMonthlyPJP(@Header("Authorization")String Auth);




    /**
     * Same shape and response type as getMonthlyPJP and only the path differs, so one response
     * handler can serve both calls.
     */
    @Headers("Accept: application/json")
    @POST("dist-meeting")
    Call<PJPMoreResponseModel1> getCalendarListMore(@Header("Authorization")String Auth);



    /**
     * Each RequestBody part is sent under its annotation key with its own media type. Retrofit
     * skips a part whose argument is null. visitImage has no key in its annotation because
     * Retrofit requires a MultipartBody.Part to carry its own name and filename.
     */
    @Headers("Accept: application/x-www-form-urlencoded")
    @Multipart
    @POST("saveoutletnew")
    Call<JsonResponse> send_outlate_detail(@Header("Authorization") String Auth,

                                           @Part("id") RequestBody id,
                                           @Part("retailer_address") RequestBody retailer_address,
                                           @Part("retailer_area") RequestBody retailer_area,
                                           @Part("retailer_state") RequestBody retailer_state,
                                           @Part("retailer_pincode") RequestBody retailer_pincode,
                                           @Part("valid_retailer_name") RequestBody valid_retailer_name,
                                           @Part("lat") RequestBody lat,
                                           @Part("lng") RequestBody lng,
                                           @Part("shop_status") RequestBody shop_status,
                                           @Part("asm_reply") RequestBody asm_reply,
                                           @Part MultipartBody.Part visitImage);


      /**
       * Each field is URL-encoded into the body under its key, and Retrofit omits a field whose
       * value is null. The keys dateID and fos_name match the names in LastDataModel.
       */
      @FormUrlEncoded
    @POST("save-pjp-new")
    Call<PJPSaveResponseModel> pjpSave(
            @Header("Content-Type") String Content_Type,
            @Header("Authorization") String Auth,
            @Field("distributor_name") String distributor_name,
            @Field("distributor_location") String distributor_location,
            @Field("distributor_number") String distributor_number,
            @Field("distributor_date") String distributor_date,
            @Field("dateID") String dateID,
            @Field("fos_name") String fos_name
    );


    /**
     * The server reads these keys exactly as written, hyphens included, with no space around them,
     * so renaming a Java parameter is safe but editing a key string is not.
     */
    @FormUrlEncoded
    @Headers("Accept: application/x-www-form-urlencoded")
    @POST("change-password")
    Call<ChngPasswordRespoModel> changePassword(
            @Header("Authorization") String Auth,
            @Field("current-password") String current_password,
            @Field("new-password") String new_password,
            @Field("new-password_confirmation") String new_password_confirmation
    );


    /**
     * The Authorization header is the only input. The result uses the same model class as
     * getPJPInfo.
     */
    @GET("last-pjp-plan")
    @Headers("Content-Type: application/json")
    Call<GetLastPJPPlanModel> getLastPJPPlan(
            @Header("Authorization") String Auth);

}
