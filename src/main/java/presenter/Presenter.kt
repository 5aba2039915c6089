package presenter

/** Screen type argument (plain declaration). */
interface Presenter<T>
