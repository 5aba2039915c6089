package actions

enum class DocumentItemType { IMAGE, TEXT }

/** Kinds: 20 an image result, 21 a row click (its holder). */
class PayloadAction(val kind: Int, val payload: Any)
