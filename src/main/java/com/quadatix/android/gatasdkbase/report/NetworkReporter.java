/*
 * Measures the listed hosts and stores one network event. start keeps the context and hosts, then
 * fetches the public IP. onPublicIp runs a PingTask for each host on ThreadPool, and each
 * onPingResult adds a map with the keys ip, loss and delay. Once the results reach the host count,
 * the list goes out as JSON with the public IP.
 */
package com.quadatix.android.gatasdkbase.report;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.exec.ping.PingListener;
import com.quadatix.android.gatasdkbase.exec.ping.PingResult;
import com.quadatix.android.gatasdkbase.exec.ping.PingTask;
import com.quadatix.android.gatasdkbase.manager.IpFetcher;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.ThreadPool;
import com.google.gson.GsonBuilder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ping测速
 */
public class NetworkReporter extends EventReporter implements
                IpFetcher.IpListener, PingListener {
    private Context     context;
    private String publicIp;
    private List<String>          hosts;
    /**
     * Created on the first result and added to by every later result.
     */
    private List<Map<String, String>> pingResults;

    private void reportPingResults() {
        String detectIp = new GsonBuilder().create().toJson(pingResults);
        GATAEventBean bean = createEvent(context, GATAConstant.DATA_TYPE_NETWORK);
        // A missing public IP is sent as an empty string.
        bean.setPubIp(publicIp != null ? publicIp : "");
        bean.setDetectIp(detectIp);
        sendAndSchedule(context, bean, GATAConstant.DATA_TYPE_NETWORK);
    }

    public void start(Context cxt, List<String> detectHost) {
        context = cxt;
        hosts = detectHost;
        IpFetcher fetcher = new IpFetcher( this );
        fetcher.fetch();
    }

    @Override
    public synchronized void onPingResult( PingResult result ) {
        String host = result.getHost();
        // An average of 12.5 becomes "12.5ms".
        String avg = result.getAvgDelay() + "ms";
        // URLEncoder turns "%" into "%25", so a loss of 25 is sent as "25%25".
        String loss = result.getPackageLoss() + URLEncoder.encode( "%" );
        GATALogger.d(String.format( "[ping] host: %s avgDelay: %s packageLoss %s", host, avg, loss ));
        Map<String, String> pr = new HashMap<>();
        pr.put( "ip", host );
        pr.put( "loss", loss );
        pr.put( "delay", avg );
        if ( pingResults == null ) {
            pingResults = new ArrayList<>();
        }
        pingResults.add(pr);
        // Results arrive on pool threads, one at a time under this object's lock. The report fires
        // when the count reaches the host count. If there are more results than hosts, for example
        // from repeated start calls, it can fire more than once.
        if ( pingResults.size() >= hosts.size() ) {
            // 等待所有轮询结束后才执行上传操作
            reportPingResults();
        }
    }
    @Override
    public void onPublicIp(String publicIp) {
        this.publicIp = publicIp;
        GATALogger.d("publicIp:" + publicIp);
        // Needs hosts from start; an empty list starts no tasks and never reports.
        for ( String host : hosts ) {
            // 以线程池方式执行PingTask任务
            PingTask pingTask = new PingTask(host, this);
            ThreadPool.getInstance().execute( pingTask );
        }
    }
}
