// Stand-in for AndroidX's ActivityCompat, which no registry here serves: each call goes to the
// framework's own Activity method.
package androidx.core.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle

object ActivityCompat {

    @JvmStatic
    fun startActivityForResult(activity: Activity, intent: Intent, requestCode: Int, options: Bundle?) {
        activity.startActivityForResult(intent, requestCode, options)
    }

    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        // Unlike AndroidX, empty permission names are not rejected here.
        activity.requestPermissions(permissions, requestCode)
    }
}
