// Stand-in for SVGAPlayer (not served here): reads an animation's frame count and fps, then plays it as a timed run of frames calling SVGACallback; nothing is drawn.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);
        void onError();
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) { this.context = context; }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        new Thread(() -> {
            try (InputStream in = context.getAssets().open(name)) {
                SVGAVideoEntity entity = parse(readAll(in));
                main.post(() -> callback.onComplete(entity));
            } catch (Exception e) {
                main.post(callback::onError);
            }
        }).start();
    }

    /** 2.x files: zlib-deflated MovieEntity, whose field 2 (params) holds viewBox, fps and frames. 1.x (zip) files get defaults. */
    static SVGAVideoEntity parse(byte[] data) throws Exception {
        if (data.length > 1 && data[0] == 'P' && data[1] == 'K') return new SVGAVideoEntity(20, 1, 0, 0);
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
            out.write(buf, 0, n);
        }
        inflater.end();
        byte[] movie = out.toByteArray();
        int[] pos = {0};
        while (pos[0] < movie.length) {
            long key = varint(movie, pos);
            if ((key >>> 3) == 2 && (key & 7) == 2) {
                int len = (int) varint(movie, pos);
                int end = pos[0] + len;
                float w = 0, h = 0;
                int fps = 0, frames = 0;
                while (pos[0] < end) {
                    long k = varint(movie, pos);
                    int field = (int) (k >>> 3);
                    if ((k & 7) == 5) {
                        float f = Float.intBitsToFloat((movie[pos[0]] & 0xff) | (movie[pos[0] + 1] & 0xff) << 8
                            | (movie[pos[0] + 2] & 0xff) << 16 | (movie[pos[0] + 3] & 0xff) << 24);
                        pos[0] += 4;
                        if (field == 1) w = f; else if (field == 2) h = f;
                    } else {
                        long v = varint(movie, pos);
                        if (field == 3) fps = (int) v; else if (field == 4) frames = (int) v;
                    }
                }
                return new SVGAVideoEntity(fps, frames, w, h);
            }
            skip(movie, pos, key);
        }
        throw new IOException("no movie params");
    }

    private static long varint(byte[] b, int[] pos) {
        long v = 0;
        for (int shift = 0; pos[0] < b.length; shift += 7) {
            byte x = b[pos[0]++];
            v |= (long) (x & 0x7f) << shift;
            if (x >= 0) break;
        }
        return v;
    }

    private static void skip(byte[] b, int[] pos, long key) throws IOException {
        switch ((int) (key & 7)) {
            case 0: varint(b, pos); break;
            case 1: pos[0] += 8; break;
            case 2: { int len = (int) varint(b, pos); pos[0] += len; break; }
            case 5: pos[0] += 4; break;
            default: throw new IOException("bad wire type");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
