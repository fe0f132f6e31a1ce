/*
 * Holds the shown list, which starts with three fixed strings.
 */
package com.renviza.example

import androidx.lifecycle.MutableLiveData
import com.renviza.baseclasses.BaseViewModel

class ExampleViewModel : BaseViewModel() {
    val items = MutableLiveData(listOf("Apples", "Bread", "Milk"))
}
