package media

/** A picked picture, saved in the app's files. */
class PickResult(val uri: android.net.Uri)
