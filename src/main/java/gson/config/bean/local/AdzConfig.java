package gson.config.bean.local;

import com.google.gson.JsonObject;
import com.jh.config.AdmobChildConfig;

import java.util.List;
import java.util.Map;

/**
 * The ad-zone config file as Gson reads it (assets/AdzConfig_*.json, or the copy the config
 * server saves): the app's facts, the A/B tags and the zones, each zone read by AdTypes into the
 * com.jh.config class its adzType names.
 */
public class AdzConfig {
    public String appId;
    public String cfgVer;
    public String country;
    /**
     * This field is named as the file names it, so renaming it breaks the Gson read.
     */
    public String chanl_TestAB;
    public String storeUrl;
    public String category;
    public String adsUpMoreDtl;
    public List<AdzTag> adzTag;
    /**
     * Zones are kept as raw JsonObject, so each one can be read later into the class its adzType
     * names.
     */
    public List<JsonObject> adzs;
    public Map<String, AdmobChildConfig> admobChildConfigs;

    public String getAppId() {
        return appId;
    }
}
