// Stand-ins for the per-app classes that data binding's compiler generates, which can't be had here:
// the mapper from the example's layouts to their binding classes, and the (empty) binding component.
package androidx.databinding

import android.view.View
import com.renviza.example.R
import com.renviza.example.databinding.ActivityExampleBinding
import com.renviza.example.databinding.ItemExampleBinding

/**
 * Data binding finds the binding class for an inflated layout through this mapper, passing the
 * root view and layout id.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    /**
     * A layout other than activity_example or item_example gives null, so no binding is made for
     * it.
     */
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.activity_example -> ActivityExampleBinding(component, view)
            R.layout.item_example -> ItemExampleBinding(component, view)
            else -> null
        }

    /**
     * A layout inflated as several root views is never bound, because this overload always gives
     * null.
     */
    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? =
        null

    /**
     * Every tag maps to layout id 0.
     */
    override fun getLayoutId(tag: String?) = 0

    /**
     * No BR id is given a name.
     */
    override fun convertBrIdToString(id: Int): String? = null
}

interface DataBindingComponent
