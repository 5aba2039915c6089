package uibase

import android.view.LayoutInflater

object Screens {
    /** A screen that dialogs inflate their layouts with. */
    interface ScreenActivity {
        fun getLayoutInflater(): LayoutInflater
    }
}
