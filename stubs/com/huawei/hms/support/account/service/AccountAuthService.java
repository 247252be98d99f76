// Stand-in for Huawei HMS (not served by any registry here): only what com.soltaza calls.
// Silent sign-in works once the account has signed in on the sign-in page (the intent
// "com.huawei.hms.account.SIGN_IN"); before that it fails with 2002. A status code stored under
// "silent_sign_in_error" in the stand-in's preferences makes it fail with that code instead.
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

import standin.hms.HmsStandIn;

public class AccountAuthService {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";
    private final Activity activity;
    private final AccountAuthParams params;

    public AccountAuthService(Activity activity, AccountAuthParams params) {
        this.activity = activity;
        this.params = params;
    }

    public Task<AuthAccount> silentSignIn() {
        int error = HmsStandIn.prefs(activity).getInt("silent_sign_in_error", 0);
        if (error != 0) {
            return Task.forException(new ApiException(new Status(error, "silent sign-in failed")));
        }
        if (!HmsStandIn.prefs(activity).getBoolean("signed_in", false)) {
            return Task.forException(new ApiException(new Status(2002, "sign-in page needed")));
        }
        return Task.forResult(new AuthAccount(null));
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("authorizationCode", params.isAuthorizationCode());
    }
}
