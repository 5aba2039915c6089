/*
 * Picks the document row holder and its layout by whether the document type is an image, and lists
 * camera as the documents screen's permission.
 */
package com.lanviren.taxi.android.presentation.view

import android.Manifest
import android.app.Activity
import android.view.View
import sa.com.almeny.al.kharj.driver.R
import types.DocumentType
import views.PermissionHelper

fun DocumentItemCreator(activity: Activity) = { type: DocumentType, inflate: (Int) -> View ->
    if (type.image) DocumentsActivity.DocumentImageItemHolder(inflate(R.layout.document_image_item))
    else DocumentsActivity.DocumentTextItemHolder(inflate(R.layout.document_text_item))
}

object DocumentsPermissionProvider : PermissionHelper.Provider {
    override val permissions = arrayOf(Manifest.permission.CAMERA)
}
