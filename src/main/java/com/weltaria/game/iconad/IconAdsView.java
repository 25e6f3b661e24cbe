/*
 * Draws one ad as a full-screen overlay added on top of an activity's content. Mode 0 places the
 * icon at the slot's size and margins, and tapping it opens the big image over a dimmed background
 * with a close button; mode 1 opens the big image at once. Tapping the big image either copies the
 * promo code and shows a message, or goes to the target, tried as each deeplink in turn and then
 * as the web URL. bigImageShown blocks a second big image and swallows touches while open;
 * resetState clears it.
 */
package com.weltaria.game.iconad;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.game.GameActHelper;
import com.weltaria.game.R;
import com.weltaria.game.feed.AdSlot2;

import java.io.File;
import java.util.List;

public class IconAdsView extends RelativeLayout {

    /**
     * Cast to Activity when opening the web URL, so it has to be an activity; showIconAds passes
     * one.
     */
    private Context context;
    /**
     * 0 shows the icon first, 1 shows the big image directly; show returns false for any other
     * value.
     */
    private int mode;

    private ImageView iconView;

    private ImageView bigImageView;

    private AdConfig config;

    /**
     * True while the big image and its close button are on screen; gates touches, icon taps and
     * repeat opens.
     */
    private boolean bigImageShown = false;

    /**
     * Supplies the icon's pixel size and margins and the name used for events, logs and the image
     * folder.
     */
    private AdSlot2 slot;

    private Button closeButton;

    public IconAdsView(Context context, int mode) {
        super(context);
        this.context = context;
        this.mode = mode;
        bigImageShown = false;
    }

    /**
     * Shows config's ad over the game screen in the slot (named as the ad's position) when its
     * limits allow and its images are cached (AdConfig.preload), and counts the show; returns the
     * view, or null.
     */
    public static IconAdsView showIconAds(Activity activity, AdConfig config, AdSlot2 slot, int mode) {
        // The view is built before the checks but added only if both pass, so a refused ad leaves
        // nothing on screen.
        IconAdsView view = new IconAdsView(activity, mode);
        if (!config.canShow(mode) || !view.show(config, slot, GameActHelper.getExternalCacheDirPathStatic() + slot.name + File.separator)) {
            return null;
        }
        // Counters are raised only after the view is in the activity, so a failed image load does
        // not use up the daily or total allowance.
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        config.incrementDayCount();
        config.incrementTotal();
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key when it reaches this view; every other key is left unhandled.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the big image is open, touches on the dimmed area stop here instead of reaching
        // the game below; otherwise they pass through, so with only the icon the rest of the
        // screen stays usable.
        if (bigImageShown) {
            return true;
        } else{
            return false;
        }
    }

    public boolean show(AdConfig config, AdSlot2 slot, String iconFilePrefix) {
        // Fields are assigned before the null check, so a null slot is stored and log then uses an
        // empty slot name.
        this.config = config;
        this.slot = slot;
        if (config == null || slot == null) {
            return false;
        }

        log("开始展示" + slot.name + "广告位，" + config.toString());

        if (mode == 0) {
            iconView = new ImageView(context);
            // A missing or undecodable file gives null, nothing is added, and showIconAds drops
            // the view.
            Bitmap bitmap = loadBitmap(config.buildPath(iconFilePrefix, config.getIconName()));

            if (bitmap == null) {
                return false;
            }

            iconView.setAdjustViewBounds(true);
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            iconView.setImageBitmap(bitmap);
            // The slot's width and height are exact pixels and its margins are left and top
            // offsets inside this full-screen layout; FIT_XY stretches the image to that box.
            RelativeLayout.LayoutParams paramA = new RelativeLayout.LayoutParams(slot.width, slot.height);
            paramA.leftMargin = slot.marginLeft;
            paramA.topMargin = slot.marginTop;
            iconView.setLayoutParams(paramA);

            addView(iconView);

            iconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    log("点击ICON");
                    // Ignored once the big image is open, so repeated taps cannot stack a second
                    // one.
                    if (bigImageShown) {
                        log("大图已展示，不在响应");
                        return;
                    }

                    // If the big image cannot load, the tap goes to the target directly and no
                    // click event is sent.
                    if (!showBigImage(iconFilePrefix))
                        // 展示失败，直接展示跳转
                        jumpToTarget();
                    else {
                        reportEvent(slot.name, "dianji");
                    }
                }
            });

            reportEvent(slot.name, "zhanshi");

            return true;
        } else if (mode == 1) {
            boolean rsp = showBigImage(iconFilePrefix);
            reportEvent(slot.name, "zhanshi");
            return rsp;
        } else {
            return false;
        }
    }

    private boolean showBigImage(String iconFilePrefix) {
        if (bigImageShown) {
            log("大图已经展示,不能重复展示");
            return false;
        }

        bigImageView = new ImageView(context);
        // Read from the same folder as the icon, so both images must have been cached there.
        Bitmap bitmap = loadBitmap(config.buildPath(iconFilePrefix, config.getBigImageName()));

        if (bitmap == null) {
            return false;
        }

        bigImageView.setImageBitmap(bitmap);
        bigImageView.setAdjustViewBounds(true);
        // The id lets the close button's ALIGN_TOP and ALIGN_RIGHT rules anchor to this view.
        bigImageView.setId(1000);
        bigImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        bigImageView.setPadding(0, 0, 0, 0);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int screeWidth = (int) (BaseActivityHelper.getScreenWidth(context) * 0.8);
        int screenHeight = (int) (BaseActivityHelper.getScreenHeight(context) * 0.8);
        // On a 1000x2000 screen the box is 800x1600: a 400x300 bitmap gives 800/400*300 = 600 <
        // 1600, so scale 2 and 800x600; a 300x900 bitmap gives 2400, not below 1600, so scale
        // 1600/900 ≈ 1.78 and about 533x1600.
        float scale = 1;

        // 按屏幕 80% 的宽高等比缩放
        if ((float) screeWidth / width * height < screenHeight)
            scale = (float) screeWidth / width;
        else
            scale = (float) screenHeight / height;

        RelativeLayout.LayoutParams paramB = new RelativeLayout.LayoutParams((int) (width * scale), (int) (height * scale));
        // Centers the image in this full-screen layout; -1 is RelativeLayout.TRUE.
        paramB.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        paramB.setMargins(0, 0, 0, 0);
        bigImageView.setLayoutParams(paramB);

        bigImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                log("点击大图");

                // Without a code, the tap leaves for the target and resetState closes the big
                // image, which in mode 0 returns to the icon.
                if (TextUtils.isEmpty(config.getCode())) { // 没有兑换码
                    jumpToTarget();
                    resetState(); // 重置为未展示样式
                } else { // 有兑换码
                    copyCode();
                    showCodeView();
                }
            }
        });

        addView(bigImageView);

        // Dims the whole overlay behind the image; resetState clears it when the big image is
        // removed.
        this.setBackgroundColor(0xB0000000);

        addCloseButton(bigImageView);

        // Set only after every view is added, so an early return on a failed load leaves the flag
        // false.
        bigImageShown = true;

        return true;
    }

    private void showCodeView() {
        // A transparent full-screen layer stacked above the big image; a tap anywhere on it goes
        // to the target, removes the layer and closes the big image.
        final RelativeLayout view = new RelativeLayout(context);
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                log("showCodeView onClick");
                jumpToTarget();
                removeView(view);
                resetState();
            }
        });

        Button button = new Button(context);
        // Not clickable, so taps on the message fall through to the layer's listener instead of
        // being absorbed.
        button.setClickable(false);
        button.setGravity(Gravity.CENTER);
        button.getPaint().setFakeBoldText(true);

        // The grey colour remains only on the last line; the span below turns the earlier part
        // white.
        button.setTextColor(Color.parseColor("#7A7B7B"));
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(CommonUtil.dip2px(context, 10));
        bg.setStroke(CommonUtil.dip2px(context, 2), Color.parseColor("#7A7B7B"));
        bg.setColor(Color.BLACK);
        button.setBackgroundDrawable(bg);
        button.setPadding(CommonUtil.dip2px(context, 12), CommonUtil.dip2px(context, 8),
                CommonUtil.dip2px(context, 12), CommonUtil.dip2px(context, 8));

        log("showCodeView scale : " + context.getResources().getDisplayMetrics().density);
        log("showCodeView CommonUtil.dip2px(ctx, 11) : " + CommonUtil.dip2px(context, 11));

        SpannableString msp = new SpannableString(
                "Your promo code has been copied.\n" +
                        "Please use it and take your exclusive discount.\n\n" +
                        "Tap anywhere to continue");
        // The final 24 characters are exactly "Tap anywhere to continue", so the spans split
        // there: 11dp white for the message and blank line, 9dp for that last line.
        msp.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(context, 11)), 0, msp.length() - 24, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.WHITE), 0, msp.length() - 24, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        msp.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(context, 9)), msp.length() - 24, msp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        button.setText(msp);


        RelativeLayout.LayoutParams paramB = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramB.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        view.addView(button, paramB);

        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void copyCode() {
        BaseActivityHelper.copyMsgToClipboard(context, config.getCode());
    }

    /**
     * 跳转到目标页
     */
    private void jumpToTarget() {

        UserApp.setAllowShowInter(false);

        // Holds the result for the last link tried; 0 also covers an empty list or links starting
        // with http or ftp, which are skipped.
        int successFrom = 0; // deeplink 打开结果，1表示成功，2表示打开失败

        String slotName = slot.name;
        // The event name embeds the lifetime count, e.g. name "a" with total 3 gives
        // "a_zhanshi3_tiaozhuan"; when shown through showIconAds the total already includes the
        // current show.
        BaseActivityHelper.onEvent(slotName, config.getName() + "_" + "zhanshi" + config.getTotal() + "_tiaozhuan");

        // 先直接走deeplink
        List<String> targetDeeplinks = config.getDeeplinks();
        if (null != targetDeeplinks && targetDeeplinks.size() > 0) {
            // Links are tried in list order, and the loop stops at the first one that launches.
            for (int i = 0; i < targetDeeplinks.size(); ++i) {
                String link = targetDeeplinks.get(i);

                int r = openDeeplink(context, link);
                successFrom = r;
                if (1 == r) {
                    reportEvent(slotName, "tiaozhuan_" + getTagName(link));
                    break;
                }
            }
        }

        // 当deeplink跳转失败，使用网页地址打开
        if (successFrom != 1) {
            // Any result other than 1 falls back here, including a list whose links were all
            // skipped as http or ftp.
            log("点击大图, deeplink打开结果" + successFrom + "，即将判断是否使用内部浏览器打开");

            if (!TextUtils.isEmpty(config.getUrl())) {
                // With an empty URL, nothing is opened when no deeplink worked.
                Activity mainActivity = (Activity) context;
                this.reportEvent(slot.name, "tiaozhuan0");
                Uri mUri = Uri.parse(config.getUrl());
                // 指定Action为ACTION_VIEW
                Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                mainActivity.startActivity(mIntent);
            }
        }
    }


    private String getTagName(String link) {
        String tagName = link.substring(0, Math.min(10, link.length()));
        if (link.contains(":")) {
            String[] strs = link.split(":");
            tagName = strs[0];
        }
        if (tagName.contains(".")) {
            tagName = tagName.replace(".", "_");
        }
        if (tagName.contains(":")) {
            tagName = tagName.replace(":", "");
        }
        if (tagName.contains("/")) {
            tagName = tagName.replace("/", "");
        }
        return tagName;
    }


    private Bitmap loadBitmap(String path) {
        // The file is opened through a content URI and the ContentResolver rather than by path;
        // any exception returns null, and decodeStream also gives null for data it cannot decode.
        Uri uri = BaseActivityHelper.getFileUri(context, new File(path));

        ContentResolver resolver = context.getContentResolver();
        try {

            return BitmapFactory.decodeStream(resolver.openInputStream(uri));
        } catch (Exception e) {
            log("Exception");
            e.printStackTrace();
            return null;
        }
    }

    public int openDeeplink(Context ctx, String deepLink) {
        // Returns 0 without trying, 1 once an activity was started, and 2 when parsing or starting
        // threw.
        if (null == deepLink || deepLink.length() == 0) {
            return 0;
        }

        // startsWith also matches https and ftps, so every web link is left to the URL fallback in
        // jumpToTarget.
        if (!deepLink.startsWith("http") && !deepLink.startsWith("ftp")) {
            try {
                log("使用Deeplink:" + deepLink);

                // URI_INTENT_SCHEME accepts both plain scheme links and intent: URIs carrying
                // action and extras.
                Intent intent = Intent.parseUri(deepLink, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // NEW_TASK lets the start work from any Context; NO_HISTORY keeps the opened
                // activity out of the back stack once the user leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                // Clearing the component and selector that an intent: URI can name leaves only
                // implicit matching by action, data and the BROWSABLE category.
                intent.setComponent(null);
                intent.setSelector(null);

                ctx.startActivity(intent);
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 2;
        }
        return 0;
    }

    /**
     * 添加关闭按钮
     */
    protected void addCloseButton(View view) {
        // Anchored to the given view's top-right corner, which needs that view to have an id; its
        // click only calls resetState and opens nothing.
        Drawable img = context.getResources().getDrawable(R.drawable.ic_ad_close);

        closeButton = new Button(context);
        closeButton.setBackgroundDrawable(img);
        closeButton.setPadding(0, 0, 0, 0);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                log("点击关闭按钮");

                resetState();
            }
        });
        RelativeLayout.LayoutParams closeParamsB = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParamsB.addRule(RelativeLayout.ALIGN_TOP, view.getId());
        closeParamsB.addRule(RelativeLayout.ALIGN_RIGHT, view.getId());
        int imgDp = CommonUtil.dip2px(context, 4);
        closeParamsB.setMargins(0, imgDp, imgDp, 0);// 4dp

        this.addView(closeButton, closeParamsB);

    }

    private void resetState() {
        // Cleared first so touches pass through again even when the views were already detached.
        bigImageShown = false;

        // Only views still attached are removed; the background is cleared only together with the
        // big image, and the icon stays in place.
        if (null != bigImageView && null != bigImageView.getParent()) {
            this.removeView(bigImageView);
            setBackgroundColor(0x00000000);
        }
        if (null != closeButton && null != closeButton.getParent()) {
            removeView(closeButton);
        }
    }

    /**
     * 数据上报
     */
    public void reportEvent(String slotName, String name) {
        // No-op before show has stored a config; otherwise the event is the config name, an
        // underscore and the action, such as "a_dianji".
        if (null == config) {
            return;
        }

        BaseActivityHelper.onEvent(slotName, config.getName() + "_" + name);
    }

    private void log(String msg) {
        String slotName = "";
        if (slot != null) {
            slotName = slot.name;
        }
        UserApp.LogD("DBT-IconAdsView", slotName + "位置, " + msg);
    }

}
