/*
 * Wraps a dialog library behind one shared instance. It offers a spinner dialog shown and
 * dismissed through static library calls, a bar-style progress dialog cached per context, and a
 * short-lived status dialog. The spinner and status dialogs all use the same corner, stroke and
 * rim sizes. dismissDialog closes whichever spinner the library is currently showing, so callers
 * need to pair each show with a dismiss.
 */
package com.selvabex.gpslocal.util

import android.content.Context
import android.support.v4.content.ContextCompat
import com.maning.mndialoglibrary.MProgressBarDialog
import com.maning.mndialoglibrary.MProgressDialog
import com.maning.mndialoglibrary.MStatusDialog
import com.maning.mndialoglibrary.config.MDialogConfig
import com.maning.mndialoglibrary.listeners.OnDialogDismissListener

class MProgressUtils {

    /**
     * The JVM creates INSTANCE once, when instance first touches Holder.
     */
    private object Holder {
        val INSTANCE = MProgressUtils()
    }

    companion object {
        val instance: MProgressUtils
            get() = Holder.INSTANCE
    }

    /**
     * In this variant, dismissCallBack runs when the library reports a dismissal and cancel runs
     * when it reports a cancel. An outside touch can cancel only if outSide is true.
     */
    fun showDialog(
        context: Context,
        outSide:Boolean=false,
        s:String="请稍等",
        dismissCallBack: () -> Unit,
        cancel: () -> Unit
    ) {
        MProgressDialog.showProgress(
            context, s,
            MDialogConfig.Builder()
                .isCanceledOnTouchOutside(outSide)
                .setCornerRadius(20f)
                .setStrokeWidth(2f)
                .setProgressWidth(3f)
                .setProgressRimWidth(4)
                .setOnDialogDismissListener(object : OnDialogDismissListener {
                    override fun onDismiss() {
                        dismissCallBack()
                    }
                    override fun onCancel() {
                        cancel()
                    }
                })
                .build()
        )
    }
    /**
     * Same look without callbacks. MainActivity calls it with outSide false while the APK
     * downloads.
     */
    fun showDialog(context: Context,outSide:Boolean=false,s:String="请稍等"){
        MProgressDialog.showProgress(context,s,
            MDialogConfig.Builder()
                .isCanceledOnTouchOutside(outSide)
                .setCornerRadius(20f)
                .setStrokeWidth(2f)
                .setProgressWidth(3f)
                .setProgressRimWidth(4)
                .build()
        )
    }

    fun dismissDialog(){
        MProgressDialog.dismissProgress()
    }

    lateinit var  mProgressBarDialog:MProgressBarDialog
    private var progressContext: Context? = null
    /**
     * Built once per caller's context. Later calls with the same context return the same dialog.
     */
    fun showProgressDialog(context: Context): MProgressBarDialog {
        // The != check uses equals, so passing a different context rebuilds the dialog and drops
        // the cached one. progressContext keeps a reference to the last context passed in.
        if (!this::mProgressBarDialog.isInitialized || progressContext != context){
            progressContext = context
            mProgressBarDialog = MProgressBarDialog.Builder(context)
                .setStyle(1)
                .setStrokeWidth(2f)
                .setCornerRadius(10f)
                .setCircleProgressBarWidth(4)
                .setCircleProgressBarBackgroundWidth(4)
                .setProgressCornerRadius(0)
                .setHorizontalProgressBarHeight(10)
                .build()
        }
        return mProgressBarDialog
    }

    fun showStateDialog(context: Context, outSide:Boolean=false, msg:String, res:Int) {
        val config = MDialogConfig.Builder()
            .isCanceledOnTouchOutside(outSide)
            .setCornerRadius(20f)
            .setStrokeWidth(2f)
            .setProgressWidth(3f)
            .setProgressRimWidth(4)
            .build()
        // res must name a drawable resource. The status dialog is given 1000 as its display time.
        MStatusDialog(context, config).show(msg, ContextCompat.getDrawable(context,res), 1000)
    }
}
