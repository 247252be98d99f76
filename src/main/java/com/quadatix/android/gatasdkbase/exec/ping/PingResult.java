package com.quadatix.android.gatasdkbase.exec.ping;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies to count packets sent to host at timestamp (epoch seconds).
 */
public class PingResult {
    private final String host;
    private final long timestamp;
    private final int count;
    private List<PingEntry> entries = new ArrayList<>();

    public PingResult(String host, long timestamp, int count) {
        this.host = host;
        this.timestamp = timestamp;
        this.count = count;
    }

    public void setEntries(List<PingEntry> entries) {
        this.entries = entries;
    }

    public String getHost() {
        return host;
    }

    /**
     * Mean reply time in milliseconds; 0 without replies.
     */
    public float getAvgDelay() {
        if (entries.isEmpty()) {
            return 0;
        }
        float sum = 0;
        for (PingEntry entry : entries) {
            sum += entry.getTime();
        }
        return sum / entries.size();
    }

    /**
     * Percent of the packets without a reply; 100 when none came back.
     */
    public int getPackageLoss() {
        if (entries.isEmpty() || count <= 0) {
            return 100;
        }
        return Math.max(0, (count - entries.size()) * 100 / count);
    }
}
