package sb

/** Screen type arguments (plain declarations). */
interface Presenter

interface Screen {
    interface Item<T>
}

interface RegistrationFlow {
    interface Presenter<T>
}
