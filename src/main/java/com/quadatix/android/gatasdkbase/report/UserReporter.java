/*
 * Reports account events: register, login, logout and play time are type 1 events told apart by
 * their action ordinal, and level-ups have their own type. They share state through the current
 * user in GameUserManager, the login time in SessionTimer and the session in SessionManager. Play
 * time goes into a Prefs cache rather than EventStore, and reportPendingSession later stores it
 * only when it comes from another session.
 */
package com.quadatix.android.gatasdkbase.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.manager.ReportScheduler;
import com.quadatix.android.gatasdkbase.manager.SessionManager;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.Prefs;
import com.quadatix.android.gatasdkbase.util.StringUtil;
import com.quadatix.android.gatasdkbase.util.game.GameUserManager;
import com.quadatix.android.gatasdkbase.util.game.SessionTimer;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;

public class UserReporter extends EventReporter {

    /**
     * True only when the current user has a non-empty account id.
     */
    private boolean isLoggedIn() {
        GATAUserBean user = GameUserManager.getInstance().getCurrentUser();
        if (user != null && user.getAccountId() != null && !StringUtil.isEmpty(user.getAccountId())) {
            return true;
        }
        return false;
    }

    public void reportLogout(Context cxt) {
        // user info
        GATAEventBean bean = createEvent(cxt, 1);
        long currentTime = System.currentTimeMillis();
        bean.setEndTime( currentTime );
        // start time
        if ( GameUserManager.getInstance().isLoggedIn() ) {
            long loginTime = SessionTimer.getInstance().getLoginTime();
            GATALogger.d("loginTime:" + loginTime);
            bean.setBeginTime(loginTime);
            bean.setDuration( (currentTime - loginTime) / 1000 );
        } else {
            // When not logged in, the event starts at the session start, with no duration and no
            // session.
            bean.setBeginTime(SessionTimer.getInstance().getSessionStartTime() );
            bean.setDuration(0);
            bean.setSession( null );
        }
        // action
        bean.setAction( GATAConstant.GATAAction.GATA_LOGOUT.ordinal() );
        send( cxt, bean );
        // The logout event is stored without scheduling, and pending scheduled work is cancelled.
        ReportScheduler.getInstance().cancelScheduled();
        // clear account info
        if ( GameUserManager.getInstance().getCurrentUser() != null ) {
            // Cleared after createEvent has copied the user fields, so the logout event still
            // carries the account.
            GameUserManager.getInstance().getCurrentUser().clearUserInfo();
        }
    }

    public void reportGaeaLogin(Context cxt, String gaeaId) {
        GATAUserBean user = GameUserManager.getInstance().getCurrentUser();
        // Needs a current user; the old account data is cleared, so the event carries only the
        // sole id and this id.
        user.clearUserInfo();
        user.setSoleId(GATADevice.getSoleId(cxt));
        user.setGaeaId(gaeaId);
        GATAEventBean bean = createEvent(cxt, GATAConstant.DATA_TYPE_GAEA_LOGIN);
        sendAndSchedule(cxt, bean, GATAConstant.DATA_TYPE_GAEA_LOGIN);

        // The device id goes only to the SDK's debug log, never to the error log of a release build.
        String deviceId = GATADevice.getDeviceId(cxt);
        if (!TextUtils.isEmpty(deviceId)) {
            GATALogger.d(Base64.encodeToString(deviceId.getBytes(),Base64.DEFAULT));
        }
    }

    public void reportRegister( Context cxt, String accountId, String serverId) {
        long currentTime = System.currentTimeMillis();
        // A register always starts a new login time and session, and the level starts at 1.
        SessionTimer.getInstance().setLoginTime( currentTime );
        SessionManager.getInstance().resetSession();
        GATAUserBean user = GameUserManager.getInstance().getCurrentUser();
        user.setAccountId(accountId);
        user.setServerId(serverId);
        user.setLevelId(1);
        int action = GATAConstant.GATAAction.GATA_REGIST.ordinal();
        GATAEventBean bean = createEvent(cxt, 1);
        bean.setBeginTime( currentTime );
        bean.setAction( action );
        // Schedules the type 1 events with this action.
        sendAndScheduleAction(cxt, bean, 1, action);
    }

    public void reportLogin(Context cxt, String accountId, String serverId, int roleLevel) {
        GATAUserBean user = GameUserManager.getInstance().getCurrentUser();
        long currentTime = System.currentTimeMillis();

        // Only a first login, with no account set, starts a new session and login time; switching
        // accounts keeps both.
        if ( StringUtil.isEmpty(user.getAccountId()) ) {
            SessionManager.getInstance().resetSession();
            SessionTimer.getInstance().setLoginTime( currentTime );
        }
        user.setAccountId(accountId);
        user.setServerId(serverId);
        user.setLevelId(roleLevel);

        int action = GATAConstant.GATAAction.GATA_LOGIN.ordinal();
        GATAEventBean bean = createEvent(cxt, 1);
        bean.setAction(action );
        bean.setBeginTime(currentTime);
        sendAndScheduleAction(cxt, bean, 1, action);
    }

    public void reportPlayTime(Context cxt) {
        if (!isLoggedIn()) {
            return;
        }
        GATAEventBean bean = createEvent(cxt, 1);
        long loginTime = SessionTimer.getInstance().getLoginTime();
        long currentTime = System.currentTimeMillis();
        bean.setBeginTime( loginTime );
        bean.setEndTime( currentTime );
        // Seconds from login to now.
        long duration = (currentTime - loginTime) / 1000; //单位为秒
        bean.setDuration( duration );
        bean.setAction(GATAConstant.GATAAction.GATA_TIME.ordinal());
        // Cached in Prefs with the session id and time instead of being stored;
        // reportPendingSession picks it up later.
        Prefs.saveEventCache(cxt, bean.beanToJSON(), SessionManager.getInstance()
                .getSessionId(), "" + currentTime);
    }

    public void reportLevelUp(Context cxt, int levelId) {
        if (!isLoggedIn()) {
            return;
        }
        GATAUserBean user = GameUserManager.getInstance().getCurrentUser();
        if (user != null && user.getAccountId() != null) {
            user.setLevelId(levelId);
        }

        GATAEventBean bean = createEvent(cxt, GATAConstant.DATA_TYPE_LEVEL);
        bean.setLevelId(levelId);
        sendAndSchedule(cxt, bean, GATAConstant.DATA_TYPE_LEVEL);
    }

    public void reportPendingSession(Context cxt) {
        long endTime = System.currentTimeMillis();
        String event = Prefs.getCachedEventJson(cxt);
        String sessionId = Prefs.getCachedSessionId(cxt);
        String time = Prefs.getCachedTime(cxt);
        // With nothing cached there is nothing to do.
        if (StringUtil.isEmpty(event)) {
            return;
        }
        // Same session and cached time minus now at most 30000 means the cache is cleared unsent;
        // for example a cached 5,000 and a now of 20,000 give -15,000.
        if (sessionId != null && sessionId.equals(SessionManager.getInstance().getSessionId()) &&
                Long.parseLong(time) - endTime <= 30000) {
            Prefs.saveEventCache(cxt, null, null, null);
            return;
        }
        // An event cached in another session is stored without scheduling, and then the cache is
        // cleared.
        GATAEventBean bean = GATAEventBean.JsonToBean(event);
        send(cxt, bean);
        Prefs.saveEventCache(cxt, null, null, null);
    }
}
