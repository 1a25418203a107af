package utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Locale;

/** The page the SDK's web view runs in, and the file types it saves as images. */
public class PageConfig {
    private static WeakReference<Activity> page;

    public static void init(Activity activity) {
        page = new WeakReference<>(activity);
    }

    public static Activity getPage() {
        return page == null ? null : page.get();
    }

    public static boolean hasImageExtension(String fileName) {
        if (fileName == null) return false;
        String name = fileName.toLowerCase(Locale.ROOT);
        return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")
                || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp");
    }
}
