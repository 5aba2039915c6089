/*
 * Holds a picked image's Uri and a pick request's title.
 */
package imaging

import android.net.Uri

class ImageResult(val uri: Uri)

interface ImagePickView {
    fun pickImage(request: ImagePickRequest)

    class ImagePickRequest(val title: String)
}
