/*
 * A lazily created singleton holding three longs that callers set, with no locking on its fields.
 * getStartTime and getSessionStartTime return the same field.
 */
package com.quadatix.android.gatasdkbase.util.game;

/**
 * The times of this run: SDK init, the first foreground (-1 until then) and the role login.
 */
public class SessionTimer {
    private static SessionTimer instance;
    private long initTime;
    /**
     * -1 marks that no foreground has been recorded yet, so callers can test for it before using
     * the value.
     */
    private long startTime = -1;
    private long loginTime;

    public static synchronized SessionTimer getInstance() {
        if (instance == null) {
            instance = new SessionTimer();
        }
        return instance;
    }

    public void setInitTime(long initTime) { this.initTime = initTime; }

    public long getStartTime() { return startTime; }

    public long getSessionStartTime() { return startTime; }

    public void setStartTime(long startTime) { this.startTime = startTime; }

    public long getLoginTime() { return loginTime; }

    public void setLoginTime(long loginTime) { this.loginTime = loginTime; }
}
