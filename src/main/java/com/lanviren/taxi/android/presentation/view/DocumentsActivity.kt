/*
 * Lets the user fill in a list of documents, where each row is either a text field or an image
 * slot, and pick images for the slots. A pick request goes from the presenter to pickImage and on
 * to ImagePicker, and the result comes back through onActivityResult into handleResult. The text
 * holder keeps the cursor in a sensible place when text is set from code. The image binder
 * switches a slot between an empty look, a spinning loading icon and the chosen image, and redraws
 * only when the state changes or a new image arrives.
 */
package com.lanviren.taxi.android.presentation.view

import imaging.ImagePickView
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanviren.taxi.design.customviews.TextField
import di.ActivityHelper
import helpers.CropOptions
import j7.ViewUtils
import events.DocumentsLoaded
import adapter.EnumItemCreator
import views.ButtonView
import views.FieldHolder
import views.IconView
import views.LabeledTextView
import views.PermissionHelper
import lists.FeesList
import types.ActivityResultConsumer
import types.DocumentType
import java.util.function.Consumer
import docs.ValueBinder
import model.Model
import picker.ImagePicker
import sa.com.almeny.al.kharj.driver.R
import screen.Dependencies
import screen.ScreenComponent
import screen.ScreenState
import docs.DocumentsView
import docs.DocumentsPresenter
import base.BaseActivity

class DocumentsActivity : BaseActivity<ScreenState<Model>, ScreenComponent, Dependencies.Holder<*>>(), DocumentsView {
    override val titleView: LabeledTextView<*> by lazy { LabeledTextView<TextView>(this, R.id.documents_title) }
    override val messageView: LabeledTextView<*> by lazy { LabeledTextView<TextView>(this, R.id.documents_message) }
    /**
     * Rows come from EnumItemCreator over every DocumentType value, with DocumentItemCreator
     * building the views for each type.
     */
    override val documentsList: FeesList<*> by lazy {
        FeesList<TextView>(
            this,
            R.id.documents_list,
            EnumItemCreator(DocumentType.values(), DocumentItemCreator(this)),
            reverseLayout = false
        )
    }
    override val saveButton: ButtonView<*> by lazy { ButtonView<TextView>(this, R.id.documents_save_button) }
    /**
     * Delegated to ActivityHelper, which builds the helper from DocumentsPermissionProvider.
     */
    override val permissionHelper: PermissionHelper by ActivityHelper.createPermissionHelper(DocumentsPermissionProvider)

    override fun createPresenter() = DocumentsPresenter(this, getAppManager())

    /**
     * Created on first use, which is the resultConsumer assignment in onCreate.
     */
    private val imagePicker: ImagePicker by lazy {
        ImagePicker(this, 1024, CropOptions.ShapeType.RECTANGLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base onCreate has already finished the activity, the layout, the picker hookup
        // and the list settings are all skipped.
        if (isFinishing) {
            return
        }

        ActivityHelper.setLayout(this, R.layout.documents)

        imagePicker.resultConsumer = ActivityResultConsumer(13, this)
        // Rows are redrawn without change animations, so a value written into a row shows at once.
        documentsList.animateChanges = false
    }

    override fun pickImage(request: ImagePickView.ImagePickRequest) {
        imagePicker.pick(request)
    }

    /**
     * The picker receives every result along with its request code, after the base class has
     * handled it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        imagePicker.handleResult(requestCode, resultCode, data)
    }

    override fun onDocumentsLoaded(documentsLoaded: DocumentsLoaded) { }

    class DocumentTextItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), DocumentsView.TextItemHolder {
        override val textField = DocumentTextFieldHolder(itemView)

        class DocumentTextFieldHolder(view: View) : FieldHolder(view, R.id.document_text_item_textfield) {
            override fun setValue(value: Any?) {
                val newStr = value as String?
                val textField = view as TextField
                val currentStr = textField.text
                // Equal text returns early, so the field and its cursor stay as they are.
                if (currentStr == newStr) {
                    return
                }

                // When text grows, move the cursor forward by the number of added characters
                val currentStrLen = currentStr?.length ?: 0
                val newStrLen = newStr?.length ?: 0
                val delta = if(newStrLen > currentStrLen) {
                    newStrLen - currentStrLen
                } else {
                    0
                }

                // Worked case: the field holds "abc" with the cursor at 3 and the new value is
                // "abcd", so delta is 1 and pos is 4. The selection is read here, before
                // super.setValue replaces the text and can move the cursor.
                val pos = textField.selectionEnd + delta

                super.setValue(value)

                // Clamped to the new length. For example, going from "abcd" with the cursor at 4
                // to "ab" gives delta 0 and pos 4, which is above 2, so the cursor lands at 2.
                textField.setCursorToPos(if (pos <= newStrLen) pos else newStrLen)
            }
        }
    }

    /**
     * Image row: a name label, a required marker and the binder that draws the image slot.
     */
    class DocumentImageItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), DocumentsView.ImageItemHolder {
        private val name: LabeledTextView<*> = LabeledTextView<TextView>(itemView, R.id.document_image_item_name)
        override fun name(): LabeledTextView<*> = name
        override val requiredText: LabeledTextView<*> = LabeledTextView<TextView>(itemView, R.id.document_image_item_required_text)
        override val imageHolder = DocumentImageBinder(itemView)
    }

    /**
     * Binds an ImageState to the slot's button and icon. Only setValue changes anything: the
     * placeholder, change listener, enabled and visible setters do nothing.
     */
    class DocumentImageBinder(itemView: View) : ValueBinder {
        val imageButton = itemView.findViewById<ImageButton>(R.id.document_image_item_image)
        val buttonHolder = IconView<ImageButton>(imageButton)
        val iconView = itemView.findViewById<ImageView>(R.id.document_image_item_image_icon)
        // Last rendered state; the views are only updated when it changes, or for a new image
        private var lastState = DocumentsView.ImageState.State.STATE_DEFAULT
        /**
         * Outline clipping is turned on for the image button only from Lollipop onward.
         */
        init {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ViewUtils.enableOutlineClipping(imageButton)
            }
        }

        override fun setPlaceholder(placeholder: String?) {
            // do nothing
        }

        override fun setValue(value: Any?) {
            val state = (value as DocumentsView.ImageState?)
            // lastState starts at STATE_DEFAULT, so a first STATE_DEFAULT value draws nothing and
            // the layout's own look is kept. A null value always passes this check and redraws the
            // default look. A STATE_IMAGE value always redraws, as its image may differ.
            if (state?.state != lastState || state?.state == DocumentsView.ImageState.State.STATE_IMAGE) {
                val image = state?.image
                val context = iconView.context

                when (state?.state) {
                    // Null and STATE_DEFAULT share the empty look: an empty background, no image
                    // on the button and a camera icon tinted technical_1. Any loading spin is
                    // cleared.
                    null, DocumentsView.ImageState.State.STATE_DEFAULT -> {
                        imageButton.setBackgroundResource(R.drawable.document_image_background_empty)
                        buttonHolder.setValue(null)

                        iconView.setImageResource(R.drawable.ic_camera)
                        iconView.setColorFilter(
                            ContextCompat.getColor(context, R.color.technical_1),
                            PorterDuff.Mode.SRC_IN
                        )

                        iconView.clearAnimation()
                    }
                    // Loading look: the icon is tinted technical_6 and spins a full turn about its
                    // own center every 500 ms, without end, at a steady speed.
                    DocumentsView.ImageState.State.STATE_LOADING -> {
                        imageButton.setBackgroundResource(R.drawable.document_image_background_empty)
                        buttonHolder.setValue(null)

                        iconView.setImageResource(R.drawable.ic_onde)
                        iconView.setColorFilter(
                            ContextCompat.getColor(context, R.color.technical_6),
                            PorterDuff.Mode.SRC_IN
                        )

                        val rotationAnimation =
                            RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                        with(rotationAnimation) {
                            duration = 500
                            repeatCount = Animation.INFINITE
                            interpolator = LinearInterpolator()
                        }

                        // Clearing first means the icon never carries an old animation alongside
                        // the new one.
                        iconView.clearAnimation()
                        iconView.startAnimation(rotationAnimation)
                    }
                    // Image look: the button shows the state's image over the filled background,
                    // and the overlay icon is emptied and stopped.
                    DocumentsView.ImageState.State.STATE_IMAGE -> {
                        imageButton.setBackgroundResource(R.drawable.document_image_background)
                        buttonHolder.setValue(image)

                        iconView.setImageDrawable(null)

                        iconView.clearAnimation()
                    }
                }

                // A null state is stored as STATE_DEFAULT, so a later STATE_DEFAULT value is
                // skipped because the default look is already drawn. Two STATE_LOADING values in a
                // row leave the first spin running.
                lastState = if (state != null && state.state != DocumentsView.ImageState.State.STATE_DEFAULT) state.state else DocumentsView.ImageState.State.STATE_DEFAULT
            }
        }

        override fun setOnValueChanged(onValueChanged: Consumer<*>?) {
            // do nothing
        }

        override fun setEnabled(enabled: Boolean) {
            // do nothing
        }

        override fun setVisible(visible: Boolean) {
            // do nothing
        }
    }
}
