/*
 * Retrofit interface that declares the app's HTTP endpoints. Retrofit generates the
 * implementation, and each method returns a Call that sends nothing until execute or enqueue runs.
 * A Call runs only once, so clone it to retry. Every method takes a @HeaderMap whose entries go on
 * the request as headers. Most responses come wrapped in MasterResponse<T>, with T the payload
 * type; uploadFile and getExerciseListBySectionId return unwrapped types. The paths have no
 * leading slash, so they are resolved against the path of the Retrofit base URL, and some carry a
 * v1/ prefix.
 */
package com.fenlelio.ieltsprep.retrofit;

import com.fenlelio.ieltsprep.requestmodel.AddBookmarkRequest;
import com.fenlelio.ieltsprep.requestmodel.ChangePasswordRequest;
import com.fenlelio.ieltsprep.requestmodel.DeleteAccountRequest;
import com.fenlelio.ieltsprep.requestmodel.ForgotPasswordRequest;
import com.fenlelio.ieltsprep.requestmodel.GetBookmarkListRequest;
import com.fenlelio.ieltsprep.requestmodel.GetPracticeTestListRequest;
import com.fenlelio.ieltsprep.requestmodel.GetPracticeTestRequest;
import com.fenlelio.ieltsprep.requestmodel.GetQuizBookmarkRequest;
import com.fenlelio.ieltsprep.requestmodel.GetTopicsRequest;
import com.fenlelio.ieltsprep.requestmodel.GetVocabPracticeTestRequest;
import com.fenlelio.ieltsprep.requestmodel.GetWritingpreviousAttemptedRequest;
import com.fenlelio.ieltsprep.requestmodel.GoogleAccountExistRequest;
import com.fenlelio.ieltsprep.requestmodel.GoogleLoginRequest;
import com.fenlelio.ieltsprep.requestmodel.LoginRequest;
import com.fenlelio.ieltsprep.requestmodel.LogoutRequest;
import com.fenlelio.ieltsprep.requestmodel.MarketingConsentGetDataRequest;
import com.fenlelio.ieltsprep.requestmodel.PractiseTestPaymentRequest;
import com.fenlelio.ieltsprep.requestmodel.RemoveBookmarkRequest;
import com.fenlelio.ieltsprep.requestmodel.ChangedPasswordRequest;
import com.fenlelio.ieltsprep.requestmodel.SaveTestDayReminderModel;
import com.fenlelio.ieltsprep.requestmodel.SendEmailOtpRequet;
import com.fenlelio.ieltsprep.requestmodel.SignUpRequest;
import com.fenlelio.ieltsprep.requestmodel.TestRequest;
import com.fenlelio.ieltsprep.requestmodel.UpdateMarketingConsentRequest;
import com.fenlelio.ieltsprep.requestmodel.VerifyEmailOtpRequest;
import com.fenlelio.ieltsprep.responsemodel.AddBookmarkResponse;
import com.fenlelio.ieltsprep.responsemodel.ChangePasswordResponseData;
import com.fenlelio.ieltsprep.responsemodel.DeleteAccountResponseData;
import com.fenlelio.ieltsprep.responsemodel.ForgotPasswordData;
import com.fenlelio.ieltsprep.responsemodel.GetBookmarkListResponse;
import com.fenlelio.ieltsprep.responsemodel.GetHomeScreenDataResponse;
import com.fenlelio.ieltsprep.responsemodel.GetISMarketingConsentDoneData;
import com.fenlelio.ieltsprep.responsemodel.GetMarketingConsentData;
import com.fenlelio.ieltsprep.responsemodel.GetPracticeTestListResponse;
import com.fenlelio.ieltsprep.responsemodel.GetPracticeTestResponse;
import com.fenlelio.ieltsprep.responsemodel.GetSpeakingAttemptedTestResponseData;
import com.fenlelio.ieltsprep.responsemodel.GetWritingAttemptedResponseData;
import com.fenlelio.ieltsprep.responsemodel.GoogleLoginResponseData;
import com.fenlelio.ieltsprep.responsemodel.LoginResponseData;
import com.fenlelio.ieltsprep.responsemodel.LogoutResponseData;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;
import com.fenlelio.ieltsprep.responsemodel.PracticeTestPaymentData;
import com.fenlelio.ieltsprep.responsemodel.ResetPasswordResponseData;
import com.fenlelio.ieltsprep.responsemodel.ResponseDataItem;
import com.fenlelio.ieltsprep.responsemodel.ResponseForVocab;
import com.fenlelio.ieltsprep.responsemodel.SaveTestDayReminderDataResponse;
import com.fenlelio.ieltsprep.responsemodel.SendEmailOtpResponse;
import com.fenlelio.ieltsprep.responsemodel.SignUpResponseData;
import com.fenlelio.ieltsprep.responsemodel.TestResponse;
import com.fenlelio.ieltsprep.responsemodel.TilesData;
import com.fenlelio.ieltsprep.responsemodel.UserGoogleAccountExistData;
import com.fenlelio.ieltsprep.responsemodel.VerifyEmailWithOtpResponse;
import com.google.gson.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;

public interface  ApiService {


    /**
     * Same path and body type as the first getPracticeTest overload, so both methods send
     * identical requests.
     */
    @POST("v1/api/getPracticeTest")
    Call<MasterResponse<GetPracticeTestResponse>> getReadingPracticeTest(@HeaderMap Map<String, String> requestHeader, @Body GetPracticeTestRequest request);


    @POST("v1/api/getPracticeTest")
    Call<MasterResponse<GetPracticeTestResponse>> getPracticeTest(@HeaderMap Map<String, String> requestHeader, @Body GetPracticeTestRequest request);

    /**
     * This overload posts a GetVocabPracticeTestRequest to the same path. Java chooses the
     * overload by the argument's static type at compile time, so only the JSON body differs.
     */
    @POST("v1/api/getPracticeTest")
    Call<MasterResponse<GetPracticeTestResponse>> getPracticeTest(@HeaderMap Map<String, String> requestHeader, @Body GetVocabPracticeTestRequest request);

    /**
     * The payload is an ArrayList, so the converter builds a list from the responseData array.
     */
    @POST("v1/api/getpracticetestlistbysectioncode")
    Call<MasterResponse<ArrayList<GetPracticeTestListResponse>>> getPracticeTestList(@HeaderMap Map<String, String> requestHeader, @Body GetPracticeTestListRequest request);

    @HTTP(path = "api/deleteUserAccount", method = "DELETE", hasBody = true)
    Call<MasterResponse<DeleteAccountResponseData>> deleteAccount(@HeaderMap Map<String, String> requestHeader, @Body DeleteAccountRequest requestBody);

    /**
     * This is a plain GET with no body, so it sends only the headers.
     */
    @GET("v1/api/gethomescreendata")
    Call<MasterResponse<GetHomeScreenDataResponse>> getHomeScreenData(@HeaderMap Map<String, String> requestHeader);

    @POST("api/login")
    Call<MasterResponse<LoginResponseData>> userLoginUp(@HeaderMap Map<String, String> requestHeader, @Body LoginRequest request);

    /**
     * This call reuses the request type of the writing-answer call below and sends it to the
     * speaking-audio path.
     */
    @POST("api/getspekingaudio")
    Call<MasterResponse<GetSpeakingAttemptedTestResponseData>> getSpeakingAttemptedData(@HeaderMap Map<String, String> requestHeader, @Body GetWritingpreviousAttemptedRequest request);

    @POST("api/getwritingans")
    Call<MasterResponse<GetWritingAttemptedResponseData>> getWritingAttemptedData(@HeaderMap Map<String, String> requestHeader, @Body GetWritingpreviousAttemptedRequest request);

    @POST("api/getmarketingdata")
    Call<MasterResponse<GetMarketingConsentData>> getmarketingConsnetData(@HeaderMap Map<String, String> requestHeader, @Body MarketingConsentGetDataRequest request);

    @POST("api/updatemarketingdata")
    Call<MasterResponse<GetISMarketingConsentDoneData>> updateMarketingData(@HeaderMap Map<String, String> requestHeader, @Body UpdateMarketingConsentRequest request);

    @POST("api/googleSignin")
    Call<MasterResponse<GoogleLoginResponseData>> googleLogin(@HeaderMap Map<String, String> requestHeader, @Body GoogleLoginRequest request);

    /**
     * The payload type is UserGoogleAccountExistData inside the generic MasterResponse, not the
     * UserGoogleAccountExistResoponse subclass.
     */
    @POST("api/usergoogleaccountexist")
    Call<MasterResponse<UserGoogleAccountExistData>> googleAccountExist(@HeaderMap Map<String, String> requestHeader, @Body GoogleAccountExistRequest request);

    @POST("api/logout")
    Call<MasterResponse<LogoutResponseData>> userLogout(@HeaderMap Map<String, String> requestHeader, @Body LogoutRequest request);

    @POST("api/signup")
    Call<MasterResponse<SignUpResponseData>> userSignUp(@HeaderMap Map<String, String> requestHeader, @Body SignUpRequest request);

    @HTTP(path = "api/ismarketingdataupdted", method = "POST", hasBody = true)
    Call<MasterResponse<GetISMarketingConsentDoneData>> isMarketingConsentDone(@HeaderMap Map<String, String> requestHeader, @Body MarketingConsentGetDataRequest request);

    /**
     * responseData is parsed as a list of ResponseDataItem.
     */
    @POST("api/gettopicsbysectioncode")
    Call<MasterResponse<List<ResponseDataItem>>> getTopicBySectionCode(@HeaderMap Map<String, String> requestHeader, @Body GetTopicsRequest request);

    @POST("api/sendEmailOTP")
    Call<MasterResponse<SendEmailOtpResponse>> sendEmailOtp(@HeaderMap Map<String, String> requestHeader, @Body SendEmailOtpRequet requestBody);

    /**
     * The payload is a list of GetBookmarkListResponse entries.
     */
    @POST("api/getbookmarklist")
    Call<MasterResponse<List<GetBookmarkListResponse>>> getBookMarkList(@HeaderMap Map<String, String> requestHeader, @Body GetBookmarkListRequest request);

    /**
     * The payload is typed as JsonObject here, unlike the other bookmark calls.
     */
    @POST("api/removebookmark")
    Call<MasterResponse<JsonObject>> removeBookMark(@HeaderMap Map<String, String> requestHeader, @Body RemoveBookmarkRequest request);

    /**
     * The body is an AddBookmarkRequest and the payload an AddBookmarkResponse.
     */
    @POST("api/addbookmark")
    Call<MasterResponse<AddBookmarkResponse>> addOrDeleteBookMark(@HeaderMap Map<String, String> requestHeader, @Body AddBookmarkRequest request);

    @POST("api/getquizbookmark")
    Call<MasterResponse<TestResponse>> getQuizBookMarkList(@HeaderMap Map<String, String> requestHeader, @Body GetQuizBookmarkRequest request);


    /**
     * The same path is declared again below with another payload type.
     */
    @POST("api/getquizbytopicid")
    Call<MasterResponse<TestResponse>> getQuizByTopicId(@HeaderMap Map<String, String> requestHeader, @Body TestRequest request);

    /**
     * The request is the same as getQuizByTopicId, but the converter binds the same JSON into
     * GetPracticeTestResponse instead of TestResponse, so the caller chooses the shape by choosing
     * the method.
     */
    @POST("api/getquizbytopicid")
    Call<MasterResponse<GetPracticeTestResponse>> getQuizByTopicIdForVocab(@HeaderMap Map<String, String> requestHeader, @Body TestRequest request);

    @POST("api/resetPassword")
    Call<MasterResponse<ResetPasswordResponseData>> resetPassword(@HeaderMap Map<String, String> requestHeader, @Body ChangedPasswordRequest request);

    @POST("api/uploadspekingaudio")
    Call<JsonObject> uploadFile(@HeaderMap Map<String, String> requestHeader,
                                 @Query("testDetailsId") int part_number,
                                 @Query("partName") String part_name,
                                 @Query("fileAvailable") boolean file_name,
                                 @Body RequestBody file);

    /**
     * This call posts a ForgotPasswordRequest and returns ForgotPasswordData.
     */
    @POST("api/sendVarificationCode")
    Call<MasterResponse<ForgotPasswordData>> forgotPassword(@HeaderMap Map<String, String> requestHeader, @Body ForgotPasswordRequest request);

    @POST("api/changePassword")
    Call<MasterResponse<ChangePasswordResponseData>> changePassword(@HeaderMap Map<String, String> requestHeader, @Body ChangePasswordRequest request);

    @POST("api/practicaltestpayment")
    Call<MasterResponse<PracticeTestPaymentData>> updatePaymentDetails(@HeaderMap Map<String, String> requestHeader, @Body PractiseTestPaymentRequest request);

    /**
     * The body is a VerifyEmailOtpRequest and the payload a VerifyEmailWithOtpResponse.
     */
    @POST("api/verifyEmailOTP")
    Call<MasterResponse<VerifyEmailWithOtpResponse>> verifyEmailWithOtp(@HeaderMap Map<String, String> requestHeader, @Body VerifyEmailOtpRequest request);

    /**
     * The body is a SaveTestDayReminderModel and the payload a SaveTestDayReminderDataResponse.
     */
    @POST("api/testreminderdata")
    Call<MasterResponse<SaveTestDayReminderDataResponse>> saveTestDayData(@HeaderMap Map<String, String> requestHeader, @Body SaveTestDayReminderModel requestBody);

    /**
     * tilesPerentId goes on the query string under that exact spelling, and Retrofit drops the
     * parameter if it is null.
     */
    @GET("v1/api/tilesdata")
    Call<MasterResponse<List<TilesData>>> getTileData(@HeaderMap Map<String, String> requestHeader, @Query("tilesPerentId") String tilesPerentId);

    /**
     * Both int query values are always sent; for example sectionId 3 and userId 42 give
     * v1/api/getExercisesBySectionId?sectionId=3&userId=42. The reply is parsed straight into
     * ResponseForVocab with no MasterResponse wrapper.
     */
    @GET("v1/api/getExercisesBySectionId")
    Call<ResponseForVocab> getExerciseListBySectionId(@HeaderMap Map<String, String> requestHeader, @Query("sectionId") int sectionId, @Query("userId") int userId);

}
