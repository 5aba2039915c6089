/*
 * Shows a contact screen: a title, a message, a list of contact items and a list of social
 * entries, each row holder wrapping its views for GetInTouchView. The presenter from
 * createPresenter fills these. Contact actions are carried out by sendEmail, openUrl and
 * callPhone, which hand the user off to other apps: the email composer is built here, while links
 * and calls go through ActivityHelper. onCreate only sets the layout.
 */
package com.lanviren.taxi.android.presentation.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import launcher.ActivityLauncher
import di.ActivityHelper
import adapter.ItemLayout
import views.IconView
import views.LabeledTextView
import lists.ItemsList
import sa.com.almeny.al.kharj.driver.R
import screen.Dependencies
import screen.ScreenComponent
import screen.ScreenState
import contact.GetInTouchView
import base.BaseActivity
import model.Model

class GetInTouchActivity : BaseActivity<ScreenState<Model>, ScreenComponent, Dependencies.Holder<*>>(),
    GetInTouchView {
    override val titleView: LabeledTextView<*> by lazy {
        LabeledTextView<TextView>(this, R.id.get_in_touch_title)
    }

    override val messageView: LabeledTextView<*> by lazy {
        LabeledTextView<TextView>(this, R.id.get_in_touch_message)
    }

    override val itemsList: ItemsList<*> by lazy {
        ItemsList(
            this,
            R.id.get_in_touch_items_list,
            ItemLayout(R.layout.get_in_touch_item, GetInTouchItemCreator)
        )
    }

    override val socialsList: ItemsList<*> by lazy {
        ItemsList(
            this,
            R.id.get_in_touch_socials_list,
            ItemLayout(R.layout.get_in_touch_social, GetInTouchSocialCreator)
        )
    }

    /**
     * Contact row holder: one text label per recycled row view.
     */
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), GetInTouchView.ItemHolder {
        override val textView: LabeledTextView<*> =
            LabeledTextView<TextView>(itemView, R.id.get_in_touch_item_text)
    }

    /**
     * Social row holder: an icon and a name label, looked up once per inflated row.
     */
    class SocialHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        GetInTouchView.SocialHolder {
        override val imageView: IconView<ImageView> =
            IconView<ImageView>(itemView, R.id.get_in_touch_social_image)
        override val nameView: LabeledTextView<*> =
            LabeledTextView<TextView>(itemView, R.id.get_in_touch_social_name)
    }

    override fun sendEmail(email: String, subject: String?, text: String?) {
        // ACTION_SENDTO with a bare mailto: URI limits the choice to apps that handle email. The
        // address goes in EXTRA_EMAIL as a one-element array, and the subject and text may be
        // null.
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, text)

        // The launcher gets the intent together with the no-email-app message resource instead of
        // the activity starting the intent directly.
        ActivityLauncher.start(
            this, emailIntent,
            R.string.General_Notification_NoAppToSendEmail
        )
    }

    override fun openUrl(url: String) {
        ActivityHelper.openUrl(this, url)
    }

    override fun callPhone(phone: String) {
        ActivityHelper.callPhone(this, phone)
    }

    override fun createPresenter() = contact.GetInTouchPresenter(this, getAppManager())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.setLayout(this, R.layout.get_in_touch)
    }
}
