/*
 * Lets an RxJava Single deliver its result to callbacks set after construction. Each subscription
 * is added to the optional CompositeDisposable. On error, the message is shown as a toast and then
 * passed to the error callback, if one was set.
 */
package app.network

import com.example.config.ToastUtil
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class CallbackSingleObserver<T : Any>(private var disposables: CompositeDisposable? = null): SingleObserver<T> {

    /**
     * setOnSuccess must be called before a success arrives, or reading this lateinit field throws.
     */
    private lateinit var onSuccessCallback: (T) -> Unit
    private var onErrorCallback: ((Throwable) -> Unit)? = null

    fun setOnSuccess(onSuccess: (T) -> Unit) {
        this.onSuccessCallback = onSuccess
    }

    fun setOnError(onError: (Throwable) -> Unit) {
        this.onErrorCallback = onError
    }

    override fun onSuccess(t: T) {
        onSuccessCallback(t)
    }

    override fun onSubscribe(d: Disposable) {
        disposables?.add(d)
    }

    override fun onError(e: Throwable) {
        // The toast appears for every error, whether or not an error callback is set; a null
        // message shows as "null".
        ToastUtil.instance.show2(e.message.toString())
        onErrorCallback?.let { it(e) }
    }
}
