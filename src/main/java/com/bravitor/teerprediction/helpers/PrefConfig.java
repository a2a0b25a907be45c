/*
 * Wraps one private SharedPreferences file that holds the app's persisted flags and the user id.
 * Both the file name and every key come from string resources, so renaming a resource leaves the
 * old stored value unread. Each write opens its own editor and applies it. Each read returns
 * false, or "0" for the user id, when nothing was stored.
 */
package com.bravitor.teerprediction.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravitor.teerprediction.R;

public class PrefConfig {
    private SharedPreferences sharedPreferences;
    private Context context;

    /**
     * The context is kept because every read and write resolves its key from resources at call
     * time.
     */
    public PrefConfig(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(context.getString(R.string.pref_file), Context.MODE_PRIVATE);
    }

    // write login status
    public void writeLoginStatus(boolean status) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(context.getString(R.string.pref_login_status), status);
        // apply updates memory at once and writes to disk in the background, so a read right after
        // it returns the new value.
        editor.apply();
    }

    // read login status
    public boolean readLogInStatus() {
        return sharedPreferences.getBoolean(context.getString(R.string.pref_login_status), false);
    }

    // write user id
    public void writeUserId(String user_id) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(context.getString(R.string.pref_user_id), user_id);
        editor.apply();
    }

    // read user id
    public String readUserId() {
        // An unset id reads as "0", so callers that parse it as an int get 0.
        return sharedPreferences.getString(context.getString(R.string.pref_user_id), "0");
    }

    // write review status
    public void writeReviewStatus(boolean status) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(context.getString(R.string.pref_review_status), status);
        editor.apply();
    }

    // read review status
    public boolean readReviewStatus() {
        return sharedPreferences.getBoolean(context.getString(R.string.pref_review_status), false);
    }

    // write terms and condition status
    public void acceptPrivacyTerms(boolean status) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(context.getString(R.string.pref_accept_privacy_terms), status);
        editor.apply();
    }

    // read terms and condition status
    public boolean readPrivacyTerms() {
        return sharedPreferences.getBoolean(context.getString(R.string.pref_accept_privacy_terms), false);
    }

    /**
     * The FR submitted flag is stored under its own key, independent of the SR flag below.
     */
    public void writeFrStatus(boolean isSubmitted) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(context.getString(R.string.pref_fr_status), isSubmitted);
        editor.apply();
    }

    public boolean readFrStatus() {
        return sharedPreferences.getBoolean(context.getString(R.string.pref_fr_status), false);
    }

    /**
     * SrPredictFragment sets this true after a successful post, and while it is true that fragment
     * disables its submit button each time its view is built.
     */
    public void writeSrStatus(boolean isSubmitted) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(context.getString(R.string.pref_sr_status), isSubmitted);
        editor.apply();
    }

    public boolean readSrStatus() {
        return sharedPreferences.getBoolean(context.getString(R.string.pref_sr_status), false);
    }

    /**
     * Stores whether the FR prediction still awaits its score, separately from the submitted flag.
     */
    public void writeFrResult(boolean awaitsScore) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(context.getString(R.string.pref_fr_result), awaitsScore);
        editor.apply();
    }

    public boolean readFrResult() {
        return sharedPreferences.getBoolean(context.getString(R.string.pref_fr_result), false);
    }

    /**
     * Stores whether the SR prediction still awaits its score; the SR fragment writes true together
     * with the SR status.
     */
    public void writeSrResult(boolean awaitsScore) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(context.getString(R.string.pref_sr_result), awaitsScore);
        editor.apply();
    }

    /**
     * Defaults to false, so a prediction counts as not awaiting a score until true is written.
     */
    public boolean readSrResult() {
        return sharedPreferences.getBoolean(context.getString(R.string.pref_sr_result), false);
    }

}
