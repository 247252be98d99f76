/*
 * Holds a large set of string and boolean settings as one shared mutable object: getInstance hands
 * out a single instance, and callers fill it through setters and read it back through getters. No
 * getter or setter checks or converts anything. Each setter stores its argument as given, so null
 * and empty strings are kept, and each getter returns the last stored value or the field default
 * (null for strings, false for booleans). Because the instance is shared, a value set by one
 * caller is seen by every later reader, so values must be set before the code that reads them
 * runs. Nothing here reads files or the network.
 */
package com.soltaza.wrapper.bean;

public class HJInitInfo {
	
	/**
	 * The single shared instance. It is null until the first getInstance call creates it, and
	 * nothing in this class sets it back to null.
	 */
	private static HJInitInfo hJInitInfo=null;
	/**
	 * Explicitly false, which equals the Java default, so isGet37WanUid reports false until
	 * setGet37WanUid is called.
	 */
	private boolean isGet37WanUid=false;
	/**
	 * Left at the default false. isNeedAllPermission returns it and setNeedAllPermission is its
	 * only writer.
	 */
	private boolean isNeedAllPermission;
	private String taptapEventKey;//TapTap游戏事件数据接入
	private String solarEngineEventKey;//热云游戏事件数据接入

	/**
	 * When the field is still null, this enters a block locked on the class object and stores a
	 * new instance, then returns whatever the field holds. After the first creation the null check
	 * fails and the lock is skipped, so callers work on the same object and see values that others
	 * have set.
	 */
	public static HJInitInfo getInstance(){
		if(hJInitInfo == null){
			synchronized (HJInitInfo.class) {
				hJInitInfo = new HJInitInfo();
			}
		}
		return hJInitInfo;
	}
	/**
	 * Like the other accessors below, this getter and its setter only read or assign the field,
	 * with no trimming, validation or null check.
	 */
	public String getCpName() {
		return cpName;
	}

	public void setCpName(String cpName) {
		this.cpName = cpName;
	}

	public String getKfPhone() {
		return kfPhone;
	}

	public void setKfPhone(String kfPhone) {
		this.kfPhone = kfPhone;
	}

	public String getHjBBSId() {
		return hjBBSId;
	}

	public void setHjBBSId(String hjBBSId) {
		this.hjBBSId = hjBBSId;
	}

	public String getHjBBSKey() {
		return hjBBSKey;
	}

	public void setHjBBSKey(String hjBBSKey) {
		this.hjBBSKey = hjBBSKey;
	}

	public String getHjCustomId() {
		return hjCustomId;
	}

	public void setHjCustomId(String hjCustomId) {
		this.hjCustomId = hjCustomId;
	}

	public String getHjCustomKey() {
		return hjCustomKey;
	}

	public void setHjCustomKey(String hjCustomKey) {
		this.hjCustomKey = hjCustomKey;
	}

	public String getHjPackageId() {
		return hjPackageId;
	}

	public void setHjPackageId(String hjPackageId) {
		this.hjPackageId = hjPackageId;
	}

	/**
	 * Returns the stored string as is. It is not parsed into a key object here, so any decoding is
	 * up to the caller.
	 */
	public String getPay_rsa_public() {
		return pay_rsa_public;
	}

	public void setPay_rsa_public(String pay_rsa_public) {
		this.pay_rsa_public = pay_rsa_public;
	}

	/**
	 * False unless setDebug(true) was called on the shared instance.
	 */
	public boolean isDebug() {
		return isDebug;
	}

	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}

	public String getHjPublicKey() {
		return hjPublicKey;
	}

	public void setHjPublicKey(String hjPublicKey) {
		this.hjPublicKey = hjPublicKey;
	}

	/**
	 * gameId and appId are distinct fields even though both are documented as game ID, and each
	 * accessor pair reaches only its own field.
	 */
	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}


	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	/**
	 * False by default, so callers get false until setLandScape stores another value.
	 */
	public boolean isLandScape() {
		return landScape;
	}

	public void setLandScape(boolean landScape) {
		this.landScape = landScape;
	}

	public String getQqAppId() {
		return qqAppId;
	}

	public void setQqAppId(String qqAppId) {
		this.qqAppId = qqAppId;
	}

	public String getQqAppKey() {
		return qqAppKey;
	}

	public void setQqAppKey(String qqAppKey) {
		this.qqAppKey = qqAppKey;
	}

	public String getWxAppId() {
		return wxAppId;
	}

	public void setWxAppId(String wxAppId) {
		this.wxAppId = wxAppId;
	}

	public String getWxAppKey() {
		return wxAppKey;
	}

	public void setWxAppKey(String wxAppKey) {
		this.wxAppKey = wxAppKey;
	}

	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public String getEnv() {
		return env;
	}

	public void setEnv(String env) {
		this.env = env;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getServerSeqNum() {
		return serverSeqNum;
	}

	public void setServerSeqNum(String serverSeqNum) {
		this.serverSeqNum = serverSeqNum;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getHjCallbackUrl() {
		return hjCallbackUrl;
	}

	public void setHjCallbackUrl(String hjCallbackUrl) {
		this.hjCallbackUrl = hjCallbackUrl;
	}

	public String getSignKey() {
		return signKey;
	}

	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getCpKey() {
		return cpKey;
	}

	public void setCpKey(String cpKey) {
		this.cpKey = cpKey;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getLoginKey() {
		return loginKey;
	}

	public void setLoginKey(String loginKey) {
		this.loginKey = loginKey;
	}

	public boolean isGet37WanUid() {
		return isGet37WanUid;
	}

	/**
	 * The parameter shadows the field, hence the this. prefix. Without it the assignment would
	 * write the parameter to itself and the field would stay false.
	 */
	public void setGet37WanUid(boolean isGet37WanUid) {
		this.isGet37WanUid = isGet37WanUid;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public String getGameCurrencyUnit() {
		return GameCurrencyUnit;
	}

	public void setGameCurrencyUnit(String gameCurrencyUnit) {
		// No this. prefix is needed: the parameter is gameCurrencyUnit and the field is
		// GameCurrencyUnit, and Java names are case-sensitive, so this assigns the field.
		GameCurrencyUnit = gameCurrencyUnit;
	}
	public boolean isIs37WanForSBK() {
		return Is37WanForSBK;
	}

	public void setIs37WanForSBK(boolean is37wanForSBK) {
		// Same case difference as above: is37wanForSBK is the parameter and Is37WanForSBK is the
		// field it writes.
		Is37WanForSBK = is37wanForSBK;
	}
	public boolean isIsHJDoGAEAPaycall() {
		return IsHJDoGAEAPaycall;
	}

	public void setIsHJDoGAEAPaycall(boolean isHJDoGAEAPaycall) {
		// The parameter isHJDoGAEAPaycall differs from the field IsHJDoGAEAPaycall only in its
		// first letter, which is enough for the plain assignment to reach the field.
		IsHJDoGAEAPaycall = isHJDoGAEAPaycall;
	}

	public String getMainActivityName() {
		return mainActivityName;
	}

	public void setMainActivityName(String mainActivityName) {
		this.mainActivityName = mainActivityName;
	}
	public String getToufangAppId() {
		return toufangAppId;
	}

	public void setToufangAppId(String toufangAppId) {
		this.toufangAppId = toufangAppId;
	}

	public String getToufangAppName() {
		return toufangAppName;
	}

	public void setToufangAppName(String toufangAppName) {
		this.toufangAppName = toufangAppName;
	}

	public String getToufangChannel() {
		return toufangChannel;
	}

	public void setToufangChannel(String toufangChannel) {
		this.toufangChannel = toufangChannel;
	}
	public String getTaptapGameId() {
		return taptapGameId;
	}

	public void setTaptapGameId(String taptapGameId) {
		this.taptapGameId = taptapGameId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	public String getTrackingIOAppKey() {
		return trackingIOAppKey;
	}

	public void setTrackingIOAppKey(String trackingIOAppKey) {
		this.trackingIOAppKey = trackingIOAppKey;
	}
	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}
	public String getAesKey() {
		return aesKey;
	}

	public void setAesKey(String aesKey) {
		this.aesKey = aesKey;
	}
	public String getToutiaoAppId() {
		return toutiaoAppId;
	}

	public void setToutiaoAppId(String toutiaoAppId) {
		this.toutiaoAppId = toutiaoAppId;
	}
	public String getBaiduAppId() {
		return baiduAppId;
	}

	public void setBaiduAppId(String baiduAppId) {
		this.baiduAppId = baiduAppId;
	}

	public String getBaiduAppKey() {
		return baiduAppKey;
	}

	public void setBaiduAppKey(String baiduAppKey) {
		this.baiduAppKey = baiduAppKey;
	}

	public String getGdtActionId() {
		return gdtActionId;
	}

	public void setGdtActionId(String gdtActionId) {
		this.gdtActionId = gdtActionId;
	}

	public String getGdtActionKey() {
		return gdtActionKey;
	}

	public void setGdtActionKey(String gdtActionKey) {
		this.gdtActionKey = gdtActionKey;
	}
	public String getAliHuichuanSDKID() {
		return aliHuichuanSDKID;
	}

	public void setAliHuichuanSDKID(String aliHuichuanSDKID) {
		this.aliHuichuanSDKID = aliHuichuanSDKID;
	}

	public String getAliHuichuanAppName() {
		return aliHuichuanAppName;
	}

	public void setAliHuichuanAppName(String aliHuichuanAppName) {
		this.aliHuichuanAppName = aliHuichuanAppName;
	}

	public String getLoginClientID() {
		return loginClientID;
	}

	public void setLoginClientID(String loginClientID) {
		this.loginClientID = loginClientID;
	}

	public String getLoginClientSecret() {
		return loginClientSecret;
	}

	public void setLoginClientSecret(String loginClientSecret) {
		this.loginClientSecret = loginClientSecret;
	}

	public String getPayAppId() {
		return payAppId;
	}

	public void setPayAppId(String payAppId) {
		this.payAppId = payAppId;
	}

	public String getPayAppKey() {
		return payAppKey;
	}

	public void setPayAppKey(String payAppKey) {
		this.payAppKey = payAppKey;
	}

	public boolean isNeedAllPermission() {
		return isNeedAllPermission;
	}

	public void setNeedAllPermission(boolean needAllPermission) {
		// The parameter needAllPermission differs from the field isNeedAllPermission, so the
		// unqualified name on the left is the field.
		isNeedAllPermission = needAllPermission;
	}

	public String getAgreement_url1() {
		return agreement_url1;
	}

	public void setAgreement_url1(String agreement_url1) {
		this.agreement_url1 = agreement_url1;
	}

	/**
	 * Getter for agreement_url2. Its setter is placed after the url4 accessors below.
	 */
	public String getAgreement_url2() {
		return agreement_url2;
	}
	public String getAgreement_url3() {
		return agreement_url3;
	}

	public void setAgreement_url3(String agreement_url3) {
		this.agreement_url3 = agreement_url3;
	}
	public String getAgreement_url4() {
		return agreement_url4;
	}

	public void setAgreement_url4(String agreement_url4) {
		this.agreement_url4 = agreement_url4;
	}

	/**
	 * Writes agreement_url2, though it sits between the url4 accessors and the privacy agreement
	 * accessors.
	 */
	public void setAgreement_url2(String agreement_url2) {
		this.agreement_url2 = agreement_url2;
	}

	public String getPrivacyAgreementId() {
		return privacyAgreementId;
	}

	public void setPrivacyAgreementId(String privacyAgreementId) {
		this.privacyAgreementId = privacyAgreementId;
	}

	public String getPrivacyAgreementUpdateUrl() {
		return privacyAgreementUpdateUrl;
	}

	public void setPrivacyAgreementUpdateUrl(String privacyAgreementUpdateUrl) {
		this.privacyAgreementUpdateUrl = privacyAgreementUpdateUrl;
	}

	public String getPrivacyAgreementUpdatePrivateKey() {
		return privacyAgreementUpdatePrivateKey;
	}

	public void setPrivacyAgreementUpdatePrivateKey(String privacyAgreementUpdatePrivateKey) {
		this.privacyAgreementUpdatePrivateKey = privacyAgreementUpdatePrivateKey;
	}
	public String getTaptapClientId() {
		return taptapClientId;
	}

	public void setTaptapClientId(String taptapClientId) {
		this.taptapClientId = taptapClientId;
	}

	public String getTaptapClientToken() {
		return taptapClientToken;
	}

	public void setTaptapClientToken(String taptapClientToken) {
		this.taptapClientToken = taptapClientToken;
	}
	public String getAgreement_url5() {
		return agreement_url5;
	}

	public void setAgreement_url5(String agreement_url5) {
		this.agreement_url5 = agreement_url5;
	}
	public String getAgreement_url6() {
		return agreement_url6;
	}

	public void setAgreement_url6(String agreement_url6) {
		this.agreement_url6 = agreement_url6;
	}
	public String getJinkuo_privacy() {
		return jinkuo_privacy;
	}

	public void setJinkuo_privacy(String jinkuo_privacy) {
		this.jinkuo_privacy = jinkuo_privacy;
	}

	public String getJinkuo_user() {
		return jinkuo_user;
	}

	public void setJinkuo_user(String jinkuo_user) {
		this.jinkuo_user = jinkuo_user;
	}
	public String getJuyou_privacy() {
		return juyou_privacy;
	}

	public void setJuyou_privacy(String juyou_privacy) {
		this.juyou_privacy = juyou_privacy;
	}

	public String getJuyou_user() {
		return juyou_user;
	}

	public void setJuyou_user(String juyou_user) {
		this.juyou_user = juyou_user;
	}
	/**
	 * Reads the event key declared at the top of the class rather than in the field block below.
	 */
	public String getTaptapEventKey() {
		return taptapEventKey;
	}

	public void setTaptapEventKey(String taptapEventKey) {
		this.taptapEventKey = taptapEventKey;
	}
	public String getSolarEngineEventKey() {
		return solarEngineEventKey;
	}

	public void setSolarEngineEventKey(String solarEngineEventKey) {
		this.solarEngineEventKey = solarEngineEventKey;
	}

	/**
	 * 游戏ID
	 */
	private String gameId;
	private String cpId;
	/**
	 * QQ登录ID
	 */
	private String qqAppId;
	/**
	 * QQ登录秘钥
	 */
	private String qqAppKey;
	/**
	 * 微信登录ID
	 */
	private String wxAppId;
	/**
	 * 微信登录秘钥
	 */
	private String wxAppKey;
	/**
	 * Kept as a free string, and nothing here limits it to particular values.
	 */
	private String env;
	
	/**
	 * Default false. It is read by isDebug and written by setDebug.
	 */
	private boolean isDebug;
	
	/**
	 * Default false. It is read by isLandScape and written by setLandScape.
	 */
	private boolean landScape;

	/**
	 * 支付密钥
	 */
	private String hjPublicKey;
	/**
	 * 游戏ID
	 */
	private String appId;
	/***
	 * 游戏密钥
	 */
	private String appKey;
	
	private String mainActivityName;//入口activity

	/*
	页游官方
	 */
	private String loginId;
	/**
	 * loginId and loginKey form a pair separate from loginClientID and loginClientSecret, and each
	 * field has its own accessors.
	 */
	private String loginKey;
	/**
	 * Held as text; the setter and getter neither decode nor check it.
	 */
	private String pay_rsa_public;
	private String cpName;
	private String appSecret;

	/**客服电话*/

	private String kfPhone;
	
	//论坛id和key
	private String hjBBSId;
	private String hjBBSKey;


	//自定义id和key
	private String hjCustomId;
	private String hjCustomKey;
	/**
	 * Separate from packageId further down. Each has its own getter and setter, so setting one
	 * leaves the other untouched.
	 */
	private String hjPackageId;

	/**
	 * 37玩专用
	 */
	private String gameName;
	private String hjCallbackUrl;//回调地址
	private String signKey;
	private String packageId;//37包ID
	private String goodsId;//37物品ID
	private String cpKey;
	/**
	 * 37玩专用
	 */
	private String serverSeqNum;
	private String serverName;

	//货币单位
	private String GameCurrencyUnit;
	/**
	 * Both flags default to false and are exposed as isIs37WanForSBK and isIsHJDoGAEAPaycall.
	 */
	private boolean Is37WanForSBK;
	private boolean IsHJDoGAEAPaycall;

	private String offerId;

	//头条平台
	private String toutiaoAppId;
	//百度平台
	private String baiduAppKey;
	private String baiduAppId;
	private String gdtActionId;
	private String gdtActionKey;
	/**
	 * These three strings share a prefix but are independent, so setting one leaves the others
	 * null.
	 */
	private String toufangAppId;
	private String toufangAppName;
	private String toufangChannel;

	//阿里汇川
	private String aliHuichuanSDKID;
	private String aliHuichuanAppName;
	//taptap
	private String taptapGameId,taptapClientId,taptapClientToken;

	//Google play登录
	private String loginClientID,loginClientSecret;

	//Google play支付
	private String payAppId;
	private String payAppKey;
	/**
	 * Each of these comma-declared strings has its own getter and setter pair above, and all start
	 * as null.
	 */
	private String jinkuo_privacy,jinkuo_user;
	private String juyou_privacy,juyou_user;
	/**
	 * All five start as null, and each getter returns null until the matching setter runs.
	 */
	private String merchantId,merchantName,trackingIOAppKey,apiKey,aesKey;
	/**
	 * Three strings that are set and read independently; the class keeps no link between the id,
	 * the url and the key.
	 */
	private String privacyAgreementId,privacyAgreementUpdateUrl,privacyAgreementUpdatePrivateKey;
	//隐私条款
	private String agreement_url1,agreement_url2,agreement_url3,agreement_url4,agreement_url5,agreement_url6;
}
