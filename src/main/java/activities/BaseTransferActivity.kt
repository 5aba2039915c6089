/*
 * An open subclass of the base screen that adds no members.
 */
package activities

open class BaseTransferActivity<A, B, C> : base.BaseActivity<A, B, C>()
