/*
 * Requests a SafetyNet attestation for a nonce supplied by Unity and reports the outcome to the
 * SDCResultReceiver game object. GetSDCT checks Play services and reads the API key from the app's
 * manifest metadata, then RequestSDCT starts the attest task. The success listener sends the JWS
 * result. The failure listener retries ApiException failures with growing delays and finally sends
 * the status code. The nonce, key, retry count and handler live in static fields, so one request's
 * state carries through the listener and runnable callbacks.
 */
package com.mellelia.jackpot.platformtools;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

public class SDCTClient
{
	private static final String SDC_RECEIVER = "SDCResultReceiver";
	private static final String SDC_RESULT_SUCCESS = "OnSuccessSDCT";
	private static final String SDC_RESULT_FAILED = "OnFailureSDCT";

	/**
	 * At most three retries follow the first failed attempt.
	 */
	private static final double SDC_RETRY_COUNT_MAX = 3.0d;
	private static final double SDC_RETRY_DELAY_BASE = 2.0d;

	private static Handler      mSdctRetryHandler   = null;
	private static double       mSdctRetryCount     = 0.0d;

	private static String       mSdctNonce          = "";
	private static String       mSdctPostkey        = "";

	public static void GetSDCT(String nonce)
	{
		// Fails at once, with a reason string Unity can tell apart, when Play services are missing
		// or older than the given minimum.
		if(!UnityBridge.isGooglePlayServicesAvailable(13000000))
		{
			UnityPlayer.UnitySendMessage(SDC_RECEIVER, SDC_RESULT_FAILED, "GooglePlayServiceInvalid");
			return;
		}

		mSdctPostkey = getPostKey();
		// A missing or empty key ends the request with an empty failure payload.
		if (mSdctPostkey == null || mSdctPostkey.isEmpty())
		{
			UnityPlayer.UnitySendMessage(SDC_RECEIVER, SDC_RESULT_FAILED, "");
			return;
		}

		mSdctNonce = nonce;
		RequestSDCT();
	}

	private static void RequestSDCT()
	{
		SafetyNetClient safetyNetClient = SafetyNet.getClient(UnityPlayer.currentActivity);

		Task<SafetyNetApi.AttestationResponse> task = null;
		// The nonce is sent as the string's bytes in the platform default charset.
		task = safetyNetClient.attest(mSdctNonce.getBytes(), mSdctPostkey);
		task.addOnSuccessListener(mSuccessListener)
				.addOnFailureListener(mFailureListener);
	}

	private static OnSuccessListener<SafetyNetApi.AttestationResponse> mSuccessListener =
			new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
				@Override
				public void onSuccess(SafetyNetApi.AttestationResponse attestationResponse) {
					if(attestationResponse != null)
					{
						UnityPlayer.UnitySendMessage(SDC_RECEIVER, SDC_RESULT_SUCCESS, attestationResponse.getJwsResult());
					}
					else
					{
						UnityPlayer.UnitySendMessage(SDC_RECEIVER, SDC_RESULT_FAILED, "");
					}

					// Success ends the sequence, so the next request starts its retry count from
					// zero.
					ResetSDCTRetryInfo();
				}
			};

	private static OnFailureListener mFailureListener = new OnFailureListener() {

		public void onFailure(Exception e)
		{
			if (e instanceof ApiException)
			{
				ApiException apiException = (ApiException)e;
				// A retry is scheduled while the counter is 0, 1 or 2; at 3 the status code is
				// sent as the failure payload.
				if(mSdctRetryCount < SDC_RETRY_COUNT_MAX ) {    //リトライ
					RetrySDCT();
				}
				else //リトライ上限で失敗ケース
				{
					UnityPlayer.UnitySendMessage(SDC_RECEIVER, SDC_RESULT_FAILED, String.valueOf(apiException.getStatusCode()));
					ResetSDCTRetryInfo();
				}
			}
			else //SDCT失敗へ
			{
				// Exceptions other than ApiException fail at once, without a retry.
				UnityPlayer.UnitySendMessage(SDC_RECEIVER, SDC_RESULT_FAILED, "");
				ResetSDCTRetryInfo();
			}
		}
	};

	private static void RetrySDCT()
	{
		if (mSdctRetryHandler == null)
		{
			// new Handler() binds to the looper of the thread running this listener, so the
			// delayed request starts on that thread.
			mSdctRetryHandler = new Handler();
		}

		//リトライ待ち時間を計算(2^mSdctRetryCount [sec])
		double waitSec = Math.pow(SDC_RETRY_DELAY_BASE, mSdctRetryCount);
		// The counter rises only after the wait is computed, so the first retry waits 2^0 = 1 s,
		// the second 2 s and the third 4 s. The int cast applies before the multiply, turning
		// whole seconds into milliseconds.
		mSdctRetryHandler.postDelayed(RetrySDCTCallbackRunner, (int)waitSec * 1000);
		mSdctRetryCount += 1.0d;
	}

	private static Runnable RetrySDCTCallbackRunner = new Runnable()
	{
		@Override
		public void run()
		{
			RequestSDCT();
		}
	};

	private static void ResetSDCTRetryInfo()
	{
		// Clearing the handler makes the next retry sequence create a fresh one on the current
		// thread.
		mSdctRetryHandler = null;
		mSdctRetryCount = 0;
	}

	//AndroidManifest.xmlから設定されたpostkeyを読み込む
	private static String getPostKey()
	{
		// Returns null when there is no current activity or the package lookup fails. getString
		// also returns null when the key is absent, and GetSDCT treats that like an empty key.
		Activity pUnityActivity = UnityPlayer.currentActivity;

		if (pUnityActivity != null)
		{
			ApplicationInfo appInfo;

			try
			{
				appInfo = pUnityActivity.getPackageManager().getApplicationInfo(pUnityActivity.getPackageName(), PackageManager.GET_META_DATA);

				String readPostKey = appInfo.metaData.getString("com.mellelia.jackpot.platformtools.postAPIKey");
				return readPostKey;
			}
			catch(PackageManager.NameNotFoundException e)
			{

			}
		}

		return null;
	}
}
