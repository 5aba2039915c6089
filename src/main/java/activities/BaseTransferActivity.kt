package activities

/** Base of the credit transfer screens. */
open class BaseTransferActivity<A, B, C> : base.BaseActivity<A, B, C>()
