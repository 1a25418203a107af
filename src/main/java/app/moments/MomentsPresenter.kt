/*
 * Declares loading and refreshing of moments for a given type.
 */
package app.moments

interface MomentsPresenter {
    /**
     * 加载图文数据
     */
    fun loadMoments(type: String)

    /**
     * 刷新图文
     */
    fun refreshMoments( type: String)
}
