package editing

/** Screen type argument (plain declaration). */
interface Holders {
    interface Item<T>
}
