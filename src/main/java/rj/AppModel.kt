package rj

/** Screen type arguments (plain declarations). */
interface AppModel

interface AppActions

interface ScreenViewModel

interface ScreenState
