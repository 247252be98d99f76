package com.quadatix.android.gatasdkbase.exec.ping;

/**
 * One reply line of ping: who answered, after how many milliseconds, with which TTL.
 */
public class PingEntry {
    private final String from;
    private final float time;
    private final int ttl;

    public PingEntry(String from, float time, int ttl) {
        this.from = from;
        this.time = time;
        this.ttl = ttl;
    }

    public float getTime() {
        return time;
    }
}
