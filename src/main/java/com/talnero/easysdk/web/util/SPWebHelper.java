/*
 * Binds WebViews inside one Activity to the SDK. For each WebView it installs chrome and web
 * clients, a user-agent suffix, an SPBridge JavaScript interface and Application lifecycle
 * callbacks. Views are kept in webViewStack, and the webView field follows the view added or
 * re-exposed most recently: addWebView attaches a view to its container and pushes it, while
 * removeWebView pops it and points webView at the new top. Back presses use page history first,
 * then close the top window through JavaScript. The host Activity must forward activity and
 * permission results, which feed pending file-chooser callbacks and long-press image saving
 * through DownloadManager or base64 decoding.
 */
package com.talnero.easysdk.web.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talnero.easysdk.entry.SPEasySDK;
import com.talnero.easysdk.web.view.H5PerformanceListener;
import com.talnero.easysdk.web.view.SPBaseChromeClient;
import com.talnero.easysdk.web.view.SPBaseWebViewClient;
import com.talnero.easysdk.web.view.SPWebView;

import utils.PageConfig;
import utils.WebViewReleaser;

import bridge.NativeBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.config.UrlBuilder;

import stats.SdkEventTracker;
import stats.ParamBuilder;

import logging.SdkLogger;

public class SPWebHelper implements Application.ActivityLifecycleCallbacks, H5PerformanceListener {

    /**
     * Request code the host must route to onActivityResult for file-chooser results.
     */
    public static final int RESULT_FILE_CHOOSER = 0xF1;
    /**
     * Permission request code; a grant for it starts the deferred image download.
     */
    public static final int RESULT_SAVE_IMAGE = 0xF2;
    private Application application;
    private Activity activity;
    private WebView webView; //current web view
    private SPBaseChromeClient chromeClient;
    private SPBaseWebViewClient webViewClient;
    private AlertDialog saveDialog;
    private NativeBridge nativeBridge;
    /**
     * Views in the order they were added; the last entry is the top window.
     */
    private List<WebView> webViewStack = new ArrayList<>();
    /**
     * Parent captured in initWebView and used as the fallback container for views that have no
     * parent yet.
     */
    private ViewGroup containerGroup;

    /**
     * Get webview;
     */
    private WebView getCurrentWebView() {
        // Returns the top of the stack, falling back to webView only while the stack is empty.
        if(webViewStack.size() > 0) {
            return webViewStack.get(webViewStack.size() - 1);
        }
        return webView;

    }

    public SPWebHelper(Application application, Activity activity, WebView webView) {
        initWebView(application, activity, webView);
    }

    /**
     * Leaves every field null, so initWebView must be called before createWebView or any method
     * that uses activity or webView.
     */
    public SPWebHelper() {
    }

    /**
     * Reuses the application and activity from the last initWebView call, then makes the new view
     * the current one and pushes it onto the stack.
     */
    public WebView createWebView() {
        WebView tmp = new SPWebView(getActivity());
        initWebView(this.application,this.activity, tmp);
        return tmp;
    }

    public Activity getActivity() {
        return activity;
    }

    public void initWebView(Application application, Activity activity, WebView webView) {
        initWebView(application, activity, webView,
                new SPBaseChromeClient(this),
                new SPBaseWebViewClient(activity, webView));
    }

    public void initWebView(Application application, Activity activity, WebView webView,
                                   SPBaseChromeClient chromeClient, SPBaseWebViewClient webViewClient) {
        // One NativeBridge is shared by every WebView this helper initializes.
        if(nativeBridge == null){
            nativeBridge = new NativeBridge(this);
        }
        // Only a view that is already attached updates the container; a detached view keeps the
        // container captured earlier.
        if(webView!=null && webView.getParent() instanceof ViewGroup) {
            this.containerGroup = (ViewGroup)webView.getParent();
        }
        // The long-press save dialog and the SPBridge interface are installed only on SPWebView
        // instances.
        if (webView instanceof SPWebView) {
            SPWebView spWebView = (SPWebView)webView;
            if(spWebView.getWebClickListener() == null) {
                spWebView.setWebClickListener(new SPWebView.WebClickListener(){

                    @Override
                    public void onImageLongClick() {
                        showSaveImageDialog();
                    }
                });
            }
            webView.addJavascriptInterface(new JsBridge(), "SPBridge");
        }

        // These fields are overwritten on each call, so the helper always drives the most recently
        // initialized view.
        this.application = application;
        this.activity = activity;
        this.webView = webView;
        this.chromeClient = chromeClient;
        this.webViewClient = webViewClient;
        this.webView.setWebChromeClient(this.chromeClient);
        this.webView.setWebViewClient(this.webViewClient);
        // Remote debugging of web contents is enabled only outside production and only on API 19
        // and above.
        if (!SPEasySDK.isProd() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Example: with preload on, the agent ends with "; SPEasySdk;SPPreload".
        String ua = this.webView.getSettings().getUserAgentString() + "; SPEasySdk";
        if(UrlBuilder.getInstance().isPreload()) {
            ua += ";SPPreload";
        }
        this.webView.getSettings().setUserAgentString(ua);
        PageConfig.init(activity);
        this.application.registerActivityLifecycleCallbacks(this);
        // Runs last so that getParentGroup can use the containerGroup captured above.
        this.addWebView(webView);
    }

    /**
     * The back-press event is reported first in every case. The method then tries webView's
     * history, then asks the top page to run window.close() when more than one view is stacked. It
     * returns false only when neither applies, so the caller handles the press.
     */
    public boolean goBack() {
        reportBackPress();
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        if(this.webViewStack.size()>1) {
            if (this.getCurrentWebView() != null) {
                this.getCurrentWebView().loadUrl("javascript:window.close()");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }


    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Only reacts to the Activity that owns this helper; resumeTimers acts on WebView timers
     * process-wide.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (this.activity == activity) {
            if (webView != null) {
                webView.resumeTimers();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    webView.onResume();
                }
            }
        }
    }


    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * Releases only the current webView. It dismisses a visible save dialog so it does not outlive
     * its window, and it unregisters so no callbacks reach a destroyed helper.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            WebViewReleaser.release(webView);
            if (this.saveDialog != null && this.saveDialog.isShowing()) {
                this.saveDialog.dismiss();
                this.saveDialog = null;
            }
            if(this.application!=null) {
                this.application.unregisterActivityLifecycleCallbacks(this);
            }
        }
    }


    /**
     * Each pending chooser callback receives exactly one value and is then cleared, including on
     * cancel, so the page can open a chooser again.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == RESULT_FILE_CHOOSER) {//process file send result.
            SdkLogger.log("SPWebHelper","onActivityResult openFileChooser resultCode=" +resultCode);
            if(resultCode == Activity.RESULT_OK && intent!=null && chromeClient!=null) {
                // Legacy single-file callback; it receives the result's data URI directly.
                if (chromeClient.mFileUploadMessage != null) {// before Android 5.0
                    chromeClient.mFileUploadMessage.onReceiveValue(intent.getData());
                    chromeClient.mFileUploadMessage = null;
                } else if (chromeClient.mFileUploadMessageForAndroid5 != null) {// Android 5.0 and above
                    // Builds results from the data string or from ClipData for multi-select. On
                    // API 21 and above they are replaced by parseResult, so results are only used
                    // below 21.
                    Uri[] results = null;
                    try {
                        if (intent.getDataString() != null) {
                            Uri uri = Uri.parse(intent.getDataString());
                            results = new Uri[]{uri};
                        }  else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && intent.getClipData() != null) {
                            results = new Uri[intent.getClipData().getItemCount()];
                            for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
                                Uri imageUri = intent.getClipData().getItemAt(i).getUri();
                                results[i] = imageUri;
                            }
                        }
                    } catch (Exception e1) {
                    }
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        chromeClient.mFileUploadMessageForAndroid5.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                    } else {
                        chromeClient.mFileUploadMessageForAndroid5.onReceiveValue(results);
                    }
                    chromeClient.mFileUploadMessageForAndroid5 = null;
                }
            } else {
                SdkLogger.log("SPWebHelper","onActivityResult openFileChooser data invalid intent="+intent + " chromeClient="+chromeClient);
                // A cancelled chooser or a missing intent still answers the pending callback with
                // null.
                if(chromeClient!=null) {
                    if (chromeClient.mFileUploadMessage != null) {
                        chromeClient.mFileUploadMessage.onReceiveValue(null);
                        chromeClient.mFileUploadMessage = null;
                    } else if(chromeClient.mFileUploadMessageForAndroid5 != null) {
                        chromeClient.mFileUploadMessageForAndroid5.onReceiveValue(null);
                        chromeClient.mFileUploadMessageForAndroid5 = null;
                    }
                }
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == RESULT_SAVE_IMAGE) {
            // Loops over the shorter of the two arrays so a length mismatch cannot index past
            // either one.
            for (int i = 0,size = permissions.length < grantResults.length ? permissions.length : grantResults.length; i < size; i++) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    downloadHitImage();
                    return;
                }
            }
        }
    }

    /**
     * Resolves the parent and appends the view at the end so it draws on top, unless it is already
     * a child. When no parent can be found, the view is neither added nor pushed.
     */
    public void addWebView(WebView child) {
        ViewGroup group = getParentGroup(child);
        if (group != null) {
            boolean findIt = false;
            for (int i = 0; i < group.getChildCount(); i++) {
                View t = group.getChildAt(i);
                if (t == child) {
                    findIt = true;
                    break;
                }
            }
            if (!findIt) {
                group.addView(child, group.getChildCount());
            }
            pushWebView(child);
        }
    }

    /**
     * The view is removed from the stack before it is detached, so webView already points at the
     * next top when the removal happens.
     */
    public void removeWebView(WebView child) {
        ViewGroup group = getParentGroup(child);
        if (group != null) {
            removeFromStack(child);
            group.removeView(child);
        }
    }

    /**
     * The view's own ViewGroup parent wins over the stored containerGroup.
     */
    private ViewGroup getParentGroup(WebView child) {
        ViewGroup parent = this.containerGroup;
        if (child != null && child.getParent() != null && child.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) child.getParent();
        }
        return parent;
    }

    private void reportBackPress() {
        if(this.activity!=null) {
            ParamBuilder pb = new ParamBuilder();
            // Sends an empty url when no WebView is bound.
            Map<String, String> params = pb.put("url", (this.webView != null) ? this.webView.getUrl() : "").build();
            SdkEventTracker.getInstance().track(this.activity, "VE_Click", "/Counter/BackPress/0",params);
        }
    }

    private String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.contains("&")) {
            url = url.substring(0, url.indexOf("&"));
        }
        // With no slash, lastIndexOf gives -1, so the whole string is returned; a trailing slash
        // yields "", which triggers the timestamp name.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Re-points webView to the new top. If the stack becomes empty, webView keeps the removed
     * view.
     */
    private void removeFromStack(WebView webView) {
        if (webView != null && this.webViewStack.contains(webView)) {
            this.webViewStack.remove(webView);
            if(this.webViewStack.size()>0) {
                this.webView = this.webViewStack.get(this.webViewStack.size() - 1);
            }
        }
    }

    /**
     * Duplicates are ignored, so re-adding a stacked view does not change its position.
     */
    private void pushWebView(WebView webView) {
        if (webView != null) {
            if (!this.webViewStack.contains(webView)) {
                this.webViewStack.add(webView);
            }
        }
    }

    private void showSaveImageDialog() {
        if(activity == null) return;
        // Any earlier dialog is dismissed first, so at most one save dialog is shown at a time.
        if(this.saveDialog != null && this.saveDialog.isShowing()) {
            this.saveDialog.dismiss();
        }
        this.saveDialog = new AlertDialog.Builder(activity)
                .setMessage("Save Current Image")
                .setPositiveButton("Save", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveImage();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveDialog.dismiss();
                    }
                }).create();
        this.saveDialog.show();
    }

    /**
     * Without the storage permission it only requests it and returns false; the download then
     * starts from onRequestPermissionsResult. It returns true only when DownloadManager accepted a
     * request.
     */
    public boolean saveImage() {
        if(webView!=null && activity!=null) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                try {
                    ActivityCompat.requestPermissions(this.activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RESULT_SAVE_IMAGE);
                } catch (ActivityNotFoundException e) {

                }
            } else {
                return downloadHitImage();
            }
        }
        return  false;
    }

    private boolean downloadHitImage(){
        try {
            // Uses the last hit-test target of the current webView, which is the long-pressed
            // element.
            WebView.HitTestResult result = webView.getHitTestResult();
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                    || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                String url = result.getExtra();
                // Valid URLs are downloaded. Anything else is treated as inline base64 image data
                // and saved asynchronously, and that branch returns false even if the save later
                // succeeds.
                if (URLUtil.isValidUrl(url)) {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    String fileName = getFileNameFromUrl(url);
                    // Naming: an empty name becomes "<timestamp>.png", and a name without an image
                    // extension gains ".png". For example, "photo" is saved as "SP_photo.png".
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = getTimestamp() + ".png";
                    } else if (!PageConfig.hasImageExtension(fileName)) {
                        fileName += ".png";
                    }
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "SP_" + fileName);
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                    return true;
                } else {
                    saveBase64Image(url);
                }
            }
        } catch (Exception e) {
            // Any failure, including in name parsing or enqueueing, reports false.
            return false;
        }
        return false;
    }

    private Bitmap.CompressFormat getCompressFormat(String header){
        // A case-insensitive match, so "data:image/png;base64" gives PNG; "data:image/webp;base64"
        // or an empty header gives JPEG.
        if(!TextUtils.isEmpty(header) && header.trim().toLowerCase().contains("png")){
            return Bitmap.CompressFormat.PNG;
        }
        return Bitmap.CompressFormat.JPEG;
    }

    /**
     * Decoding and writing run on a new thread. The input is split at commas:
     * "data:image/png;base64,<payload>" gives the header and the payload, and input without a
     * comma is decoded whole with an empty header, which means JPEG.
     */
    private void saveBase64Image(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file;
                FileOutputStream os = null;
                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                try {
                    String base64;
                    String[] result = url.split(",");
                    String header = "";
                    if(result.length > 1){
                        base64 = result[1];
                        header = result[0];
                    } else {
                        base64 =  url;
                    }
                    Bitmap.CompressFormat format = getCompressFormat(header);
                    String suffix = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
                    String filename = "SP_"+getTimestamp()+suffix;
                    // Invalid base64 throws IllegalArgumentException, which the catch below logs.
                    byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    // Undecodable bytes end the save here without creating a file; os is still
                    // null, so the finally block does nothing.
                    if (bitmap == null) {
                        return;
                    }
                    file = new File(path, filename);
                    os = new FileOutputStream(file);
                    // Quality 100 is the maximum for JPEG; PNG ignores the quality argument.
                    bitmap.compress(format, 100, os);
                    os.flush();
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the stream even when compress or flush throws.
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    private String getTimestamp() {
        // Fourteen digits in local time at one-second resolution.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatter.format(new Date());

    }

    @Override
    public void onH5Performance(String performance) {
        // Performance data from the page is passed on only when a web client has been installed.
        if(this.webViewClient != null) {
            this.webViewClient.onH5Performance(performance);
        }
    }

    /**
     * Exposed to pages as SPBridge; methods annotated with JavascriptInterface run on a WebView
     * background thread, not the UI thread.
     */
    private class JsBridge {

        @JavascriptInterface
        public String invokeNative(String appId) {
            // Returns an empty string when no bridge exists or when the call throws anything.
            try {
                if (nativeBridge != null) {
                    return nativeBridge.invoke(appId);
                }
            } catch (Throwable e) {
            }
            return "";
        }
    }
}
