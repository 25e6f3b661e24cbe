/*
 * Shows a web page in an activity whose layout is built entirely in code, and swaps in an error
 * panel with a retry button whenever the page cannot be shown. onCreate styles the system bars,
 * initViews reads the intent extras and builds the title bar, and resolveUrl picks currentUrl. In
 * always-online mode the URL comes from online config params instead: a Timer polls every 200 ms
 * until they are ready, then loadConfiguredUrl loads it. WebViewClient failures go to
 * onPageLoadFailed, and the retryPending and loadFailed flags tell onPageFinished when a retry
 * worked. Page file inputs pass through a permission check, a camera-plus-gallery chooser and
 * onActivityResult back to filePathCallback.
 */
package com.tallara.feedback.v2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.R;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.net.NetUtil;
import com.weltaria.common.onlineconfig.OnlineConfigHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.LogUtil;
import com.weltaria.common.webview.BaseWebViewClient;
import com.tallara.common.statistic.StatisticHelper;
import com.tallara.feedback.FeedBackWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Almost all state lives in the fields below and is shared by the web clients, the retry path and
 * the polling task; the polling task runs on a Timer thread and hands page work to the UI thread
 * through loadConfiguredUrl.
 */
public class FeedBackActNew extends Activity {

    /**
     * The most recently created web view, or null until loadWebPage succeeds; goBackOrFinish,
     * onPageLoadFailed, reloadPage and loadConfiguredUrl all check for null before using it.
     */
    private FeedBackWebView webView;
    /**
     * Pending answer to a page's file input, set in onShowFileChooser; deliverFileResult sends it
     * a one-element array or null, and onActivityResult drops it afterwards.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Camera target, recreated on each openImageChooser call; onActivityResult checks whether it
     * exists to tell a taken photo from an empty result.
     */
    private File photoFile;
    private LinearLayout rootLayout;
    /**
     * The current error panel, or null before the first showErrorView; it is removed by
     * showErrorView itself and by onPageFinished after a successful retry.
     */
    private RelativeLayout errorLayout;

    private String onlineUrl;
    private String offlineUrl;
    /**
     * The URL being shown, set by resolveUrl or loadConfiguredUrl and switched to offlineUrl by
     * onPageLoadFailed; it stays null when neither an extra nor a config value supplies one, and
     * showErrorIfUnavailable treats that as an error.
     */
    private String currentUrl;
    /**
     * Title from the intent; reloadPage restores it, and onReceivedTitle falls back to it when the
     * page title is empty.
     */
    private String title;
    /**
     * Stays null when the hideTitle extra is true, so every use is null-checked.
     */
    private TextView titleView;

    /**
     * Measured once in initViews and used to size the title text and the retry button.
     */
    private int screenWidth, screenHeight;
    /**
     * loadFailed is set when onPageLoadFailed gives up, and retryPending is set by reloadPage and
     * by the waiting branch of resolveUrl. onPageFinished removes the error panel only when
     * retryPending is true and loadFailed is false, so a retry whose failure is reported first
     * keeps the error on screen.
     */
    private boolean loadFailed = false;
    private boolean retryPending = false;

    /**
     * When true the page URL is read from online config params, and the extras serve only as a
     * starting value.
     */
    private boolean alwaysOnlineMode = false;
    /**
     * Chooses which config key loadConfiguredUrl reads.
     */
    private boolean privacyPage = false;

    /**
     * False until loadConfiguredUrl first runs on the UI thread; that first run creates the page
     * through showErrorIfUnavailable, and later runs reuse the web view.
     */
    boolean urlInitialized = false;

    /** 轮询次数 */
    private int pollCount = 1;
    /** 轮询处理对象 */
    private Timer pollTimer = null;

    /**
     * Scheduled on pollTimer; stopPolling cancels and clears both together.
     */
    private TimerTask pollTask = null;

    /**
     * True between startPolling and stopPolling; reloadPage uses it to ignore taps while a poll is
     * still running.
     */
    boolean polling = false;

    /**
     * Shared by every web view that loadWebPage creates; it sends load failures to
     * onPageLoadFailed and finishes a retry in onPageFinished.
     */
    private WebViewClient webViewClient = new BaseWebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // Loading the link here and returning true keeps all navigation, including links to
            // other hosts, inside this web view instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs only after a retry that has not failed: it removes the error panel and makes
            // the web view and its container visible again, undoing what onPageLoadFailed hid.
            if (retryPending && !loadFailed) {
                if (errorLayout != null && errorLayout.getParent() != null) {
                    ((ViewGroup) errorLayout.getParent()).removeView(errorLayout);
                }
                view.setVisibility(View.VISIBLE);
                ((View) view.getParent()).setVisibility(View.VISIBLE);
                retryPending = false;
            }
            super.onPageFinished(view, url);
        }

        // A certificate error counts as a page failure, so the offline fallback or the error panel
        // follows.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // 拒绝无效证书
            onPageLoadFailed();
        }

        // Legacy form of the error callback; every call it receives is treated as a failure of the
        // whole page.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            onPageLoadFailed();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors from sub-resources such as images or scripts are ignored, so only a failing
            // main document triggers the fallback.
            if (request.isForMainFrame()) {
                onPageLoadFailed();
            }
        }
    };

    /**
     * Handles page file inputs, turns JavaScript alerts into toasts and keeps the title bar in
     * step with the page title.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The callback is stored before the chooser opens because openImageChooser may stop to
            // ask for permissions, and onRequestPermissionsResult reopens the chooser only while
            // this callback is set.
            FeedBackActNew.this.filePathCallback = filePathCallback;
            openImageChooser(); // 启动系统文件选择器
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (message != null) {
                showToast(message);
            }
            // Cancelling the result ends the alert at once, so the script continues without a
            // dialog.
            result.cancel();
            return true; // 拦截alert
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String pageTitle) {
            // A missing title, or one that is only a file name such as index.html, is treated as
            // empty.
            if (pageTitle == null || pageTitle.endsWith(".html") || pageTitle.endsWith(".htm")) {
                pageTitle = "";
            }
            // A non-empty page title wins; an empty one falls back to the intent title. Example:
            // with title "Help", a page titled "a.html" shows "Help" and a page titled "Terms"
            // shows "Terms"; when both are empty the title is blank.
            if (title == null || title.isEmpty() || !pageTitle.isEmpty()) {
                if (titleView != null) {
                    titleView.setText(pageTitle);
                }
            } else {
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
        }
    };

    /**
     * initViews must run before resolveUrl, because it fills the URL fields from the extras and
     * creates rootLayout, which the web view and the error panel are added to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupStatusBar();  // 设置状态栏
        initViews();       // 初始化控件
        resolveUrl();
    }

    /**
     * The title-bar back button uses the same stop, back-in-history or finish logic as the system
     * back key.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBackOrFinish();
        }
    };

    View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Builds the vertical root layout and copies the extras into fields. Unless hideTitle is true,
     * it also adds a white title bar with a back button on the left and a centred title.
     */
    private void initViews() {
        // 根布局
        rootLayout = new LinearLayout(this);
        rootLayout.setBackgroundColor(Color.rgb(243, 243, 243)); // 设置布局背景颜色为淡灰色
        rootLayout.setOrientation(LinearLayout.VERTICAL);//让内容竖排列，如果不设置，内容默认横排
        setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Intent intent = getIntent();
        onlineUrl = intent.getStringExtra("onlineUrl");
        offlineUrl = intent.getStringExtra("offlineUrl");
        title = intent.getStringExtra("title");
        boolean isHideTitle = intent.getBooleanExtra("hideTitle", false);
        alwaysOnlineMode = intent.getBooleanExtra("alwaysOnlineMode", false);
        privacyPage = intent.getBooleanExtra("isPrivacyPage", false);
        UserAppHelper.LogD("DBT-FeedBackAct", "onlineUrl:" + onlineUrl + ",offlineUrl:" + offlineUrl);
        LogUtil.log("DBT-FeedBackAct", "isAlwaysOnlineMode:" + alwaysOnlineMode);
        screenWidth = BaseActivityHelper.getScreenWidth(this);
        screenHeight = BaseActivityHelper.getScreenHeight(this);

        if (!isHideTitle) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //标题
            RelativeLayout titleLayout = new RelativeLayout(this);
            titleLayout.setBackgroundColor(Color.WHITE);
            rootLayout.addView(titleLayout, layoutParams);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //返回按钮
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            ImageView backImage = new ImageView(this);
            backImage.setBackgroundResource(R.drawable.btn_back);
            titleLayout.addView(backImage, layoutParams2);
            backImage.setOnClickListener(backClickListener);

            // The title is 60% of the screen width and centred, so it stays clear of the back
            // button; longer text ends in an ellipsis. Example: on a 1080 px wide screen it gets
            // 648 px.
            layoutParams2 = new RelativeLayout.LayoutParams((int) (screenWidth * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            //标题文字
            titleView = new TextView(this);
            titleView.setText(title);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(16);
            titleView.setTextColor(Color.BLACK);
            titleView.getPaint().setFakeBoldText(true); // 加粗
            titleLayout.addView(titleView, layoutParams2);
        }
    }

    /**解析出需要使用的url*/
    private void resolveUrl(){
        // 优先使用在线地址，断网时使用离线地址展示
        if (!TextUtils.isEmpty(onlineUrl)) {
            currentUrl = onlineUrl;
        }
        // The offline URL replaces the online one when no online URL is given or the device is
        // offline. Example: with both set and no connection, offlineUrl is used; with only
        // onlineUrl set and no connection, onlineUrl stays, and showErrorIfUnavailable rejects it
        // if it starts with http.
        if (!TextUtils.isEmpty(offlineUrl) && (TextUtils.isEmpty(onlineUrl) || !NetUtil.isConnected(this))) {
            currentUrl = offlineUrl;
        }
        // In this mode loadConfiguredUrl overwrites currentUrl from config params. That happens at
        // once if the params are ready, otherwise once a polling check finds them ready.
        if (alwaysOnlineMode) {
            if (OnlineConfigHelper.getInstance().isParamsReady()) {
                loadConfiguredUrl();
            } else {
                // 显示错误提示
                showErrorView();
                // The error view goes once the configured page has loaded, as after a retry.
                retryPending = true;
                //开始定时器轮询设置是否更新好了
                startPolling();
            }
            // Returning here skips showErrorIfUnavailable, because loadConfiguredUrl runs it on
            // its first call.
            return;
        }
        // 尝试加载网页，失败展示错误
        showErrorIfUnavailable();
    }

    /** 网络断开时显示错误视图，否则加载页面，失败则显示错误视图 */
    private void showErrorIfUnavailable() {
        // The error panel is shown when there is no URL, when the device is offline and the URL
        // starts with http (which covers https), or when the web view cannot be created. A
        // non-http URL such as a local file still loads offline, and the short-circuiting || means
        // loadWebPage runs only when the first two checks pass.
        boolean isConnected = NetUtil.isConnected(this);
        // 没有网并且URL将要展示网页
        if (TextUtils.isEmpty(currentUrl) ||
                (!isConnected && currentUrl.startsWith("http")) ||
                !loadWebPage(currentUrl)) {
            showErrorView();
        }
    }

    /**
     * On Lollipop and later, gives the status bar a solid white colour and the navigation bar a
     * light grey one. The status-bar icon style then depends on whether the device is at least
     * Marshmallow.
     */
    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 取消透明状态栏和透明导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 需要设置这个 flag 才能设置状态栏和导航条颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(Color.WHITE);
            // 设置导航栏颜色
            window.setNavigationBarColor(Color.rgb(245,245,245));
        }
        // 设置状态栏字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 状态栏使用深色图标
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // 清除系统UI标志
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * 定时器开始
     */
    private void startPolling() {
        // Runs pollTask on a Timer thread every 200 ms, the first run at once. pollCount starts at
        // 1 and the task gives up when it reaches 9, so there are at most 8 checks, about 1.6 s,
        // before stopPolling.
        polling = true;
        pollTimer = new Timer();
        pollTask = new TimerTask() {
            @Override
            public void run() {
                LogUtil.log("DBT-FeedBackAct", "\u5b9a\u65f6\u5668load....params...>" + pollCount);
                //设置是最新设置是否获取到，如果获取失败，继续轮询，知道成功或者获取到最大次数
                if (pollCount < 9) {
                    if (OnlineConfigHelper.getInstance().isParamsReady()) {
                        LogUtil.log("DBT-FeedBackAct", "\u5b9a\u65f6\u5668\u68c0\u6d4b\u5230\u53c2\u6570\u5df2\u7ecf\u83b7\u53d6\u5230");
                        // stopPolling resets pollCount and polling before the page load, so a
                        // later reloadPage can start a fresh round.
                        stopPolling();
                        //更新下，直接使用设置的url再次加载
                        loadConfiguredUrl();
                        return;
                    }
                    pollCount++;
                } else {
                    LogUtil.log("DBT-FeedBackAct", "\u8d85\u65f6\uff0c\u5b9a\u65f6\u5668\u7ec8\u6b62\u68c0\u6d4b\u7f51\u7edc\u83b7\u53d6\u72b6\u6001");
                    // The error panel stays up after the last check, and tapping retry starts a
                    // new round of polling.
                    stopPolling();
                }
            }
        };
        LogUtil.log("DBT-FeedBackAct", "start  timer");
        //每过200MS循环一次，知道完成或者取消为止
        pollTimer.schedule(pollTask, 0, 200);
    }

    /**
     * 取消定时器
     */
    private void stopPolling() {
        // Also called from the timer thread inside pollTask; cancelling the Timer there lets the
        // current run finish and stops any later ones. Resetting pollCount to 1 gives the next
        // startPolling its full set of checks.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
        pollCount = 1;
        polling = false;
    }

    /**
     * 加载在线参数中配置的隐私政策或服务条款url
     */
    void loadConfiguredUrl() {
        //从设置中获取url
        currentUrl = BaseActivityHelper.getOnlineConfigParams(privacyPage ? "PrivacyPolicyUrl" : "TermsServiceUrl");
        LogUtil.log("DBT-FeedBackAct", "initOrReloadUrl.....>" + currentUrl);

        //必须在主线程中执行
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first call goes through showErrorIfUnavailable, which creates either the web
                // view or the error panel. Later calls load into the existing web view, or create
                // one only when the device is online and a URL was found.
                if (!urlInitialized) {     //首次初始化
                    showErrorIfUnavailable();
                    urlInitialized = true;
                } else {
                    if (webView != null) {
                        webView.loadUrl(currentUrl);
                    } else if (NetUtil.isConnected(FeedBackActNew.this) && !TextUtils.isEmpty(currentUrl)) {
                        loadWebPage(currentUrl);
                    }
                }
            }
        });
    }

    /**
     * 自定义进度条样式
     */
    public static LayerDrawable getProgressBarLayerDrawable() {
        // Builds a flat green bar wrapped in a horizontal ClipDrawable, whose visible width
        // follows the drawable level. It is returned inside a one-layer LayerDrawable and does not
        // depend on any activity state.
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setCornerRadius(0);
        // 设置背景颜色
        shapeDrawable.setColor(Color.rgb(83, 189, 76));
        ClipDrawable shapeClipDrawable = new ClipDrawable(shapeDrawable,
                2, ClipDrawable.HORIZONTAL);
        // 设置进度条的填充方向
        ClipDrawable[] dra = {shapeClipDrawable};
        LayerDrawable progressBckgDrwbl = new LayerDrawable(dra);
        return progressBckgDrwbl;
    }

    /**
     * 网页加载失败逻辑
     */
    private void onPageLoadFailed() {
        //没有网页或当前url时不处理
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(currentUrl)) {
            return;
        }
        //使用在线url加载失败时，使用离线url再次加载，否则展示加载错误界面
        // (an offline url equal to the online one has just failed too)
        if (currentUrl.equals(onlineUrl) && !TextUtils.isEmpty(offlineUrl) && !offlineUrl.equals(onlineUrl)) {
            // There is only one fallback: after this switch currentUrl no longer equals onlineUrl,
            // so the next failure takes the else branch. Example: online URL A fails and offline B
            // loads; if B also fails, the error panel appears.
            currentUrl = offlineUrl;
            webView.loadUrl(currentUrl);
        } else {
            UserAppHelper.LogD("DBT-FeedBackAct", "\u5c55\u793a\u7f51\u9875\u8bf7\u6c42\u5931\u8d25");
            // 展示错误页面
            loadFailed = true;
            // Hiding the web view and its container lets the error panel, which sits in the same
            // vertical root, take the screen. onPageFinished shows both again after a successful
            // retry.
            webView.setVisibility(View.GONE);
            ((View) webView.getParent()).setVisibility(View.GONE);
            showErrorView();
        }
    }

    /**
     * Returns early while permissions are missing; the page callback stays pending until the
     * permission result or the dialog answers it.
     */
    private void openImageChooser() {
        if (!checkCameraPermissions()) {
            return;
        }

        // Photos go into a subfolder of the shared Pictures directory, which is created if needed,
        // under a name of the form IMG_<current millis>.jpg.
        File customDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");
        if (!customDir.exists()) {
            customDir.mkdirs();
        }
        // 创建拍照保存文件
        photoFile = new File(customDir + File.separator  + "IMG_" + System.currentTimeMillis() + ".jpg");

        List<Intent> cameraIntents = new ArrayList<>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // There is one capture intent per installed camera activity, each pinned to that component
        // and told to write to photoFile. They are offered next to the gallery picker in a single
        // chooser.
        List<ResolveInfo> listCam = getPackageManager().queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            cameraIntents.add(intent);
        }

        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");

        Intent chooserIntent = Intent.createChooser(galleryIntent, "");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        // Request code 999 is the one onActivityResult matches to pass a picked or captured image
        // to the page.
        startActivityForResult(chooserIntent, 999);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both permissions are checked again instead of reading grantResults, and requestCode is
        // not consulted. The chooser reopens only if a page request is still pending.
        boolean cameraGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean storageGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (cameraGranted && storageGranted) {
            if (filePathCallback != null) {
                openImageChooser(); // 所有权限都授予了
            }
        } else {
            // If either permission is still missing, the dialog offers the settings screen, or a
            // cancel that answers the page with null.
            showPermissionDialog(!cameraGranted, !storageGranted);
        }
    }

    /**
     * Returns true only when camera and read-storage are both granted. Otherwise it returns false
     * after one of two steps: it shows the dialog when the system says a rationale should be shown
     * for either permission, or it requests both at once with request code 998.
     */
    private boolean checkCameraPermissions() {
        boolean needCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        boolean needStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

        if (needCamera || needStorage) {
            boolean shouldShowCamera = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            boolean shouldShowStorage = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);

            if (shouldShowCamera || shouldShowStorage) {
                showPermissionDialog(needCamera, needStorage);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                        998);
            }
            return false;
        }
        return true;
    }

    private void showPermissionDialog(boolean needCamera, boolean needStorage) {
        // The message is a fixed start and end around one piece for camera and one for storage,
        // with a different storage piece when both are missing, so it names only what is missing.
        StringBuilder msg = new StringBuilder("\u9700\u8981\u5f00\u542f");
        if (needCamera) msg.append("\u76f8\u673a\u6743\u9650");
        if (needStorage) {
            if (needCamera) msg.append("\u4ee5\u53ca\u5b58\u50a8\u6743\u9650");
            else msg.append("\u5b58\u50a8\u6743\u9650");
        }
        msg.append("\u624d\u80fd\u4f7f\u7528\u4e0a\u4f20\u56fe\u7247\u529f\u80fd");

        new AlertDialog.Builder(this)
                .setMessage(msg.toString())
                .setPositiveButton("\u53bb\u5f00\u542f", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        // Opens this app's system settings page. The result comes back with
                        // request code 997, which onActivityResult answers with null, so the user
                        // taps the file input again after granting.
                        startActivityForResult(intent, 997); // 自定义requestCode
                    }
                })
                .setCancelable(false)
                .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel answers the page with null, so its file input is not left
                        // waiting.
                        deliverFileResult(null);
                    }
                })
                .create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each path calls deliverFileResult once and filePathCallback is then cleared, so a
        // pending page request gets one answer per result.
        if (requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
                // A gallery pick returns its Uri in data, while a camera app writing to
                // EXTRA_OUTPUT may return no data, so the photo file's existence decides.
                if (data != null && data.getData() != null) {
                    // 从图库选择的
                    deliverFileResult(data.getData());
                } else if (photoFile.exists()) {
                    // 拍照
                    deliverFileResult(Uri.fromFile(photoFile));
                } else {
                    // 未知，也要返回 null 以防卡死
                    deliverFileResult(null);
                }
            } else {
                // 用户取消
                deliverFileResult(null);
            }
        } else {
            // 其他请求也返回 null
            deliverFileResult(null);
        }

        filePathCallback = null;
    }

    private void deliverFileResult(@Nullable Uri uri) {
        if (filePathCallback != null) {
            // A pick becomes a one-element array, and a cancel or failure becomes null; nothing
            // happens when no page request is pending.
            Uri[] results = (uri != null) ? new Uri[]{uri} : null;
            filePathCallback.onReceiveValue(results);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key release and consumed here, and onBackPressed routes to the same
        // method.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBackOrFinish();
                return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    /**
     * A page still loading (progress below 100) is stopped, a loaded page goes back in its
     * history, and the activity finishes only when there is no history or no web view. Example: on
     * a slow page, one press stops loading and the next one leaves.
     */
    private void goBackOrFinish() {
        if (webView != null) {
            if (webView.getProgress() < 100) {
                webView.stopLoading();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Builds a full-size panel: a zero-size view at its centre anchors the retry button below it
     * and the image above that button. The relative rules use the fixed ids 7, 8 and 6.
     */
    @SuppressLint("ResourceType")
    private void showErrorView() {
        LogUtil.log("DBT-FeedBackAct", "\u5c55\u793a\u5931\u8d25\u754c\u9762....>" + currentUrl);
        // Each call replaces any earlier error layout in the root with a new one; onPageFinished
        // removes it.
        if (errorLayout != null && errorLayout.getParent() != null) {
            ((ViewGroup) errorLayout.getParent()).removeView(errorLayout);
        }
        errorLayout = new RelativeLayout(this);
        errorLayout.setBackgroundColor(Color.rgb(245, 245, 245)); // 设置布局背景颜色为淡灰色
        // Because the root is a vertical LinearLayout, the panel is placed after the title bar and
        // after any web container already added.
        rootLayout.addView(errorLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 占位视图，方便居中
        View center = new View(this);
        center.setId(7);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(0, 0);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        errorLayout.addView(center, layoutParams1);

        TextView feedbackButton = new TextView(this);
        feedbackButton.setText(getResources().getString(R.string.try_again));
        feedbackButton.setBackgroundResource(R.drawable.bg_button_reload);
        feedbackButton.setTextSize(16);
        feedbackButton.setGravity(Gravity.CENTER);
        feedbackButton.setTextColor(Color.parseColor("#3875F6"));
        feedbackButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        feedbackButton.setId(8);
        // The button is 53% of the screen width, with a width-to-height ratio of 4.2; on a 1080 px
        // screen that is 572 by 136 px.
        int width = (int) (screenWidth * 0.53f);
        int height = (int) (width / 4.2f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.BELOW, center.getId());
        layoutParams.setMargins(0, CommonUtil.dip2px(this, 60), 0, 0);
        errorLayout.addView(feedbackButton, layoutParams);

        ImageView imageView_err = new ImageView(this);
        imageView_err.setImageDrawable(getResources().getDrawable(
                R.drawable.dbtsdk_ic_net_error2));
        layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ABOVE, feedbackButton.getId());
        // The negative bottom margin pulls the image 40 px down, closer to the button.
        layoutParams.setMargins(0, 0, 0, -40);
        imageView_err.setId(6);
        errorLayout.addView(imageView_err, layoutParams);

        // 点击刷新再次加载网页
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadPage();
            }
        });
    }

    /** 点击刷新，重新加载 */
    private void reloadPage() {
        // Clears loadFailed and sets retryPending, so onPageFinished removes the error panel once
        // the page loads. In always-online mode it asks for config params again if they are
        // missing and polls; otherwise it reloads the existing web view, or creates one when none
        // exists and the device is online.
        LogUtil.log("DBT-FeedBackAct", "\u70b9\u51fb\u5237\u65b0....>");
        // 设置标志位，表示重新加载请求逻辑中
        retryPending = true;
        loadFailed = false;
        if (titleView != null) {
            titleView.setText(title);
        }
        if(alwaysOnlineMode){
            if(polling){
                LogUtil.log("DBT-FeedBackAct", "\u5b9a\u65f6\u5668\u5df2\u7ecf\u542f\u52a8\uff0c\u8bf7\u52ff\u91cd\u590d\u70b9\u51fb");
                return;
            }
            //如果没有获取到参数，再次网络请求
            if(!OnlineConfigHelper.getInstance().isParamsReady()){
                //再次请求在线参数
                if(OnlineConfigHelper.getInstance().restartRequest()){
                    LogUtil.log("DBT-FeedBackAct", "\u91cd\u542f\u5728\u7ebf\u53c2\u6570\u8bf7\u6c42\u6210\u529f");
                }else{
                    LogUtil.log("DBT-FeedBackAct", "\u91cd\u542f\u5728\u7ebf\u53c2\u6570\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u6c42\u4e2d");
                }
            }
            // Polling starts even when the params are already ready, and its first check, which
            // runs at once, then loads the configured URL.
            startPolling();
        }else{
            // 需要按下时再次展示网页
            if (webView != null) {
                webView.reload();
            } else if (NetUtil.isConnected(this) && !TextUtils.isEmpty(currentUrl)) {
                loadWebPage(currentUrl);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each call adds a new full-size container holding a new web view and makes it the tracked
     * webView. It returns false only when creating the views throws AndroidRuntimeException, which
     * callers turn into the error panel.
     */
    private boolean loadWebPage(String url) {
        try {
            LogUtil.log("DBT-FeedBackAct", "\u5f00\u59cb\u5c55\u793a\u754c\u9762....>" + url);
            // 网页容器
            RelativeLayout bg = new RelativeLayout(this);
            rootLayout.addView(bg, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // 全屏网页视图
            webView = new FeedBackWebView(this);
            webView.loadUrl(url);
            // Page scripts reach the JsBridge methods under the name FeedBackAct.
            webView.addJavascriptInterface(new JsBridge(this), "FeedBackAct");
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(chromeClient);
            bg.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // 纯图顶部栏
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.img_top);
            // The image is added after the web view, so it is drawn over the web view's top 80 px.
            bg.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80));

            return true;
        } catch (AndroidRuntimeException e) {
            UserAppHelper.LogD("DBT-FeedBackAct", "\u7f51\u9875\u521b\u5efa\u5931\u8d25");
            e.printStackTrace();
            return false;
        }
    }

    private void showToast(String tips) {
        UserAppHelper.showToast(this, tips);
    }


    class JsBridge {
        private Activity activity;

        JsBridge(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void jsCallMobileShowToast(final String ss) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, ss, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @JavascriptInterface
        public void jsCallMobileFinishActivity() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }

        @JavascriptInterface
        public void onNewEvent(final String eventID, final String data) {
            // Passes a page event to statistics and replaces null or empty data with an empty JSON
            // object.
            StatisticHelper.onEvent(eventID, TextUtils.isEmpty(data) ? "{}" : data, new int[]{1});
        }

        @JavascriptInterface
        public String jsCallMobileGetAppName() {
            // Returns the app name to the calling script synchronously.
            String appName = CommonUtil.getAppName(activity);
            LogUtil.log("DBT-FeedBackAct", "jsCallMobileGetAppName == " + appName);
            return appName;
        }
    }

    /**
     * 重置字体大小 fontScale
     * @return Resources
     */
    @Override
    public Resources getResources() {
        // Pins the font scale to 1, so the system font size setting does not change text here. It
        // builds a configuration context with fontScale 1 and sets scaledDensity equal to density.
        // Example: at fontScale 1.3, the 16 sp title is drawn at 16 dp instead of about 21 dp.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (resources != null && configuration.fontScale != 1f) {
            DisplayMetrics dm = resources.getDisplayMetrics();
            configuration.fontScale = 1;
            Context configurationContext = createConfigurationContext(configuration);
            resources = configurationContext.getResources();
            dm.scaledDensity = dm.density * configuration.fontScale;
        }
        return resources;
    }
}
