/*
 * Binds each string row through item_example's item, position and clickListener variables. Two
 * strings count as the same row with the same contents only when they are equal.
 */
package com.renviza.example

import com.renviza.baseclasses.BaseListAdapter
import com.renviza.example.databinding.ItemExampleBinding

class ExampleAdapter(clickInterface: AdapterItemInterface<String>) : BaseListAdapter<String, ItemExampleBinding>(
    R.layout.item_example, BR.item, BR.position, BR.clickListener, clickInterface,
    areItemsSameLambda = { old, new -> old == new },
    areContentsTheSame = { old, new -> old == new }
)
