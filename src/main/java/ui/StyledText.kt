/*
 * Declares three text styles: promotion, important and new.
 */
package ui

interface StyledText {
    enum class Style { PROMOTION, IMPORTANT, NEW }
}
