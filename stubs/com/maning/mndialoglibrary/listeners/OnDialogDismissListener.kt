// Stand-in for MNProgressHUD (not served).
package com.maning.mndialoglibrary.listeners

interface OnDialogDismissListener {
    fun onDismiss()

    fun onCancel()
}
