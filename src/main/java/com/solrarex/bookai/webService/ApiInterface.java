/*
 * Declares, for Retrofit, each request the app sends to its server. Every method is a form-encoded
 * POST to the relative path given in @POST, and each @Field name becomes a key in the request
 * body. The returned Call yields the callback class that Gson fills from the JSON reply.
 * RestAdapter.createAPI() builds one shared implementation whose replies run on the main thread.
 * Every method sends a token, and nine of the sixteen also send the user code that StatusCallback
 * stores after getStatus.
 */
package com.solrarex.bookai.webService;

import com.solrarex.bookai.webService.callbacks.CallbackPage;
import com.solrarex.bookai.webService.callbacks.CallbackPakage;
import com.solrarex.bookai.webService.callbacks.CallbackPhoneNumber;
import com.solrarex.bookai.webService.callbacks.CallbackProfile;
import com.solrarex.bookai.webService.callbacks.CallbackSetting;
import com.solrarex.bookai.webService.callbacks.CallbackStatus;
import com.solrarex.bookai.webService.callbacks.CallbackSupport;
import com.solrarex.bookai.webService.callbacks.CallbackVerify;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Every call the app makes to its REST server (form-encoded POSTs, JSON replies). */
public interface ApiInterface {

    /**
     * The splash's first request; StatusCallback treats a reply status of "1" as success and keeps
     * the token and code it returns for the later calls.
     */
    @FormUrlEncoded
    @POST("getStatus")
    Call<CallbackStatus> getStatus(@Field("token") String token, @Field("code") String code,
                                   @Field("device_id") String deviceId, @Field("version") String version);

    /**
     * Sends platform where the image and audio calls send device_id; the reply is only a status
     * and message.
     */
    @FormUrlEncoded
    @POST("sendChat")
    Call<CallbackVerify> sendChat(@Field("chat_key") String chatKey, @Field("text") String text,
                                  @Field("token") String token, @Field("platform") String platform,
                                  @Field("version") String version);

    /**
     * Parameter order here is token then deviceId, the reverse of sendTextSAudio; both are
     * Strings, so a swapped argument compiles and goes out under the wrong key.
     */
    @FormUrlEncoded
    @POST("sendTextImage")
    Call<CallbackVerify> sendTextImage(@Field("chat_key") String chatKey, @Field("text") String text,
                                       @Field("token") String token, @Field("device_id") String deviceId,
                                       @Field("version") String version);

    /**
     * deviceId comes before token in this signature, unlike sendTextImage.
     */
    @FormUrlEncoded
    @POST("sendTextSAudio")
    Call<CallbackVerify> sendTextSAudio(@Field("chat_key") String chatKey, @Field("text") String text,
                                        @Field("device_id") String deviceId, @Field("token") String token,
                                        @Field("version") String version);

    /**
     * Returns the account details as strings in CallbackSetting.
     */
    @FormUrlEncoded
    @POST("getSetting")
    Call<CallbackSetting> getSetting(@Field("token") String token, @Field("code") String code);

    /**
     * Carries the current password and the new one twice; the screen tests expect empty or unequal
     * values to be rejected before this is sent.
     */
    @FormUrlEncoded
    @POST("savePassword")
    Call<CallbackVerify> savePassword(@Field("token") String token, @Field("code") String code,
                                      @Field("password") String password,
                                      @Field("new_password") String newPassword,
                                      @Field("re_password") String rePassword);

    /**
     * Keyed by api_key and token rather than the user code.
     */
    @FormUrlEncoded
    @POST("getProfileSetting")
    Call<CallbackProfile> getProfileSetting(@Field("api_key") String apiKey, @Field("token") String token);

    /**
     * The three profile flags go out as ints, while CallbackProfile reads them back as strings.
     */
    @FormUrlEncoded
    @POST("saveProfileSetting")
    Call<CallbackVerify> saveProfileSetting(@Field("api_key") String apiKey, @Field("token") String token,
                                            @Field("website") String website,
                                            @Field("information") String information,
                                            @Field("show_profile") int showProfile,
                                            @Field("favorits") int favorits,
                                            @Field("tabadol") int tabadol);

    /**
     * Reply holds subscription state plus the list of offers shown on the packages screen.
     */
    @FormUrlEncoded
    @POST("getBalance")
    Call<CallbackPakage> getBalance(@Field("token") String token, @Field("code") String code);

    /**
     * Each on/off setting is sent as an int, so callers convert their booleans before the call.
     */
    @FormUrlEncoded
    @POST("saveSetting")
    Call<CallbackVerify> saveSetting(@Field("token") String token, @Field("code") String code,
                                     @Field("user_name") String userName,
                                     @Field("display_name") String displayName,
                                     @Field("dialer") int dialer, @Field("phone14") int phone14,
                                     @Field("ai_select_model") int aiSelectModel,
                                     @Field("dark_theme") int darkTheme,
                                     @Field("play_sound") int playSound);

    /**
     * All support-form fields are Strings in a fixed positional order, so arguments must follow
     * this signature exactly.
     */
    @FormUrlEncoded
    @POST("sendSupport")
    Call<CallbackVerify> sendSupport(@Field("send_id") String sendId, @Field("title") String title,
                                     @Field("name") String name, @Field("email") String email,
                                     @Field("mobile") String mobile, @Field("message") String message,
                                     @Field("device_id") String deviceId, @Field("token") String token);

    /**
     * name picks the page; the reply's result carries its title and content.
     */
    @FormUrlEncoded
    @POST("getPage")
    Call<CallbackPage> getPage(@Field("name") String name, @Field("device_id") String deviceId,
                               @Field("token") String token);

    /**
     * Returns the support messages as a list of Message.
     */
    @FormUrlEncoded
    @POST("getSupports")
    Call<CallbackSupport> getSupports(@Field("token") String token, @Field("code") String code);

    /**
     * id is the numeric id of the support message to delete.
     */
    @FormUrlEncoded
    @POST("removeSupport")
    Call<CallbackVerify> removeSupport(@Field("id") int id, @Field("token") String token,
                                       @Field("code") String code);

    /**
     * Asks the server to act on the given phone number; the reply is only status and message.
     */
    @FormUrlEncoded
    @POST("sendRemoveNumber")
    Call<CallbackVerify> sendRemoveNumber(@Field("phone") String phone, @Field("token") String token,
                                          @Field("code") String code);

    /**
     * The reply carries the number and the name found for it.
     */
    @FormUrlEncoded
    @POST("searchNumber")
    Call<CallbackPhoneNumber> searchNumber(@Field("phone") String phone, @Field("token") String token,
                                           @Field("code") String code);
}
