/*
 * Builds query strings describing the app, device, install channel, ad slot and game state, and
 * sends them with a signature to a reporting server on a background thread. One shared instance
 * holds reportParams, which setReportParams fills from a Context. getReportParams adds attribution
 * fields that it reads fresh on every call. getParam adds ad-slot and A/B fields taken from a
 * caller map, plus a random uuid. reportSever appends a sign over the whole string before handing
 * it to the sender. Until setReportParams runs, getParam and getReportParams start from an empty
 * string.
 */
package com.ads.mediation;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.Base64Util;
import com.ads.Msg.UrlUtil;
import com.weltaria.common.AppType;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.newstatistic.DeviceInfoProvider;
import com.weltaria.common.utils.AdvertisingIdHelper;
import com.weltaria.common.utils.AppVersionHelper;
import com.weltaria.common.utils.ChannelHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DeviceUtils;
import com.weltaria.common.utils.InstallDayHelper;
import com.weltaria.common.utils.InstallInfoHelper;
import com.weltaria.common.utils.PriceUtils;
import com.weltaria.common.utils.SignUtil;
import com.weltaria.common.utils.TrackingHelper;
import com.tallara.common.statistic.GameStatisticHelper;

import gson.config.bean.local.AdzTag;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportManager2 
{
	/**
	 * Encoded host name; reportSever passes it through Base64Util.getBase64Decode and sends it
	 * alongside the fixed IP and port below.
	 */
	public static final String Reprot_Server_Domain = "uNmL55WYtJXZoR3bn9GduAXdzRWY";
	public static final String Reprot_Server_Ip = "203.0.113.7";

	public static final int    Reprot_Server_Port = 7001;
	public static final double SDK_VER            = 6.72;
	/**
	 * Sent as upVer in every report prefix built by setReportParams.
	 */
	private static String UP_VER = "3.0"; // 上报版本号
	
	private int mShowMoreDate = 0;
 	/**
 	 * Shared prefix read by getReportParams; it stays empty until setReportParams has run.
 	 */
 	private String reportParams = "";

 	/**
 	 * Lazily creates the shared instance; the second null check inside the lock keeps two threads
 	 * that both passed the first check from building two instances.
 	 */
 	public static ReportManager2 getInstance() {
		if (instance == null) {
			synchronized (ReportManager2.class) {
				if (instance == null) {
					instance = new ReportManager2();
				}
			}
		}
		return instance;
	}
 	

 	/**
 	 * A cached pool starts threads on demand and reuses idle ones, so each report runs off the
 	 * caller's thread.
 	 */
 	ExecutorService executor = Executors.newCachedThreadPool();
 	static ReportManager2 instance = null;
 	/**
 	 * 上报到服务器
 	 * @param urlStr
 	 */
 	public void reportSever(final String urlStr) {

 		// Recreates the pool if the field has been cleared, so execute below never runs on null.
 		if (executor == null) {
 			executor = Executors.newCachedThreadPool();
 		}

 		executor.execute(new Runnable() {
 			@Override
 			public void run() {
 				try {
 					// 签名
 					String urlEncode = urlStr;
 					// The sign is computed over the full string before "&sign=" is appended, so it
 					// covers every other field; it is sent in lower case.
 					String sign = SignUtil.getSign(urlEncode);
 					String urlStrWithSign = urlEncode + "&sign=" + sign.toLowerCase();

 					com.weltaria.common.net.ReportSender.send(urlStrWithSign,
 							Base64Util.getBase64Decode(Reprot_Server_Domain), Reprot_Server_Ip, Reprot_Server_Port);

 				} catch (Exception e) {
 					// A failure is only printed; the report is dropped and not retried.
 					e.printStackTrace();
 				}

 			}
 		});
 	}

	
	/**
	 * 游戏相关参数.
	 */
	public String getGameParam(){
		//游戏相关
		HashMap<String, Object> gameMap = GameStatisticHelper.getInstance().getGameInfo();
		// Missing or empty game fields are sent as empty values rather than "null".
		String gameName = (String) gameMap.get("game_name");
		if(TextUtils.isEmpty(gameName)) gameName = "";
		String modeName = (String) gameMap.get("mode_name");
		if(TextUtils.isEmpty(modeName)) modeName = "";
		// String.valueOf turns a missing mode_level into the text "null", which is not empty, so
		// "null" is sent for it.
		String modelLevel = String.valueOf(gameMap.get("mode_level"));
		if(TextUtils.isEmpty(modelLevel)) modelLevel = "";
		
		// Starts with "&", so it can be appended straight after a parameter string that does not
		// end in "&".
		String result = "&gameName="+gameName+"&modeName="+modeName+"&modeLevel="+modelLevel;
		return  result;
	}
	
	/**
	 * 上报参数
	 * @param map
	 * @return
	 */
	public String getParam(HashMap<String, Object> map) {
		
		//将abtest的参数传给上报后台
		int rotaId = PriceUtils.toInt(map.get("rotaId"));
		// A/B fields stay empty when rotaId is not a key in adzMap or maps to null.
		String rotaTest = "";
		String groupTest = "";
		if(AdsMediator.getInstance().adzMap.containsKey(rotaId)) {
			AdzTag adzTag = AdsMediator.getInstance().adzMap.get(rotaId);
			if (adzTag != null) {
				rotaTest = adzTag.getRotaTest();
				AdDebugHelper.LogE("setReportParams  rotaTest : " + rotaTest);
				groupTest = adzTag.getGroupTest();
				AdDebugHelper.LogE("setReportParams  groupTest : " + groupTest);
			}
		}
		
		// Map values are concatenated as they are, with no URL encoding, and missing keys appear
		// as "null"; the fresh uuid makes each report string distinct.
		return getInstance().getReportParams()
		+"&adzType=" + map.get("adzType") //广告类型
		+"&platformId=" + map.get("platformId")//广告平台ID
		+"&adzId=" + map.get("adzId")//广告code
		+"&setId=" + map.get("setId")//广告分组ID
		+"&flowGroupId=" + map.get("flowGroupId")//广告集合ID
		+"&rotaId=" + map.get("rotaId")
		+"&adzReserved=" + map.get("adzReserved")  //自定义字段
		+"&setReserved=" + map.get("setReserved")  //自定义字段
		+"&flowGroupReserved=" + map.get("flowGroupReserved")  //自定义字段
		+"&rotaReserved=" + map.get("rotaReserved")  //自定义字段
		+"&rotaTest=" + rotaTest  //abtest id
		+"&groupTest=" + groupTest  //abtest test
		+"&uuid=" + UUID.randomUUID().toString();
	}
	
	/**
	 * 初始化上报参数
	 * @param ct
	 */
	public void setReportParams(Context ct){
		 
		// Because this is a HashMap, the order of fields in reportParams is unspecified, and a
		// repeated key keeps only one entry.
		Map<String, String > reportMap = new HashMap<String, String >(); //用来将所有上报参数合并
		
		//系统相关
		reportMap.put("appId", AdsMediator.getInstance().appId);
		reportMap.put("appVer", AppVersionHelper.getInstance().getVersionName(ct));
		reportMap.put("osVer", Build.VERSION.RELEASE);
		reportMap.put("pkg", CommonUtil.getAppPkgName(ct)); //包名
		reportMap.put("tchnl", ChannelHelper.getInstance().getChannelPackageNo()); //渠道包号
		reportMap.put("insver", InstallInfoHelper.getInstance().getInstallVersion(ct)); //安装版本
		reportMap.put("deviceId", DeviceUtils.getDeviceId(false)); //设备id
		// Sent as 1 or 0 rather than true or false.
		if(DeviceUtils.isBroken())
			reportMap.put("isbroken", String.valueOf(1));
		else reportMap.put("isbroken", String.valueOf(0));
		reportMap.put("aid", DeviceUtils.getAndroidId()); //安卓id
		// Model is the only value URL-encoded here, since it can contain spaces.
		reportMap.put("model", UrlUtil.toURLEncoded(DeviceUtils.getModel())); //手机型号
		reportMap.put("imei", DeviceUtils.getImei());
		reportMap.put("imsi", DeviceUtils.getImsi());
		reportMap.put("mac", DeviceUtils.getMacAddress(ct));
		reportMap.put("upVer", UP_VER);
		
		// The channel is sent with the mediator's chanl_TestAB suffix appended.
		reportMap.put("chnl", ChannelHelper.getInstance().getChannel() + AdsMediator.getInstance().chanl_TestAB); //渠道
		reportMap.put("gaid", AdvertisingIdHelper.getInstance().getGaid()); //gaid
		reportMap.put("instDay", String.valueOf(InstallDayHelper.getInstance().getInstallDays(ct) ));
		
		// The source of dbtid depends on whether the host app runs as an SDK.
		if(AppType.SDK.equals(UserAppHelper.getAppType())) {
			reportMap.put("dbtid", TrackingHelper.getSdkDbtId(UserAppHelper.curApp()));
		}else {
			reportMap.put("dbtid", TrackingHelper.getInstance().getDbtId());
		}
		reportMap.put("chnlFlag", ChannelHelper.getInstance().getChannelFlag());//渠道标记
		reportMap.put("chnlCountry", ChannelHelper.getInstance().getChannelCountry());//渠道Country
		reportMap.put("chnlAzb", ChannelHelper.getInstance().getChannelAzb());//渠道Azb
		reportMap.put("chnlAb", ChannelHelper.getInstance().getChannelAb());//渠道Ab

		reportMap.put("chnl2Flag", ChannelHelper.getInstance().getChannel2Flag());  //渠道标记2
		// These keys were already put above; the new reads of the same getters replace those
		// entries, so each key is still sent once.
		reportMap.put("chnlFlag", ChannelHelper.getInstance().getChannelFlag());//渠道标记
		reportMap.put("chnlCountry", ChannelHelper.getInstance().getChannelCountry());//渠道Country
		reportMap.put("chnlAzb", ChannelHelper.getInstance().getChannelAzb());//渠道Azb
		reportMap.put("chnlAb", ChannelHelper.getInstance().getChannelAb());//渠道Ab

		Map<String, Object> devicesInfo = DeviceInfoProvider.getInstance(ct).getDeviceInfo();
		long instTime = InstallInfoHelper.getInstance().getInstallTime(ct); //安装时间
		long fstOpenTime = InstallInfoHelper.getInstance().getFirstOpenTime(ct); //初次打开时间
		String brand = (String) devicesInfo.get("_brand"); //安卓手机厂商
		// A null _brand in the device info would throw a NullPointerException here and abort the
		// whole setup.
		brand = brand.toLowerCase(); //搞成小写
		String manufacturer = (String)  devicesInfo.get("_mfr"); //手机制造厂商
		String devModel = (String)  devicesInfo.get("_dev_model");

		reportMap.put("instTime", String.valueOf(instTime)); //安装时间
		reportMap.put("fstOpenTime", String.valueOf(fstOpenTime)); //首次打开时间
		reportMap.put("brand", brand); //设备厂商
		if (DeviceUtils.isTablet(ct)) {
			reportMap.put("ifTablet", "1");
		} else {
			reportMap.put("ifTablet", "0");
		}
		reportMap.put("manuFacturer", manufacturer); //手机制造厂商
		reportMap.put("devModel", devModel);//设备版本
		reportMap.put("osType", "1");//系统类型，1安卓
		reportMap.put("lang", DeviceUtils.getLanguage(ct)); //语言
		reportMap.put("zone", DeviceUtils.getTimeZone(ct)); //时区
		
		//遍历合并字符串
		reportParams = "";
		for (Map.Entry<String, String> item : reportMap.entrySet()) {
			// Each pair ends in "&" and devType=1 closes the string, so it never ends in "&"; for
			// example, {a=1,b=2} gives "a=1&b=2&devType=1" in either order.
			reportParams += item.getKey() + "=" + item.getValue() + "&";
		}
		reportParams += "devType=1";
		AdDebugHelper.LogDByDebug("setReportParams  reportParams : " + reportParams);
	}
	
	
 	/**
 	 * 拼接af相关参数
 	 * @return
 	 */
 	public String getAfReportParams(Context mContext) {
 		//上报拼接  af相关
 		Map<String , String> afMap = new HashMap<String , String>();
 		// These attribution values are read on every call and not cached.
 		afMap.put("afId", TrackingHelper.getAfId(mContext));
 		afMap.put("media", TrackingHelper.getMediaSource(mContext));
 		afMap.put("camp", TrackingHelper.getCampaign(mContext));
 		afMap.put("siteId", TrackingHelper.getSiteId(mContext));
 		String afParam = "";
 		for (Map.Entry<String, String> item : afMap.entrySet()) {
 			// Each pair is prefixed with "&", so with any map contents the result can follow
 			// reportParams directly; for example, it gives "&afId=x&media=y&camp=z&siteId=w" in
 			// hash order.
 			afParam += "&" + item.getKey() + "=" + item.getValue();
 		}
 		
 		return afParam;
 	}
 	
	/**
	 * 获取上报参数
	 * 注意最后一个参数后不能加&
	 * @return
	 */
	public String getReportParams() {
		
		// Uses the current app context; the result keeps the invariant of no trailing "&".
		return reportParams + getAfReportParams(UserAppHelper.curApp());
	}
}
