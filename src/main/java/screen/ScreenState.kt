package screen

/** Screen type arguments (plain declarations). */
interface ScreenState<T>

interface ScreenComponent

interface Dependencies {
    interface Holder<T>
}

interface ScreenContract {
    interface Presenter<T>
}
