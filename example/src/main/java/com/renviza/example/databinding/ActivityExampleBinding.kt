// Stand-in for the binding class that data binding's compiler generates from activity_example.xml.
package com.renviza.example.databinding

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.renviza.example.BR
import com.renviza.example.ExampleViewModel
import com.renviza.example.R

/**
 * The toolbar and the list are looked up once, when the binding is built, and a root without
 * either view throws at once through !!.
 */
class ActivityExampleBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)!!
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)!!
    var viewModel: ExampleViewModel? = null

    init {
        // Tags the root with this binding, so DataBindingUtil.getBinding can find it from the
        // layout's root view.
        setRootTag(root)
    }

    /**
     * Only the viewModel id is accepted. Any other id gives false, which reports the variable as
     * unknown to this layout.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        // A value that is not an ExampleViewModel throws ClassCastException. Null is allowed.
        viewModel = value as ExampleViewModel?
        return true
    }

    // No view of the layout reads the view model.
    override fun executeBindings() {}
    override fun hasPendingBindings() = false
    override fun invalidateAll() {}
    override fun onFieldChange(localFieldId: Int, field: Any?, fieldId: Int) = false
}
