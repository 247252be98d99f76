package com.quadatix.android.gatasdkbase.exec.ping;

import com.quadatix.android.gatasdkbase.util.GATALogger;

/**
 * Pings one host and hands the result to the listener; a cancel during the ping drops it.
 */
public class PingTask implements Runnable {
    private volatile boolean running = false;
    private String          host;
    private PingListener listener;
    private PingCommand     pingCommand;

    public PingTask(String host, PingListener listener) {
        this.host = host;
        this.listener = listener;
    }
    /**
     * Clears the flag. A ping already under way runs to its end, but its result is dropped.
     */
    public void cancel() {
        running = false;
    }
    @Override
    public void run() {
        GATALogger.d("run thread:" + Thread.currentThread().getId() + " " +
                        "name:" +
                        Thread.currentThread().getName());
        running = true;
        GATALogger.d( "host:" + host);
        pingCommand = new PingCommand( host );
        PingResult result = pingCommand.ping();
        // Without a listener, or once cancelled, the result is dropped.
        if(listener != null && running)
            listener.onPingResult(result);
    }
}
