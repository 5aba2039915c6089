/*
 * Opens one chooser with the gallery intent, offering the camera intent as an extra option. Each
 * non-null result of the base handler is forwarded to resultConsumer. size is passed as both crop
 * width and crop height.
 */
package picker

import android.app.Activity
import android.content.Intent
import helpers.CropOptions
import imaging.ImagePickView
import imaging.ImageResult
import java.util.function.Consumer

/** Gallery or camera in one chooser; results go to [resultConsumer]. */
class ImagePicker(activity: Activity, size: Int, shape: CropOptions.ShapeType) :
    helpers.ImagePicker(activity, CropShape.RECTANGLE, size, size) {
    var resultConsumer: Consumer<ImageResult>? = null

    fun pick(request: ImagePickView.ImagePickRequest) =
        start(Intent.createChooser(gallery(), request.title).putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(camera())))

    override fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) =
        super.handleResult(requestCode, resultCode, data)?.also { resultConsumer?.accept(it) }
}
