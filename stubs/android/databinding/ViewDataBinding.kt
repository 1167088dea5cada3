// Stand-in for the data binding runtime (not served): the base of the hand-written bindings.
package android.databinding

import android.view.View

abstract class ViewDataBinding(val root: View)
