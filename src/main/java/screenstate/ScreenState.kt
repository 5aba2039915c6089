/*
 * The two states a screen shows: its content or an empty state.
 */
package screenstate

enum class ScreenState { CONTENT, EMPTY }
