package helpers

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.core.net.toUri
import imaging.ImageResult
import views.PermissionHelper
import java.io.File

interface CropOptions {
    enum class ShapeType { RECTANGLE }
}

/** Camera or gallery image; a camera bitmap is saved in the cache directory. */
open class ImagePicker(protected val activity: Activity, shape: CropShape, width: Int, height: Int) {
    enum class CropShape { RECTANGLE }

    fun takePhoto() = PermissionHelper.forActivity(activity, object : PermissionHelper.Provider {
        override val permissions = arrayOf(CAMERA)
    }).request { start(camera()) }

    fun choosePhoto() = start(gallery())

    protected fun camera() = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

    protected fun gallery() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")

    protected fun start(intent: Intent) = runCatching { activity.startActivityForResult(intent, 47) }.let {}

    open fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) =
        if (requestCode != 47 || resultCode != Activity.RESULT_OK) null
        else (data?.data ?: (data?.extras?.get("data") as? Bitmap)?.let { b ->
            File(activity.cacheDir, "photo${System.nanoTime()}.jpg").also { f -> f.outputStream().use { b.compress(Bitmap.CompressFormat.JPEG, 90, it) } }.toUri()
        })?.let(::ImageResult)
}
