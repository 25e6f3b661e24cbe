/*
 * Performs the same privacy-dialog step as PrivacyTask, but for privacy V2 and through
 * PrivacyV2Manager. The callback exits the app on code 0. Every other code ends in
 * notifyWaitFinish after it updates static flags or hands off to PrivacyAlertHelper.
 * frequencyControl feeds PermissionCheckTask, and quitPrivacyAlert is exposed through
 * getIsQuitPrivacyAlert.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.BaseTask;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.PrivacyAlertHelper;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActivityHolder;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PrivacyDelegate;
import com.weltaria.common.managers.PrivacyV2Manager;
import com.weltaria.common.utils.SYS;
import com.weltaria.common.utils.PrivacyVersionHelper;

public class PrivacyV2Task extends BaseTask {
    private static final String TAG = "DBT-WelcomeAct";
    private static boolean frequencyControl=false;
    /**
     * Set for codes -1 and 11; it is private and is never reset in this class.
     */
    private static boolean quitPrivacyAlert=false;
    private boolean canDelayTask = false;

    public static boolean getIsInFrequencyControl(){
        return frequencyControl;
    }
    public static boolean getIsQuitPrivacyAlert(){
        return quitPrivacyAlert;
    }
    @Override
    public void run() {
        if(!PrivacyVersionHelper.isPrivacyV2()){
            return;
        }
        canDelayTask = true;
        final WelcomeAct activity = (WelcomeAct) ActivityHolder.getInstance().getTopActivity();
        if(activity!=null){
            DBTClient.getManager(PrivacyV2Manager.class).showPrivacy(activity.getAct(), new PrivacyDelegate() {
                @Override
                public void onComplete(int code, String msg) {
                    UserApp.LogD(TAG, "隐私政策协议弹框完成,code:"+code+",msg:"+msg);
                    //0代表不同意，-1代表当日超频控制
                    if(code==0){
                        UserApp.LogD(TAG, "隐私政策协议弹框，用户选择不同意，并且平台要求退出App");
                        activity.finishAct();
                        UserApp.curApp().doAppExit();
                        // Returning here skips notifyWaitFinish because the app is exiting.
                        return;
                    }else if(code==-1){
                        //当日超频
                        frequencyControl = true;
                        quitPrivacyAlert = true;
                    }else if(code==11){
                        quitPrivacyAlert = true;
                    }else {
                        // Any code other than 0, -1 or 11 goes to PrivacyAlertHelper.handleOther
                        // before the task is released.
                        PrivacyAlertHelper.handleOther();
                    }
                    notifyWaitFinish();

                }
            });
        }
    }

    @Override
    protected boolean getCanRunCondition() {
        return ActivityHolder.getInstance().getTopActivity() != null;
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        SYS.d("TaskerDispatcher","Meet condition of skip task，【"+mName+"】.");
    }
}
