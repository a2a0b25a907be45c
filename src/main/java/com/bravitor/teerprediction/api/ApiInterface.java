/*
 * Declares the Retrofit HTTP endpoints the app uses to talk to its PHP backend: account
 * registration, login, profile lookup and update, password reset, result and champion lists, and
 * posting or fetching daily predictions. Each method only builds a Call; nothing is sent until the
 * caller runs it with enqueue or execute, and the response body is converted into Champions,
 * Prediction or TeerResponse.
 */
package com.bravitor.teerprediction.api;

import com.bravitor.teerprediction.models.Champions;
import com.bravitor.teerprediction.models.Prediction;
import com.bravitor.teerprediction.models.TeerResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * FormUrlEncoded sends each Field parameter as a key in an application/x-www-form-urlencoded
     * POST body, so every method with Field parameters must carry this annotation.
     */
    @FormUrlEncoded
    @POST("register.php")
    Call<Champions> championRegistration(
            @Field("email") String email,
            @Field("password") String password,
            @Field("name") String name,
            @Field("point") int point,
            @Field("rank") int rank,
            @Field("picture") String picture
    );

    @FormUrlEncoded
    @POST("login.php")
    Call<Champions> championLogIn(
            @Field("email") String email,
            @Field("password") String password
    );

    /**
     * The list endpoints carry no Field parameters and no FormUrlEncoded, so they send a POST with
     * an empty body.
     */
    @POST("currChampionsList.php")
    Call<TeerResponse> getCurrChampList();

    @POST("prevResultsList.php")
    Call<TeerResponse> getPrevResultsList();

    @POST("sundayPrevResultsList.php")
    Call<TeerResponse> getSundayPrevResultsList();

    @POST("toNightPrevResultsList.php")
    Call<TeerResponse> getToNightPrevResultsList();

    @FormUrlEncoded
    @POST("prevChampListByYear.php")
    Call<TeerResponse> getChampionByYear(
            @Field("year") int year
    );

    @FormUrlEncoded
    @POST("userDetails.php")
    Call<Champions> getChampionDetails(
            @Field("id") int id
    );

    /**
     * The two prediction methods post to the same script and differ only in field names, fr_ or
     * sr_, which is how the server can tell the two rounds apart.
     */
    @FormUrlEncoded
    @POST("postPredications.php")
    Call<Prediction> postFrPrediction(
            @Field("champions_id") String champions_id,
            @Field("fr_direct") String fr_direct,
            @Field("fr_house") String fr_house,
            @Field("fr_ending") String fr_ending,
            @Field("update_at") String update_at,
            @Field("dateTime") String dateTime
    );

    @FormUrlEncoded
    @POST("postPredications.php")
    Call<Prediction> postSrPrediction(
            @Field("champions_id") String champions_id,
            @Field("sr_direct") String sr_direct,
            @Field("sr_house") String sr_house,
            @Field("sr_ending") String sr_ending,
            @Field("update_at") String update_at,
            @Field("dateTime") String dateTime
    );

    /**
     * Fetches predictions for one day, passed as update_at.
     */
    @FormUrlEncoded
    @POST("getTodaysPredications.php")
    Call<TeerResponse> getTodaysPredications(
            @Field("update_at") String update_at
    );

    @FormUrlEncoded
    @POST("updateUserInfo.php")
    Call<Champions> updateUserInfo(
            @Field("id") String id,
            @Field("name") String name,
            @Field("point") int point,
            @Field("picture") String picture
    );

    @FormUrlEncoded
    @POST("resetPass.php")
    Call<Champions> resetPass(
            @Field("email") String email,
            @Field("password") String password
    );

    /**
     * Returns a TeerResponse from teerResponse.php with no request fields.
     */
    @POST("teerResponse.php")
    Call<TeerResponse> getAllResponse();
}
