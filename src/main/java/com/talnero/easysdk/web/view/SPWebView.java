package com.talnero.easysdk.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The SDK's WebView: reports a long press on an image to its WebClickListener. */
public class SPWebView extends WebView {

    public interface WebClickListener {
        void onImageLongClick();
    }

    private WebClickListener webClickListener;

    public SPWebView(Context context) {
        this(context, null);
    }

    public SPWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(v -> {
            HitTestResult result = getHitTestResult();
            if (webClickListener != null && result != null
                    && (result.getType() == HitTestResult.IMAGE_TYPE
                    || result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                webClickListener.onImageLongClick();
                return true;
            }
            return false;
        });
    }

    public WebClickListener getWebClickListener() {
        return webClickListener;
    }

    public void setWebClickListener(WebClickListener listener) {
        this.webClickListener = listener;
    }
}
