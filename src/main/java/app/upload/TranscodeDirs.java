/*
 * Resolves scratch directories under a lazily cached media root, optionally empties them, and
 * returns their absolute paths.
 */
package app.upload;

import android.content.Context;

import com.example.config.DirectoryUtils;

import java.io.File;

public class TranscodeDirs {

    private static String cacheRoot;
    private static String getCacheRoot(){
        if(cacheRoot == null){
            cacheRoot = DirectoryUtils.INSTANCE.getDirectory("CHOSEN_MEDIA");
        }
        return cacheRoot;
    }

    public static String getTranscodeDir(Context context) {
       return getTranscodeDirCleared(context, true);
    }

    public static String getTranscodeDirCleared(Context context, boolean delete) {
        // The subdirectory name is appended directly to the root string, with no separator added.
        File dir = new File(getCacheRoot() + "transcode/");
        if (!dir.exists()) {
            // If the directory cannot be created, its path is still returned, so callers must not
            // assume it exists.
            if (!dir.mkdirs()) return dir.getAbsolutePath();
        }
        // With delete false, the directory's contents are left untouched.
        if(!delete) return dir.getAbsolutePath();

        // Only direct children are deleted; File.delete fails on a non-empty subdirectory, leaving
        // it in place.
        File[] files = dir.listFiles();
        if(files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        return dir.getAbsolutePath();
    }


    public static String getTranscodeImageDir(Context context) {
        File dir = new File(getCacheRoot() + "transcodeimg/");
        if (!dir.exists()) {
            if (!dir.mkdirs()) return dir.getAbsolutePath();
        }
        // Unlike the flagged variant, this always clears the image directory.
        File[] files = dir.listFiles();
        if(files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        return dir.getAbsolutePath();
    }

}
