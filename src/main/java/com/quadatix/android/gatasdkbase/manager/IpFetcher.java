package com.quadatix.android.gatasdkbase.manager;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.util.StringUtil;
import com.quadatix.android.gatasdkbase.util.ThreadPool;

/**
 * Asks the IP check services in turn for this device's public IP. The listener is called once,
 * with the first answer, or with null when none answered.
 */
public class IpFetcher {
    public interface IpListener {
        void onPublicIp(String ip);
    }

    private final IpListener listener;

    public IpFetcher(IpListener listener) {
        this.listener = listener;
    }

    public void fetch() {
        ThreadPool.getInstance().execute(() -> {
            String ip = null;
            for (String url : GATAConstant.getIpCheckUrls()) {
                String answer = ReportScheduler.request(url, null);
                if (!StringUtil.isEmpty(answer)) {
                    ip = answer.trim();
                    break;
                }
            }
            listener.onPublicIp(ip);
        });
    }
}
