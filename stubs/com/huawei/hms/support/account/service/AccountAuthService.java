// Stand-in for Huawei HMS (not served by any registry here): only what com.soltaza calls.
// Silent sign-in works once the account has signed in on the sign-in page (the intent
// "com.huawei.hms.account.SIGN_IN"); before that it fails with 2002.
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
        if (!HmsStandIn.prefs(activity).getBoolean("signed_in", false)) {
            return Task.forException(new ApiException(new Status(2002, "sign-in page needed")));
        }
        return Task.forResult(new AuthAccount(null));
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("authorizationCode", params.isAuthorizationCode());
    }
}
