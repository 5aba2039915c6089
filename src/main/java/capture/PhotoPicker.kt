package capture

interface PhotoPicker {
    enum class Source { CAMERA, GALLERY }
}
