package com.quadatix.android.gatasdkbase.manager;

import android.content.Context;

import java.util.UUID;

/**
 * The session id put on each event. A session begins with the first foreground, with each role
 * login, and after more than 30 s in the background.
 */
public class SessionManager {
    private static final long TIMEOUT_MS = 30000;
    private static SessionManager instance;
    private String sessionId;
    private long pausedAt;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public synchronized void resume() {
        if (sessionId == null || (pausedAt > 0 && System.currentTimeMillis() - pausedAt > TIMEOUT_MS)) {
            resetSession();
        }
        pausedAt = 0;
    }

    public synchronized void pause(Context context) {
        pausedAt = System.currentTimeMillis();
    }

    public synchronized void resetSession() {
        sessionId = UUID.randomUUID().toString();
    }

    public synchronized String getSessionId() {
        return sessionId;
    }
}
