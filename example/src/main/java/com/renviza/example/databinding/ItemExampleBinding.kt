// Stand-in for the binding class that data binding's compiler generates from item_example.xml.
package com.renviza.example.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.renviza.baseclasses.BaseListAdapter
import com.renviza.example.BR

/**
 * The layout's root is the TextView itself, so any other root view fails the cast.
 */
class ItemExampleBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    val text = root as TextView
    private var item: String? = null
    private var position = 0
    private var clickListener: BaseListAdapter.AdapterItemInterface<String>? = null
    /**
     * Starts as true, so the first executeBindings call writes the row.
     */
    private var dirty = true

    init {
        setRootTag(root)
    }

    @Suppress("UNCHECKED_CAST")
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        when (variableId) {
            BR.item -> item = value as String?
            BR.position -> position = value as Int
            BR.clickListener -> clickListener = value as BaseListAdapter.AdapterItemInterface<String>?
            else -> return false
        }
        invalidateAll()
        return true
    }

    override fun executeBindings() {
        dirty = false
        // The position is zero-based: position 0 with the item Apples shows "1. Apples".
        text.text = "${position + 1}. $item"
        // The listener reads item and clickListener at click time, not at bind time. A null item
        // or a null listener makes the click do nothing.
        text.setOnClickListener { item?.let { clickListener?.onItemSelected(it) } }
    }

    override fun hasPendingBindings() = dirty
    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, field: Any?, fieldId: Int) = false
}
