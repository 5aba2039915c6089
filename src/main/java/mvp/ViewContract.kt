package mvp

/** Screen type argument (plain declaration). */
interface ViewContract {
    interface Presenter<T>
}
