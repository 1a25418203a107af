// Stand-in for Luban (not served here): compresses images to JPEG with a sample size picked from the long side, off the main thread.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
