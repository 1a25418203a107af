/*
 * Keeps one shared repository, created lazily on the first getInstance call.
 */
package app.home

class HomeRepository {
    companion object {
        private var instance: HomeRepository? = null
        fun getInstance(): HomeRepository = instance ?: HomeRepository().also { instance = it }
    }
}
