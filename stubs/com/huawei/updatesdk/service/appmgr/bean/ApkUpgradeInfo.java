// Stand-in for Huawei HMS (not served by any registry here): only what com.soltaza calls.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
