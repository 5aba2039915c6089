package gi

/** Screen type argument (plain declaration). */
interface Store<T>
