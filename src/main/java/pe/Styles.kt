/*
 * Enums for card expiry styles and job status tones.
 */
package pe

interface StyledView {
    enum class CardExpiryStyle { General, Almost, Expiring }
}

interface JobStatusStyle {
    enum class Tone { Positive, Negative, Neutral }
}
