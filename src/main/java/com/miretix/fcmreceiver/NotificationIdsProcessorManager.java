/*
 * Background WorkManager job that wipes every entry in the "processed_notifications" preferences
 * file and sets the "isTimeOut" flag in PreferenceStore to false. Any exception is reported
 * through ExceptionReporter and ends the run as failed.
 */
package com.miretix.fcmreceiver;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.miretix.ExceptionReporter;

import preferences.PreferenceStore;

/**
 * Clears the stored processed notification ids and resets the timeout flag.
 */
public class NotificationIdsProcessorManager extends Worker {

    public final Context context;

    public NotificationIdsProcessorManager(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @Override
    public final Result doWork() {
        try {
            PreferenceStore data = PreferenceStore.getInstance(context);
            SharedPreferences sharedPreferences = context.getSharedPreferences("processed_notifications", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            // apply() writes to disk asynchronously, so success can be returned before the cleared
            // file is saved.
            editor.apply();
            data.setBooleanValue("isTimeOut", false);
            return Result.success();
        } catch (Exception e) {
            ExceptionReporter.report(context, e.toString(), "NotificationIdsProcessorManager", "doWork");
            // Returning failure rather than retry means WorkManager will not rerun this request.
            return Result.failure();
        }
    }
}
