/*
 * Shows a confirm dialog whose title, content, gravity, buttons and callbacks come from a Builder.
 * build() stores the Builder in a companion property and returns a bare SimpleDialog. initView
 * later reads that shared property, so each dialog shows whatever Builder last called build(), and
 * build() must run before the dialog's view is created. onStart then sizes the window to 70% of
 * the screen width.
 */
package com.selvabex.gpslocal.view

import android.text.SpannableString
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.selvabex.gpslocal.R
import com.selvabex.gpslocal.base.BaseDialog
import com.selvabex.gpslocal.databinding.DialogSimpleBinding

class SimpleDialog : BaseDialog<DialogSimpleBinding>() {


    override fun layoutId(): Int {
        return R.layout.dialog_simple
    }

    /**
     * builder is lateinit, so reaching this before any Builder.build() throws
     * UninitializedPropertyAccessException.
     */
    override fun initView(binding: DialogSimpleBinding) {
        // Swallow the back key so the dialog can't be dismissed with it
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        binding.title.text = builder.title
        // Once setContentSpannable has been called, the spannable text is shown and any plain
        // content string is ignored.
        binding.content.text = if (builder.spannabled) {
            builder.contentSpannable
        } else {
            builder.content
        }
        binding.content.gravity = builder.textGravity
        binding.cancel.visibility = builder.visible
        binding.ok.text = builder.ok
        // OK runs the listener passed to setOk if there is one, then always dismisses; with no
        // listener it only closes.
        binding.ok.setOnClickListener {
            builder.listener
                ?.ok()
            dismiss()
        }
        // With View.GONE the button is hidden, so its label and click handling are left unset.
        if (builder.visible != View.GONE) {
            binding.cancel.text = builder.cancel
            if (builder.cancelListener != null) {
                binding.cancel.setOnClickListener {
                    builder.cancelListener
                        ?.cancel()
                    dismiss()
                }
            } else {
                // Without a cancel listener the button still closes the dialog.
                binding.cancel.setOnClickListener {
                    dismiss()
                }
            }
        }

    }

    /**
     * For example, a 1080-pixel-wide screen gives a 756-pixel-wide dialog while the height wraps
     * the content; sizing is skipped when there is no activity.
     */
    override fun onStart() {
        super.onStart()
        if (activity != null) {
            val metrics = DisplayMetrics()
            val windowManager = activity!!.windowManager
            windowManager.defaultDisplay.getMetrics(metrics)
            dialog.window
                .setLayout((metrics.widthPixels * 0.7).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    class Builder {
        var title: String = ""
            private set
        var content: String = ""
            private set
        var spannabled = false
        var contentSpannable: SpannableString = SpannableString("")
            private set
        var textGravity: Int = Gravity.CENTER
        var ok: String = ""
        var cancel : String ="取消"
        var visible = View.VISIBLE

        var cancelListener: CancelListener? = null
        var listener: OkListener? = null

        fun setContentSpannable(s: SpannableString): Builder {
            spannabled = true
            contentSpannable = s
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setContentGravity(gravity: Int): Builder {
            textGravity = gravity
            return this
        }

        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        fun setOk(ok: String,listener: OkListener): Builder {
            this.ok = ok
            this.listener = listener
            return this
        }

        fun setCancelVisible(visible: Int): Builder {
            this.visible = visible
            return this
        }

        fun setCancel(cancel: String, listener: CancelListener): Builder {
            // An empty label falls back to the same default the cancel field starts with.
            if (TextUtils.isEmpty(cancel)) {
                this.cancel = "取消"
            } else {
                this.cancel = cancel
            }
            cancelListener = listener
            return this
        }

        /**
         * Overwrites the shared companion builder, so a dialog built earlier but not yet shown
         * also picks up this Builder's settings.
         */
        fun build(): SimpleDialog {
            builder = this
            return SimpleDialog()
        }
    }

    interface OkListener {
        fun ok()
    }

    interface CancelListener {
        fun cancel()
    }
    companion object {
        /**
         * One value shared by all SimpleDialog instances and assigned only in Builder.build().
         */
        lateinit var builder: Builder
    }
}
