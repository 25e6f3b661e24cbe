/*
 * Builds the splash screen once the policy has been accepted. It inflates the welcome layout into
 * the current WelcomeAct and picks one of four background drawables by orientation and channel. It
 * can swap the background layer for a configured solid color, and shows a channel logo when a
 * matching drawable exists. It then fills a bottom text view with the resource text plus an
 * optional banhao line. The dispatcher runs it only while ActivityHolder holds a current activity,
 * and it ends by requesting the screen height, whose callback only logs the result.
 */
package com.lorlatra.common.tasks;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatra.common.tasker.ConditionalTask;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ConfigHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActivityHolder;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.utils.ChannelHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.LogUtil;
import com.weltaria.common.utils.PolicyUtil;
import com.weltaria.common.utils.ScreenHeightHelper;
import com.weltaria.common.utils.ScreenHeightListener;
import com.weltaria.game.R;
import com.tallara.banhao.BanhaoHelper;

public class StartLayoutV2Task extends ConditionalTask {
    @Override
    public void run() {
        if (!PolicyUtil.isPolicyAccepted()){
            //尚未同意协议，跳过此任务
            return;
        }
        // Assumes the held activity is a WelcomeAct; a null result skips all layout work.
        WelcomeAct activity = (WelcomeAct) ActivityHolder.getInstance().getCurrentActivity();
        if (activity != null) {
            // Every view looked up below comes from this layout, so it must be set before any
            // findViewById call.
            activity.getAct().setContentView(R.layout.act_welcome);
            int screenHeight = BaseActivityHelper.getScreenHeight(activity.getAct());
            boolean isPortrait = BaseActivityHelper.isPortrait(activity.getAct());
            RelativeLayout viewBg = (RelativeLayout) activity.getAct().findViewById(R.id.welcome);
            int welcomeBg;
            boolean isForeign = false;
            String appChannel = UserApp.curApp().getAppChannel();
            // A channel containing either substring counts as foreign, which selects the centered
            // drawable variants below.
            if (appChannel.contains("google") || appChannel.contains("huawei_foreign")) {
                isForeign = true;
            }

            // Four cases: portrait or landscape crossed with foreign or not, each mapping to its
            // own drawable.
            if (isPortrait) {
                if (isForeign) {
                    welcomeBg = com.weltaria.common.R.drawable.drawable_welcome_center;
                } else {
                    welcomeBg = com.weltaria.common.R.drawable.drawable_welcome;
                }
            } else {
                if (isForeign) {
                    welcomeBg = com.weltaria.common.R.drawable.drawable_welcome_center2;
                } else {
                    welcomeBg = com.weltaria.common.R.drawable.drawable_welcome2;
                }
            }

            //动态设置splash背景，代号：纯色
            boolean pureMode = ConfigHelper.getBoolean("PureMode", false);
            int channelId = ChannelHelper.getInstance().getChannelId();
            LogUtil.log("pureMode:" + pureMode + ",channelId:" + channelId);
            if (!pureMode) {
                // setBackground exists only from API 16; older devices get the same drawable
                // through the deprecated setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewBg.setBackground(activity.getAct().getResources().getDrawable(welcomeBg));
                } else {
                    viewBg.setBackgroundDrawable(activity.getAct().getResources().getDrawable(welcomeBg));
                }
            } else {
                // A negative channel id is clamped to 0 so it can index the color list.
                if (channelId < 0)
                    channelId = 0;
                String bgColor = ConfigHelper.getString("PureBgColor", "");
                LogUtil.log("bgColor:" + bgColor);
                String[] split = bgColor.split(":");
                // PureBgColor holds colon-separated colors, one per channel id, and an id past the
                // end falls back to the first entry. For example, "#FFFFFF:#000000" gives
                // "#000000" for id 1 and "#FFFFFF" for id 5.
                int tmpChannel = channelId >= split.length ? 0 : channelId;
                String resultColor = split[tmpChannel];
                LogUtil.log("resultColor:" + resultColor);
                // The welcome drawable must be a LayerDrawable here. Its layer whose id is
                // resolved from the name "bg" is replaced by a solid ColorDrawable, while the
                // other layers are kept.
                LayerDrawable layerDrawable = (LayerDrawable) activity.getAct().getResources().getDrawable(welcomeBg);
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException on anything else.
                int color = Color.parseColor(resultColor);
                ColorDrawable colorDrawable = new ColorDrawable(color);
                layerDrawable.setDrawableByLayerId(CtUrlHelper.getIdByName("id", "bg"), colorDrawable);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewBg.setBackground(layerDrawable);
                } else {
                    viewBg.setBackgroundDrawable(layerDrawable);
                }
            }


            String resImg = "res://drawable/cl_" + UserApp.curApp().getUmengChannel().toLowerCase();
            int androidRes = CtUrlHelper.getAndroidResourceIdOfURL(resImg);
            ImageView viewChannel = (ImageView) activity.getAct().findViewById(R.id.img_channel);
            if (androidRes > 0) {
                viewChannel.setImageResource(androidRes);
                viewChannel.setVisibility(View.VISIBLE);
            } else {
                viewChannel.setVisibility(View.GONE);
            }

            final TextView tip = (TextView) activity.getAct().findViewById(R.id.tx_beian);
            tip.setVisibility(View.VISIBLE);
            //计算新的坐标
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Centered at the bottom of the parent, then lifted by a fraction of the screen height
            // measured earlier.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            if (isPortrait) {
                // A 1920-pixel portrait height gives a margin of 384. A 1080-pixel landscape
                // height gives 194, since 0.18 times 1080 is 194.4, truncated by the int cast.
                params.bottomMargin = (int) (screenHeight * 0.2f);
            } else {

                params.bottomMargin = (int) (screenHeight * 0.18f);
            }
            tip.setLayoutParams(params);
            // The 10 dp size is turned into pixels with dip2px and back with px2sp, since
            // setTextSize(float) takes sp units.
            tip.setTextSize(CommonUtil.px2sp(activity.getAct(), CommonUtil.dip2px(activity.getAct(), 10.0f)));
            tip.setText(activity.getAct().getResources().getString(R.string.fangchengmi));


            // Defaults to true, so the banhao text is appended on its own line unless config turns
            // it off or the file read is empty.
            if (ConfigHelper.getBoolean("IsShowSplashBanhao", true)) {
                String bh = BanhaoHelper.readBanhaoFile(activity.getAct());
                if (!TextUtils.isEmpty(bh)) {
                    String tipText = tip.getText().toString();
                    tip.setText(tipText + "\n" + bh);
                }
            }
            String shiLingTiShi = getShiLingTiShi(isPortrait);
            if (!TextUtils.isEmpty(shiLingTiShi)) {
                String tipText = tip.getText().toString();
                tip.setText(tipText + "\n" + shiLingTiShi);
            }

            // The text is fully built but left INVISIBLE, which unlike GONE still keeps its space
            // in the layout.
            tip.setVisibility(View.INVISIBLE);

            ScreenHeightHelper
                    .getInstance(activity.getAct())
                    .requestHeight(
                            activity.getAct(),
                            new ScreenHeightListener() {
                                @Override
                                public void onComplete(int result) {
                                    UserApp.LogD("DBT-WelcomeAct", "WelcomeAct获取刘海屏高度：" + result);
                                }
                            });

        }
    }

    private String getShiLingTiShi(boolean isPortrait) {
        return "";
    }

    @Override
    protected boolean getCanRunCondition() {
        if (ActivityHolder.getInstance().getCurrentActivity() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called when the run condition fails; logs the skipped task by its mName.
     */
    @Override
    protected void notifyNotRunConditionMakeEffect() {
        LogUtil.log("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }
}
