package r3

/** Runs once a card scan has closed. */
typealias RoundOutlineProvider = Runnable
