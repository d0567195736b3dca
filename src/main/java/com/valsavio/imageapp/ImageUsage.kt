/*
 * Reads images from content URIs, mirrors them along either axis, and writes them back as new
 * MediaStore entries. toExtensionType turns a URI's MIME type into the compress format that save
 * takes, and save maps that format back to a MIME type and extension, so PNG, JPEG and WEBP images
 * keep their type through a read-and-save round trip. Every failure here gives null or false
 * instead of throwing.
 */
package com.valsavio.imageapp

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ImageUsage {

    /**
     * Local time to the second, with Locale.US keeping ASCII digits; two calls in the same second
     * give the same name.
     */
    fun fileName(): String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())

    fun bitmap(uri: Uri, context: Context): Bitmap? =
            try {
                // Null when the provider gives no stream, the data cannot be decoded, or opening
                // or reading throws IOException.
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                null
            }

    /**
     * Left-right mirror: red,green over blue,white becomes green,red over white,blue.
     */
    fun flip(bitmap: Bitmap): Bitmap = scaled(bitmap, -1f, 1f)

    fun flipVertical(bitmap: Bitmap): Bitmap = scaled(bitmap, 1f, -1f)

    private fun scaled(bitmap: Bitmap, x: Float, y: Float): Bitmap {
        val matrix = Matrix()
        matrix.preScale(x, y)
        // createBitmap shifts the negatively scaled result back so it starts at zero; with
        // filtering off, pixels are copied exactly.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
    }

    fun toExtensionType(uri: Uri?, contentResolver: ContentResolver): Bitmap.CompressFormat? =
            when (uri?.let { contentResolver.getType(it) }) {
                "image/png" -> Bitmap.CompressFormat.PNG
                "image/jpeg" -> Bitmap.CompressFormat.JPEG
                "image/webp" -> Bitmap.CompressFormat.WEBP
                else -> null
            }

    /** Writes the bitmap as a new image in Pictures/folderName; false when any step fails. */
    fun save(
            bitmap: Bitmap,
            folderName: String,
            contentResolver: ContentResolver,
            compressFormat: Bitmap.CompressFormat
    ): Boolean {
        val (mimeType, extension) = when (compressFormat) {
            Bitmap.CompressFormat.PNG -> "image/png" to "png"
            Bitmap.CompressFormat.JPEG -> "image/jpeg" to "jpg"
            else -> "image/webp" to "webp"
        }
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "${fileName()}.$extension")
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            put(MediaStore.Images.Media.RELATIVE_PATH,
                    "${Environment.DIRECTORY_PICTURES}/$folderName")
        }
        val uri = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        return try {
            contentResolver.openOutputStream(uri)?.use { bitmap.compress(compressFormat, 100, it) }
                    ?: false
        } catch (e: IOException) {
            false
        }
    }
}
