/*
 * Shows the privacy-policy dialog for the first privacy version and turns its result into an app
 * exit or a task release. run returns at once under privacy V2. Otherwise it sets canDelayTask
 * before showing the dialog, so the task waits until the callback calls notifyWaitFinish. A result
 * of -1 also sets the static frequencyControl flag, which PermissionCheckTask reads to skip its
 * request.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.BaseTask;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActivityHolder;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PrivacyDelegate;
import com.weltaria.common.managers.PrivacyManager;
import com.weltaria.common.utils.SYS;
import com.weltaria.common.utils.PrivacyVersionHelper;

public class PrivacyTask extends BaseTask {
    private static final String TAG = "DBT-WelcomeAct";
    /**
     * Private and only ever set to true, so once a -1 result arrives it stays true for as long as
     * the class is loaded.
     */
    private static boolean frequencyControl=false;
    private boolean canDelayTask = false;

    public static boolean getIsInFrequencyControl(){
        return frequencyControl;
    }
    @Override
    public void run() {
        if(PrivacyVersionHelper.isPrivacyV2()){
            return;
        }
        canDelayTask = true;
        final WelcomeAct activity = (WelcomeAct) ActivityHolder.getInstance().getTopActivity();
        if(activity!=null){
            DBTClient.getManager(PrivacyManager.class).showPrivacy(activity.getAct(), new PrivacyDelegate() {
                @Override
                public void onComplete(int code, String msg) {
                    UserApp.LogD(TAG, "隐私政策协议弹框完成,code:"+code+",msg:"+msg);
                    //0代表不同意，-1代表当日超频控制
                    if(code==0){
                        UserApp.LogD(TAG, "隐私政策协议弹框，用户选择不同意，并且平台要求退出App");
                        activity.finishAct();
                        UserApp.curApp().doAppExit();
                    }else if(code==-1){
                        //当日超频
                        frequencyControl = true;
                        notifyWaitFinish();
                    }else{
                        UserApp.LogD(TAG, "隐私政策协议弹框，用户选择同意，进行授权提示。");
                        notifyWaitFinish();
                    }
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
