/*
 * Each class wraps a layout's root view and looks its views up by id once, in the constructor.
 * DataBindingUtil finds the class by turning the layout name into CamelCase plus Binding and
 * calling a constructor that takes one View, so the class name and that constructor must match the
 * layout: fragment_locusorbit gives FragmentLocusorbitBinding.
 */
package com.selvabex.gpslocal.databinding

import android.databinding.ViewDataBinding
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import com.amap.api.maps.MapView
import com.selvabex.gpslocal.R
import com.selvabex.gpslocal.view.NoScrollViewPager

// The bindings of the layouts, written by hand in place of the generated ones: one field a bound view.

class BaseToolbarBinding(root: View) : ViewDataBinding(root) {
    /**
     * A cast, not a lookup: the view passed in must be the included toolbar itself, or a
     * ClassCastException follows.
     */
    val toolbar = root as Toolbar
}

class ActivityMainBinding(root: View) : ViewDataBinding(root) {
    /**
     * The include is found by its include id and wrapped, so one binding nests in another.
     */
    val baseToolbar = BaseToolbarBinding(root.findViewById(R.id.base_toolbar))
    /**
     * A missing id gives null from findViewById, and the non-null declared type makes that throw
     * here, while the binding is made.
     */
    val vp: NoScrollViewPager = root.findViewById(R.id.vp)
    val radioGroup: RadioGroup = root.findViewById(R.id.radioGroup)
}

class ActivityLoginBinding(root: View) : ViewDataBinding(root) {
    val baseToolbar = BaseToolbarBinding(root.findViewById(R.id.base_toolbar))
    val phone: EditText = root.findViewById(R.id.phone)
    val password: EditText = root.findViewById(R.id.password)
    val login: Button = root.findViewById(R.id.login)
    val changePassword: Button = root.findViewById(R.id.changePassword)
}

class ActivityChangePasswordBinding(root: View) : ViewDataBinding(root) {
    val baseToolbar = BaseToolbarBinding(root.findViewById(R.id.base_toolbar))
}

/**
 * Binds no views; GpsFragment gets only the root.
 */
class FragmentGpsBinding(root: View) : ViewDataBinding(root)

class FragmentLocusorbitBinding(root: View) : ViewDataBinding(root) {
    val map: MapView = root.findViewById(R.id.map)
    val space: Switch = root.findViewById(R.id.space)
    val follow: Button = root.findViewById(R.id.follow)
    val placeV: CheckBox = root.findViewById(R.id.placeV)
    val constraintLayout: ConstraintLayout = root.findViewById(R.id.constraintLayout)
    val local: TextView = root.findViewById(R.id.local)
}

class DialogSimpleBinding(root: View) : ViewDataBinding(root) {
    val title: TextView = root.findViewById(R.id.title)
    val content: TextView = root.findViewById(R.id.content)
    val ok: Button = root.findViewById(R.id.ok)
    val cancel: Button = root.findViewById(R.id.cancel)
}
