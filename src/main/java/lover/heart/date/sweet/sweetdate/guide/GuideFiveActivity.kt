/*
 * Last guide screen: collects a nickname, a gender and an optional avatar, then opens
 * HomeActivity. It uses the base lifecycle but has no check options, so initViews and
 * updateContinueButton do nothing and checkViews stays empty. Tapping the avatar area launches a
 * picker through pickImageLauncher. Its callback stores the image's path and URI, gives the URI to
 * CommonConfig and shows the file as a circle. The name field starts as a guest name built from
 * the device id, and male starts checked. saveUserInfo stores both on skip or continue.
 */
package lover.heart.date.sweet.sweetdate.guide

import app.analytics.EventTracker
import app.analytics.SensorsKeys
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.GlideUtil
import com.example.config.PreferenceStore
import com.example.config.SystemUtil
import com.example.config.UriPathResolver
import com.example.config.singleClick
import app.constants.CacheKeys
import kotlinx.android.synthetic.main.ac.*
import lover.heart.date.sweet.sweetdate.App
import lover.heart.date.sweet.sweetdate.HomeActivity
import lover.heart.date.sweet.sweetdate.R
import org.json.JSONObject
import video.GuideVideoPlayer

class GuideFiveActivity : GuideAbstractActivity() {

    override fun getLayoutId() = com.match.live.matchx.R.layout.ac

    override fun getPageName(): String {
        return "Boot_page_6"
    }

    /**
     * Left empty: with no options, setCheckCallbacks in the base class loops over nothing.
     */
    override fun initViews() {

    }

    override fun updateContinueButton() {

    }

    /**
     * Created when the activity object is constructed, before onCreate runs. The callback reads
     * only the first entry of the result list.
     */
    val pickImageLauncher = SystemUtil.registerActivityPicker(this, 1) {
        val selectedImage = it[0]
        val mimeType: String? = contentResolver.getType(selectedImage)
        // Only picked images are accepted as avatar
        if (mimeType?.startsWith("image/") == true || contentResolver.getType(selectedImage)
                ?.startsWith("images/") == true
        ) {
            val imagePath: String = selectedImage.toString()
            val path = UriPathResolver.getPathFromUri(this, selectedImage)
            PreferenceStore.getDefault()
                .putString(CacheKeys.CacheKeyHolder.avatarPathKey(), path)
            PreferenceStore.getDefault()
                .putString(CacheKeys.CacheKeyHolder.avatarUriKey(), imagePath)
            CommonConfig.getConfig()
                .setAvatarUrl(imagePath.toString())
            GlideUtil.getRequestManager(App.getApp())
                .load("file://$path")
                .transform(CircleCrop())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(user_icon)

            // Sent only for an accepted image. A rejected type sends nothing and leaves the
            // current icon in place.
            val jsonObject = JSONObject()
            try {
                jsonObject.put(SensorsKeys.elementTypeKey(), "BUTTON")
                jsonObject.put(SensorsKeys.elementIdKey(), "lets_start")
                jsonObject.put(SensorsKeys.actionKey(), "choose_pic_success")
                jsonObject.put("page_url", getPageName())
                EventTracker.getInstance()
                    .trackClick(jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called by both skip and continue before navigation. A missing name field gives null, which
     * is stored as an empty string in CommonConfig and in preferences. Gender is Male only when
     * btn_male is checked; any other state stores Female.
     */
    private fun saveUserInfo() {
        val name = user_name?.text?.toString()
        CommonConfig.getConfig()
            .nickname = name ?: ""
        PreferenceStore.getDefault()
            .putString(CacheKeys.CacheKeyHolder.nameKey(), name ?: "")

        if (btn_male?.isChecked!!) {
            PreferenceStore.getDefault()
                .putString(CacheKeys.CacheKeyHolder.genderKey(), "Male")
        } else {
            PreferenceStore.getDefault()
                .putString(CacheKeys.CacheKeyHolder.genderKey(), "Female")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placeholder shown with the same circular crop as a picked avatar until the picker
        // callback replaces it.
        GlideUtil.getRequestManager(App.getApp())
            .load(R.drawable.guide1_6_2)
            .transform(CircleCrop())
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(user_icon)

        user_icon_layout.singleClick {
            val jsonObject = JSONObject()
            try {
                jsonObject.put(SensorsKeys.elementTypeKey(), "BUTTON")
                jsonObject.put(SensorsKeys.elementIdKey(), "lets_start")
                jsonObject.put(SensorsKeys.actionKey(), "choose_pic")
                jsonObject.put("page_url", getPageName())
                EventTracker.getInstance()
                    .trackClick(jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The event is sent before the picker opens, so it counts taps whether or not an image
            // is then chosen.
            SystemUtil.launchPicker(pickImageLauncher, "PICK_IMAGE")
        }

        // Skip and continue do the same work: both save the current name and gender, then open
        // HomeActivity in a new, cleared task. The video holder is released last, after the
        // click event is sent.
        tv_skip.singleClick {
            saveUserInfo()
            val intent = Intent(this@GuideFiveActivity, HomeActivity::class.java)
            // NEW_TASK together with CLEAR_TASK removes the guide screens from the back stack, so
            // pressing back in HomeActivity does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            val jsonObject = JSONObject()
            try {
                jsonObject.put(SensorsKeys.elementTypeKey(), "BUTTON")
                jsonObject.put(SensorsKeys.elementIdKey(), "lets_start")
                jsonObject.put(SensorsKeys.actionKey(), "REDIRECT")
                jsonObject.put("page_url", getPageName())
                EventTracker.getInstance()
                    .trackClick(jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            GuideVideoPlayer.release()
        }

        // Looked up once, at setup. If the layout has no tv_continue, no listener is set and only
        // skip leads on.
        findViewById<Button?>(R.id.tv_continue)?.singleClick {
            saveUserInfo()
            val intent = Intent(this@GuideFiveActivity, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            val jsonObject = JSONObject()
            try {
                jsonObject.put(SensorsKeys.elementTypeKey(), "BUTTON")
                jsonObject.put(SensorsKeys.elementIdKey(), "lets_start")
                jsonObject.put(SensorsKeys.actionKey(), "REDIRECT")
                jsonObject.put("page_url", getPageName())
                EventTracker.getInstance()
                    .trackClick(jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            GuideVideoPlayer.release()
        }

        // Default name is "Guest_" plus the first six characters of the device id in upper case.
        // Example: an id starting abc123 gives Guest_ABC123. substring throws if the id has fewer
        // than six characters.
        findViewById<EditText?>(R.id.user_name)?.setText("Guest_${DeviceId.getDeviceId().substring(0, 6).toUpperCase()}")
        findViewById<EditText?>(R.id.user_name)?.requestFocus()
        // Places the cursor after the default name, so typing adds to it.
        findViewById<EditText>(R.id.user_name)?.setSelection(findViewById<EditText?>(R.id.user_name)?.text?.length!!)
        // Male starts checked, so saving without a tap stores Male.
        findViewById<RadioButton>(R.id.btn_male)?.isChecked = true
        // Each click sets both buttons explicitly, so exactly one stays checked whether or not the
        // layout groups them.
        findViewById<RadioButton>(R.id.btn_male)?.singleClick {
            findViewById<RadioButton>(R.id.btn_male)?.isChecked = true
            findViewById<RadioButton>(R.id.btn_female)?.isChecked = false
        }
        findViewById<RadioButton>(R.id.btn_female)?.singleClick {
            findViewById<RadioButton>(R.id.btn_male)?.isChecked = false
            findViewById<RadioButton>(R.id.btn_female)?.isChecked = true
        }
    }
}
