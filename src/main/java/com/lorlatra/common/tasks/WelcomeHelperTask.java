/*
 * Starts the shared WelcomeHelper held by WelcomeTaskAdapter for the current WelcomeAct and wires
 * the adapter's animation hooks to this class's static methods. When the policy is accepted, it
 * starts the helper with a callback and shows the splash ad. waitForNotifyFinish then makes the
 * dispatcher wait until that callback calls notifyWaitFinish. Otherwise the helper starts without
 * a callback and the task does not wait.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.ConditionalTask;
import com.weltaria.ad.AdsManager;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.WelcomeHelper;
import com.weltaria.common.act.v2.ActivityHolder;
import com.weltaria.common.utils.LogUtil;
import com.weltaria.common.utils.PolicyUtil;

public class WelcomeHelperTask extends ConditionalTask {

    /**
     * Copied from the adapter when the task is constructed; if the adapter's helper was already
     * destroyed this is null and run starts nothing.
     */
    private WelcomeHelper theHelper = WelcomeTaskAdapter.getInstance().getWelcomeHelper();
    /**
     * Set only on the policy-accepted path and read by waitForNotifyFinish.
     */
    private boolean canDelayTask = false;

    @Override
    public void run() {

        // Registered on every run, replacing any earlier interface; its destroyHelper also clears
        // this task's own reference.
        WelcomeTaskAdapter.getInstance().setAnimationInterface(new WelcomeTaskAdapter.AnimationInterface() {
            @Override
            public void stopProgressAnim() {
                WelcomeHelperTask.stopProgressAnim();
            }

            @Override
            public void startProgressAnim() {
                WelcomeHelperTask.startProgressAnim();
            }

            @Override
            public void destroyHelper() {
                WelcomeHelperTask.destroyHelper();
                theHelper = null;
            }
        });

        WelcomeAct activity = (WelcomeAct) ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            if (theHelper != null) {
                if (PolicyUtil.isPolicyAccepted()) {
                    canDelayTask = true;
                    theHelper.start(activity, new WelcomeHelper.Callback() {
                        // Success and failure both release the wait, so the dispatcher moves on
                        // either way.
                        @Override
                        public void onSuccess() {
                            notifyWaitFinish();
                        }

                        public void onFail() {
                            notifyWaitFinish();
                        }
                    });
                    AdsManager.getInstance().showSplash(activity.getAct());
                } else {
                    theHelper.start(activity);
                }
            }
        }
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }

    /**
     * Clears the permission helper, destroys the shared WelcomeHelper and drops it from the
     * adapter, after which the animation methods do nothing.
     */
    public static void destroyHelper() {
        WelcomeTaskAdapter.getInstance().setPermissionHelper(null);
        if (WelcomeTaskAdapter.getInstance().getWelcomeHelper() != null) {
            WelcomeTaskAdapter.getInstance().getWelcomeHelper().destroy();
            WelcomeTaskAdapter.getInstance().setTheHelper(null);
        }
    }

    public static void stopProgressAnim() {
        if (WelcomeTaskAdapter.getInstance().getWelcomeHelper() != null) {
            WelcomeTaskAdapter.getInstance().getWelcomeHelper().stopAnim();
        }
    }

    public static void startProgressAnim() {
        if (WelcomeTaskAdapter.getInstance().getWelcomeHelper() != null) {
            WelcomeTaskAdapter.getInstance().getWelcomeHelper().startAnim();
        }
    }

    @Override
    protected boolean getCanRunCondition() {
        if (ActivityHolder.getInstance().getCurrentActivity() != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        LogUtil.log("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }
}
