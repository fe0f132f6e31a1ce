/*
 * Keeps an integer view state as LiveData: writes go only through setViewState, and observers get
 * the read-only viewState.
 */
package com.renviza.baseclasses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * View model of a [NonAdBaseActivity]: the activity handles each view state it is set to.
 */
open class BaseViewModel : ViewModel() {
    private val mutableViewState = MutableLiveData<Int>()
    val viewState: LiveData<Int> = mutableViewState

    fun setViewState(viewState: Int) {
        // Assigning value must happen on the main thread, and active observers are called at once.
        mutableViewState.value = viewState
    }
}
