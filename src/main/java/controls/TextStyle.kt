/*
 * Holds the text style variants P1 and B1 as an enum.
 */
package controls

interface TextStyle {
    enum class Variant { P1, B1 }
}
