/*
 * Used with retryWhen: each upstream error starts a timer of delayMillis, and the timer's emission
 * resubscribes. Once maxRetries errors have been retried, the next error goes downstream.
 */
package app.network

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class RetryWithDelay(private val maxRetries: Int, private val delayMillis: Int) :
    Function<Observable<out Throwable>, Observable<*>> {
    /**
     * The count is kept in the instance and never reset. With maxRetries 3, errors 1 to 3 are
     * retried and the fourth is passed on; a shared instance shares this limit.
     */
    private var retryCount = 0

    override fun apply(errors: Observable<out Throwable>): Observable<*> {
        return errors.flatMap(object : Function<Throwable, Observable<*>> {
            override fun apply(error: Throwable): Observable<*> {
                return if (++retryCount <= maxRetries) {
                    // 未超过最大重试次数，等待后重试
                    Observable.timer(delayMillis.toLong(), TimeUnit.MILLISECONDS)
                } else {
                    // 超过最大重试次数，向下游传递错误
                    Observable.error<Long>(error)
                }
            }
        })
    }
}
