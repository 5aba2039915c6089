package state

/** Screen type arguments (plain declarations). */
interface MainState

interface MainActions
