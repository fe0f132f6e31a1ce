/*
 * An abstract base activity that gives each screen a Koin-provided view model bound into a data
 * binding layout, an optional toolbar, an options menu and overridable hooks. onCreate runs a
 * fixed sequence: the pre-binding hook, creation of the binding (which sets the content view),
 * toolbar setup, the view hook, an optional immediate in-app update check, view-state observing,
 * the ad hook and the post-observing hook. A connectivity receiver is registered in onResume and
 * unregistered in onPause. The view model's viewState acts as a one-shot command channel: each
 * value other than -500 is handled once and then reset to -500.
 */
package com.renviza.baseclasses

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.renviza.androidutils.LogUtils
import com.renviza.androidutils.isNetworkConnected
import com.renviza.androidutils.showMsgDialog
import com.renviza.androidutils.showToast
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.reflect.KClass

/**
 * A null toolbarId skips action bar setup. isChildActivity turns on the Up button and makes
 * handleHomeButton finish. isUpdateActivity enables the update checks in onCreate and onResume.
 */
@SuppressLint("Registered")
abstract class NonAdBaseActivity<ViewModelType : BaseViewModel, DataBindingType : ViewDataBinding>(
    viewModelClass: KClass<ViewModelType>,
    private val layoutId: Int,
    private val menuId: Int = R.menu.basedefaultmenu,
    private val toolbarId: Int? = null,
    private val isChildActivity: Boolean = false,
    private val isUpdateActivity: Boolean = false,
) : AppCompatActivity() {

    /**
     * Stays null until onCreateOptionsMenu runs, so subclasses must null-check it.
     */
    protected var menu: Menu? = null

    protected val viewModel: ViewModelType by viewModel(viewModelClass)

    /**
     * Starts true, so a broadcast only triggers the callbacks if the device is actually offline
     * when it arrives.
     */
    protected var isNetworkConnected = true
    /**
     * Lazy so that onResume registers and onPause unregisters the same receiver instance.
     */
    protected val networkListener: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val newNetworkState = applicationContext.isNetworkConnected()
                // Fires only on a real change. initializeAdView is rerun before onNetworkChanged
                // so ads can react to the new state.
                if (isNetworkConnected != newNetworkState) {
                    isNetworkConnected = newNetworkState
                    initializeAdView()
                    onNetworkChanged()
                }
            }
        }
    }

    /**
     * Open so subclasses can change the actions. The default adds airplane-mode toggles to
     * connectivity changes.
     */
    protected open val intentFilter by lazy {
        IntentFilter("android.net.conn.CONNECTIVITY_CHANGE").apply {
            addAction("android.intent.action.AIRPLANE_MODE")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before binding is first read, because that first read calls setContentView.
        initializeBeforeBinding()

        // This first access of binding inflates the layout and hands the view model to its
        // viewModel variable. The lifecycle owner lets LiveData expressions in the layout update.
        binding.setVariable(BR.viewModel, viewModel)
        binding.lifecycleOwner = this

        // Toolbar setup errors are logged rather than allowed to stop onCreate.
        try {
            getToolbarId()?.let {
                val toolbar: Toolbar? = findViewById(it)
                setSupportActionBar(toolbar)

                supportActionBar?.setDisplayHomeAsUpEnabled(isChildActivity())
                supportActionBar?.setHomeButtonEnabled(isChildActivity())
            }

        } catch (ex: Exception) {
            LogUtils.printStacktrace(ex)
        }
        initializeViews()

        if (isUpdateActivity()) updateAppIfAvailable()

        // Observers are attached before initializationAfterObserving, so view-state values posted
        // by that hook are handled.
        setBaseObservers()
        initializeAdView()
        initializationAfterObserving()

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(getMenuId(), menu)
        // Kept so subclasses can change menu items after inflation.
        this.menu = menu
        return true
    }

    /**
     * Home goes to handleHomeButton unless isHandleHomeButton returns false. Every other item goes
     * to handleOptionsItemClick, whose default false lets normal menu handling continue.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                if (isHandleHomeButton()) handleHomeButton()
                else super.onOptionsItemSelected(item)
            }
            else -> {
                handleOptionsItemClick(item.itemId)
            }
        }

    open fun initializeAdView() {}

    /**
     * Set Observers using one function for each observer
     */
    fun <T> setObserver(liveData: LiveData<T>, vararg functions: (data: T) -> Unit) {
        // Each emitted value is passed to every function, in the order given.
        liveData.observe(this, Observer {
            functions.forEach { func -> func(it) }
        })
    }

    private fun setBaseObservers() {

        // Example: the view model sets 501, the exit dialog is shown, and the value is then reset
        // to -500. The -500 emission hits the empty branch and is not reset again, so the reset
        // cannot loop. A re-attached observer sees only the idle value.
        viewModel.viewState.observe(this, Observer<Int> {
            //view state changes not to ignored
            when (it) {
                -500 -> {
                }
                500 -> finish()
                501 -> showConfirmFinishActivityDialog()
                else -> observeViewState(it)
            }
            if (it != -500) viewModel.setViewState(-500)
        })

        setViewObservers()
    }

    open fun setViewObservers() {}
    open fun initializeBeforeBinding() {}
    open fun initializeViews() {}
    open fun initializationAfterObserving() {}
    open fun observeViewState(viewState: Int) {}

    open fun isHandleHomeButton() = true
    /**
     * Always returns true, so the home event counts as consumed even when the activity is not a
     * child and nothing happens.
     */
    open fun handleHomeButton(): Boolean {
        //Default behaviour is to close activity if back is clicked on screen if it is child activity
        if (isChildActivity()) finish()
        return true
    }

    /**
     * Can override in child classes to manage different behaviours
     * */
    open fun handleOptionsItemClick(menuItemId: Int): Boolean {
        return false
    }

    open fun showConfirmFinishActivityDialog() {
        showMsgDialog(
            getString(R.string.app_name),
            "Are you sure want to exit from this application?",
            positiveBtnText = "EXIT",
            negativeBtnText = "CANCEL",
            hasDecision = true,
            onPairsClicked = { finish() }
        )
    }

    /**
     * message wins over messageResId. If neither is given, getString(-1) throws, the exception is
     * swallowed and nothing is shown.
     */
    open fun showSnackbar(message: String? = null, @StringRes messageResId: Int = -1) {
        try {
            val msgTxt: String = message ?: getString(messageResId)
            // Below API 23 a toast is shown instead of a snackbar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                Snackbar.make(binding.root, msgTxt, Snackbar.LENGTH_SHORT).show()
            else showToast(msgTxt)
        } catch (ex: Exception) {
        }
    }

    open fun onNetworkChanged() {}

    protected open fun getLayoutId() = layoutId
    protected open fun getMenuId() = menuId
    protected open fun getToolbarId(): Int? = toolbarId
    protected open fun isChildActivity() = isChildActivity
    protected open fun isUpdateActivity() = isUpdateActivity

    protected val binding: DataBindingType by lazy {
        // The layout from getLayoutId must be a data binding layout whose
        // generated class is DataBindingType.
        DataBindingUtil.setContentView<DataBindingType>(this, getLayoutId())
    }

    /**
     * Ask for APP UPDATES
     */
    protected val appUpdateManager: AppUpdateManager? by lazy { AppUpdateManagerFactory.create(applicationContext) }

    /**
     * Called from onActivityResult when the update flow returns RESULT_CANCELED. Dismissing the
     * dialog closes the activity.
     */
    open fun onUpdateCancelled() {
        showMsgDialog(
            "Update Required",
            "The app requires an update to function. Please update the app from playstore!",
            positiveBtnText = "OK",
            onPairsClicked = { finish() }
        )
    }

    open fun onUpdateFailed() {
        showMsgDialog(
            "Update Failed",
            "The app requires an update to function. Please retry updating or try reinstalling the app from playstore!",
            positiveBtnText = "OK",
            onPairsClicked = { finish() }
        )
    }

    open fun onUpdateSuccess() {}

    /**
     * Starts the immediate flow only when an update is available and its priority is at least 0.
     * Request code 10500 is the value onActivityResult matches.
     */
    fun updateAppIfAvailable() {
        appUpdateManager
            ?.appUpdateInfo
            ?.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.updatePriority() >= 0
                ) {
                    appUpdateManager?.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this@NonAdBaseActivity,
                        10500
                    )
                }
            }
    }

    override fun onResume() {
        super.onResume()
        registerReceiver(networkListener, intentFilter)
        if (isUpdateActivity())
            // Resumes an immediate update that is already in progress when the user returns to the
            // activity, so it cannot be left half done.
            appUpdateManager?.appUpdateInfo?.addOnSuccessListener {
                if (it.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
                    appUpdateManager?.startUpdateFlowForResult(
                        it,
                        AppUpdateType.IMMEDIATE,
                        this@NonAdBaseActivity,
                        10500
                    )
            }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registerReceiver call in onResume, so the receiver is only registered
        // while the activity is in the foreground.
        unregisterReceiver(networkListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Maps the update flow's results to the three hooks. Any other result code is ignored.
        if (requestCode == 10500) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    onUpdateSuccess()
                }
                Activity.RESULT_CANCELED -> {
                    onUpdateCancelled()
                }
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                    onUpdateFailed()
                }
            }
        }
    }

}
