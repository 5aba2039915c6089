/*
 * Shape choices for images: circle or rectangle.
 */
package ui

interface Images {
    enum class ImageShape { CIRCLE, RECTANGLE }
}
