package commands

/** Kinds: 8 back, 4 the action button. */
class SimpleAction(val kind: Int)
