/*
 * Concrete subclass of the adapter's open banner image loader, adding no behavior of its own.
 */
package lover.heart.date.sweet.sweetdate.square.adapter

class DefaultBannerImageLoader : SquareItemAdapter.BannerImageLoader()
