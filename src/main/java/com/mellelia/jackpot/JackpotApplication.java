package com.mellelia.jackpot;

import android.app.Application;

import androidx.work.Configuration;

/**
 * The app's Application: WorkManager, which JackpotActivityCallback uses through ToastWorker,
 * initialises on demand from this configuration.
 */
public class JackpotApplication extends Application implements Configuration.Provider {
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
