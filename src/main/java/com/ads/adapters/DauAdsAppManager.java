/*
 * A singleton that, at application start, instantiates each class the mediator lists under "app"
 * as a DauAdsAppManager subclass. Each instance's initApp is called, the instance is kept for
 * later resume calls, and it is handed each distinct platform config from the mediator's ad zone
 * configs. The empty initApp, onResume and initAppPlatID are hooks that these subclasses override.
 * resume passes the resume call on to every kept instance.
 */
package com.ads.adapters;

import android.app.Application;
import android.content.Context;

import com.ads.Msg.AdDebugHelper;
import com.ads.mediation.AdsMediator;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DauAdsAppManager {
    private static String TAG = "DAUAdsApp";
    static DauAdsAppManager instance = null;
    /**
     * Holds the subclass instances created by initApplication, in creation order, for resume.
     */
    private  List<DauAdsAppManager> mDAUAdsAppList = new ArrayList<>();

    public static DauAdsAppManager getInstance(){
        if (instance == null) {
            synchronized (DauAdsAppManager.class) {
                if (instance == null) {
                    instance = new DauAdsAppManager();
                }
            }
        }
        return instance;
    }

    public DauAdsAppManager() {
    }

    public void initApplication(Application application) {
        List<Class<?>> apps = AdsMediator.getInstance().getAdapterClass().get("app");
        AdDebugHelper.LogDByDebug(TAG + " initAppComplete apps : " + apps);
        if(apps == null || apps.size() < 1){
            return;
        }
        DauAdsAppManager impl = null;
        Class[] params = new Class[0];
        for(int i = 0;i<apps.size();i++){
            try{
                // Each listed class needs a public no-argument constructor; a failing class is
                // logged and skipped, and the loop goes on. An exception in the per-platform step
                // comes after the add, so that instance stays listed.
                impl = (DauAdsAppManager)apps.get(i).getConstructor(params).newInstance();
                impl.initApp(application);
                mDAUAdsAppList.add(impl);
                this.initApp(application,impl);
            }catch (Exception e){
                AdDebugHelper.LogDByDebug(TAG + " initAppComplete Exception e : " + e.getMessage());
            }
        }
    }

    private void initApp(Application application,DauAdsAppManager impl) {
        Map<String, AdzConfig> adzConfigs = AdsMediator.getInstance().adzConfigs;
        if(adzConfigs == null){
            return;
        }
        // Platform ids already passed in are skipped across all zones, so each platId reaches
        // initAppPlatID once, with the first config met in the map's iteration order.
        ArrayList<Integer> platIdList = new ArrayList<>();
        Set<Map.Entry<String, AdzConfig>> set = adzConfigs.entrySet();
        for (Map.Entry<String, AdzConfig> adConfigMap : set) {
            AdzConfig adzConfig = adConfigMap.getValue();
            if(adzConfig == null){
                continue;
            }
            List<AdPlatConfig> platConfigs = adzConfig.adPlatDistribConfigs;
            if(platConfigs == null || platConfigs.size() < 1){
                continue;
            }
            for(int i = 0;i <platConfigs.size();i++){
                AdPlatConfig platConfig = platConfigs.get(i);
                if(platIdList.contains(platConfig.platId)){
                    continue;
                }
                platIdList.add(platConfig.platId);
                impl.initAppPlatID(application,platConfig);
            }
        }

    }

    /**
     * Does nothing until initApplication has created at least one instance.
     */
    public void resume(Context context){
        if(mDAUAdsAppList == null || mDAUAdsAppList.size() <=  0){
            return;
        }
        for(int i = 0;i < mDAUAdsAppList.size();i++){
            mDAUAdsAppList.get(i).onResume(context);
        }
    }

    public void initApp(Application application){

    }

    public void onResume(Context context){

    }

    public void initAppPlatID(Application application,AdPlatConfig platConfig){

    }

    interface AppInitListener{
        public void onInitSucceed();
    }

}
