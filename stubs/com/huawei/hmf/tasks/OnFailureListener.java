// Stand-in for Huawei HMS (not served by any registry here): only what com.soltaza calls.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
