/*
 * Lists driver document types, each either typed text or a photo, with a title resource, and
 * passes picked images to the activity's dispatch.
 */
package types

import base.BaseActivity
import imaging.ImageResult
import sa.com.almeny.al.kharj.driver.R
import java.util.function.Consumer

/**
 * image is true only for the two photo entries.
 */
enum class DocumentType(val image: Boolean, val title: Int) {
    LICENCE_NUMBER(false, R.string.Documents_LicenceNumber),
    ID_NUMBER(false, R.string.Documents_IdNumber),
    LICENCE_PHOTO(true, R.string.Documents_LicencePhoto),
    ID_PHOTO(true, R.string.Documents_IdPhoto),
}

/** Kind 13: a picked image goes to the presenter. */
class ActivityResultConsumer(kind: Int, private val activity: BaseActivity<*, *, *>) : Consumer<ImageResult> {
    override fun accept(result: ImageResult) = activity.dispatch(result)
}
