package base

import app.phone.ToolbarTitleView

/** A screen whose layout holds the top bar (top_bar): its title is [toolbarTitle]. */
open class ToolbarActivity<A, B, C> : BaseActivity<A, B, C>() {
    val toolbarTitle by lazy { ToolbarTitleView(this) }
}
