/*
 * Starts a suspend lambda: it creates the coroutine with completion, wraps it with the context's
 * interceptor, and resumes it with Unit, so it runs until its first suspension.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

fun <T> (suspend () -> T).startCoroutine(completion: Continuation<T>) {
    createCoroutineUnintercepted(completion).intercepted().resumeWith(Result.success(Unit))
}

/**
 * Same start, but the receiver is bound into the coroutine.
 */
fun <R, T> (suspend R.() -> T).startCoroutineWithReceiver(receiver: R, completion: Continuation<T>) {
    createCoroutineUnintercepted(receiver, completion).intercepted().resumeWith(Result.success(Unit))
}
