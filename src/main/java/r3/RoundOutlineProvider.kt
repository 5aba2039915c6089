package r3

/** What runs once a card scan has closed. */
typealias RoundOutlineProvider = Runnable
