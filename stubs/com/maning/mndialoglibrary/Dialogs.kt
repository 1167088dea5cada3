// Stand-in for MNProgressHUD (not served): plain dialogs with the message. One progress dialog at a time;
// a status dialog shows its icon and closes itself after the given time.
package com.maning.mndialoglibrary

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.maning.mndialoglibrary.config.MDialogConfig

/**
 * Shows plain dialogs without the library's styling, a spinner or icon above the message;
 * showProgress first closes any earlier progress dialog.
 */
object MProgressDialog {
    private var dialog: Dialog? = null

    @JvmStatic
    fun showProgress(context: Context, msg: String, config: MDialogConfig) {
        dismissProgress()
        dialog = messageDialog(context, msg, null, config).apply { show() }
    }

    @JvmStatic
    fun dismissProgress() {
        dialog?.dismiss()
        dialog = null
    }
}

/** A plain dialog with the message, above it the icon or else a spinner. */
internal fun messageDialog(context: Context, msg: String, icon: Drawable?, config: MDialogConfig) = Dialog(context).apply {
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    setContentView(LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        setPadding(48, 48, 48, 48)
        if (icon == null) addView(ProgressBar(context))
        addView(TextView(context).apply {
            text = msg
            setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)
        })
    })
    setCanceledOnTouchOutside(config.canceledOnTouchOutside)
    config.onDialogDismissListener?.let {
        setOnDismissListener { _ -> it.onDismiss() }
        setOnCancelListener { _ -> it.onCancel() }
    }
}

class MStatusDialog(private val context: Context, private val config: MDialogConfig) {

    fun show(msg: String, icon: Drawable?, delayMillis: Long) {
        val dialog = messageDialog(context, msg, icon, config)
        dialog.show()
        Handler().postDelayed({ dialog.dismiss() }, delayMillis)
    }
}

class MProgressBarDialog private constructor(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal))
    }

    class Builder(private val context: Context) {
        /**
         * These setters ignore their arguments, and build() gives only a plain horizontal bar.
         */
        fun setStyle(style: Int) = this

        fun setStrokeWidth(width: Float) = this

        fun setCornerRadius(radius: Float) = this

        fun setCircleProgressBarWidth(width: Int) = this

        fun setCircleProgressBarBackgroundWidth(width: Int) = this

        fun setProgressCornerRadius(radius: Int) = this

        fun setHorizontalProgressBarHeight(height: Int) = this

        fun build() = MProgressBarDialog(context)
    }
}
