// Stand-in for Huawei HMS (not served by any registry here): only what com.soltaza calls.
// Game service init: always succeeds.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {
    JosAppsClient() {
    }

    public Task<Void> init(AppParams params) {
        return Task.forResult(null);
    }
}
