/*
 * Hosts one of three content fragments in a bottom sheet, chosen by the type string from the
 * arguments: the lucky rank list, the rule page, or, for any other type, the history page. The
 * rule page may receive a LuckyGiftRuleModel passed in through the same bundle. An RxBus
 * subscriber on the UI_LUCKY_MY_RANK tag then hides the bottom row, or fills it with the user's
 * own avatar, rank and coins and shows it.
 */
package com.example.config.luckygift

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.constants.LuckyKeys
import app.constants.LuckyRankType
import app.dialog.BaseBottomSheetDialog
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.GlideUtil
import com.example.config.R
import com.example.config.singleClick
import com.example.config.model.LuckyGiftRuleModel
import com.example.config.view.BorderTransform
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread

class LuckyGiftRankDialog : BaseBottomSheetDialog() {
    private var type: String = ""
    private var ruleModel: LuckyGiftRuleModel? = null
    /**
     * Set on the first event that shows the own rank row, so the avatar load and text fill run
     * once per dialog instance.
     */
    private var rankLoaded = false

    companion object {
        @JvmStatic
        private val typeKey = "DIALOG_TYPE"

        @JvmStatic
        private val ruleDataKey = "LUCKY_RULE_DATA"

        fun getTypeKey()=typeKey
        fun getRuleDataKey()=ruleDataKey
        fun newInstance(type: String, ruleModel: LuckyGiftRuleModel? = null): LuckyGiftRankDialog {
            return LuckyGiftRankDialog().also {
                it.arguments = Bundle().apply {
                    putString(typeKey, type)
                    if (ruleModel != null)
                        // Left out when null, so readArguments gets null back and the rule page
                        // then loads the rule itself.
                        putSerializable(ruleDataKey, ruleModel)
                }
            }
        }
    }

    override fun readArguments(bundle: Bundle?) {
        type = bundle?.getString(typeKey) ?: ""
        ruleModel = bundle?.getSerializable(ruleDataKey) as LuckyGiftRuleModel?
    }

    override fun getLayoutId(): Int =R.layout.dialog_lucky_girl_rank

    override fun initView() {
        // After recreation the fragment manager puts back the child already in content_fra;
        // checking for it keeps a second copy from being added on top.
        val restored = childFragmentManager.findFragmentById(R.id.content_fra) != null
        if (type == LuckyKeys.luckyRank) {
            if (!restored) childFragmentManager.beginTransaction().add(
                R.id.content_fra, LuckyRankFragment.newInstance()
            ).commit()
        } else if (type == LuckyKeys.luckyRule) {
            if (!restored) childFragmentManager.beginTransaction().add(
                R.id.content_fra, LuckyGiftRuleFragment.newInstance(ruleModel)
            ).commit()
            view?.findViewById<ImageView>(R.id.bg_iv)?.setImageResource(R.drawable.lucky_girl_rule_bg)
        }else{
            if (!restored) childFragmentManager.beginTransaction().add(
                R.id.content_fra, LuckyGiftHistoryFragment.create()
            ).commit()
            view?.findViewById<ImageView>(R.id.bg_iv)?.setImageResource(R.drawable.lucky_girl_rank_bg1)
            view?.findViewById<TextView>(R.id.dialog_title)?.visibility = View.VISIBLE
        }

        view?.findViewById<ImageView>(R.id.dialog_return)?.apply {
            singleClick {
                dismiss()
            }
        }
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("UI_LUCKY_MY_RANK")])
    fun setVisibilityBottom(args: String) {
        // An event equal to LuckyRankType.myRank hides the row; any other string shows it.
        if (args == LuckyRankType.myRank) {
            view?.findViewById<ConstraintLayout>(R.id.my_rank)?.visibility = View.GONE
        } else {
            // the own rank row is filled only once
            if (!rankLoaded) {
                rankLoaded = true
                val avatarUrl = CommonConfig.config.avatarUrl
                val defaultId = R.drawable.default_icon_round
                // A null or empty avatar URL loads the default drawable directly, with the same
                // border, instead of making a network request.
                if (avatarUrl.isNullOrEmpty()) {
                    GlideUtil.getRequestManager(this).load(defaultId).transform(
                        BorderTransform(
                            requireContext(),
                            2, Color.parseColor("#80FFFFFF")
                        )
                    )
                        .error(defaultId)
                        .into(requireView().findViewById<ImageView>(R.id.avatar_iv))

                } else {
                    GlideUtil.getRequestManager(this).load(CacheKeyGlideUrl(avatarUrl))
                        .placeholder(defaultId).transform(
                            BorderTransform(
                                requireContext(),
                                2, Color.parseColor("#80FFFFFF")
                            )
                        )
                        .error(defaultId)
                        .into(requireView().findViewById<ImageView>(R.id.avatar_iv))
                }
                // Index 0 and anything from 100 up both show NO.99+; index 7, for example, shows
                // NO.7.
                if (CommonConfig.config.myRankIndex == 0 || CommonConfig.config.myRankIndex >= 100) {
                    view?.findViewById<TextView>(R.id.rank_index)?.text = "NO.99+"
                } else {
                    view?.findViewById<TextView>(R.id.rank_index)?.text =
                        "NO." + CommonConfig.config.myRankIndex
                }

                view?.findViewById<TextView>(R.id.dialog_coins_tv)?.text =
                    CommonConfig.config.myCoins.toString()
            }
            // Shown on every non-myRank event, even after rankLoaded has skipped the fill.
            view?.findViewById<ConstraintLayout>(R.id.my_rank)?.visibility = View.VISIBLE
        }
    }
}
