/*
 * Runs on the welcome screen as a task that may ask for runtime permissions. run first weighs
 * online switches, the privacy tasks' frequency-control flag, the OS level and the channel to
 * decide whether to ask at all. Only when it goes ahead does it set canDelayTask, so
 * waitForNotifyFinish makes the task wait. The requested list is the configured list cut down to a
 * five-entry allow-list and, depending on a persisted one-time choice, stripped of location.
 * Either result callback clears the shared static helper and calls notifyWaitFinish to release the
 * task.
 */
package com.lorlatra.common.tasks;

import android.Manifest;
import android.os.Build;
import android.text.TextUtils;

import com.lorlatra.common.tasker.BaseTask;
import com.weltaria.common.ConfigHelper;
import com.weltaria.common.SwitchHelper;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActivityHolder;
import com.weltaria.common.online.OnlineConfig;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PrivacyManager;
import com.weltaria.common.permission.PermissionCallback;
import com.weltaria.common.permission.PermissionConfig;
import com.weltaria.common.permission.PermissionHelper;
import com.weltaria.common.utils.ChannelInfo;
import com.weltaria.common.utils.SYS;
import com.weltaria.common.utils.PriceUtils;
import com.weltaria.common.utils.PrivacyVersionHelper;
import com.weltaria.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class PermissionCheckTask extends BaseTask {
    private static final String TAG="DBT-WelcomeAct";
    /**
     * Static so getPermissionHelper can expose the running helper; assigned when a request starts
     * and set back to null in both result callbacks.
     */
    private static PermissionHelper mPermissionHelper;
    private static final int REQUEST_CODE = 1000;
    /**
     * Becomes true only just before the request starts, so waitForNotifyFinish reports false on
     * every early exit from run.
     */
    private boolean canDelayTask = false;

    /**
     * Key of the persisted int that checkLocationRemoveState reads and writes: 0 when unset,
     * otherwise one of the two constants below.
     */
    public static final String LOCATION_REMOVE_STATE = "location_remove_state";
    //位置权限永久移除
    public static final int LOCATION_REMOVE_FOREVER = 1;
    //位置权限未移除
    public static final int LOCATION_NOT_REMOVE = 2;

    public static PermissionHelper getPermissionHelper(){
        return mPermissionHelper;
    }

    @Override
    public void run() {
        final WelcomeAct activity = (WelcomeAct) ActivityHolder.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }

        //在线参数开关：开启后，未配置延迟时长或配置的时长不小于0时，开屏页不申请权限。
        boolean permissionInGameMode = SwitchHelper.getBoolean("PermissionInGame", false);
        // With the in-game switch on, the splash screen only goes on when
        // OnlinePermissionLimitDays parses to a negative number; an empty value or any value of 0
        // or more ends the task here.
        if(permissionInGameMode){
            String delayTimeLong = OnlineConfig.getString("OnlinePermissionLimitDays");
            if (TextUtils.isEmpty(delayTimeLong)) {
                notifyWaitFinish();
                SYS.d(TAG, "未配置权限时间限制，开屏页不申请权限");
                return;
            }else{
                // Starts at -1 so an unparsable value falls through to the checks below, e.g.
                // "abc" keeps -1 and the flow continues.
                int delayTime=-1;
                try{
                    delayTime=Integer.parseInt(delayTimeLong);
                    SYS.d(TAG, "获取到在线参数配置的延时时长delayTime："+delayTime);

                }catch(Exception e){
                    SYS.e(TAG, "在线参数配置异常："+delayTimeLong);
                    e.printStackTrace();
                }
                if(delayTime>=0){
                    notifyWaitFinish();
                    SYS.d(TAG, "已配置权限时间限制大于-1，开屏页不申请权限...>"+delayTime);
                    return;
                }else {
                    SYS.d(TAG, "PermissionCheckTask...>"+delayTime);
                }
            }
        }
        SYS.d(TAG, "PermissionCheckTask...sdkVersion>"+activity.getAct().getApplicationInfo().targetSdkVersion);

        boolean quitPermissionCheck = false;
        // The flag comes from whichever privacy task matches the active privacy version; that task
        // sets it only after its dialog reported code -1.
        if(!PrivacyVersionHelper.isPrivacyV2()){
            quitPermissionCheck = PrivacyTask.getIsInFrequencyControl();
        }else{
            quitPermissionCheck = PrivacyV2Task.getIsInFrequencyControl();
        }

        boolean hasRuntimePermissionFunction = Build.VERSION.SDK_INT >= 23;
        String appChannel = ChannelInfo.getInstance().getChannel();
        boolean notRequestPermission = SwitchHelper.getBoolean("startNotRequestPermission",false);
        SYS.d(TAG, "...quitPermissionCheck>"+quitPermissionCheck+"<appChannel>"+appChannel+"<notRequestPermission>"+notRequestPermission);
        // Any one reason skips the request: daily frequency control, API below 23 where there are
        // no runtime permissions, a channel containing either tested substring, or the
        // startNotRequestPermission switch. canDelayTask is still false at this point.
        if(quitPermissionCheck|| !hasRuntimePermissionFunction ||appChannel.contains("google")||appChannel.contains("oppo_foreign")||notRequestPermission){
            SYS.d(TAG, "不需要授权，直接进入倒计时");
            return;
        }
        // Decided before the callback is built, so the persisted choice is made once per run and
        // captured for getPermissions.
        final boolean locationRemoveState = checkLocationRemoveState();
        canDelayTask = true;
        SYS.d(TAG, "开始授权");
        mPermissionHelper = new PermissionHelper(activity.getAct(), new PermissionCallback() {

            @Override
            public int getPermissionsRequestCode() {
                SYS.d(TAG, "授权RequestCode:"+REQUEST_CODE);
                return REQUEST_CODE;
            }

            @Override
            public String[] getPermissions() {
                String[] permissionResult=filterPermissionWhiteList(PermissionConfig.getPermissions());

                //根据位置权限移除状态判断是否需要移除位置权限
                if (locationRemoveState) {
                    // Copied into an ArrayList because the Arrays.asList view cannot shrink;
                    // remove(Object) drops only the first match of each location permission.
                    List<String> list = new ArrayList<>(Arrays.asList(permissionResult));
                    list.remove(Manifest.permission.ACCESS_FINE_LOCATION);
                    list.remove(Manifest.permission.ACCESS_COARSE_LOCATION);
                    permissionResult = list.toArray(new String[0]);
                }

                if(permissionResult.length>0){
                    for(String permission : permissionResult){
                        SYS.d(TAG, "需要申请的权限:"+permission);
                    }
                }
                return permissionResult;
            }

            @Override
            public void requestPermissionsSuccess() {
                SYS.d(TAG, "全部授权成功");
                mPermissionHelper=null;
                notifyWaitFinish();
            }

            @Override
            public void requestPermissionsFail() {
                // The task is released first; only then, when AppLocation is 0, is the privacy
                // manager's frequency-control start time reset.
                mPermissionHelper=null;
                notifyWaitFinish();
                boolean chinaLocation = ConfigHelper.getInt("AppLocation", 0)==0;
                if(chinaLocation){
                    DBTClient.getManager(PrivacyManager.class).resetPermissionFrequencyControlStartTime();
                }
            }
        });
        mPermissionHelper.start();
        // The same started instance is also handed to WelcomeTaskAdapter.
        WelcomeTaskAdapter.getInstance().setPermissionHelper(mPermissionHelper);
    }

    /**
     * 检查当前日期是否是双日.
     * 位置开关为1时，双日不移除位置权限申请
     * @return 双日时返回true，否则返回false.
     */
    private boolean checkCurDateIsDouble() {
        Calendar c = Calendar.getInstance();
        int date = c.get(Calendar.DAY_OF_MONTH);
        // Parity of the day of month: the 14th gives true, the 15th false, and the 31st followed
        // by the 1st gives false twice in a row.
        boolean state = (date % 2 == 0);
        SYS.d(TAG, "checkCurDateIsDouble...date>" + date + "<.state.>" + state);
        return state;
    }

    /**
     * 检查位置权限移除状态.
     * @return true-移除位置权限，false-未移除
     */
    private boolean checkLocationRemoveState() {
        // Without ConsLocationSingleCheck location is never removed, and the stored state is
        // neither read nor written.
        boolean consLocationSingleCheck=SwitchHelper.getBoolean("ConsLocationSingleCheck",false);
        if(!consLocationSingleCheck){
            return false;
        }
        boolean state = false;
        int locationRemoveState = SharedPreferencesUtil.getInstance().getInt(LOCATION_REMOVE_STATE, 0);
        // 0 means no decision yet, so this run decides and persists it and later runs reuse it.
        // Switch 2 keeps location, switch 1 keeps it only on an even day, and any other value,
        // including the default 0, removes it for good. Example: switch 1 on the 15th stores 1,
        // and every later run returns true.
        if (locationRemoveState == 0) {
            int locationRemoveSwitch = PriceUtils.parseInt(OnlineConfig.getString("LocationRequestSwitch"), 0);
            if (locationRemoveSwitch == 2 || (locationRemoveSwitch == 1 && checkCurDateIsDouble())) {
                SYS.d(TAG, "不移除定位权限...locationSwitch>" + locationRemoveSwitch);
                SharedPreferencesUtil.getInstance().setInt(LOCATION_REMOVE_STATE, LOCATION_NOT_REMOVE);
            } else {
                SYS.d(TAG, "永久移除定位权限...locationSwitch>" + locationRemoveSwitch);
                SharedPreferencesUtil.getInstance().setInt(LOCATION_REMOVE_STATE, LOCATION_REMOVE_FOREVER);
                state = true;
            }
        } else if (locationRemoveState == 1) {
            state = true;
        }
        SYS.d(TAG, "checkLocationRemoveState....removeState..>" + state);
        return state;
    }
    /**
     * 过滤非危险权限，只保留白名单中的权限
     */
    private String[] filterPermissionWhiteList(String[] permissions){
        ArrayList<String> mFilterPermissons=new ArrayList<>();
        // Below API 23 the result is empty; otherwise entries on the five-entry list are kept in
        // input order, duplicates included.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            List<String> permissionList = Arrays.asList(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            );
            for (String permission : permissions) {
                if(permissionList.contains(permission)){
                    mFilterPermissons.add(permission);
                }
            }
        }
        String[] reslut=mFilterPermissons.toArray(new String[mFilterPermissons.size()]);
        return reslut;
    }
    @Override
    protected boolean getCanRunCondition() {
        // The task runs only while some activity is on top, and run casts that activity to
        // WelcomeAct.
        return ActivityHolder.getInstance().getTopActivity() != null;
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        // Logs this task's name under the dispatcher tag when its run condition is not met.
        SYS.d("TaskerDispatcher","Meet condition of skip task，【"+mName+"】.");
    }

}
