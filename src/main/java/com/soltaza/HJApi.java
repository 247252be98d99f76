/*
 * Static entry points that start the SDK's server calls on new background threads, react to the
 * Handler message codes in handleMsg, and open signed web pages and dialogs. Startup begins when
 * appInit starts HJAppInitThread. handleMsg answers APP_INIT_FAILED by calling appInit again 3
 * seconds later, and APP_INIT_SUCCESS by calling handleAppInitData, which stores feature flags and
 * posts HJ_INIT_SUCCESS either at once or when an update dialog finishes. Those flags then gate
 * afsStart, showLoginPop and showActivePop. The forum, feedback, questionnaire and
 * customer-service methods each build a parameter map, sign it with a key from HJInitInfo, and
 * open the resulting URL in GaeaGameBBSActivity.
 */
package com.soltaza;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.soltaza.http.HJTaptapUpdateAPK;
import com.soltaza.http.HJUpdateAPK;
import com.soltaza.thread.HJActiveThread;
import com.soltaza.thread.HJAppInitThread;
import com.soltaza.thread.HJBindMobileThread;
import com.soltaza.thread.HJClearInstalledPackageThread;
import com.soltaza.thread.HJGetAnnounceUrlThread;
import com.soltaza.thread.HJGetAreaCodesThread;
import com.soltaza.thread.HJGetBindMobileUrlThread;
import com.soltaza.thread.HJGetExchangeGiftCodeUrlThread;
import com.soltaza.thread.HJGetQuestionUrlThread;
import com.soltaza.thread.HJGetVerificationCodeThread;
import com.soltaza.thread.HJOrderThread;
import com.soltaza.thread.HJPopupActiveThread;
import com.soltaza.thread.HJPopupLoginThread;
import com.soltaza.thread.HJUserInfoThread;
import com.soltaza.wrapper.HJChannel;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJRoleInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.dialog.HJDialogManager;
import com.soltaza.wrapper.dialog.HJPopActiveDialogManager;
import com.soltaza.wrapper.dialog.HJPopupWebDialog;
import com.soltaza.wrapper.dialog.HJPrivacyAgreementDialog;
import com.soltaza.wrapper.util.GaeaGameBBSActivity;
import com.soltaza.wrapper.util.HJAFSUtil;
import com.soltaza.wrapper.util.HJDeviceUtil;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every member is static, so the spinner, its timer, the activation dialog and the feature flags
 * are one shared copy for the whole process, read and written by every caller.
 */
public final class HJApi {
	private static String TAG = HJApi.class.getName();
	/**
	 * Created lazily by showLoading and set back to null by hideLoading. A show that follows a
	 * hide therefore builds a fresh dialog on the Context passed at that time. A show while one
	 * already exists reuses the old dialog and ignores the new Context.
	 */
	protected static ProgressDialog loadingDialog = null;
	/**
	 * Holds only the most recent auto-hide Timer, so timer() can cancel it before it starts a new
	 * one.
	 */
	private static Timer loadingTimer = null;
	/**
	 * Set to the dialog that showActiveDialog most recently shows, and cleared by hideActive. When
	 * the dialog reopens itself after bad input, this field moves to the new dialog.
	 */
	protected static AlertDialog activeDialog = null;

	// handler message
	public static final int TOAST_MSG = 0x77;// 提示
	public static final int SHOW_LOADING = 0x2711;// 显示加载
	public static final int HIDE_LOADING = 0x2712;// 隐藏加载

	public static final int APP_INIT_SUCCESS = 0x2AF9;// app初始化成功
	public static final int APP_INIT_FAILED = 0x2AFA;// app初始化失败

	public static final int CHECK_ACTIVE_SUCCESS = 0x2EE4;// 激活码处理成功
	public static final int CHECK_ACTIVE_FAILED = 0x2EE5;// 激活码处理失败
	/**
	 * Of the two activation-failure codes, ACTIVE_FAILED is the one handleMsg reacts to. The catch
	 * block in showActiveDialog also sends it.
	 */
	public static final int ACTIVE_FAILED = 0x2EE6;// 激活码处理失败
	public static final int CHECK_UPDATE_DONE = 0x03E9;// 该检查更新了
	public static final int NEED_NOTICE = 0X03F4;// 该显示公告了
	public static final int GET_37WAN_USER_ID_SUCCESS = 0x03F2;// 获取37wan用户id成功
	public static final int CHECK_BBS_DONE = 0x03F7;// 检查完论坛要不要显示激活提示
	public static final int GET_37WAN_USER_ID_FAILED = 0x03F3;// 获取37wan用户id失败
	public static final int GET_USER_ID_FAILED = 0x03ED;// 获取UserId失败
	public static final int INVALID_ACTIVE_CODE = 0x03EF;// 激活码无效

	public static final int HJ_INIT_SUCCESS = 0x2AFB;// sdk初始化成功
	public static final int HJ_INIT_FAILED = 0x2AFC;// sdk初始化失败
	public static final int GET_USERINFO_SUCCESS = 0x2EE1;// 获取用户信息成功
	public static final int GET_USERINFO_FAILED = 0x2EE2;// 获取用户信息失败
	public static final int LOGIN_LIMIT = 0x2EE3;// 登录关闭
	public static final int HJ_LOGIN_TOKEN_INVALID = 0x32CD;// 登录token失效
    public static final int HJ_LOGIN_SUCCESS = 0x2EE7;// 登录成功
    public static final int HJ_PREID_INVALID = 0x2EE8;

	public static final int ORDER_FAILED = 0x32C9;// 下单失败
	public static final int ORDER_SUCCESS = 0x32CA;// 下单成功
	public static final int ORDER_LIMIT = 0x32CB;// 下单关闭
	public static final int ORDER_NO_REALNAME_AUTHENTICATION = 0x32CC;// 未完成实名认证

	//PopActive
	public static final int POP_ACTIVE_SUCCESS = 0x36B1;// 弹窗指令

	public static final int UPDATE_DOWNLOAD_FINISH = 0x3E81;// 下载完成
	public static final int REFRESH_DOWNLOAD_PROGRESS = 0x3E82;// 更新下载进度
	public static final int UPDATE_DOWNLOAD_ERROR = 0x3E83;// 更新下载错误
	
	//AFS
	public static final int AFS_INIT_FAILED = 0x4269;// 初始化失败
	public static final int AFS_CLOSED = 0x426A;// 关闭
	public static final int AFS_INIT_SUCCESS = 0x426B;// 初始化成功
	public static final int AFS_REPORT = 0x426C;// 数据获取

	//taptap / solarengine
	public static final int TAPTAP_EVENT_FAILED = 0x4651;// 事件上报失败
	public static final int TAPTAP_EVENT_SUCCESS = 0x4652;// 事件上报成功
	public static final int SOLARENGINE_EVENT_FAILED = 0x4653;// 事件上报失败
	public static final int SOLARENGINE_EVENT_SUCCESS = 0x4654;// 事件上报成功

	public static final int AFS_INIT_AGAIN = 0x426D;

	public static final int GET_AREACODES_SUCCESS = 0x3A99;// 获取区号成功
	public static final int GET_AREACODES_FAILED = 0x3A9A;// 获取区号失败
	public static final int GET_VERIFICATIONCODE_SUCCESS = 0x3A9B;// 获取验证码成功
	public static final int GET_VERIFICAITIONCODE_FAILED = 0x3A9C;// 获取验证码失败
	public static final int GET_VERIFICAITIONCODE_MOBILE_INVALID = 0x3A9D;// 手机号无效
	public static final int GET_VERIFICAITIONCODE_FREQUENT_SMS = 0x3A9E;// 获取验证码太频繁
	public static final int GET_VERIFICAITIONCODE_ACCOUNT_HAS_BOUND = 0x3A9F;// 当前账号已经绑定手机号
	public static final int GET_VERIFICAITIONCODE_MOBILE_BE_BOUND = 0x3AA0;// 当前手机号已经被绑定

	public static final int BIND_MOBILE_SUCCESS = 0x3AA1;// 手机号绑定成功
	public static final int BIND_MOBILE_FAILED = 0x3AA2;// 手机号绑定失败
	public static final int BIND_MOBILE_MOBILE_INVALID = 0x3AA3;// 手机号绑定失败，当前手机号无效
	public static final int BIND_MOBILE_VERIFACATION_INVALID = 0x3AA4;// 手机号绑定失败，验证码无效
	public static final int BIND_MOBILE_ACCOUNT_HAS_BOUND = 0x3AA5;// 手机号绑定失败，当前账户已经绑定手机号
	public static final int BIND_MOBILE_MOBILE_BE_BOUND = 0x3AA6;// 手机号绑定失败，当前手机号已经被其他用户绑定
    public static final int GET_ANNOUNCEURL_SUCCESS = 0x3AA8;// 获取公告链接成功
    public static final int GET_ANNOUNCEURL_FAILED = 0x3AA7;// 获取公告链接失败
    public static final int GET_BINDMOBILEURL_SUCCESS = 0x3AAA;// 获取绑定手机号的链接成功
    public static final int GET_BINDMOBILEURL_FAILED =  0x3AA9;// 获取绑定手机号的链接失败
    public static final int GET_EXCHANGEGIFTCODEURL_SUCCESS = 0x3AAC;//获取礼包兑换的url成功
    public static final int GET_EXCHANGEGIFTCODEURL_FAILED = 0x3AAB;//获取礼包兑换的url失败
    public static final int GET_QUESTIONURL_SUCCESS = 0x3AAE;//获取问卷调查链接成功
    public static final int GET_QUESTIONURL_FAILED = 0x3AAD;//获取问卷调查链接失败

	/**
	 * Returns a boxed Boolean. It is true only while a dialog object exists and is showing. After
	 * hideLoading has set the field to null, it reports false until the next showLoading.
	 */
	public static Boolean IsLoading() {
		if (loadingDialog != null && loadingDialog.isShowing())
			return true;
		else
			return false;
	}

	/**
	 * Set to true just before an update dialog is shown in handleAppInitData. Both update
	 * listeners set it back to false before they post HJ_INIT_SUCCESS.
	 */
	public static boolean isDownloadApk = false;
	public static boolean isCheckActive = false;
	public static boolean isGetUserInfo = false;
	/**
	 * These three flags start as true, so afsStart, showLoginPop and showActivePop run if they are
	 * called before any app-init data arrives. handleAppInitData overwrites all three, setting
	 * each one true only for the exact string "1". A missing key therefore turns the feature off.
	 */
	public static boolean isAFSStart = true;
	public static boolean isPopupLogin = true;
	public static boolean isPopupActive = true;

	// 处理handler
	public static void handleMsg(int what, Bundle data, final Context mContext, final HJInitInfo mInitInfo, final HJUserInfo mUserInfo, final Handler mHandler) {
		switch (what) {
		case SHOW_LOADING:// 加载动画 显示
			showLoading(mContext);
			break;
		case HIDE_LOADING:// 加载动画 隐藏
            hideLoading();
			break;
		case APP_INIT_SUCCESS:// app初始化成功
			handleAppInitData(mContext, mInitInfo, mHandler, data);
			break;
		// There is no retry counter. Each failure schedules another appInit 3000 ms later, so
		// retries go on for as long as failures keep arriving. The Runnable runs on the Handler's
		// own thread, and appInit then starts a new background thread from there.
		case APP_INIT_FAILED:// app初始化失败，3秒后重试
			Runnable mRunnable = new Runnable() {
			    @Override
			    public void run() {
			        appInit(mContext, mInitInfo, mHandler);
			    }
			};
			mHandler.postDelayed(mRunnable, 3000);
			break;
		case ACTIVE_FAILED:
			// Shows the server's retMsg when there is one, and falls back to the fixed text when
			// the Bundle is null or retMsg is empty. The activation dialog is then reopened so the
			// user can enter a code again.
			String retMsg = null;
			if (data != null) {
				retMsg = data.getString("retMsg");
			}
			if (TextUtils.isEmpty(retMsg)) {
				retMsg = "资格码激活失败，请重新输入";
			}
			Toast.makeText(mContext, retMsg, Toast.LENGTH_SHORT).show();
			showActiveDialog(mContext, mUserInfo, mInitInfo, mHandler);
			break;
		case LOGIN_LIMIT:
			showCloseLoginDialog(mContext, data);
			break;
		case ORDER_LIMIT:
			showOrderCloseDialog(mContext, data);
			break;
		case POP_ACTIVE_SUCCESS:
            showPopActiveDialog(mContext, mHandler, data);
			break;
		default:
			break;
		}
	}

	// app初始化
	public static void appInit(final Context mContext, final HJInitInfo mInitInfo, final Handler mHandler) {
		// A null HJInitInfo fails right away with HJ_INIT_FAILED, and no thread is started.
		if (mInitInfo == null) {
			HJLog.e("appInit is null");
			mHandler.sendEmptyMessage(HJ_INIT_FAILED);
		} else {
			// The device ID and version code are read on the calling thread, before the new thread
			// starts, so that thread receives them as ready values.
			new Thread(new HJAppInitThread(mInitInfo, HJDeviceUtil.getHJUDID(mContext), HJDeviceUtil.getVersionCode(mContext), mHandler)).start();
		}
	}

	/**
	 * Turns the app-init response Bundle into flags and a single HJ_INIT_SUCCESS message. The
	 * package-cleanup thread is started first and runs on its own; nothing here waits for it.
	 * preid and isOpenForum are captured as finals so that every path, including the update
	 * listeners, posts the same two values. Example: needUpdate "2" with a non-empty updateURL
	 * makes both needUpdate and isForceUpdate true. needUpdate "1" gives an optional update. Any
	 * other value, or no value, skips the update entirely.
	 */
	public static void handleAppInitData(Context context, HJInitInfo mInitInfo, Handler mHandler, Bundle data) {
	    new Thread(new HJClearInstalledPackageThread(context)).start();
        final String preid = data.getString("preid");
        final boolean isOpenForum = "1".equals(data.getString("isOpenForum"));
        isAFSStart = "1".equals(data.getString("afs_start"));
        isPopupLogin = "1".equals(data.getString("pop_windows"));
        isPopupActive = "1".equals(data.getString("pop_activity"));
        boolean needUpdate = "1".equals(data.getString("needUpdate")) || "2".equals(data.getString("needUpdate"));
        boolean isForceUpdate = "2".equals(data.getString("needUpdate"));
        final String updateURL = data.getString("updateURL");

        // An update runs only when updateURL is non-empty. An empty URL posts HJ_INIT_SUCCESS at
        // once, even if needUpdate was set. The branch for CHANNEL_TAPTAP never reads updateURL,
        // yet it still needs the URL to be non-empty to be reached.
        if (needUpdate && !TextUtils.isEmpty(updateURL)) {
            isDownloadApk = true;
            // The channel is read from the HJUserInfo singleton, not from any argument, so it must
            // be set before this method runs.
            if (HJChannel.CHANNEL_TAPTAP.getCode().equals(HJUserInfo.getInstance().getChannel())) {
                HJTaptapUpdateAPK mHJTaptapUpdateAPK = new HJTaptapUpdateAPK(context, isForceUpdate, mInitInfo.getTaptapClientId(), mInitInfo.getTaptapClientToken(), new HJTaptapUpdateAPK.OnHJUpdateAPKListener() {
                    @Override
                    public void updateAPKFinish() {
                        HJApi.isDownloadApk = false;
                        Bundle bundle = new Bundle();
                        bundle.putString("preid", preid);
                        bundle.putBoolean("isOpenForum", isOpenForum);
                        Message message = new Message();
                        message.what = HJApi.HJ_INIT_SUCCESS;
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                });
                mHJTaptapUpdateAPK.showUpdata("游戏有更新，请重新下载安装包");
            } else {
                HJUpdateAPK mHJUpdateAPK = new HJUpdateAPK(context, isForceUpdate, updateURL, new HJUpdateAPK.OnHJUpdateAPKListener() {
                    @Override
                    public void updateAPKFinish(boolean result) {
                        HJApi.isDownloadApk = false;
                        Bundle bundle = new Bundle();
                        bundle.putString("preid", preid);
                        bundle.putBoolean("isOpenForum", isOpenForum);
                        Message message = new Message();
                        message.what = HJApi.HJ_INIT_SUCCESS;
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                });
                mHJUpdateAPK.showUpdata("游戏有更新，请重新下载安装包（如果下载失败，请使用浏览器下载）");
            }
        } else {
            // With no update, HJ_INIT_SUCCESS is posted at once with the same preid and
            // isOpenForum as the update paths.
            Bundle bundle = new Bundle();
            bundle.putString("preid", preid);
            bundle.putBoolean("isOpenForum", isOpenForum);
            Message message = new Message();
            message.what = HJApi.HJ_INIT_SUCCESS;
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
	}

	// sdk 获取用户信息
	public static void userInfo(HJInitInfo mInitInfo, HJUserInfo mUserInfo, Handler mHandler) {
		new Thread(new HJUserInfoThread(mUserInfo, mInitInfo, mHandler)).start();
	}

	// 显示关闭登录提示框
	public static void showCloseLoginDialog(Context mContext, Bundle data) {
		// Falls back to the fixed text when retMsg is missing or empty. data itself must not be
		// null.
		String errorMessage = data.getString("retMsg");
		if (TextUtils.isEmpty(errorMessage)) {
			errorMessage = "目前暂时关闭登录功能!";
		}
		HJDialogManager.showCloseLoginDialog(mContext, errorMessage);
	}

	// 显示激活弹出框
	public static void showActiveDialog(final Context mContext, final HJUserInfo mUserInfo, final HJInitInfo mInitInfo, final Handler mHandler) {
		// The dialog cannot be cancelled and has only an OK button. It goes away when OK is
		// pressed or when hideActive is called. Any code that fails the length check rebuilds a
		// fresh dialog through a recursive call.
		final EditText inputServer = new EditText(mContext);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("请输入您的资格码").setIcon(android.R.drawable.ic_dialog_info).setView(inputServer).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					String activeCode = inputServer.getText().toString();
					// A code passes when it has more than 3 characters and is otherwise not
					// checked. Example: "abc" is rejected with a toast and a new dialog, while
					// "abcd" or four spaces start HJActiveThread.
					if (null != activeCode && activeCode.length() > 3) {

						new Thread(new HJActiveThread(mInitInfo, mUserInfo, mHandler, activeCode)).start();
					} else {
						Toast.makeText(mContext, "您输入的资格码无效", Toast.LENGTH_LONG).show();
						showActiveDialog(mContext, mUserInfo, mInitInfo, mHandler);
					}
				} catch (Exception e) {
					// Any exception hides the spinner and sends ACTIVE_FAILED. handleMsg then
					// shows a toast and reopens this dialog.
					HJLog.e(e.toString(), e);
					mHandler.sendEmptyMessage(HIDE_LOADING);
					mHandler.sendEmptyMessage(ACTIVE_FAILED);
				}
			}
		});
		// builder.show() both creates and displays the dialog. Keeping the returned reference lets
		// hideActive dismiss it later.
		activeDialog = builder.show();
	}

	/**
	 * Checks for null before dismissing, and always clears the field. A second call, or a call
	 * made before any dialog was shown, does nothing.
	 */
	public static void hideActive() {
		if (activeDialog != null) {
			activeDialog.dismiss();
		}
		activeDialog = null;
	}

	// 下单
	public static void order(Context mContext, HJPayInfo mPayInfo, HJUserInfo mUserInfo, HJInitInfo mInitInfo, Handler mHandler) {
		// The device ID is read on the calling thread and passed into HJOrderThread together with
		// the payment, user and init data.
		new Thread(new HJOrderThread(mPayInfo, mUserInfo, mInitInfo, mHandler, HJDeviceUtil.getHJUDID(mContext))).start();
	}

	// 显示关闭支付提示框
	public static void showOrderCloseDialog(Context mContext, Bundle data) {
		// Same fallback rule as showCloseLoginDialog: the fixed text is used when retMsg is
		// missing or empty. data must not be null.
		String errorMessage = data.getString("retMsg");
		if (TextUtils.isEmpty(errorMessage)) {
			errorMessage = "目前暂时关闭支付功能!";
		}
		HJDialogManager.showOrderCloseDialog(mContext, errorMessage);
	}

    //显示激活码APP的弹窗
    private static void showPopActiveDialog(Context mContext, Handler mHandler, Bundle data) {
        // A missing or empty popStr shows nothing and gives no other signal.
        String popStr = data.getString("popStr");
        if (!TextUtils.isEmpty(popStr)) {
            HJPopActiveDialogManager.getInstance().showPopActiveDialog(mContext, popStr);
        }
    }

	// 显示加载框
	public static synchronized void showLoading(Context mContext) {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(mContext);
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingDialog.setMessage("loading...");
			loadingDialog.setIndeterminate(false);
			loadingDialog.setCancelable(false);
		}
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		// Every call starts a new 5-second auto-hide in place of the one before, so a spinner shown
		// twice within 5 seconds stays 5 seconds after the second time.
		timer();
	}

	/**
	 * Each call cancels the Timer thread of the call before and creates its own, which ends once it
	 * has fired. hideLoading then runs on that thread, not on the UI thread.
	 */
	public static synchronized void timer() {
		if (loadingTimer != null) {
			loadingTimer.cancel();
		}
		Timer timer = new Timer();
		loadingTimer = timer;
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				hideLoading();
				timer.cancel();
			}
		};
		timer.schedule(timerTask, 5000);// 延时5000ms
	}

	// 隐藏加载框
	public static synchronized void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;

		}
	}

	/**
	 * The login token comes from the HJUserInfo singleton, while the channel comes from the
	 * mUserInfo argument. Both the BBS id and the signing key come from mInitInfo. If signing
	 * returns null, the method returns and no page opens, with no message.
	 */
	public static void showBBS(Context mContext, HJUserInfo mUserInfo, HJInitInfo mInitInfo, String roleID, String roleName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gameId", mInitInfo.getHjBBSId());
		params.put("loginToken", HJUserInfo.getInstance().getToken());
		params.put("roleId", roleID);
		params.put("roleName", roleName);
		params.put("packageChannel", mUserInfo.getChannel());
		params.put("timestamps", System.currentTimeMillis() + "");
		String signedParams = HJGameUtil.getHJSignedParams(params, mInitInfo.getHjBBSKey());
		if (signedParams == null) {
			return;
		}

		// The signed string is appended right after "?", so it must already be a complete query
		// string.
		String game_in_url = "https://forum.gamesdk.example/forum/game-in?" + signedParams;
		// 只记录地址，不记录带登录token的参数
		HJLog.i("https://forum.gamesdk.example/forum/game-in");
		// FLAG_ACTIVITY_NEW_TASK lets the activity start even when mContext is not an Activity.
		// All four web openers pass their URL under the same extra key, "url_bbs".
		Intent activity = new Intent(mContext, GaeaGameBBSActivity.class);
		activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.putExtra("url_bbs", game_in_url);
		mContext.startActivity(activity);
	}

	/**
	 * 打开gaea游戏客服界面
	 * 
	 * @param mContext
	 * @param mInitInfo
	 *            初始化信息
	 * @param loginToken
	 *            登陆信息
	 * @param userId
	 *            用户id
	 * @param packageChannel
	 *            渠道号
	 */
	public static void showFeedback(Context mContext, HJInitInfo mInitInfo, String loginToken, String userId, String packageChannel) {
		// Signed with the custom-service key. The SDK version is sent as a fixed literal and the
		// game version as the app's version code. A timestamp goes into each request, so the
		// signature differs from call to call.
		Map<String, String> params = new HashMap<String, String>();
		params.put("login_token", loginToken);
		params.put("game_id", mInitInfo.getHjCustomId());
		params.put("package_channel", packageChannel);
		params.put("user_id", userId);
		params.put("package_name", mContext.getPackageName());
		params.put("phone_model", HJDeviceUtil.getDeviceType());
		params.put("system_version", HJDeviceUtil.getDeviceVersion());
		params.put("sdk_version", "2.2.2");
		params.put("game_version", HJDeviceUtil.getVersionCode(mContext));
		params.put("timestamps", System.currentTimeMillis() + "");
		// A null result means signing failed, and the method returns without opening anything.
		String signature = HJGameUtil.getHJSignedParams(params, mInitInfo.getHjCustomKey());
		if (signature == null) {
			return;
		}
		String url = "https://kf.gamesdk.example/index.php?r=ticket/before-game-ticket&" + signature;
		Intent intent = new Intent(mContext, GaeaGameBBSActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url_bbs", url);
		mContext.startActivity(intent);
	}

	/**
	 * 打开问卷调查
	 * 
	 * @param mContext
	 * @param mInitInfo
	 *            初始化信息
	 * @param preid
	 *            平台号和渠道号
	 * @param loginToken
	 *            登陆信息
	 * @param role_id
	 *            角色id
	 * @param server_id
	 *            服务器id
	 * @param activity_ext
	 *            问卷的id
	 */
	public static void showQuestionnaire(Context mContext, HJInitInfo mInitInfo, String preid, String loginToken, String role_id, String server_id, String activity_ext) {
		// Unlike the other web openers, this map has no timestamp and is signed with the public
		// key from HJInitInfo.
		Map<String, String> params = new HashMap<String, String>();
		params.put("preid", preid);
		params.put("login_token", loginToken);
		params.put("role_id", role_id);
		params.put("server_id", server_id);
		params.put("activity_ext", activity_ext);
		String signature = HJGameUtil.getHJSignedParams(params, mInitInfo.getHjPublicKey());
		if (signature == null) {
			return;
		}
        // The URL is assembled as base, "?", then the signed parameters.
        StringBuilder b = new StringBuilder();
		b.append("https://sdk.gamesdk.example/app/sdk/questionnaire");
		b.append("?");
		b.append(signature);
		// 只记录地址，不记录带登录token的参数
		HJLog.d("url: https://sdk.gamesdk.example/app/sdk/questionnaire");
		Intent intent = new Intent(mContext, GaeaGameBBSActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url_bbs", b.toString());
		mContext.startActivity(intent);

	}

	/**
	 * 进入客服界面
	 * 
	 * @param mContext
	 * @param mInitInfo
	 *            初始化信息
	 * @param token
	 *            登陆信息
	 * @param user_id
	 *            用户id
	 * @param server_id
	 *            服务器id
	 * @param roleid
	 *            角色id
	 * @param rolename
	 *            角色名
	 * @param channel
	 *            渠道号
	 */
	public static void showCustomService(Context mContext, HJInitInfo mInitInfo, String token, String user_id, String server_id, String roleid, String rolename, String channel) {

		// Besides the user and role data, this sends device details: CPU core count, total RAM,
		// system version and game version. It is signed with the same custom key as showFeedback.
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginToken", token);
		params.put("user_id", user_id);
		params.put("gameid", mInitInfo.getHjCustomId());
		params.put("server_id", server_id);
		params.put("role_id", roleid);
		params.put("role", rolename);
		params.put("package_channel", channel);
		params.put("timestamps", String.valueOf(System.currentTimeMillis()));
		params.put("game_version", HJDeviceUtil.getVersionCode(mContext));
		params.put("system_version", HJDeviceUtil.getDeviceVersion());
		params.put("cpu", String.valueOf(HJDeviceUtil.getNumCores()));
		params.put("memory_size", String.valueOf(HJDeviceUtil.getTotalRAM(mContext)));
		String signature = HJGameUtil.getHJSignedParams(params, mInitInfo.getHjCustomKey());
		if (signature == null) {
			return;
		}
		// The signed parameters follow "#", so they sit in the URL fragment rather than the query.
		// A browser does not send a fragment to the server; only the loaded page's script can read
		// them.
		String url = "https://gkf.gamesdk.example/#/game-in?" + signature;
		Intent intent = new Intent(mContext, GaeaGameBBSActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url_bbs", url);
		mContext.startActivity(intent);
	}

	/**
	 * showLoginPop
	 *
	 * @param mInitInfo
	 * @param mUserInfo
	 * @param mRoleInfo
	 * @param mHandler
	 * @param location
	 */
	public static void showLoginPop(HJInitInfo mInitInfo, HJUserInfo mUserInfo, HJRoleInfo mRoleInfo, Handler mHandler, String location) {
		// Depends on the pop_windows value from the last app-init response. It is allowed before
		// that response arrives, because the flag starts as true.
		if (!isPopupLogin){
			HJLog.d("showLoginPop 功能关闭");
			return;
		}
		new Thread(new HJPopupLoginThread(mInitInfo, mUserInfo, mRoleInfo, location, mHandler)).start();
	}

	/**
	 * showActivePop
	 *
	 * @param mInitInfo
	 * @param mUserInfo
	 * @param mRoleInfo
	 * @param mHandler
	 * @param location
	 */
	public static void showActivePop(HJInitInfo mInitInfo, HJUserInfo mUserInfo, HJRoleInfo mRoleInfo, Handler mHandler, String location) {
		// Gated by pop_activity in the same way as showLoginPop: it is allowed by default and
		// switched off when that value is anything but "1".
		if (!isPopupActive){
			HJLog.d("showActivePop 功能关闭");
			return;
		}
		new Thread(new HJPopupActiveThread(mInitInfo, mUserInfo, mRoleInfo, location, mHandler)).start();
	}

	/**
	 * 获取手机号码区号
	 *
	 * @param mHJInitInfo
	 * @param mHJUserInfo
	 * @param mHandler
	 */
	public static void getAreaCodes(HJInitInfo mHJInitInfo, HJUserInfo mHJUserInfo, Handler mHandler) {
		// This and the other URL and mobile-binding helpers below each start a new, unpooled
		// thread on every call. Calls made in quick succession therefore run at the same time, and
		// each one reports through mHandler on its own.
		new Thread(new HJGetAreaCodesThread(mHJInitInfo, mHJUserInfo, mHandler)).start();
	}

	/**
	 * 获取验证码
	 *
	 * @param mHJInitInfo
	 * @param mHJUserInfo
	 * @param mHandler
	 * @param mobile
	 */
	public static void getVerificationCode(HJInitInfo mHJInitInfo, HJUserInfo mHJUserInfo, Handler mHandler, String mobile) {
		new Thread(new HJGetVerificationCodeThread(mHJInitInfo, mHJUserInfo, mHandler, mobile)).start();
	}

	/**
	 * 获取游戏公告链接
	 *
	 * @param mHJInitInfo
	 * @param mHJUserInfo
	 * @param mHandler
	 * @param gameId
	 * @param category
	 * @param channel
	 */
	public static void getAnnounceUrl(HJInitInfo mHJInitInfo, HJUserInfo mHJUserInfo, Handler mHandler, String gameId, String category, String channel) {
		new Thread(new HJGetAnnounceUrlThread(mHJInitInfo, mHJUserInfo, mHandler, gameId, category, channel)).start();
	}

	/**
	 * 获取绑定手机号的链接
	 *
	 * @param mHJInitInfo
	 * @param mHJUserInfo
	 * @param mHandler
	 * @param gameId
	 * @param serverId
	 * @param roleId
	 */
	public static void getBindMobileUrl(HJInitInfo mHJInitInfo, HJUserInfo mHJUserInfo, Handler mHandler, String gameId, String serverId, String roleId) {
		new Thread(new HJGetBindMobileUrlThread(mHJInitInfo, mHJUserInfo, mHandler, gameId, serverId, roleId)).start();
	}

	/**
	 * 获取兑换礼包的链接
	 *
	 * @param mHJInitInfo
	 * @param mHJUserInfo
	 * @param mHandler
	 * @param gameId
	 * @param serverId
	 * @param roleId
	 */
	public static void getExchangeGiftCodeUrl(HJInitInfo mHJInitInfo, HJUserInfo mHJUserInfo, Handler mHandler, String gameId, String serverId, String roleId) {
		new Thread(new HJGetExchangeGiftCodeUrlThread(mHJInitInfo, mHJUserInfo, mHandler, gameId, serverId, roleId)).start();
	}

	/**
	 * 获取问卷链接
	 *
	 * @param mHJInitInfo
	 * @param mHJUserInfo
	 * @param mHandler
	 * @param gameId
	 * @param serverId
	 * @param roleId
	 */
	public static void getQuestionUrl(HJInitInfo mHJInitInfo, HJUserInfo mHJUserInfo, Handler mHandler, String gameId, String serverId, String roleId) {
		new Thread(new HJGetQuestionUrlThread(mHJInitInfo, mHJUserInfo, mHandler, gameId, serverId, roleId)).start();
	}

	/**
	 * 绑定手机号
	 *
	 * @param mHJInitInfo
	 * @param mHJUserInfo
	 * @param mHandler
	 * @param mobile
	 * @param verificationCode
	 */
	public static void bindMobile(HJInitInfo mHJInitInfo, HJUserInfo mHJUserInfo, Handler mHandler, String mobile, String verificationCode) {
		new Thread(new HJBindMobileThread(mHJInitInfo, mHJUserInfo, mHandler, mobile, verificationCode)).start();
	}

	/**
	 * 启动AFS
	 * @param mHJInitInfo
	 * @param mHJUserInfo
	 * @param mHJRoleInfo
	 * @param ext 扩展字段
	 */
	public static void afsStart(HJInitInfo mHJInitInfo, HJUserInfo mHJUserInfo, HJRoleInfo mHJRoleInfo, String ext) {
		// Gated by the afs_start value from app init. It runs until an init response that says
		// otherwise has been handled.
		if (!isAFSStart){
			HJLog.d("afsStart 功能关闭");
			return;
		}
		HJAFSUtil.getInstance().init(mHJInitInfo, mHJUserInfo, mHJRoleInfo, ext);
	}

	/**
	 * 显示隐私协议弹窗
	 * @param mContext
	 * @param clickListener
	 */
	public static void showPrivacyAgreement(Context mContext, String agreement_url1, String agreement_url2, String agreement_url3, String agreement_url4, HJPrivacyAgreementDialog.OnClickListener clickListener) {
		// A null Context returns without showing anything. This overload passes null for the fifth
		// and sixth agreement URLs.
		if (mContext == null) return;
		HJPrivacyAgreementDialog privacyAgreementDialog = new HJPrivacyAgreementDialog(mContext, agreement_url1, agreement_url2, agreement_url3, agreement_url4, null, null);
		privacyAgreementDialog.setClickListener(clickListener);
		privacyAgreementDialog.show();
	}

	/**
	 * 显示隐私协议弹窗
	 * @param mContext
	 * @param mInitInfo
	 * @param clickListener
	 */
	public static void showPrivacyAgreement(Context mContext, HJInitInfo mInitInfo, HJPrivacyAgreementDialog.OnClickListener clickListener) {
		// Unlike the other overload, this one passes all six agreement URLs from mInitInfo, which
		// must not be null.
		if (mContext == null) return;
		HJPrivacyAgreementDialog privacyAgreementDialog = new HJPrivacyAgreementDialog(mContext, mInitInfo.getAgreement_url1(), mInitInfo.getAgreement_url2(), mInitInfo.getAgreement_url3(), mInitInfo.getAgreement_url4(), mInitInfo.getAgreement_url5(), mInitInfo.getAgreement_url6());
		privacyAgreementDialog.setClickListener(clickListener);
		privacyAgreementDialog.show();
	}

    /**
     * 显示网页弹窗
     * @param mContext
     * @param webUrl
     */
    public static void showWebPopup(Context mContext, String webUrl) {
        // A null Context returns quietly. The URL is passed on to HJPopupWebDialog without any
        // check.
        if (mContext == null) return;
        HJPopupWebDialog privacyAgreementDialog = new HJPopupWebDialog(mContext, webUrl);
        privacyAgreementDialog.show();
    }

}
