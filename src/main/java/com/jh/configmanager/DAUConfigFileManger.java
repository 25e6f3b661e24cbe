/*
 * Resolves the ad-zone configuration JSON, choosing between a bundled asset and a copy in the
 * app's files directory. readAssest picks the first non-empty asset among a country-specific file,
 * the OTHER file and the CN file. It also seeds the files-directory copy when that copy is absent,
 * then decrypts the asset content and caches it. getConfigContant prefers the files-directory
 * config once the app is past its first launch, but only if that config's appId matches the
 * asset's and it contains "country". modifyNetConfig writes new content to a temp file and then
 * swaps it in, keeping a backup. Content without "appId" is treated as encrypted and passed
 * through CryptoUtils.
 */
package com.jh.configmanager;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ads.Msg.AdDebugHelper;
import com.ads.mediation.AdsMediator;
import com.google.gson.Gson;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.CryptoUtils;

import gson.config.bean.local.AdzConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

@Keep
public class DAUConfigFileManger {
    /**
     * Lazily created singleton with double-checked locking, so the mAssetsData cache and
     * firstLuncherAssest are shared process-wide.
     */
    private static DAUConfigFileManger instance;
    /**
     * Set by the first getConfigContant call on a launch count of 1 or less, so later calls in the
     * same process may use the file config.
     */
    private boolean firstLuncherAssest = false;
    private static String API_KEY = "PLACEHOLDER_KEY_";
    public static final String JSON_NAME = ".json";
    public static final String ADZ_CONFIG = "AdzConfig_";
    public static final String ADZ_CONFIG_FILE = "AdzConfig.json";
    private static final String ADZ_CONFIG_FILE_MD5KEY = "ADZ_CONFIG_FILE_MD5";
    public static final String ADZ_CONFIG_FILE_CN = "AdzConfig_CN.json";
    public static final String ADZ_CONFIG_FILE_BK = "AdzConfigbk.json";
    public static final String ADZ_CONFIG_FILE_OTHER = "AdzConfig_OTHER.json";
    public static final String ADZ_CONFIG_FILE_TEMP = "AdzConfigtemp.json";
    /**
     * Decrypted asset config; it is only reused when non-empty, so an empty result is looked up
     * again on the next call.
     */
    private String mAssetsData;



    private DAUConfigFileManger() {
    }

    public static DAUConfigFileManger getInstance() {
        if (instance == null) {
            synchronized (DAUConfigFileManger.class) {
                if (instance == null) {
                    instance = new DAUConfigFileManger();
                }
            }
        }
        return instance;
    }

    private String readAssest(Context context) {
        AdDebugHelper.LogDForConfig(" readAssest mAssetsData != null ? : "+(mAssetsData != null));
        if (!TextUtils.isEmpty(mAssetsData)) {
            return mAssetsData;
        }
        String assetsDataContant = "";
        String country = UserAppHelper.getOsCountryCode(context);
        AdDebugHelper.LogDForConfig("readAssest country :" +country);
        String assestFileName = "";
        if (!TextUtils.isEmpty(country)) {
            String tempCountry = country.toUpperCase();
            // Example: country "us" gives the asset name "AdzConfig_US.json".
            assestFileName = ADZ_CONFIG + tempCountry + JSON_NAME;
            assetsDataContant = getCountryAsset(context, assestFileName);
        }
        if (TextUtils.isEmpty(assetsDataContant)) {
            AdDebugHelper.LogDForConfig("readAssest OTHER :");
            assestFileName = ADZ_CONFIG_FILE_OTHER;
            assetsDataContant = getCountryAsset(context, assestFileName);
        }
        if (TextUtils.isEmpty(assetsDataContant)) {
            AdDebugHelper.LogDForConfig("readAssest CN :");
            assestFileName = ADZ_CONFIG_FILE_CN;
            assetsDataContant = getCountryAsset(context, assestFileName);
        }

        if (TextUtils.isEmpty(assetsDataContant)) {
            AdDebugHelper.LogDForConfig("readAssest 失败 :");
        }
        // The seed copy uses whichever asset name was tried last; if all three reads were empty,
        // that is the CN name.
        File file = new File(context.getFilesDir(), DAUConfigFileManger.ADZ_CONFIG_FILE);
        if (!file.exists()) {
            copyAssets(context, assestFileName, file);
        }
        mAssetsData = getDecryptConfig(assetsDataContant);
        return mAssetsData;
    }



    //读取asset下的文件
    private String getCountryAsset(Context context, String assetsFileName) {
        // Lines are joined without separators; on IOException whatever was read so far, usually
        // nothing, is returned.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetsFileName)));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            //读取出错
            AdDebugHelper.LogDForConfig(String.format("%s:getCountryAsset失败",assetsFileName));
        }
        return stringBuilder.toString();
    }

    private String getAppid(String filContent) {
        // Returns null for empty content, JSON that Gson cannot parse, or a missing appId.
        if (filContent == null || filContent.length() == 0) {
            return null;
        }
        AdzConfig adzConfig = null;
        try {
            adzConfig = new Gson().fromJson(filContent, AdzConfig.class);
        } catch (Exception e) {
            AdDebugHelper.LogDForConfig("Exception e : "+filContent);
            adzConfig = null;
        }
        if (adzConfig == null || TextUtils.isEmpty(adzConfig.getAppId())) {
            return null;
        }
        AdDebugHelper.LogDForConfig("getAppid appid : " + adzConfig.getAppId());
        return adzConfig.getAppId();
    }


    public String getConfigContant(Context context) {
        String assestConfig = readAssest(context);
        int luncherCount = BaseActivityHelper.getUserLauncherCount();
        AdDebugHelper.LogDForConfig("getConfigContant luncherCount :"+luncherCount);
        // Example: with a launch count of 1, the first call sets the flag and returns the asset,
        // and a second call reads the file; with a count of 2 the file is checked at once.
        if(luncherCount > 1 || firstLuncherAssest){
            String filConfig = getDecryptConfig(readConfigContant(new File(context.getFilesDir(), ADZ_CONFIG_FILE)));
            // TextUtils.equals treats two null appIds as equal, so both-unparsable configs still
            // pass this check when the file contains "country".
            if (TextUtils.equals(getAppid(assestConfig), getAppid(filConfig)) && hasCountry(filConfig)) {
                return filConfig;
            }
        }else{
            firstLuncherAssest = true;
        }
        return assestConfig;
    }


    private boolean hasCountry(String config) {
        if (config == null) {
            return false;
        }
        // A plain substring test on the raw text, not a JSON field check.
        return config.contains("country");
    }


    /**
     * 修改本地广告位配置文件
     */
    public boolean modifyNetConfig(Context context, String config) {
        File file = new File(context.getFilesDir(), ADZ_CONFIG_FILE);
        File tempFile = new File(context.getFilesDir(), ADZ_CONFIG_FILE_TEMP);
        // Writing to a temp file first means a failed write leaves the current config file in
        // place.
        boolean isSuccess = writeConfigContant(context, tempFile, config);
        if (isSuccess) {
            //写入成功后，备份旧文件再替换
            File fileBk = new File(context.getFilesDir(),ADZ_CONFIG_FILE_BK);
            // The renameTo results are not checked, so true reflects only the temp-file write.
            file.renameTo(fileBk);
            tempFile.renameTo(file);
            return true;
        }
        AdDebugHelper.LogE("写入失败");
        return false;
    }

    public boolean writeConfigContant(Context context, File file, String config) {
        if (config == null) {
            // A null config counts as success and nothing is written.
            return true;
        }
        try {
            // The file is opened in append mode, and a newline follows the written content.
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));
            bufferedWriter.write(config);
            bufferedWriter.newLine();
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    private String readConfigContant(File file) {
        String line;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            StringBuffer sb = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                // Each line is trimmed and stripped of CR/LF, so the result is a single line; any
                // exception, including a missing file, yields null.
                sb.append(line.trim().replaceAll("\r|\n", ""));
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean copyAssets(Context context, String asetFileName, File file) {
        AssetManager assetManager = context.getAssets();
        try {
            InputStream in = assetManager.open(asetFileName);
            OutputStream out = new FileOutputStream(file);
            //将asset文件内容复制到目标文件
            byte[] buffer = new byte[1024];
            int read;
            // Copies the asset in 1024-byte chunks until read returns -1.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            AdDebugHelper.LogDForConfig(String.format("%s:Copy失败",asetFileName));
            return false;
        }
        return true;
    }

    public String getDecryptConfig(String config){
        // Content containing "appId" counts as plain JSON; null or empty content and any
        // decryption failure return the input unchanged.
        if(!TextUtils.isEmpty(config) && !config.contains("appId")){
            try {
                config = CryptoUtils.decrypt(config,API_KEY,null);
            } catch (Exception e) {
                AdDebugHelper.LogDForConfig("getDecryptConfig e : "+e.getMessage());
                e.printStackTrace();
            }
        }
        return config;
    }



    public static String getAdzConfigAppId(Context context){
        AdDebugHelper.LogDForConfig("getAdzConfigAppId DAUAdzManager.getInstance().appId :"+AdsMediator.getInstance().appId);
        // The mediator's appId wins when non-empty; otherwise the result is "" for an empty asset
        // config, or null when it lacks a parseable appId.
        if(!TextUtils.isEmpty(AdsMediator.getInstance().appId)){
            return AdsMediator.getInstance().appId;
        }
        String appid = "";
        String assestConfig = DAUConfigFileManger.getInstance().readAssest(context);
        if(!TextUtils.isEmpty(assestConfig)){
            appid =  DAUConfigFileManger.getInstance().getAppid(assestConfig);
        }
        return appid;
    }
}
