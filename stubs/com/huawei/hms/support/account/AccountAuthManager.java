// Stand-in for Huawei HMS (not served by any registry here): only what com.soltaza calls.
// The sign-in page's result: an "errorCode" other than 0 is a failed sign-in; otherwise the
// account is signed in from now on and comes with a new authorization code.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

import java.util.UUID;

import standin.hms.HmsStandIn;

public final class AccountAuthManager {
    // the app of the last service asked for, where the page signs the account in
    private static Context app;

    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        app = activity.getApplicationContext();
        return new AccountAuthService(activity, params);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        int errorCode = data.getIntExtra("errorCode", 0);
        if (errorCode != 0) {
            return Task.forException(new ApiException(new Status(errorCode, "sign-in failed")));
        }
        HmsStandIn.prefs(app).edit().putBoolean("signed_in", true).apply();
        return Task.forResult(new AuthAccount(UUID.randomUUID().toString().replace("-", "")));
    }
}
