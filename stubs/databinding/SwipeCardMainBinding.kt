// Stand-in for a generated data-binding class (data binding is not served here): findViewById over its layout.
package databinding

import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewStubProxy
import com.example.cache.NoLoadWithDoubleUrlVideo
import com.example.config.view.AutoScrollRecyclerView
import com.example.config.view.BothLineProgressBar
import com.opensource.svgaplayer.SVGAImageView
import lover.heart.date.sweet.sweetdate.R

class SwipeCardMainBinding private constructor(root: View) : ViewDataBinding(root) {
    val cardLayout: View = root.findViewById(R.id.card_layout)
    val cardFront: View = root.findViewById(R.id.card_front)
    val hintText: TextView = root.findViewById(R.id.hint_text)
    val progressBar: BothLineProgressBar = root.findViewById(R.id.progress_bar)
    val playerView: NoLoadWithDoubleUrlVideo = root.findViewById(R.id.player_view)
    val photoView: ImageView = root.findViewById(R.id.photo_view)
    val thumbList: AutoScrollRecyclerView = root.findViewById(R.id.thumb_list)
    val lockIcon: ImageView = root.findViewById(R.id.lock_icon)
    val statusText: TextView = root.findViewById(R.id.status_text)
    val skipText: TextView = root.findViewById(R.id.skip_text)
    val reportButton: ImageView = root.findViewById(R.id.report_button)
    val likeButton: ImageView = root.findViewById(R.id.like_button)
    val svgaLike: SVGAImageView = root.findViewById(R.id.svga_like)
    val cameraPreview: TextureView = root.findViewById(R.id.camera_preview)
    val avatarImage: ImageView = root.findViewById(R.id.avatar_image)
    val nicknameText: TextView = root.findViewById(R.id.nickname_text)
    val localeText: TextView = root.findViewById(R.id.locale_text)
    val ageText: TextView = root.findViewById(R.id.age_text)
    val descriptionText: TextView = root.findViewById(R.id.description_text)
    val coinsText: TextView = root.findViewById(R.id.coins_text)
    val freeEndGroup: Group = root.findViewById(R.id.free_end_group)
    val freeEndStub = ViewStubProxy(root.findViewById<ViewStub>(R.id.free_end_stub))

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.swipe_card_main, parent, attachToParent))

        @JvmStatic
        fun bind(root: View) = SwipeCardMainBinding(root)
    }
}
