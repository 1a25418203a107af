/*
 * Caches the views of one voice message row: a Lottie animation, the avatar, the duration text and
 * a video player.
 */
package app.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.example.cache.SampleCoverVideo
import com.example.other.R
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder

class VoiceMessageHolder(
    view: View,
) : RecyclerView.ViewHolder(
    view,
) {
    val voiceAnimation: LottieAnimationView = itemView.findViewById(R.id.msg_voice_animation)
    val icon: ImageView = itemView.findViewById(R.id.icon)
    val duration: TextView = itemView.findViewById(R.id.duration)
    val player: SampleCoverVideo = itemView.findViewById(R.id.player)
    /**
     * Starts null and can be written from outside, so binding code can keep player options on this
     * holder between binds.
     */
    var playerBuilder: GSYVideoOptionBuilder? = null
}
