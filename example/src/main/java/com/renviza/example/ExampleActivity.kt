/*
 * Shows the view model's list of strings in a RecyclerView and reports row clicks, view states and
 * network changes as snackbars. The base activity's constructor arguments choose the view model,
 * the layout and the toolbar. This class supplies the views and the observers through the
 * overrides, and it passes itself to the adapter as the click handler.
 */
package com.renviza.example

import com.renviza.baseclasses.BaseListAdapter
import com.renviza.baseclasses.NonAdBaseActivity
import com.renviza.example.databinding.ActivityExampleBinding

class ExampleActivity : NonAdBaseActivity<ExampleViewModel, ActivityExampleBinding>(
    ExampleViewModel::class,
    R.layout.activity_example,
    toolbarId = R.id.toolbar,
    isChildActivity = true,
    isUpdateActivity = true
), BaseListAdapter.AdapterItemInterface<String> {

    private val adapter = ExampleAdapter(this)

    override fun initializeViews() {
        binding.recyclerView.adapter = adapter
    }

    override fun setViewObservers() = setObserver(viewModel.items, adapter::submitList)

    override fun observeViewState(viewState: Int) = showSnackbar("View state $viewState")

    override fun onItemSelected(item: String) = showSnackbar(item)

    override fun onNetworkChanged() = showSnackbar(if (isNetworkConnected) "Online" else "Offline")
}
