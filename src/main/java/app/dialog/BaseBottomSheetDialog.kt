/*
 * Base class for bottom-sheet dialogs. Subclasses supply the layout id, argument parsing and
 * initView. The base inflates the layout; once the activity exists, it reads the arguments, takes
 * the sheet behavior from the content view's parent, and only then calls initView. Each onStart
 * applies the dim amount and forces the sheet open with a peek height of half the screen. A
 * CompositeDisposable lives from onCreateDialog to onDestroy, and RxBus registration, when
 * enabled, spans onAttach to onDetach.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.config.AppManager
import com.example.config.DensityUtils
import com.example.config.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.hwangjr.rxbus.RxBus
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.disposables.CompositeDisposable

abstract class BaseBottomSheetDialog : BottomSheetDialogFragment() {
    /**
     * Assigned only when getView is non-null; onStart reads it unguarded, so an unassigned value
     * throws UninitializedPropertyAccessException there.
     */
    lateinit var mBehavior: BottomSheetBehavior<View>
    private var disposables: CompositeDisposable? = null

    /**
     * Returns null before onCreateDialog runs and after onDestroy.
     */
    protected fun getDisposables(): CompositeDisposable? {
        return disposables
    }

    open fun getDimAmount(): Float {
        return 0.5f
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialog
    }

    abstract fun getLayoutId(): Int

    abstract fun readArguments(arguments: Bundle?)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        readArguments(getArguments())
        getView()?.let {
            // The parent's layout params must carry a BottomSheetBehavior, otherwise from throws.
            mBehavior = BottomSheetBehavior.from(it.getParent() as View)
        }
        initView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The same flag governs unregistering in onDetach, so it must return the same value at
        // both points.
        if (isEventBusEnabled()) {
            RxBus.get().register(this)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        disposables = CompositeDisposable()
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroy() {
        try {
            if (disposables != null) {
                disposables!!.dispose()
            }
        } catch (e: Exception) {
            // Errors from dispose are reported to Bugly instead of crashing the teardown.
            CrashReport.postCatchedException(e)
        }
        disposables = null
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        if (isEventBusEnabled()) {
            RxBus.get().unregister(this)
        }
    }

    // 当前弹窗是否注册EventBus
    open fun isEventBusEnabled(): Boolean {
            return false
        }

    abstract fun initView()

    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        val window = dialog?.getWindow()
        val params = window?.getAttributes()
        // The default of 0.5 darkens the background halfway; 0 leaves it undimmed.
        params?.dimAmount = getDimAmount()
        if (window != null) {
            window.setAttributes(params)
        }
        // For example, a 2000 px screen gives a 1000 px peek unless a subclass overrides
        // peekHeight.
        mBehavior.setPeekHeight(peekHeight)
        // This runs on every onStart, so the sheet reopens expanded after returning to the
        // foreground.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    open val peekHeight: Int
        get() = (DensityUtils.screenHeight(AppManager.getAppContext()) * 0.5).toInt()
}
