package core.events

/** Screen type argument (plain declaration). */
interface ItemViewHolder<T>
