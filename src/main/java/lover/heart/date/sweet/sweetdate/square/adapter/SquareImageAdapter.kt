/*
 * Lays out square post media in a grid. computeSpanSizes turns the item count into per-position
 * spans. The adapter keeps one span list for onBindViewHolder, which picks a Glide override size
 * from it. The public spanSizeLookup keeps a second list, refreshed only when
 * invalidateSpanIndexCache runs. setMediaList swaps the data, recomputes the adapter's list and
 * notifies.
 */
package lover.heart.date.sweet.sweetdate.square.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.config.CacheKeyGlideUrl
import com.example.config.DensityUtils
import com.example.config.GlideUtil
import com.example.config.model.square.MediaResource
import com.match.live.matchx.R
import lover.heart.date.sweet.sweetdate.App

class SquareImageAdapter(private val width: Int, private val parentWidth: Int?) :
    RecyclerView.Adapter<SquareImageAdapter.ImageViewHolder>() {

    private var mediaList: ArrayList<MediaResource> = ArrayList()
    private var spanSizes: List<Int> = emptyList()

    /**
     * Returns span 3 for any position its own list does not cover yet, such as before the first
     * cache invalidation.
     */
    val spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        private var spanSizes: List<Int> = emptyList()

        override fun getSpanSize(position: Int): Int = when (true) {
            (spanSizes.size > position) -> spanSizes[position]
            else -> 3
        }

        // Recomputes from the adapter's getItemCount after the base cache clear, so the lookup
        // follows the current list size.
        override fun invalidateSpanIndexCache() {
            super.invalidateSpanIndexCache()
            spanSizes = computeSpanSizes(itemCount)
        }
    }

    /**
     * With width 6, full rows of three get 2 each, a lone last item gets 6 and a trailing pair get
     * 3 each. For example, 5 items gives 5 % 3 = 2, so [2, 2, 2, 3, 3]; 4 items gives [2, 2, 2,
     * 6]; 0 items gives an empty list.
     */
    private fun computeSpanSizes(itemCount: Int): List<Int> {
        val spanSizes: MutableList<Int> = mutableListOf()

        when (itemCount % 3) {
            0 -> {
                (0 until itemCount).forEach { _ ->
                    spanSizes.add(width / 3)
                }
            }
            1 -> {
                (0 until itemCount).forEach { index ->
                    when {
                        (index == (itemCount - 1)) -> spanSizes.add(width)
                        else -> spanSizes.add(width / 3)
                    }
                }
            }
            2 -> {
                (0 until itemCount).forEach { index ->
                    when {
                        (index == (itemCount - 1)) -> spanSizes.add(width / 2)
                        (index == (itemCount - 2)) -> spanSizes.add(width / 2)
                        else -> spanSizes.add(width / 3)
                    }
                }
            }
        }

        return spanSizes
    }


    private fun glideLoad(imageView: ImageView, url: String?, override: Int) {
        val requestBuilder = GlideUtil.getRequestManager(App.getApp()).load(CacheKeyGlideUrl(url)).placeholder(R.drawable.af0)
        requestBuilder.override(override).error(R.drawable.af0).into(imageView)
    }

    /**
     * Nothing loads when the list is empty, parentWidth is null or the span list does not reach
     * position. Only spans 6, 3 and 2 choose a size, the values computeSpanSizes yields for width
     * 6.
     */
    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        if (mediaList.size > 0) {
            if (spanSizes.isNotEmpty() && parentWidth != null && spanSizes.size>position) {
                if (spanSizes[position] == 6) {
                    // The size is parentWidth less 30dp: whole for span 6, halved for 3, a third
                    // for 2. If dpToPx(30f) returned 90 with parentWidth 1080, that gives 990, 495
                    // and 330.
                    glideLoad(holder.imageView, mediaList[position].cover, parentWidth - DensityUtils.dpToPx(30f))
                } else if (spanSizes[position] == 3) {
                    glideLoad(holder.imageView, mediaList[position].cover, (parentWidth - DensityUtils.dpToPx(30f)) / 2)
                } else if (spanSizes[position] == 2) {
                    glideLoad(holder.imageView, mediaList[position].cover, (parentWidth - DensityUtils.dpToPx(30f)) / 3)
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.c0, parent, false)
        return ImageViewHolder(view)
    }

    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.ww)
    }


    /**
     * The list passed in is copied, so the next call's clear() leaves the caller's list intact. On
     * null the list is emptied, spans are recomputed and the adapter is notified.
     */
    public fun setMediaList(mediaList: ArrayList<MediaResource>?) {
        this.mediaList.clear()
        mediaList?.let {
            this.mediaList = ArrayList(it)
        }
        // Only the adapter-level list is refreshed here; the lookup keeps its own copy.
        spanSizes = computeSpanSizes(this.mediaList.size)
        notifyDataSetChanged()


    }

    override fun getItemCount(): Int {
        return mediaList.size
    }
}
