/*
 * Robolectric tests that drive MainActivity by tapping its buttons and replaying activity and
 * permission results, then check what it shows, toasts, requests and inserts. Helpers write a 2x2
 * image into the emulated MediaStore, return it as a gallery pick, read back the image view's four
 * pixels, and list saved rows. Each test has a new application, so permissions and preferences
 * start empty unless the test sets them. With the ad stubs, interstitials close at once, so save
 * counting and the rating dialog run without a network.
 */
package com.valsavio.imageapp

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdView
import hotchemi.android.rate.AppRate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.io.OutputStream

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    // Top row red, green; bottom row blue, white.
    private val original = listOf(Color.RED, Color.GREEN, Color.BLUE, Color.WHITE)
    /**
     * Expected after one left-right mirror, which the tests show on every newly loaded image.
     */
    private val mirrored = listOf(Color.GREEN, Color.RED, Color.WHITE, Color.BLUE)

    /**
     * setup runs create, start, resume and visible, so views and the banner exist when this
     * returns.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun Activity.view(id: Int) = requireViewById<View>(id)

    private fun grant() = shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun shown(activity: Activity): List<Int> {
        // Pixels in the same order as original: top-left, top-right, bottom-left, bottom-right;
        // throws if no bitmap is shown.
        val bitmap = ((activity.view(R.id.image_view) as ImageView).drawable as BitmapDrawable).bitmap
        return listOf(0 to 0, 1 to 0, 0 to 1, 1 to 1).map { (x, y) -> bitmap.getPixel(x, y) }
    }

    private fun write(uri: Uri, format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG): Uri {
        // original fills the image row by row with stride 2; PNG is the default so the colours
        // decode back unchanged, since JPEG is lossy.
        val image = Bitmap.createBitmap(original.toIntArray(), 2, 2, Bitmap.Config.ARGB_8888)
        app.contentResolver.openOutputStream(uri)!!.use { image.compress(format, 100, it) }
        return uri
    }

    /**
     * An image row with only a MIME type, which getType then reports; the returned URI ends in the
     * row's id.
     */
    private fun stored(mimeType: String): Uri = app.contentResolver.insert(
            images, ContentValues().apply { put(MediaStore.Images.Media.MIME_TYPE, mimeType) })!!

    /**
     * Taps gallery, checks that a GET_CONTENT request went out and answers it with uri; the
     * default makes a fresh PNG row on each call.
     */
    private fun pick(activity: Activity, uri: Uri = write(stored("image/png"))) {
        activity.view(R.id.gallery_button).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, started.action)
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * Stored rows and the camera row carry no RELATIVE_PATH, so only saves are listed.
     */
    private fun saves() = shadowOf(app.contentResolver).insertStatements.map { it.contentValues }
            .filter { it.containsKey(MediaStore.Images.Media.RELATIVE_PATH) }

    private fun toasted(id: Int) = assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast())

    private fun visible(activity: Activity, vararg ids: Int) = ids.map { activity.view(it).visibility }

    @Test
    fun launchShowsCameraGalleryPrivacyAndBanner() {
        val activity = launch()
        // With no image yet, only camera, gallery and privacy show; flip, flip-vertical and save
        // are gone.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE),
                visible(activity, R.id.camera_button, R.id.gallery_button, R.id.privacy_policy_button,
                        R.id.flip_button, R.id.flip_vertical_button, R.id.save_button))
        assertTrue((activity.view(R.id.ad_view_container) as FrameLayout).getChildAt(0) is AdView)
    }

    @Test
    fun privacyButtonOpensPrivacyAndBackClosesIt() {
        val activity = launch()
        activity.view(R.id.privacy_policy_button).performClick()
        val started = shadowOf(activity).nextStartedActivity
        // The captured intent is fed to a real Privacy build so its layout and back button can be
        // checked.
        val privacy = Robolectric.buildActivity(Privacy::class.java, started).setup().get()
        assertEquals(Privacy::class.java.name, started.component!!.className)

        val back = privacy.view(R.id.back_button)
        val text = (back.parent as ViewGroup).getChildAt(0) as TextView
        assertEquals(app.getString(R.string.privacy_text), text.text.toString())
        back.performClick()
        assertTrue(privacy.isFinishing)
    }

    @Test
    fun cameraShowsTheTakenPhotoMirrored() {
        grant()
        val activity = launch()
        activity.view(R.id.camera_button).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.action)

        // A cancelled capture leaves the image view empty, although the camera row was already
        // inserted.
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null)
        assertNull((activity.view(R.id.image_view) as ImageView).drawable)

        // Fills the URI that the capture intent carried, as the camera would, then reports success
        // with no data.
        write(started.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!)
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null)
        assertEquals(mirrored, shown(activity))
        // Once an image shows, the edit and save buttons appear and the privacy button is hidden.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE),
                visible(activity, R.id.flip_button, R.id.flip_vertical_button, R.id.save_button,
                        R.id.privacy_policy_button))
    }

    @Test
    fun galleryShowsThePickedImageMirroredAndKeepsItsType() {
        grant()
        val activity = launch()
        pick(activity)
        assertEquals(mirrored, shown(activity))

        activity.view(R.id.save_button).performClick()
        // The picked PNG is saved as PNG, not in a fixed format.
        assertEquals("image/png", saves().single().getAsString(MediaStore.Images.Media.MIME_TYPE))
    }

    @Test
    fun flipButtonsMirrorAndTurnTheShownImage() {
        val activity = launch()
        pick(activity)
        activity.view(R.id.flip_button).performClick()
        // Mirroring twice restores original; the vertical turn then swaps the rows, giving
        // blue,white over red,green.
        assertEquals(original, shown(activity))
        activity.view(R.id.flip_vertical_button).performClick()
        assertEquals(listOf(Color.BLUE, Color.WHITE, Color.RED, Color.GREEN), shown(activity))
    }

    @Test
    fun saveWritesTheShownImageIntoPicturesFlip() {
        grant()
        val activity = launch()
        activity.view(R.id.save_button).performClick()
        toasted(R.string.set_image)
        assertTrue(saves().isEmpty())

        pick(activity, write(stored("image/jpeg"), Bitmap.CompressFormat.JPEG))
        activity.view(R.id.save_button).performClick()
        toasted(R.string.save_success)
        val saved = saves().single()
        // The folder is flip, and the JPEG source gives image/jpeg and a .jpg name.
        assertEquals("Pictures/flip", saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        assertEquals("image/jpeg", saved.getAsString(MediaStore.Images.Media.MIME_TYPE))
        assertTrue(saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".jpg"))

        // Inserts are numbered in turn: the save after this one gets the next id, and its stream fails.
        val next = ContentUris.withAppendedId(images, ContentUris.parseId(stored("image/jpeg")) + 1)
        // Any write to this stream throws, so the next save cannot write its image and must report
        // failure.
        shadowOf(app.contentResolver).registerOutputStream(next, object : OutputStream() {
            override fun write(b: Int) = throw IOException("disk full")
        })
        activity.view(R.id.save_button).performClick()
        toasted(R.string.save_failed)
    }

    @Test
    fun cameraAndSaveAskForStorageAndRunOnceGranted() {
        val activity = launch()
        // Without the permission, camera asks for storage under REQUEST_TAKE_PHOTO instead of
        // starting the capture.
        activity.view(R.id.camera_button).performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(MainActivity.REQUEST_TAKE_PHOTO, asked.requestCode)
        shadowOf(activity).nextStartedActivityForResult // the permission dialog
        val denied = intArrayOf(PackageManager.PERMISSION_DENIED)
        // A denial shows the permission toast and starts nothing.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied)
        toasted(R.string.permit_storage)
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        // Granting, then replaying the same request as granted, starts the capture that was first
        // asked for.
        grant()
        val granted = intArrayOf(PackageManager.PERMISSION_GRANTED)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE,
                shadowOf(activity).nextStartedActivityForResult.intent.action)

        // With storage denied again, save asks under REQUEST_SAVE and writes nothing until that
        // request is answered.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        pick(activity)
        activity.view(R.id.save_button).performClick()
        assertEquals(MainActivity.REQUEST_SAVE, shadowOf(activity).lastRequestedPermission.requestCode)
        assertTrue(saves().isEmpty())
        // The save runs on this granted result alone, though the shadow application still denies
        // the permission.
        activity.onRequestPermissionsResult(MainActivity.REQUEST_SAVE, asked.requestedPermissions, granted)
        toasted(R.string.save_success)
        assertEquals(1, saves().size)
    }

    @Test
    fun interstitialEveryThirdSaveFromTheFourthAndRatingFromTheThirdLaunch() {
        // AppRate keeps its first context in a static, and each test has a new application.
        AppRate::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        grant()
        val counts = mutableListOf<Int>()
        // Three launches in one application share one preferences file: 2, 2 and 3 saves, seven in
        // all.
        for (savesThisLaunch in listOf(2, 2, 3)) {
            assertNull(ShadowDialog.getLatestDialog())
            val activity = launch()
            pick(activity)
            repeat(savesThisLaunch) {
                activity.view(R.id.save_button).performClick()
                counts += app.getSharedPreferences("DataStore", 0).getInt("SaveNumber", -1)
            }
        }
        // Each reset to 0 is a shown interstitial.
        assertEquals(listOf(0, 1, 2, 0, 1, 2, 0), counts)
        // Each launch began with no dialog, so the one showing now came from the third launch.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun toExtensionTypeFollowsTheMimeTypeAndIsNullForOthersOrNoUri() {
        // image/gif has no format, and null stands for no URI at all, not a row without a type.
        val types = listOf("image/png", "image/jpeg", "image/webp", "image/gif", null)
        val formats = listOf(Bitmap.CompressFormat.PNG, Bitmap.CompressFormat.JPEG,
                Bitmap.CompressFormat.WEBP, null, null)
        assertEquals(formats, types.map { ImageUsage.toExtensionType(it?.let(::stored), app.contentResolver) })
    }
}
