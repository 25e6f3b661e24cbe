/*
 * Builds the splash layout for the first privacy version. It inflates act_welcome, picks a
 * background, shows a channel icon and, for AppLocation 0, a notice text at the bottom. run
 * returns at once under privacy V2. The notice starts from the fangchengmi string and may get the
 * licence text appended on a new line. Last it starts a notch-height fetch whose callback only
 * logs the height.
 */
package com.lorlatra.common.tasks;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatra.common.tasker.BaseTask;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ConfigHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActivityHolder;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.SYS;
import com.weltaria.common.utils.NotchHeightCallback;
import com.weltaria.common.utils.PrivacyVersionHelper;
import com.weltaria.common.utils.ScreenHeightHelper;
import com.weltaria.game.R;
import com.tallara.banhao.BanhaoHelper;

public class StartLayoutTask extends BaseTask {
    @Override
    public void run() {
        if(PrivacyVersionHelper.isPrivacyV2()){
            return;
        }
        final WelcomeAct activity = (WelcomeAct) ActivityHolder.getInstance().getTopActivity();
        if(activity!=null){
            activity.setContentView(R.layout.act_welcome);
            int mScreenHeight = BaseActivityHelper.getScreenHeight(activity.getAct());
            boolean isPortraitMode = BaseActivityHelper.isPortrait(activity.getAct());
            RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.welcome);
            // Foreign means the app channel contains either tested substring, which selects the
            // center background variants.
            boolean isForeign =  UserApp.curApp().getAppChannel().contains("google") || UserApp.curApp().getAppChannel().contains("foreign");
            int resID;
            // Four backgrounds: orientation chooses between the plain name and the one ending in
            // 2, and foreign chooses between the center and non-center names.
            if(isPortraitMode){
                if(isForeign){
                    resID = com.weltaria.common.R.drawable.drawable_welcome_center;
                }else {
                    resID = com.weltaria.common.R.drawable.drawable_welcome;
                }
            }else{
                if(isForeign){
                    resID = com.weltaria.common.R.drawable.drawable_welcome_center2;
                }else {
                    resID = com.weltaria.common.R.drawable.drawable_welcome2;
                }
            }

            // setBackground exists from API 16; older devices fall back to setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                layout.setBackground(activity.getResources().getDrawable(resID));
            } else {
                layout.setBackgroundDrawable(activity.getResources().getDrawable(resID));
            }
            //显示联运图标
            String channelVaule = UserApp.curApp().getUmengChannel();
            // Looks up a drawable named cl_ plus the lower-cased channel value; a result above 0
            // counts as found and shows the icon, and anything else hides it.
            int channelicon = CtUrlHelper.getAndroidResourceIdOfURL("res://drawable/cl_"+channelVaule.toLowerCase());
            ImageView channelIcon = (ImageView) activity.findViewById(R.id.img_channel);
            if(channelicon>0){
                channelIcon.setImageResource(channelicon);
                channelIcon.setVisibility(View.VISIBLE);
            }else{
                channelIcon.setVisibility(View.GONE);
            }

            //显示防沉迷提示
            TextView text_beian=activity.findViewById(R.id.tx_beian);
            int appLocation = ConfigHelper.getInt("AppLocation",0);
            boolean isShowBeian = ConfigHelper.getBoolean("HiddenYouxiBeian",false);
            // HiddenYouxiBeian set to true hides the notice; it shows only when that flag is false
            // and AppLocation is 0.
            if(appLocation==0 && !isShowBeian){
                text_beian.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
                // The bottom margin scales with screen height: 20% in portrait, e.g. 1920 px gives
                // 384, and 18% in landscape, e.g. 1080 px gives 194 after the int cast drops the
                // .4.
                if(isPortraitMode){
                    layoutParams.bottomMargin = (int) (mScreenHeight*0.2f);
                }else{
                    layoutParams.bottomMargin = (int) (mScreenHeight*0.18f);
                }
                text_beian.setLayoutParams(layoutParams);
                // The size is 10dp converted to pixels and then to sp, since setTextSize(float)
                // takes sp.
                text_beian.setTextSize(CommonUtil.px2sp(activity.getAct(),CommonUtil.dip2px(activity.getAct(),10f)));
                text_beian.setText(activity.getResources().getString(R.string.fangchengmi));

                //增加版号显示
                boolean isShowBanhao = ConfigHelper.getBoolean("IsShowSplashBanhao",true);
                if(isShowBanhao){
                    String text = BanhaoHelper.readBanhaoFile(activity.getAct());
                    if(!TextUtils.isEmpty(text)) {
                        // Reads back the current text so the licence line lands below the notice.
                        String textSource = text_beian.getText().toString();
                        text_beian.setText(textSource+"\n"+text);
                        // A tap on the licence line opens the licence-number page.
                        text_beian.setOnClickListener(v -> BanhaoHelper.showBanhao(v.getContext()));
                    }
                }

                //显示视力保护提示
                String textShiLing = getShiLingTiShi(isPortraitMode);
                if(!TextUtils.isEmpty(textShiLing)) {
                    String textSource = text_beian.getText().toString();
                    text_beian.setText(textSource+"\n"+textShiLing);
                }

            }else{
                text_beian.setVisibility(View.GONE);
            }

            // The callback only logs the reported height; the layout above does not wait for it.
            ScreenHeightHelper.getInstance(activity.getAct())
                    .fetchHeight(activity.getAct(), new NotchHeightCallback() {
                        @Override
                        public void onComplete(int height) {
                            UserApp.LogD("DBT-WelcomeAct", "WelcomeAct获取刘海屏高度："+height);
                        }
                    });
        }

    }

    @Override
    protected boolean getCanRunCondition() {
        // Same skip condition as the other welcome tasks; this task does not override
        // waitForNotifyFinish.
        return ActivityHolder.getInstance().getTopActivity() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        SYS.d("TaskerDispatcher","Meet condition of skip task，【"+mName+"】.");
    }

    private String getShiLingTiShi(boolean isPortraitMode){
        return "";
    }
}
