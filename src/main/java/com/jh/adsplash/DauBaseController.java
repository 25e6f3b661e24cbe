package com.jh.adsplash;

import android.content.Context;

import com.ads.Msg.AdDebugHelper;
import com.ads.adapters.AdAdapter;
import com.ads.adapters.ApiIdsHelper;
import com.ads.mediation.ReportManager2;
import com.jh.config.AdzConfig;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Base of the controllers that run one ad zone: its config, the adapter classes registered for
 * its kind (AdsMediator.initAdapterClass) and the adapter in use, the platform-id to adapter-class
 * step, and the zone's own reports to the report server (the adapters report each platform's
 * request, fill, show and click themselves).
 */
public abstract class DauBaseController {
    /**
     * Values of AdState; a controller starts at STATE_DEFAULT.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_WATERFALL_WIN = 1;
    public static final int STATE_BIDDING_WIN = 2;

    /** upType of the zone's reports: a waterfall pass asked, filled, failed, ran out of time. */
    static final int UP_ROTA_REQUEST = 5;
    static final int UP_ROTA_SUCCESS = 6;
    static final int UP_ROTA_FAIL = 7;
    static final int UP_ROTA_TIME_OUT = 8;
    /** upType of the game's side: it asked to show the zone's ad, the ad showed, it was clicked. */
    static final int UP_PLATFORM_REQUEST = 11;
    static final int UP_PLATFORM_BACK = 12;
    static final int UP_PLATFORM_CLICK = 14;

    public AdzConfig config;
    public String AdType;
    public List<Class<?>> adapters;
    public AdAdapter adapter;
    public int AdState = STATE_DEFAULT;
    protected Context ctx;

    public void init(Context context) {
        ctx = context;
    }

    /**
     * Reports sent after this carry the new config's ids.
     */
    public void reSetConfig(AdzConfig config) {
        this.config = config;
    }

    /**
     * The registered adapter class of a platform: the one whose ADPLAT_ID (or ADPLAT_ID2,
     * ADPLAT_ID3) is platId, else the one whose id is platId / 100 (a platform's sub-ids, such as
     * 66401 for 664). A house-ad platform (ApiIdsHelper's table) is served by the registered
     * IS_DBT_API class (ADPLAT_ID 0). Null when no registered adapter serves the platform.
     */
    public Class<?> getPlatAdapterClass(int platId) {
        if (adapters == null) {
            return null;
        }
        // A house-ad platform is looked up only under id 0, never under its own id or platId /
        // 100.
        boolean houseAd = ApiIdsHelper.getDbtApiIds(platId) != null;
        // The exact id is tried on every class before any class is tried with platId / 100, so an
        // exact match wins. 66401 tries 66401, then 664; a plain 664 tries 664, then 6.
        for (int id : houseAd ? new int[]{0} : new int[]{platId, platId / 100}) {
            for (Class<?> cls : adapters) {
                for (String field : new String[]{"ADPLAT_ID", "ADPLAT_ID2", "ADPLAT_ID3"}) {
                    try {
                        // Id 0 matches only a class that also declares IS_DBT_API as true. A class
                        // without IS_DBT_API throws here and is passed over.
                        if (cls.getField(field).getInt(null) == id && (id != 0 || cls.getField("IS_DBT_API").getBoolean(null))) {
                            return cls;
                        }
                    } catch (ReflectiveOperationException e) {
                        // the class has no such id
                    }
                }
            }
        }
        return null;
    }

    /**
     * Creates an adapter through its public constructor whose parameters take these arguments
     * (adapters name their config by its own class, such as AdzConfig4, or by the base AdzConfig).
     */
    protected static Object newAdapter(Class<?> cls, Object... args) throws ReflectiveOperationException {
        // Constructors are tried in getConstructors() order, and the first that takes the
        // arguments is used.
        for (Constructor<?> constructor : cls.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            boolean fits = types.length == args.length;
            for (int i = 0; fits && i < types.length; i++) {
                // A null argument fits any parameter. isInstance accepts subclasses, so an
                // AdzConfig3 fits a parameter declared as AdzConfig.
                fits = args[i] == null || types[i].isInstance(args[i]);
            }
            if (fits) {
                return constructor.newInstance(args);
            }
        }
        throw new NoSuchMethodException(cls.getName() + " has no constructor for these arguments");
    }

    public void reportRotaRequestAd() {
        report(UP_ROTA_REQUEST, "");
    }

    /** startTime: when the pass began (ms); the report carries the seconds it took. */
    public void reportRotaRequestAdSuccess(double startTime) {
        // Example: a pass that began 2,500 ms ago gives 2.5. Locale.US keeps the decimal point a
        // dot, giving "&fillTime=2.5".
        double seconds = (System.currentTimeMillis() - startTime) / 1000;
        report(UP_ROTA_SUCCESS, String.format(Locale.US, "&fillTime=%.1f", seconds));
    }

    public void reportRotaRequestAdFail() {
        report(UP_ROTA_FAIL, "");
    }

    public void reportReqOutAdFail() {
        report(UP_ROTA_TIME_OUT, "");
    }

    public void reportPlatformRequest() {
        report(UP_PLATFORM_REQUEST, "");
    }

    public void reportPlatformBack() {
        report(UP_PLATFORM_BACK, "");
    }

    public void reportPlatformClick() {
        report(UP_PLATFORM_CLICK, "");
    }

    private void report(int upType, String extra) {
        // With no config, nothing is sent.
        if (config == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", config.adzType);
        // Always 0, because these reports belong to the zone, not to a platform.
        map.put("platformId", 0);
        map.put("adzId", config.adzId);
        map.put("setId", config.setId);
        map.put("flowGroupId", config.flowGroupId);
        map.put("rotaId", config.rotaId);
        map.put("adzReserved", config.adzReserved);
        map.put("setReserved", config.setReserved);
        map.put("flowGroupReserved", config.flowGroupReserved);
        map.put("rotaReserved", config.rotaReserved);
        // extra comes before upType, so it must be empty or begin with "&".
        String param = ReportManager2.getInstance().getParam(map) + extra + "&upType=" + upType;
        AdDebugHelper.LogDByDebug(AdType + " report " + param);
        ReportManager2.getInstance().reportSever(param);
    }
}
