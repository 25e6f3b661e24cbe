/*
 * Eagerly created singleton holding state shared by the welcome tasks: a WelcomeHelper made with
 * the class, an optional PermissionHelper and the animation interface. Its three forwarding
 * methods pass calls to whatever interface WelcomeHelperTask.run registered, and do nothing before
 * one is set.
 */
package com.lorlatra.common.tasks;

import com.weltaria.common.act.WelcomeHelper;
import com.weltaria.common.permission.PermissionHelper;

public class WelcomeTaskAdapter {
    private static final WelcomeTaskAdapter ourInstance = new WelcomeTaskAdapter();
    private PermissionHelper permissionHelper;
    /**
     * Non-null until WelcomeHelperTask.destroyHelper sets it to null; nothing here recreates it.
     */
    private WelcomeHelper theHelper = new WelcomeHelper();
    private AnimationInterface animationInterface;

    private WelcomeTaskAdapter() {
    }

    public PermissionHelper getPermissionHelper() {
        return permissionHelper;
    }

    /**
     * Package-private, so only classes in this package can replace the permission helper.
     */
    void setPermissionHelper(PermissionHelper permissionHelper) {
        this.permissionHelper = permissionHelper;
    }

    public WelcomeHelper getWelcomeHelper() {
        return theHelper;
    }

    public void setTheHelper(WelcomeHelper theHelper) {
        this.theHelper = theHelper;
    }

    public void setAnimationInterface(AnimationInterface animationInterface) {
        this.animationInterface = animationInterface;
    }

    public void stopProgressAnim() {
        if (animationInterface != null) {
            animationInterface.stopProgressAnim();
        }
    }

    public void startProgressAnim() {
        if (animationInterface != null) {
            animationInterface.startProgressAnim();
        }
    }

    public void destroyHelper() {
        if (animationInterface != null) {
            animationInterface.destroyHelper();
        }
    }

    public static WelcomeTaskAdapter getInstance() {
        return ourInstance;
    }

    interface AnimationInterface {
        void startProgressAnim();
        void stopProgressAnim();
        void destroyHelper();
    }
}
