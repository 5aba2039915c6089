package editing

interface PhotoPicker {
    enum class Action { CAMERA, GALLERY }
}
