// Stand-in for AndroidX's ContextCompat, which no registry here serves: the call goes to the
// framework's own Context method.
package androidx.core.content

import android.content.Context

object ContextCompat {

    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int = context.checkSelfPermission(permission)
}
