/*
 * Starts the camera or the system image picker, with the result going to the given activity under
 * the caller's request code. Before the camera starts, an empty JPEG row is inserted into the
 * shared images. Its URI is kept in cameraUri, which each camera call replaces, and the caller
 * later reads the photo from there.
 */
package com.valsavio.imageapp

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

class PhotoIntent {

    var cameraUri: Uri? = null

    /** The camera writes its photo to a new entry of the shared images, kept in cameraUri. */
    fun cameraIntent(context: Context, activity: Activity, requestCode: Int, fileName: String) {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        cameraUri = context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        activity.startActivityForResult(intent, requestCode)
    }

    fun galleryIntent(activity: Activity, requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        activity.startActivityForResult(intent, requestCode)
    }
}
