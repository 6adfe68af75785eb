// Stand-in for the view lookup of kotlinx.android.synthetic (Kotlin Android Extensions, dropped from Kotlin): finds a view of a fragment by its id name.
package kotlinx.android.synthetic

import android.support.v4.app.Fragment
import android.view.View

/** The view with id R.id.[name] in this fragment's view, or null (no view yet, or no such id). */
@Suppress("UNCHECKED_CAST")
fun <T : View> Fragment.syntheticView(name: String): T? {
    val root = view ?: return null
    val id = root.resources.getIdentifier(name, "id", root.context.packageName)
    return if (id == 0) null else root.findViewById<View>(id) as T?
}
