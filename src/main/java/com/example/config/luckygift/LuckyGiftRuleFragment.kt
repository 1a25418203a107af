/*
 * Shows the lucky gift rules: a rule text, coin thresholds for the gold, silver and copper lamp
 * gifts, and a list of gifts for each tier. Thresholds come from GiftRepository lookups with fixed
 * fallbacks. The text and lists come from the rule model in the arguments or, when none was
 * passed, from a network request. setupLists builds the three adapters before applyRule fills
 * their lists, and onDestroyView disposes the pending request.
 */
package com.example.config.luckygift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.constants.GiftItemKeys
import app.lucky.GiftRuleAdapter
import app.network.ApiManager
import com.example.config.GiftRepository
import com.example.config.R
import com.example.config.base.fragment.BaseFragment
import com.example.config.model.LuckyGiftRuleModel
import com.example.config.model.gift.GiftModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LuckyGiftRuleFragment : BaseFragment() {
    private var rule: LuckyGiftRuleModel? = null
    private var ruleDisposable: Disposable? = null
    private var goldAdapter: GiftRuleAdapter? = null
    private var silverAdapter: GiftRuleAdapter? = null
    private var copperAdapter: GiftRuleAdapter? = null
    private val goldGifts = ArrayList<GiftModel>()
    private val silverGifts = ArrayList<GiftModel>()
    private val copperGifts = ArrayList<GiftModel>()
    /**
     * Fallback thresholds used when GiftRepository finds no gift by the matching name; a missing
     * gold lamp gift, for instance, leaves 500 in the gold text.
     */
    private var goldCoins = 500
    private var silverCoins = 200
    private var copperCoins = 50

    companion object {
        @JvmStatic
        private val dataKey="PARAM_DATA"
        fun getDataKey() = dataKey
        fun newInstance(rule: LuckyGiftRuleModel?): LuckyGiftRuleFragment {
            return LuckyGiftRuleFragment().also {
                it.arguments = Bundle().apply {
                    if (rule != null)
                        putSerializable(dataKey, rule)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rule = arguments?.getSerializable(dataKey) as LuckyGiftRuleModel?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lucky_gift_rules, container, false)
    }

    override fun onDestroyView() {
        // Disposing stops a late response from calling applyRule against a destroyed view.
        ruleDisposable?.dispose()
        ruleDisposable = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLists()
    }

    private fun bindRuleValues(){
        // Each lookup that finds a gift overwrites the field with that gift's coins before the
        // text is formatted, so a gold lamp gift costing 300 shows 300 instead of 500.
        GiftRepository.findGiftByName(GiftItemKeys.goldLamp)?.apply {
            goldCoins = this.coins
        }
        view?.findViewById<TextView>(R.id.gold_rule)?.text =
            getString(R.string.gold_rule, goldCoins.toString())
        GiftRepository.findGiftByName(GiftItemKeys.silverLamp)?.apply {
            silverCoins = this.coins
        }
        view?.findViewById<TextView>(R.id.silver_rule)?.text =
            getString(R.string.silver_rule, silverCoins.toString())
        GiftRepository.findGiftByName(GiftItemKeys.copperLamp)?.apply {
            copperCoins = this.coins
        }
        view?.findViewById<TextView>(R.id.copper_rule)?.text =
            getString(R.string.copper_rule, copperCoins.toString())
    }

    private fun loadRule() {
        // Fetched on an IO thread and delivered on the main thread; only the success callback
        // acts, storing the result in rule and then applying it.
        ruleDisposable = ApiManager.api.getLuckyGiftRule().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                this@LuckyGiftRuleFragment.rule = it
                applyRule()
            }, {

            }, {

            }, {

            })
    }

    private fun setupLists() {
        bindRuleValues()
        // Adapters are attached before the rule is applied, so the notifyDataSetChanged calls in
        // applyRule reach them.
        goldAdapter = GiftRuleAdapter(goldGifts)
        view?.findViewById<RecyclerView>(R.id.gold_rule_rv)?.layoutManager =
            LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.gold_rule_rv)?.adapter = goldAdapter
        silverAdapter = GiftRuleAdapter(silverGifts)
        view?.findViewById<RecyclerView>(R.id.silver_rule_rv)?.layoutManager =
            LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.silver_rule_rv)?.adapter = silverAdapter
        copperAdapter = GiftRuleAdapter(copperGifts)
        view?.findViewById<RecyclerView>(R.id.copper_rule_rv)?.layoutManager =
            LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.copper_rule_rv)?.adapter = copperAdapter
        // A rule passed in the arguments is shown at once; without one the rule is fetched and
        // applied when it arrives.
        if (rule == null)
            loadRule()
        else
            applyRule()
    }

    private fun applyRule(){
        rule?.apply {
            // A null or empty ruleDetail leaves the rule text as the layout set it.
            if (!this.ruleDetail.isNullOrEmpty()){
                this@LuckyGiftRuleFragment.view?.findViewById<TextView>(R.id.rule_tv)?.text = this.ruleDetail
            }
            // A null tier list is skipped and keeps its current items; a non-null one, even an
            // empty one, replaces them and notifies the adapter.
            this.goldLampList?.apply {
                goldGifts.clear()
                goldGifts.addAll(this)
                goldAdapter?.notifyDataSetChanged()
            }
            this.silverLampList?.apply {
                silverGifts.clear()
                silverGifts.addAll(this)
                silverAdapter?.notifyDataSetChanged()
            }
            this.copperLampList?.apply {
                copperGifts.clear()
                copperGifts.addAll(this)
                copperAdapter?.notifyDataSetChanged()
            }
        }
    }
}
