// Stand-in for Luban (not served here): compresses images to JPEG with a sample size picked from the long side, off the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();
    void onSuccess(File file);
    void onError(Throwable e);
}
