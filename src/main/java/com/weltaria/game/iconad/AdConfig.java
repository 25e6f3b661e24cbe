/*
 * Holds one ad's settings and enforces its show limits, keeping a daily and a lifetime show count
 * in UserApp's shared preferences under keys built from position and name. preload downloads the
 * icon and big image into the external cache folder named after position. canShow then checks the
 * day limit, the total limit and the cached files for the requested mode, in that order, and
 * refuses on the first failure. The counters are only read in canShow; the caller raises them
 * after a successful show, and preload resets the day count on the first launch of a day.
 */
package com.weltaria.game.iconad;

import android.content.Context;
import android.text.TextUtils;

import com.weltaria.common.UserApp;
import com.weltaria.common.utils.AppStateHelper;
import com.weltaria.common.utils.FileNameUtil;
import com.weltaria.game.GameActHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdConfig {

    /**
     * Part of every preference key, so two ads with the same name and position share their
     * counters.
     */
    private String name;
    private String code;
    private int totalLimit;
    /**
     * Compared with >=, so 0 or a negative value blocks every show, unlike totalLimit where 0
     * means unlimited.
     */
    private int dayLimit;
    /**
     * iconName and bigImageName are each used both as the download URL and, through buildPath, as
     * the source of the cached file name.
     */
    private String iconName;
    private String bigImageName;
    private List<String> deeplinks;
    private String url;
    /**
     * Names the cache subfolder and is part of every key; if never set, both use the text "null"
     * from string concatenation.
     */
    private String position;

    public void setDayLimit(int dayLimit) {
        this.dayLimit = dayLimit;
    }

    public void setTotalLimit(int totalLimit) {
        this.totalLimit = totalLimit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public void setIconName(String name) {
        this.iconName = name;
    }

    public String getIconName() {
        return this.iconName;
    }

    public void setBigImageName(String name) {
        this.bigImageName = name;
    }

    public String getBigImageName() {
        return this.bigImageName;
    }

    public void setDeeplinks(List<String> deepLinks) {
        this.deeplinks = deepLinks;
    }

    public List<String> getDeeplinks() {
        return this.deeplinks;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * 构造局部存储key前缀
     */
    private String buildKeyPrefix() {
        // For example position "home" and name "a" give "dbt_icon_ads_home_a", to which
        // "_day_count" or "_total" is appended.
        String positionName = this.position;
        return "dbt_icon_ads_" + positionName + "_" + this.name;
    }

    /**
     * Fetches the icon and the big image (their names are their URLs) into the folder canShow
     * looks in; the game calls it for each ad when it starts, and a day's first launch starts the
     * day count anew.
     */
    public void preload(Context context) {
        // Only the day counter is cleared; the total is kept, and AppStateHelper alone decides
        // what counts as the first launch today.
        if (AppStateHelper.getInstance().isFirstLaunchToday()) {
            resetDayCount();
        }
        // Same folder that canShow builds, since both use position.
        String filePrefix = GameActHelper.getExternalCacheDirPathStatic() + position + File.separator;
        List<String[]> urls = new ArrayList<>();
        // Each entry pairs the save path with the URL, the order ImagePreloader reads them in;
        // empty names are skipped so no request is made for them.
        for (String url : new String[]{iconName, bigImageName}) {
            if (!TextUtils.isEmpty(url)) {
                urls.add(new String[]{buildPath(filePrefix, url), url});
            }
        }
        if (!urls.isEmpty()) {
            new ImagePreloader(context).preload(urls);
        }
    }

    /**
     * 重置每天展示次数
     */
    public void resetDayCount() {
        String key = buildKeyPrefix() + "_day_count";
        UserApp.curApp().setSharePrefParamIntValue(key, 0);
    }

    /**
     * 每天次数累加
     */
    public void incrementDayCount() {
        // Starts from the stored value, 0 when absent, so the first increment stores 1.
        int today = getDayCount();
        today += 1;
        String key = buildKeyPrefix() + "_day_count";
        UserApp.curApp().setSharePrefParamIntValue(key, today);
    }

    /**
     * 本地记录的每天展示次数
     */
    public int getDayCount() {
        String key = buildKeyPrefix() + "_day_count";
        int today = UserApp.curApp().getSharePrefParamIntValue(key, 0);
        return today;
    }

    /**
     * 判断是否可以展示
     * <p>
     * 1. 按天展示策略 2. 展示总次数限制 3. 素材是否已经下载到本地
     */
    public boolean canShow(int mode) {
        // 判断每天展示次数是否超过限制
        int today = getDayCount();

        logDebug("每天次数限制，每天总次数:" + this.dayLimit + "，当前次数:" + today);

        // With dayLimit 2, counts 0 and 1 pass and the third show of the day is refused.
        if (today >= this.dayLimit) {
            return false;
        }

        if (isOverTotalLimit()) {
            return false;
        }

        // 判断内容是否已经下载
        String filePrefix = GameActHelper.getExternalCacheDirPathStatic() + position + File.separator;

        // The folder checked here is the one preload writes to; IconAdsView.show loads from a
        // folder named after the slot, so the two line up only when the slot name equals position.
        if (!checkAssets(filePrefix, mode)) {
            return false;
        }

        return true;
    }

    /**
     * 判断是否超过了总次数限制
     */
    private boolean isOverTotalLimit() {
        int total = getTotal();

        logDebug("总次数限制，总次数:" + this.totalLimit + "，当前次数:" + total);

        // A totalLimit of 0 or below means unlimited: with limit 3, totals 0 to 2 can show.
        return this.totalLimit > 0 && total >= this.totalLimit;
    }

    /**
     * 获取总展示次数
     */
    public int getTotal() {
        String key = buildKeyPrefix() + "_total";
        int total = UserApp.curApp().getSharePrefParamIntValue(key, 0);
        return total;
    }

    /**
     * 总次数累加
     */
    public void incrementTotal() {
        int total = getTotal();
        total += 1;
        String key = buildKeyPrefix() + "_total";
        UserApp.curApp().setSharePrefParamIntValue(key, total);
    }

    /**
     * 根据展示类型检查素材是否已经下载好
     */
    public boolean checkAssets(String filePrefix, int mode) {

        // Mode 0 needs only the icon and mode 1 only the big image; any other mode passes
        // regardless, e.g. mode 2 gives true && true.
        boolean iconExist = fileExists(filePrefix, this.iconName);
        boolean bigImageExist = fileExists(filePrefix, this.bigImageName);

        logDebug("检查" + mode + "类型广告素材，icon是否存在:" + iconExist + ",大图是否存在:" + bigImageExist);

        // 当大图模式时，只要检查大图是否存在
        return (mode != 1 || bigImageExist) && (mode != 0 || iconExist);
    }

    /**
     * 下载到本地存储地址
     */
    public String buildPath(String filePrefix, String url) {
        try {
            // preload, canShow and IconAdsView all derive the file path through this method from
            // the same URL; any exception in the name conversion yields null.
            String fileName = FileNameUtil.toFileName(url) + ".png";
            String savePath = filePrefix + fileName;
            return savePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 指定文件是否存在
     *
     * @param name 文件的地址
     */
    public boolean fileExists(String filePrefix, String name) {
        // Empty names are reported as missing instead of testing the bare folder path.
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        try {
            // A null path from buildPath makes the File constructor throw, and the catch turns
            // that into false.
            String savePath = buildPath(filePrefix, name);
            File f = new File(savePath);

            return f.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String toString() {
        return this.name + "广告";
    }

    /**
     * Prefixes position and name so lines from different ads can be told apart under the shared
     * log tag.
     */
    private final void logDebug(String msg) {
        UserApp.LogD("DBT-IconAdsView", this.position + "位置, " + this.name + "广告, " + msg);
    }
}
