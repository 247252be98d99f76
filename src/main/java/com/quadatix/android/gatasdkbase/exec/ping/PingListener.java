/*
 * Receives the PingResult of a finished ping run.
 */
package com.quadatix.android.gatasdkbase.exec.ping;

public interface PingListener {
    void onPingResult(PingResult result);
}
