/*
 * Maps the lifecycle of one Activity, the one handed to initGATA, onto app-level session events:
 * its start means foreground, its stop background and its destroy app exit. Other activities only
 * produce log lines. Foreground resumes the session, sends pending session data, reports the first
 * app start and starts the schedulers and role timer. Background stops them, pauses the session
 * and reports play time.
 */
package com.quadatix.android.gatasdkbase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quadatix.android.gatasdkbase.report.DeviceReporter;
import com.quadatix.android.gatasdkbase.report.UserReporter;
import com.quadatix.android.gatasdkbase.manager.RoleTimer;
import com.quadatix.android.gatasdkbase.manager.PeriodicTask;
import com.quadatix.android.gatasdkbase.manager.SessionManager;
import com.quadatix.android.gatasdkbase.manager.ReportScheduler;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.Prefs;
import com.quadatix.android.gatasdkbase.util.game.SessionTimer;
import com.quadatix.android.gatasdkbase.util.game.GameUserManager;

/**
 * Activity Lifecycle Callback
 */
public class GATALifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Compared by identity in the callbacks; only this instance drives session changes. Its
     * recreation after a configuration change takes its place.
     */
    private Activity activity;
    private Context appContext;

    public GATALifecycleCallbacks(Activity activity) {
        this.activity = activity;
        // The application context is what gets passed to reporters and schedulers, rather than the
        // Activity.
        appContext = activity.getApplicationContext();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        GATALogger.d("onActivityStarted");
        if (this.activity == activity) {
            onAppForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        GATALogger.d("onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        GATALogger.d("onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        GATALogger.d("onActivityStopped");
        if (this.activity == activity) {
            onAppBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        GATALogger.d("onActivityCreated");
        if (this.activity.isChangingConfigurations() && this.activity.getClass() == activity.getClass()) {
            this.activity = activity;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        GATALogger.d("onActivityDestroyed");
        // A destroy for a configuration change, such as rotation, is no app exit.
        if (this.activity == activity && !activity.isChangingConfigurations()) {
            onAppKilled();
        }
    }

    private void onAppForeground() {
        GATALogger.d("onAppForeground");
        // whetherInit runs outside the try, so a missing app ID throws out of onActivityStarted.
        GATAAgent.whetherInit();
        SessionManager.getInstance().resume();
        new UserReporter().reportPendingSession(appContext);

        // 首次进入前台
        if (SessionTimer.getInstance().getStartTime() == -1) {
            SessionTimer.getInstance().setStartTime(System.currentTimeMillis());

            try {
                new DeviceReporter(appContext).reportAppStart();
            } catch (Exception e) {
                GATALogger.exception(e);
            }
        }

        try {
            // prepare is called before start on every foreground.
            ReportScheduler.getInstance().prepare();
            ReportScheduler.getInstance().start(appContext);
            PeriodicTask.getInstance().start(appContext);

            // The role timer restarts here only for a logged-in user; otherwise roleCreate and
            // roleLogin start it.
            if (GameUserManager.getInstance().isLoggedIn()) {
                RoleTimer.getInstance().start(appContext);
            }

        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    private void onAppBackground() {
        GATALogger.d("onAppBackground");
        GATAAgent.whetherInit();
        try {
            ReportScheduler.getInstance().stop();
            PeriodicTask.getInstance().stop();
            RoleTimer.getInstance().stop();

        } catch (Exception e) {
            GATALogger.exception(e);
        }
        // The session pause and the play-time report run outside the try, so they still run if
        // stopping a timer throws.
        SessionManager.getInstance().pause(appContext);

        new UserReporter().reportPlayTime(appContext);
    }

    private void onAppKilled() {
        GATALogger.d("onAppKilled");
        GATAAgent.whetherInit();
        // Reports logout first, then clears the stored role info by saving nulls.
        GATAAgent.roleLogout();
        Prefs.setRoleInfo(appContext, null, null, null);
    }
}
