package screens

/** Screen type arguments (plain declarations). */
interface Presenter<T>

interface Router

interface Holders {
    interface Item<T>
}
