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
import editing.PhotoPicker.Action
import events.ImageCallback
import ui.Images
import views.AvatarView
import java.io.File

private const val REQUEST = 0x1A6E

private fun decode(context: Context, uri: Uri) =
    runCatching { context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }.getOrNull()

/** A camera or gallery picture, fitted within [size] px (CIRCLE: its centre square), saved as PNG. */
@Suppress("DEPRECATION")
class ImageHandler(private val activity: Activity, private val size: Int, private val shape: Images.ImageShape) {
    var callback: ImageCallback? = null
    val resultParser get() = this

    fun parse(requestCode: Int, resultCode: Int, data: Intent?): Uri? {
        if (requestCode != REQUEST || resultCode != Activity.RESULT_OK) return null
        var b = data?.extras?.get("data") as? Bitmap ?: data?.data?.let { decode(activity, it) } ?: return null
        if (shape == Images.ImageShape.CIRCLE) minOf(b.width, b.height).let { b = Bitmap.createBitmap(b, (b.width - it) / 2, (b.height - it) / 2, it, it) }
        val scale = minOf(1f, size.toFloat() / maxOf(b.width, b.height))
        val file = File(activity.filesDir, "picked_${System.nanoTime()}.png")
        file.outputStream().use { Bitmap.createScaledBitmap(b, maxOf(1, (b.width * scale).toInt()), maxOf(1, (b.height * scale).toInt()), true).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    fun render(action: Action?) {
        if (action != null) runCatching { activity.startActivityForResult(if (action == Action.CAMERA) Intent(MediaStore.ACTION_IMAGE_CAPTURE) else Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST) }
    }
}

/** Loads the picture at [uri] (null clears it) unless already shown. */
fun AvatarView.load(uri: String?) = with(androidView()) {
    if (tag != uri) {
        tag = uri
        setLoading(true)
        Handler(Looper.getMainLooper()).post { if (tag == uri) setValue(uri?.let { decode(context, Uri.parse(it)) }?.let { BitmapDrawable(resources, it) }) }
    }
}
