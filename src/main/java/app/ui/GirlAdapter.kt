/*
 * Shows an endless photo carousel: getItemCount reports Int.MAX_VALUE and each position wraps onto
 * the girls list by modulo. The list entry -1 is the slot for the remote image set through
 * setImageUrl, shown with the badge visible. Other slots show a drawable resource, rotated by a
 * random offset picked when the URL is set.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.config.CacheKeyGlideUrl
import com.example.config.GlideUtil
import com.match.live.matchx.R
import lover.heart.date.sweet.sweetdate.App

class GirlAdapter(private val girls: ArrayList<Int>): RecyclerView.Adapter<GirlAdapter.GirlViewHolder>() {
    private var count = girls.size
    fun setCount(count: Int) {
        this.count = count
    }

    private var offset = 0
    override fun onBindViewHolder(holder: GirlViewHolder, i: Int) {
        // Positions below count minus girls.size are not bound; with the default count, equal to
        // girls.size, nothing is skipped.
        if (i < count - girls.size) return
        var p = i % girls.size
        var imageRes = girls[p]
        // -1 marks the slot that shows the image loaded from imageUrl
        if (imageRes == -1) {
            GlideUtil.getRequestManager(holder.photo).load(CacheKeyGlideUrl(imageUrl))
                .into(holder.photo)
            holder.badge.visibility = View.VISIBLE
        } else {
            // Example: size 6, -1 at index 5, p 2, offset 3 gives 5, which is the -1 slot, so p
            // steps back to 2.
            p = (p + offset)%(girls.size)
            if (girls[p] == -1) {
                p -= 3
            }
            GlideUtil.getRequestManager(holder.photo).load(girls[p]).into(holder.photo)
            holder.badge.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): GirlViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.k1, parent, false)
        return GirlViewHolder(view)
    }

    private var imageUrl: String = ""
    fun setImageUrl(url: String?) {
        if (url == null) return
        imageUrl = url
        GlideUtil.getRequestManager(App.getApp()!!).load(CacheKeyGlideUrl(url))
        // Offset is 0 to 9 and is applied before the modulo, so any value fits the list.
        offset = (Math.random()*10).toInt()
    }

    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

    inner class GirlViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val container = view.findViewById<View>(R.id.ata) as ConstraintLayout
        val photo = view.findViewById<View>(R.id.axf) as ImageView
        val badge = view.findViewById<View>(R.id.f1) as AppCompatImageView
    }
}
