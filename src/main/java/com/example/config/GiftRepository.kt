/*
 * Resolves gift models from the two lists that CommonConfig supplies and turns them into
 * drawables. Lookups by id or name scan giftList first and extraGiftList second, so the first
 * match in that order wins. getGiftDrawable maps a gift's name to a bundled resource and, for
 * names with no bundled image, asks loadBitmap for the remote image. loadBitmap only starts a
 * Glide request and returns null until GiftBitmapTarget has put the finished bitmap into
 * bitmapCache, so a remote image appears only on a call made after the load finishes.
 */
package com.example.config

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import app.constants.GiftItemKeys
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.example.config.model.gift.GiftModel
import java.util.concurrent.ConcurrentHashMap

/**
 * Looks up gift models, resolves their drawables and caches bitmaps loaded for gift images.
 */
object GiftRepository {

    /**
     * Keyed by the Glide cache key of the image URL, not by gift; it is a concurrent map because
     * GiftBitmapTarget writes into it from Glide's callback while loadBitmap reads it.
     */
    private val bitmapCache = ConcurrentHashMap<String, Bitmap>()

    /**
     * Supported gift names.
     */
    private val supportedGiftNames = arrayListOf(
        GiftItemKeys.instance.cannon,
        GiftItemKeys.instance.castle,
        GiftItemKeys.instance.copperLamp,
        GiftItemKeys.instance.crown,
        GiftItemKeys.instance.ferrari,
        GiftItemKeys.instance.ferrisWheel,
        GiftItemKeys.instance.flower,
        GiftItemKeys.instance.goldLamp,
        GiftItemKeys.instance.meteorShower,
        GiftItemKeys.instance.plane,
        GiftItemKeys.instance.ring,
        GiftItemKeys.instance.rolex,
        GiftItemKeys.instance.silverLamp,
        GiftItemKeys.instance.villa,
        GiftItemKeys.instance.windChime,
        GiftItemKeys.instance.yacht,
        GiftItemKeys.instance.octaveBox,
        GiftItemKeys.instance.fireWorks,
        GiftItemKeys.instance.undress,
        GiftItemKeys.instance.secretShow,
        GiftItemKeys.instance.shower,
        GiftItemKeys.instance.danceShow
    )

    // ---- Bitmap loading ----

    fun loadBitmap(url: String): Bitmap? {
        // The lookup goes by the key this URL wrapper reports, so two URL strings that give the
        // same key share one cached bitmap.
        val glideUrl = CacheKeyGlideUrl(url)
        val cacheKey = glideUrl.cacheKey
        val cachedBitmap = bitmapCache[cacheKey]
        if (cachedBitmap != null && !cachedBitmap.isRecycled) {
            return cachedBitmap
        }
        // A recycled bitmap can no longer be drawn, so its entry is dropped and the image is
        // loaded again.
        if (cachedBitmap != null) {
            bitmapCache.remove(cacheKey)
        }
        // The load is asynchronous: this call returns null straight away, and only a call after
        // onResourceReady finds the bitmap; each miss before then starts another request.
        GlideUtil.getRequestManager(AppHolder.instance.appContext).asBitmap()
            .load(glideUrl)
            .into(GiftBitmapTarget(cacheKey))
        return null
    }

    private class GiftBitmapTarget(private val cacheKey: String) :
        CustomTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            bitmapCache[cacheKey] = resource
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }

    // ---- Drawable resolution ----

    fun getDrawableResId(name: String?): Int {
        val keys = GiftItemKeys.instance
        // Any unmatched name, null included, falls back to laser_ball, the same drawable as the
        // ball key; getGiftDrawable relies on this to spot gifts with no bundled image.
        return when (name) {
            keys.shoes -> R.drawable.crystal_shoes
            keys.ball -> R.drawable.laser_ball
            keys.flower -> R.drawable.penghua
            keys.ring -> R.drawable.ring
            keys.castle -> R.drawable.castle
            keys.villa -> R.drawable.bieshu
            keys.yacht -> R.drawable.yacht
            keys.ferrari -> R.drawable.ferrari
            keys.plane -> R.drawable.gift_airplane
            keys.crown -> R.drawable.gift_headwear
            keys.handbag -> R.drawable.gift_handbag
            keys.banana -> R.drawable.gift_banana
            keys.cannon -> R.drawable.gift_cannon
            keys.goldLamp -> R.drawable.gift_lamp_gold
            keys.silverLamp -> R.drawable.gift_lamp_silver
            keys.copperLamp -> R.drawable.gift_lamp_copper
            keys.smallFlower -> R.drawable.gift_small_flower
            keys.lollipop -> R.drawable.gift_lollipop
            keys.littleBear -> R.drawable.gift_little_bear
            keys.cheerBeer -> R.drawable.gift_cheer_beer
            keys.rolex -> R.drawable.gift_rolex
            keys.windChime -> R.drawable.gift_wind_chime
            keys.meteorShower -> R.drawable.gift_meteor_shower
            keys.ferrisWheel -> R.drawable.gift_ferris_wheel
            keys.wishingBottle -> R.drawable.gift_wishing_bottle
            keys.fireWorks -> R.drawable.gift_fireworks
            keys.donut -> R.drawable.gift_donut
            keys.octaveBox -> R.drawable.gift_octave_box
            keys.kiss -> R.drawable.gift_kiss
            keys.undress -> R.drawable.gift_undress
            keys.secretShow -> R.drawable.gift_secret_show
            keys.shower -> R.drawable.gift_shower
            keys.danceShow -> R.drawable.gift_dance_show
            else -> R.drawable.laser_ball
        }
    }

    fun getGiftDrawableIdById(id: Long): Int {
        // The return inside forEach is non-local: it leaves the function at the first gift whose
        // id matches, so giftList wins over extraGiftList.
        CommonConfig.getInstance().giftList()?.forEach { giftModel ->
            if (giftModel.id == id) {
                return getDrawableResId(giftModel.name)
            }
        }

        CommonConfig.getInstance().extraGiftList()?.forEach { giftModel ->
            if (giftModel.id == id) {
                return getDrawableResId(giftModel.name)
            }
        }

        // An id found in neither list gives ferrari, while a found gift with an unmapped name
        // gives laser_ball.
        return R.drawable.ferrari
    }

    fun getGiftDrawable(giftModel: GiftModel): Drawable {
        val drawableResId = getDrawableResId(giftModel.name)

        var bitmap: Bitmap? = null
        // Gifts without a bundled image fall back to the remote image
        if (giftModel.name != GiftItemKeys.instance.ball && drawableResId == R.drawable.laser_ball) {
            // Example: a gift with an unmapped name and an imageUrl gets laser_ball on its first
            // call, since loadBitmap only starts the download; once Glide has finished, the next
            // call returns a BitmapDrawable of the cached bitmap.
            if (!TextUtils.isEmpty(giftModel.imageUrl)) {
                bitmap = loadBitmap(giftModel.imageUrl!!)
            }
        }

        if (bitmap != null) {
            return BitmapDrawable(AppHolder.instance.appContext.resources, bitmap)
        }

        return AppHolder.instance.appContext.resources.getDrawable(getDrawableResId(giftModel.name))
    }

    // ---- GiftModel lookup ----

    fun findGiftById(id: Long): GiftModel? {
        CommonConfig.getInstance().giftList()?.forEach { giftModel ->
            if (giftModel.id == id) return giftModel
        }
        CommonConfig.getInstance().extraGiftList()?.forEach { giftModel ->
            if (giftModel.id == id) return giftModel
        }
        return null
    }

    fun copyGiftById(id: Long): GiftModel? {
        val gift = findGiftById(id) ?: return null
        // Copies only id, name, imageUrl, coins and giftType; every other field keeps the
        // GiftModel defaults, unlike copyGiftByName, which also copies costType, storeNum and
        // giftNum.
        val result = GiftModel()
        result.id = gift.id
        result.name = gift.name
        result.imageUrl = gift.imageUrl
        result.coins = gift.coins
        result.giftType = gift.giftType
        return result
    }

    fun findGiftByName(name: String?): GiftModel? {
        // Kotlin's == is null-safe, so a null name matches the first gift whose name is also null.
        CommonConfig.getInstance().giftList()?.forEach { giftModel ->
            if (giftModel.name == name) return giftModel
        }
        CommonConfig.getInstance().extraGiftList()?.forEach { giftModel ->
            if (giftModel.name == name) return giftModel
        }
        return null
    }

    fun copyGiftByName(name: String): GiftModel? {
        val gift = findGiftByName(name)
        if (gift != null) {
            val result = GiftModel()
            result.id = gift.id
            result.name = gift.name
            result.costType = gift.costType
            result.coins = gift.coins
            result.storeNum = gift.storeNum
            result.imageUrl = gift.imageUrl
            result.giftNum = gift.giftNum
            result.giftType = gift.giftType
            return result
        }
        return null
    }

    // ---- Gift name checks ----

    fun isKnownGift(giftName: String): Boolean {
        // Exact, case-sensitive match against supportedGiftNames.
        return supportedGiftNames.contains(giftName)
    }
}
