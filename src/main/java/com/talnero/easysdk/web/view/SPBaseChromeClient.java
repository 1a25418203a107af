package com.talnero.easysdk.web.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talnero.easysdk.web.util.SPWebHelper;

/**
 * The SDK's chrome client: opens the system file chooser for file inputs; SPWebHelper hands the
 * chosen files back through the pending callbacks in onActivityResult.
 */
public class SPBaseChromeClient extends WebChromeClient {

    protected final SPWebHelper mWebHelper;
    /** Pending file input of the old (before Android 5.0) API. */
    public ValueCallback<Uri> mFileUploadMessage;
    /** Pending file input (Android 5.0 and above). */
    public ValueCallback<Uri[]> mFileUploadMessageForAndroid5;

    public SPBaseChromeClient(SPWebHelper webHelper) {
        this.mWebHelper = webHelper;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        Activity activity = mWebHelper != null ? mWebHelper.getActivity() : null;
        if (activity == null) return false;
        if (mFileUploadMessageForAndroid5 != null) mFileUploadMessageForAndroid5.onReceiveValue(null);
        mFileUploadMessageForAndroid5 = filePathCallback;
        try {
            activity.startActivityForResult(fileChooserParams.createIntent(), SPWebHelper.RESULT_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            mFileUploadMessageForAndroid5 = null;
            return false;
        }
        return true;
    }
}
