package images

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import editing.PhotoPicker
import events.ImageCallback
import media.PickResult
import ui.Images
import views.AvatarView
import java.io.File

/** Picks a picture by camera or gallery; the result is fitted within [size] px (CIRCLE: its centre square) and saved as a PNG. */
class ImageHandler(private val activity: Activity, private val size: Int, private val shape: Images.ImageShape) {
    var callback: ImageCallback? = null

    fun interface ResultParser {
        fun parse(requestCode: Int, resultCode: Int, data: Intent?): PickResult?
    }

    val resultParser = ResultParser { requestCode, resultCode, data ->
        if (requestCode != REQUEST || resultCode != Activity.RESULT_OK) return@ResultParser null
        @Suppress("DEPRECATION")
        var b = data?.extras?.get("data") as? Bitmap ?: data?.data?.let { decode(activity, it) } ?: return@ResultParser null
        if (shape == Images.ImageShape.CIRCLE) minOf(b.width, b.height).let { b = Bitmap.createBitmap(b, (b.width - it) / 2, (b.height - it) / 2, it, it) }
        val scale = minOf(1f, size.toFloat() / maxOf(b.width, b.height))
        val file = File(activity.filesDir, "picked_${System.nanoTime()}.png")
        file.outputStream().use {
            Bitmap.createScaledBitmap(b, maxOf(1, (b.width * scale).toInt()), maxOf(1, (b.height * scale).toInt()), true)
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        PickResult(Uri.fromFile(file))
    }

    fun render(action: PhotoPicker.Action?) {
        val intent = when (action ?: return) {
            PhotoPicker.Action.CAMERA -> Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            PhotoPicker.Action.GALLERY -> Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        @Suppress("DEPRECATION")
        runCatching { activity.startActivityForResult(intent, REQUEST) }
    }

    companion object {
        const val REQUEST = 0x1A6E

        fun decode(context: Context, uri: Uri): Bitmap? =
            runCatching { context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }.getOrNull()
    }
}

/** Shows the picture at [uri] (null clears it), loading meanwhile; the shown uri is not loaded again. */
fun AvatarView.load(uri: String?) {
    val v = androidView()
    if (v.tag == uri) return
    v.tag = uri
    setLoading(true)
    Handler(Looper.getMainLooper()).post {
        if (v.tag == uri) setValue(uri?.let { ImageHandler.decode(v.context, Uri.parse(it)) }?.let { BitmapDrawable(v.resources, it) })
    }
}
