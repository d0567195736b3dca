/*
 * Handles the storage write permission for the activity. checkStoragePermission runs the given
 * action at once when permission is granted; otherwise it starts the system request with the
 * caller's request code. The caller must later pass the grant results to permissionResult and
 * rerun the action itself.
 */
package com.valsavio.imageapp

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

object PermissionUsage {

    fun checkStoragePermission(
            context: Context,
            activity: Activity,
            requestCode: Int,
            f: () -> Unit
    ) {
        if (storagePermissionBoolean(context)) {
            f()
        } else {
            requestStoragePermission(activity, requestCode)
        }
    }

    private fun storagePermissionBoolean(context: Context): Boolean {
        return context.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestStoragePermission(activity: Activity, requestCode: Int) {
        ActivityCompat.requestPermissions(
                activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
    }

    fun permissionResult(grantResults: IntArray): Boolean {
        // Exactly one entry is expected because only one permission is requested; an empty array
        // from a cancelled request counts as denied.
        return grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
    }
}
