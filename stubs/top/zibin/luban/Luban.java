// Stand-in for Luban (not served here): compresses images to JPEG with a sample size picked from the long side, off the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class Luban {
    private Luban() {}

    public static Builder with(Context context) { return new Builder(context); }

    public static final class Builder {
        private final Context context;
        private final List<Object> sources = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) { this.context = context; }

        public Builder load(Uri uri) { sources.add(uri); return this; }
        public Builder load(String path) { sources.add(new File(path)); return this; }
        public Builder load(File file) { sources.add(file); return this; }
        public Builder ignoreBy(int sizeKb) { ignoreKb = sizeKb; return this; }
        public Builder setTargetDir(String dir) { targetDir = dir; return this; }
        public Builder filter(CompressionPredicate p) { predicate = p; return this; }
        public Builder setCompressListener(OnCompressListener l) { listener = l; return this; }

        /** Compresses each source on a worker thread; results come back on the main thread. */
        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            for (Object source : sources) {
                if (listener != null) listener.onStart();
                new Thread(() -> {
                    try {
                        File out = compress(source);
                        main.post(() -> { if (listener != null) listener.onSuccess(out); });
                    } catch (Throwable e) {
                        main.post(() -> { if (listener != null) listener.onError(e); });
                    }
                }).start();
            }
        }

        private InputStream open(Object source) throws IOException {
            if (source instanceof Uri) {
                InputStream in = context.getContentResolver().openInputStream((Uri) source);
                if (in == null) throw new IOException("cannot open " + source);
                return in;
            }
            return new FileInputStream((File) source);
        }

        private File compress(Object source) throws IOException {
            String path = source instanceof Uri ? ((Uri) source).getPath() : ((File) source).getAbsolutePath();
            byte[] data = readAll(source);
            if ((predicate != null && !predicate.apply(path)) || data.length <= ignoreKb * 1024L) {
                return source instanceof File ? (File) source : write(data);
            }
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, o);
            if (o.outWidth <= 0 || o.outHeight <= 0) throw new IOException("not an image: " + path);
            o.inJustDecodeBounds = false;
            o.inSampleSize = sampleSize(o.outWidth, o.outHeight);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, o);
            if (bitmap == null) throw new IOException("cannot decode " + path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bytes);
            bitmap.recycle();
            return write(bytes.toByteArray());
        }

        /** Halves the image until its long side is at most 1664 px. */
        private static int sampleSize(int width, int height) {
            int longSide = Math.max(width, height);
            int size = 1;
            while (longSide / size > 1664) size *= 2;
            return size;
        }

        private byte[] readAll(Object source) throws IOException {
            try (InputStream in = open(source)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[16 * 1024];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return out.toByteArray();
            }
        }

        private File write(byte[] data) throws IOException {
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            File out = new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                fos.write(data);
            }
            return out;
        }
    }
}
