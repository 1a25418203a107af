/*
 * Finds a voice message row's views once, when the holder is built: an animation, name and
 * duration labels, and a video player. Outside code can read these fields but not reassign them.
 */
package app.chat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.example.cache.SampleCoverVideo
import com.example.other.R
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder

class VoiceMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var voiceAnimation: LottieAnimationView = view.findViewById(R.id.msg_voice_animation)
        private set
    var name: TextView = view.findViewById(R.id.name)
        private set
    var duration: TextView = view.findViewById(R.id.duration)
        private set

    /**
     * Starts null and is the only property here with a public setter, so the caller attaches the
     * player options.
     */
    var videoOptions: GSYVideoOptionBuilder? = null
    var player: SampleCoverVideo = view.findViewById(R.id.player)
        private set
}
