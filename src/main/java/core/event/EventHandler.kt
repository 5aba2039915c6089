package core.event

/** Screen type argument (plain declaration). */
interface EventHandler
