// Stand-in for Kotlin Android Extensions' view lookup (the compiler plugin is gone): finds a view by
// id and hands it back unchecked, so a missing view (e.g. a ViewStub once inflated) is null like the
// plugin's platform-typed result: the nullable bound keeps the cast from throwing on null.
package kotlinx.android.synthetic

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment

@Suppress("UNCHECKED_CAST")
fun <T : View?> Activity.syntheticView(id: Int): T = findViewById<View>(id) as T

@Suppress("UNCHECKED_CAST")
fun <T : View?> Fragment.syntheticView(id: Int): T = view?.findViewById<View>(id) as T

@Suppress("UNCHECKED_CAST")
fun <T : View?> View.syntheticView(id: Int): T = findViewById<View>(id) as T
