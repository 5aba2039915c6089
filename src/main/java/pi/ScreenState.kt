package pi

/** Screen type argument (plain declaration). */
interface ScreenState
