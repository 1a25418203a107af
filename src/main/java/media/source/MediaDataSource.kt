/*
 * Contract for a byte source that feeds a MediaExtractor. open can throw FileNotFoundException,
 * and close declares no exception.
 */
package media.source

import android.media.MediaExtractor
import java.io.FileNotFoundException
import java.io.IOException

interface MediaDataSource {
    @Throws(FileNotFoundException::class)
    fun open()
    @Throws(IOException::class)
    fun prepare()
    @Throws(IOException::class)
    fun setExtractor(extractor: MediaExtractor?)
    fun close()
    @Throws(IOException::class)
    fun read(buffer: ByteArray?, offset: Int, size: Int): Int
    @Throws(IOException::class)
    fun skip(bytes: Long)
}
