// Stand-in for MNProgressHUD (not served): keeps what changes behaviour; the looks stay plain.
package com.maning.mndialoglibrary.config

import com.maning.mndialoglibrary.listeners.OnDialogDismissListener

/**
 * Keeps only canceledOnTouchOutside and the dismiss listener; unlike the library's config, the
 * look setters ignore their values.
 */
class MDialogConfig private constructor(
    val canceledOnTouchOutside: Boolean,
    val onDialogDismissListener: OnDialogDismissListener?
) {
    class Builder {
        private var canceledOnTouchOutside = false
        private var onDialogDismissListener: OnDialogDismissListener? = null

        fun isCanceledOnTouchOutside(canceled: Boolean) = apply { canceledOnTouchOutside = canceled }

        fun setCornerRadius(radius: Float) = this

        fun setStrokeWidth(width: Float) = this

        fun setProgressWidth(width: Float) = this

        fun setProgressRimWidth(width: Int) = this

        fun setOnDialogDismissListener(listener: OnDialogDismissListener) = apply { onDialogDismissListener = listener }

        fun build() = MDialogConfig(canceledOnTouchOutside, onDialogDismissListener)
    }
}
