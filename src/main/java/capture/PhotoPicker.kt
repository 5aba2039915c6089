package capture

interface PhotoPicker {
    /** Where a photo comes from. */
    enum class Source { CAMERA, GALLERY }
}
