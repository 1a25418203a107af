/*
 * Shared click handler for the sign-up link that sends the link's NavController to a fixed
 * destination id.
 */
package lover.heart.date.sweet.sweetdate.login

import android.widget.TextView
import androidx.navigation.findNavController
import com.match.live.matchx.R

internal object SignUpClick : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.findNavController().navigate(R.id.bi)
    }
}
