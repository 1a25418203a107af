/*
 * Renders one row per VIP feature key. convert first sets the row background, highlighting only
 * the row whose key equals type, and only when privilege also contains type. A when on the key
 * then picks a title string and an icon. privilege is one String, and every held test is a
 * substring check against it, so it alone decides whether a feature shows its plain drawable or
 * its _no drawable. Rows are recycled, so each listed branch sets title, color and icon anew,
 * while a key the when does not list changes only the background.
 */
package com.example.coin.ui.add

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.constants.VipFeatureKeys

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.AppManager
import com.example.config.R


/**
 * data gives the keys in display order. privilege and type are read-only for the adapter's life,
 * so changing the held set or the highlighted key needs a new adapter.
 */
class PrivilegeAdapter(
    layoutResId: Int,
    data: ArrayList<String>,
    private val privilege: String,
    private val type: String
) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId,data) {

    /**
     * Title strings come from AppManager.appContext rather than from the holder's own views.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        // Both tests must hold: item must equal type, and type must appear in privilege. For a
        // privilege text without type in it, no row is highlighted, not even the one whose key
        // equals type. String.contains is a substring test, so type is also found when it sits
        // inside longer text in privilege.
        if(item == this.type&& this.privilege.contains(this.type)){
            holder.getView<View>(R.id.buy_easy_vip_bg)
                .setBackgroundResource(R.drawable.selected_vip_privilege_bg)
        }else{
            // Transparent resets a highlight left behind when this holder last showed the selected
            // row.
            holder.getView<ConstraintLayout>(R.id.buy_easy_vip_bg)
                .setBackgroundColor(Color.TRANSPARENT)
        }
        // when compares item to each key with equals and runs only the first match. An item equal
        // to none of the eighteen listed keys leaves title and icon as the recycled row last had
        // them.
        val featureKeys = VipFeatureKeys
        when(item){
            // Every branch through freeCallCardEachDay follows this pattern. It takes the title
            // from a vip_privilege_tv string and sets the title color. It then picks the icon by
            // whether privilege contains this key: the plain drawable when it does, the _no
            // drawable when it does not.
            featureKeys.unlimitedMsg ->{
                holder.getView<TextView>(R.id.item_title)
                    .text = AppManager.appContext.getString(R.string.vip_privilege_tv1)
                // The color is the same in both arms, so only the icon shows whether the feature
                // is held.
                if(this.privilege.contains(item)){
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_messages)
                }else{
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_messages_no)
                }
            }
            featureKeys.unlimitedMatch ->{
                holder.getView<TextView>(R.id.item_title)
                    .text = AppManager.appContext.getString(R.string.vip_privilege_tv2)
                if(this.privilege.contains(item)){
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_match)
                }else{
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_match_no)
                }
            }
            // The title index matches branch position from here through dailyCheckInReward, tv3
            // for the third key up to tv12 for the twelfth.
            featureKeys.unlockProfileSecret ->{
                holder.getView<TextView>(R.id.item_title)
                    .text = AppManager.appContext.getString(R.string.vip_privilege_tv3)
                if(this.privilege.contains(item)){
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_unlock_secret)
                }else{
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_unlock_secret_no)
                }
            }
            featureKeys.flipCamera ->{
                holder.getView<TextView>(R.id.item_title)
                    .text = AppManager.appContext.getString(R.string.vip_privilege_tv4)
                if(this.privilege.contains(item)){
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_flip_camera)
                }else{
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_flip_camera_no)
                }
            }
            // The held test uses item, not type, so each row looks up its own key in privilege,
            // whichever row is highlighted. A row can therefore show its held icon without the
            // highlight background, or the reverse.
            featureKeys.whoLikeMe->{
                holder.getView<TextView>(R.id.item_title)
                    .text = AppManager.appContext.getString(R.string.vip_privilege_tv5)
                if(this.privilege.contains(item)){
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_check_likeme)
                }else{
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_check_likeme_no)
                }
            }
            featureKeys.vipLogo->{
                holder.getView<TextView>(R.id.item_title)
                    .text = AppManager.appContext.getString(R.string.vip_privilege_tv6)
                if(this.privilege.contains(item)){
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_exclusive_logo)
                }else{
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_exclusive_logo_no)
                }
            }
            featureKeys.vipCustomerService->{
                holder.getView<TextView>(R.id.item_title)
                    .text = AppManager.appContext.getString(R.string.vip_privilege_tv7)
                if(this.privilege.contains(item)){
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_customer_service)
                }else{
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_customer_service_no)
                }
            }
            featureKeys.smsReminder->{
                holder.getView<TextView>(R.id.item_title)
                    .text = AppManager.appContext.getString(R.string.vip_privilege_tv8)
                if(this.privilege.contains(item)){
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_sms_reminder)
                }else{
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_sms_reminder_no)
                }
            }
            featureKeys.invisibleStatus->{
                holder.getView<TextView>(R.id.item_title)
                    .text = AppManager.appContext.getString(R.string.vip_privilege_tv9)
                if(this.privilege.contains(item)){
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_invisible)
                }else{
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_invisible_no)
                }
            }
            featureKeys.vipGift->{
                holder.getView<TextView>(R.id.item_title)
                    .text = AppManager.appContext.getString(R.string.vip_privilege_tv10)
                if(this.privilege.contains(item)){
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_gift)
                }else{
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_gift_no)
                }
            }
            // Like the other branches, this one only changes how the row looks. Nothing here
            // checks or grants the feature itself.
            featureKeys.sendPhotoInMsg->{
                holder.getView<TextView>(R.id.item_title)
                    .text = AppManager.appContext.getString(R.string.vip_privilege_tv11)
                if(this.privilege.contains(item)){
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_send_photo)
                }else{
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_send_photo_no)
                }
            }
            featureKeys.dailyCheckInReward->{
                holder.getView<TextView>(R.id.item_title)
                    .text = AppManager.appContext.getString(R.string.vip_privilege_tv12)
                if(this.privilege.contains(item)){
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_checkin)
                }else{
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_checkin_no)
                }
            }
            // From here the string index leaves branch order: batchTranslate takes tv14, hdQuality
            // tv15 and freeCallCardEachDay tv13. The order titles appear on screen is set by data,
            // not by these numbers.
            featureKeys.batchTranslate->{
                holder.getView<TextView>(R.id.item_title)
                    .text = AppManager.appContext.getString(R.string.vip_privilege_tv14)
                if(this.privilege.contains(item)){
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_translate)
                }else{
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_translate_no)
                }
            }
            featureKeys.hdQuality->{
                holder.getView<TextView>(R.id.item_title)
                    .text = AppManager.appContext.getString(R.string.vip_privilege_tv15)
                if(this.privilege.contains(item)){
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_quality)
                }else{
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_quality_no)
                }
            }
            // This is the last key with a held test and a _no icon. Any change to the held rule
            // must be repeated in each of these fifteen branches.
            featureKeys.freeCallCardEachDay->{
                holder.getView<TextView>(R.id.item_title)
                    .text = AppManager.appContext.getString(R.string.vip_privilege_tv13)
                if(this.privilege.contains(item)){
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_freecall)
                }else{
                    holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                    holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_freecall_no)
                }
            }
            // There is no held test here or in the two branches after it. The title and the single
            // icon are shown whether or not privilege contains the key, and no _no drawable is
            // used.
            featureKeys.meetNewOnes1st->{
                holder.getView<TextView>(R.id.item_title)
                    .text = AppManager.appContext.getString(R.string.vip_privilege_tv16)
                holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_new_feed)
            }
            // The only styling that depends on state for this row is the background set at the top
            // of convert.
            featureKeys.findOutTheBest->{
                holder.getView<TextView>(R.id.item_title)
                    .text = AppManager.appContext.getString(R.string.vip_privilege_tv17)
                holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_rank)
            }
            // This is the last branch, and the when has no else. A key beyond these eighteen falls
            // through without error and gets only the background step.
            featureKeys.moreCoinsThanUsual->{
                holder.getView<TextView>(R.id.item_title)
                    .text = AppManager.appContext.getString(R.string.vip_privilege_tv18)
                holder.getView<TextView>(R.id.item_title).setTextColor(Color.parseColor("#FF774BCA"))
                holder.getView<ImageView>(R.id.vip_image).setImageResource(R.drawable.vip_more_coins)
            }
        }
    }
}
