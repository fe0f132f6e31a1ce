package com.renviza.baseclasses

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.Executors

// One background thread computes the diffs of every adapter, so opening screens adds no threads.
private val diffExecutor = Executors.newSingleThreadExecutor()

/**
 *
 * Adapter helper made using Databinding, using lambda function to check difference in List or not
 *
 * @property itemLayoutId layout for the item
 * @property bindingItemId variable name in item layout
 * @property positionId variable id for position
 * @property clickListenerId variable id for click listener
 * @property adapterClickInterface Interface for handling click event
 * @param areItemsSameLambda use lambda function to check if item are same or not
 * @param areContentsTheSame use lambda function to check if item contents are same or not
 */
abstract class BaseListAdapter<ListItemType, ViewBindingType : ViewDataBinding>(
        private val itemLayoutId: Int,
        private val bindingItemId: Int,
        private val positionId: Int? = null,
        private val clickListenerId: Int? = null,
        private val adapterClickInterface: AdapterClickInterface? = null,
        areItemsSameLambda: (ListItemType, ListItemType) -> Boolean = { _: ListItemType, _: ListItemType -> false },
        areContentsTheSame: (ListItemType, ListItemType) -> Boolean = { _: ListItemType, _: ListItemType -> false },
        diffCallback: DiffUtil.ItemCallback<ListItemType> = object :
                DiffUtil.ItemCallback<ListItemType>() {
            // The default lambdas return false, so every item counts as new and each list update
            // rebinds every row.
            override fun areItemsTheSame(oldItem: ListItemType, newItem: ListItemType): Boolean =
                    areItemsSameLambda.invoke(oldItem, newItem)

            // DiffUtil consults this only for pairs where areItemsTheSame returned true.
            override fun areContentsTheSame(oldItem: ListItemType, newItem: ListItemType): Boolean =
                    areContentsTheSame.invoke(oldItem, newItem)
        }
) :
        ListAdapter<ListItemType, BaseListAdapter<ListItemType, ViewBindingType>.BaseViewHolder>(
                AsyncDifferConfig.Builder(diffCallback)
                        .setBackgroundThreadExecutor(diffExecutor)
                        .build()
        ) {
    /**
     *
     * Create view holder for item
     *
     * @param parent parent of view
     * @param viewType Type of View
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // attachToParent is false because RecyclerView adds the holder's view itself; parent is
        // still passed so the root gets its layout params.
        val binding = DataBindingUtil.inflate<ViewBindingType>(
                LayoutInflater.from(parent.context),
                itemLayoutId,
                parent,
                false
        )
        return BaseViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The item comes from the adapter's current list, which submitList replaces after the diff
        // finishes.
        onBind(holder.binding, getItem(position), position)
    }

    /**
     * Bind variable to item
     *
     * @param binding Databinding for item
     * @param item Item to be bind
     * @param position position of item
     */
    open fun onBind(binding: ViewBindingType, item: ListItemType, position: Int) {
        binding.setVariable(bindingItemId, item)
        // The position is written only when a variable id was given, and it is the value at bind
        // time.
        positionId?.let { binding.setVariable(positionId, position) }
        // The click handler is bound only when both the variable id and the interface are
        // non-null; otherwise the variable keeps whatever the layout had.
        clickListenerId?.let { viewId ->
            adapterClickInterface?.let {
                binding.setVariable(viewId, it)
            }
        }
    }

    /**
     * Holder class
     *
     */
    inner class BaseViewHolder(val binding: ViewBindingType) :
            RecyclerView.ViewHolder(binding.root)

    /**
     * Interface for handling click event
     *
     */
    interface AdapterClickInterface
    interface AdapterItemInterface<ListItemType> : AdapterClickInterface {
        fun onItemSelected(item: ListItemType)
    }
    interface AdapterItemIdInterface: AdapterClickInterface{
        fun onItemSelected(id: Long)
    }
    interface AdapterPositionInterface : AdapterClickInterface {
        fun onItemSelected(itemPosition: Int)
    }
}
