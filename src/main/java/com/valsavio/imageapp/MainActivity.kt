/*
 * Shows a photo taken with the camera or picked from the gallery, after passing it through
 * ImageUsage.flip, lets the user apply ImageUsage.flip or ImageUsage.flipVertical again, and saves
 * the shown bitmap under FOLDER_NAME. Camera and save actions go through PermissionUsage. When
 * storage permission is missing, the request code carries the pending action to
 * onRequestPermissionsResult, which replays it. Loaded images return through onActivityResult,
 * which also sets compressFormat, so saveImage writes in the source's format. A persisted save
 * counter decides whether a successful save shows the interstitial ad or the rate prompt.
 */
package com.valsavio.imageapp

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.valsavio.imageapp.databinding.ActivityMainBinding
import hotchemi.android.rate.AppRate

class MainActivity : AppCompatActivity() {

    /**
     * Request codes tie each permission request and started activity back to the branch that
     * handles its result. REQUEST_IMAGE_FILE is only seen in onActivityResult, because the gallery
     * path asks for no permission.
     */
    companion object {
        const val REQUEST_TAKE_PHOTO = 1
        const val REQUEST_IMAGE_FILE = 2
        const val REQUEST_SAVE = 3
        const val FOLDER_NAME = "flip"
        const val BANNER_ID = "YOUR_BANNER_AD_UNIT_ID"
        const val INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID"
    }

    private lateinit var binding: ActivityMainBinding
    private lateinit var photoIntent: PhotoIntent
    /**
     * Count of successful saves since the last interstitial, persisted under "SaveNumber"; -1
     * means nothing has been stored yet.
     */
    private var saveNumber = -1
    private lateinit var data: SharedPreferences
    private lateinit var mInterstitialAd: InterstitialAd

    /**
     * Format used by saveImage. It is taken from the last loaded image's source, and falls back to
     * JPEG when toExtensionType gives null.
     */
    private var compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        MobileAds.initialize(this) {}
        AdMobUsage.loadBanner(this, binding.adViewContainer, BANNER_ID)
        photoIntent = PhotoIntent()

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = INTERSTITIAL_ID
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        // Loads a fresh ad once the shown one is closed, so isLoaded can become true again for a
        // later save.
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                mInterstitialAd.loadAd(AdRequest.Builder().build())
            }
        }

        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(1)
                .setShowLaterButton(true)
                .setDebug(false)
                .monitor()

        data = getSharedPreferences("DataStore", Context.MODE_PRIVATE)
        saveNumber = data.getInt("SaveNumber", -1)

        binding.privacyPolicyButton.setOnClickListener {
            val intent = Intent(application, Privacy::class.java)
            startActivity(intent)
        }

        // With permission already granted the camera starts at once; otherwise it starts from
        // onRequestPermissionsResult after the user grants it.
        binding.cameraButton.setOnClickListener {
            PermissionUsage.checkStoragePermission(this, this, REQUEST_TAKE_PHOTO) {
                photoIntent.cameraIntent(this, this, REQUEST_TAKE_PHOTO, ImageUsage.fileName())
            }
        }

        binding.galleryButton.setOnClickListener {
            photoIntent.galleryIntent(this, REQUEST_IMAGE_FILE)
        }

        binding.saveButton.setOnClickListener {
            if (binding.imageView.drawable != null) {
                PermissionUsage.checkStoragePermission(this, this, REQUEST_SAVE) {
                    saveImage()
                }
            } else {
                setToast(getString(R.string.set_image))
            }
        }

        // Replaces the displayed bitmap with the flipped one, so each tap builds on the previous
        // result rather than on the original image.
        binding.flipVerticalButton.setOnClickListener {
            binding.imageView.setImageBitmap(
                    (binding.imageView.drawable as BitmapDrawable).bitmap?.let { ImageUsage.flipVertical(it) })
        }

        binding.flipButton.setOnClickListener {
            binding.imageView.setImageBitmap(
                    (binding.imageView.drawable as BitmapDrawable).bitmap?.let { ImageUsage.flip(it) })
        }
    }

    fun setToast(sentence: String) {
        val toast = Toast.makeText(this, sentence, Toast.LENGTH_LONG)
        // Lifted 320 pixels above the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, 320)
        toast.show()
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any denial, or an empty result from a cancelled dialog, drops the pending action and
        // only shows the toast.
        if (!PermissionUsage.permissionResult(grantResults)) {
            setToast(getString(R.string.permit_storage))
            return
        }

        when (requestCode) {
            REQUEST_TAKE_PHOTO -> photoIntent.cameraIntent(this, this, REQUEST_TAKE_PHOTO,
                    ImageUsage.fileName())
            REQUEST_SAVE -> saveImage()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled camera or picker leaves the current image and compressFormat untouched.
        if (resultCode != RESULT_OK) return

        when (requestCode) {
            REQUEST_TAKE_PHOTO -> {
                compressFormat = ImageUsage.toExtensionType(
                        photoIntent.cameraUri, contentResolver) ?: Bitmap.CompressFormat.JPEG

                photoIntent.cameraUri?.let {
                    ImageUsage.bitmap(it, this)?.let { bitmap ->
                        ImageUsage.flip(bitmap)?.let { flipped -> setBitmap(flipped) }
                    }
                }
            }
            REQUEST_IMAGE_FILE -> {
                compressFormat = ImageUsage.toExtensionType(
                        data?.data, contentResolver) ?: Bitmap.CompressFormat.JPEG

                data?.data?.let {
                    ImageUsage.bitmap(it, this)?.let { bitmap ->
                        ImageUsage.flip(bitmap)?.let { flipped -> setBitmap(flipped) }
                    }
                }
            }
        }
    }

    private fun setBitmap(bitmap: Bitmap) {
        binding.imageView.setImageBitmap(bitmap)
        binding.flipButton.visibility = View.VISIBLE
        binding.flipVerticalButton.visibility = View.VISIBLE
        binding.saveButton.visibility = View.VISIBLE
        binding.privacyPolicyButton.visibility = View.GONE
    }

    fun saveImage() {
        (binding.imageView.drawable as BitmapDrawable).bitmap
                ?.let {
                    // Counter example from a fresh install: saves move saveNumber from -1 to 0, 1,
                    // 2, then 3. At 3 the ad is shown if it is loaded, and the count resets to 0,
                    // so later ads come every third save. While no ad is loaded, the count keeps
                    // growing and the rate dialog is offered instead.
                    if (ImageUsage.save(it, FOLDER_NAME, contentResolver, compressFormat)) {
                        saveNumber++
                        if (mInterstitialAd.isLoaded && saveNumber > 2) {
                            mInterstitialAd.show()
                            saveNumber = 0
                        } else {
                            AppRate.showRateDialogIfMeetsConditions(this)
                        }

                        with(data.edit()) {
                            putInt("SaveNumber", saveNumber)
                            apply()
                        }
                        setToast(getString(R.string.save_success))
                        // Skips the failure toast. That toast is reached when the bitmap is null
                        // or ImageUsage.save returns false.
                        return
                    }
                }
        setToast(getString(R.string.save_failed))
    }
}
