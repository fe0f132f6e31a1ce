/*
 * Robolectric tests that drive ExampleActivity through the behaviour of its base activity: network
 * checks, list binding and clicks, the toolbar and menu, view-state codes, dialogs, snackbars,
 * connectivity broadcasts and in-app update results. Each test gets a new activity, which the
 * field initializers set up. Posted snackbar, dialog and list work appears only after the helpers
 * below idle the main looper.
 */
package com.renviza.example

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.ActivityResult
import com.renviza.androidutils.isNetworkConnected
import com.renviza.baseclasses.NonAdBaseActivity
import com.renviza.baseclasses.utils.BaseConstants
import com.renviza.baseclasses.utils.Constants
import com.renviza.example.databinding.ActivityExampleBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ExampleAppTest {
    /**
     * setup() takes the activity through create, start, resume and visible, so the layout and the
     * list are bound before any test body runs.
     */
    private val controller = Robolectric.buildActivity(ExampleActivity::class.java).setup()
    private val activity = controller.get()
    /**
     * Expected to be the very view model the activity holds. The binding test asserts that they
     * are the same instance.
     */
    private val viewModel = ViewModelProvider(activity)[ExampleViewModel::class.java]

    @After
    fun stopKoinForTheNextApplication() {
        // Each test builds a new Application whose onCreate calls startKoin, which throws if the
        // Koin from the test before is still running.
        stopKoin()
    }

    /**
     * Runs the main-looper tasks that fall due within the next 500 ms.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * Null when no snackbar is showing, because this searches the activity's views for the
     * snackbar's text view.
     */
    private fun snackbar() = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)

    /**
     * Each child is cast to TextView, because a row's root is a bare TextView. Only the rows laid
     * out as children are counted.
     */
    private fun rows() = activity.requireViewById<RecyclerView>(R.id.recyclerView).run {
        (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }
    }

    /**
     * The most recent alert dialog shown, or null if there is none.
     */
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()

    /**
     * A null transport clears the active network info. Any other value gives the active network
     * capabilities that have only that one transport.
     */
    private fun setNetwork(transport: Int?) {
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)!!
        if (transport == null) return shadowOf(connectivity).setActiveNetworkInfo(null)
        val capabilities = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @Test
    fun networkCheckCountsWifiCellularAndVpnOnly() {
        setNetwork(NetworkCapabilities.TRANSPORT_WIFI)
        assertTrue(activity.isNetworkConnected())
        setNetwork(NetworkCapabilities.TRANSPORT_CELLULAR)
        assertTrue(activity.isNetworkConnected())
        setNetwork(NetworkCapabilities.TRANSPORT_VPN)
        assertTrue(activity.isNetworkConnected())
        setNetwork(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        assertFalse(activity.isNetworkConnected())
        setNetwork(null)
        assertFalse(activity.isNetworkConnected())
    }

    @Test
    fun listRowsAreBoundUpdatedAndClicked() {
        // Each row shows its one-based position before its item.
        assertEquals(listOf("1. Apples", "2. Bread", "3. Milk"), rows())
        // Going from three items to two: Apples stays at position 0 and Tea takes Bread's place,
        // so one row is removed.
        viewModel.items.value = listOf("Apples", "Tea")
        // The diff runs on the background thread that all adapters share.
        repeat(100) { if (rows().size != 2) { Thread.sleep(10); idle() } }
        // Up to 100 rounds of a 10 ms sleep plus idling give the background diff about one second
        // to post its result.
        assertEquals(listOf("1. Apples", "2. Tea"), rows())
        // A click on the second row reaches onItemSelected through the row's listener, which shows
        // "Tea" as a snackbar.
        activity.requireViewById<RecyclerView>(R.id.recyclerView).getChildAt(1).performClick()
        idle()
        assertEquals("Tea", snackbar()?.text)
    }

    @Test
    fun activityBindsItsLayoutViewModelAndToolbar() {
        // The first child of the content frame is the root of the inflated layout, and the binding
        // is found through that root.
        val content = activity.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val binding = DataBindingUtil.getBinding<ActivityExampleBinding>(content)!!
        assertSame(viewModel, binding.viewModel)
        // The title is expected to match the app_name string, and the up arrow is expected because
        // isChildActivity is true.
        assertEquals("Example", activity.supportActionBar?.title)
        assertTrue(activity.supportActionBar!!.displayOptions and androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP != 0)
    }

    @Test
    fun menuIsKeptAndItsItemsGoToTheirHandlers() {
        // The menu must be kept. Only android.R.id.home is handled, and it finishes the activity.
        // Any other item gives false and leaves the activity running.
        assertTrue(activity.onCreateOptionsMenu(RoboMenu(activity)))
        assertFalse(activity.onOptionsItemSelected(RoboMenuItem(R.id.toolbar)))
        assertFalse(activity.isFinishing)
        assertTrue(activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home)))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun homeDefaultIdsStayMinusHundred() {
        // Both constant holders must keep the same value, -100.
        assertEquals(-100, BaseConstants.HOME_DEFAULT_ID)
        assertEquals(-100, Constants.HOME_DEFAULT_ID)
    }

    @Test
    fun viewStatesReachTheActivityAndAreReset() {
        // A state the base class does not reserve goes to observeViewState and is then reset to
        // -500.
        viewModel.setViewState(7)
        idle()
        assertEquals("View state 7", snackbar()?.text)
        assertEquals(-500, viewModel.viewState.value)
        // 500 finishes the activity, and the state is reset to -500 again.
        viewModel.setViewState(500)
        assertTrue(activity.isFinishing)
        assertEquals(-500, viewModel.viewState.value)
    }

    @Test
    fun confirmExitDialogCancelStaysAndExitFinishes() {
        // 501 asks for a confirm dialog. Its negative button only closes the dialog, and its
        // positive button finishes the activity.
        viewModel.setViewState(501)
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(activity.isFinishing)
        viewModel.setViewState(501)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun setObserverGivesEveryValueToEachFunction() {
        val data = MutableLiveData<Int>()
        val first = mutableListOf<Int>()
        val second = mutableListOf<Int>()
        // Both functions are registered in one call, and each one gets every value in order.
        activity.setObserver(data, { first += it }, { second += it })
        data.value = 1
        data.value = 2
        assertEquals(listOf(1, 2), first)
        assertEquals(listOf(1, 2), second)
    }

    @Test
    fun snackbarShowsTextOrResourceAndNothingWithoutEither() {
        // Without text or a resource id, no snackbar appears.
        activity.showSnackbar()
        idle()
        assertNull(snackbar())
        activity.showSnackbar("Hello")
        idle()
        assertEquals("Hello", snackbar()?.text)
        // A string resource is shown as its text, which here is app_name, "Example".
        activity.showSnackbar(messageResId = R.string.app_name)
        idle()
        assertEquals("Example", snackbar()?.text)
    }

    @Test
    fun networkBroadcastsReachTheShownActivityOnlyOnChange() {
        // Going offline and broadcasting shows "Offline". A second broadcast with no change must
        // keep the same snackbar view, which assertSame checks by identity.
        setNetwork(null)
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        val shown = snackbar()
        assertEquals("Offline", shown?.text)
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        assertSame(shown, snackbar())
        // After pause, even a real change to Wi-Fi shows nothing, so only the shown activity hears
        // the broadcasts.
        controller.pause()
        setNetwork(NetworkCapabilities.TRANSPORT_WIFI)
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        assertSame(shown, snackbar())
    }

    @Test
    fun updateResultsGiveSuccessOrDialogsWhoseOkFinishes() {
        // With isUpdateActivity set, the update check at startup must start no activity when no
        // update is offered.
        idle()
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        // 10500 is the request code passed in here. RESULT_OK gives no dialog, a cancel gives
        // "Update Required", and a failed update gives "Update Failed".
        shadowOf(activity).callOnActivityResult(10500, Activity.RESULT_OK, null)
        assertNull(dialog())
        shadowOf(activity).callOnActivityResult(10500, Activity.RESULT_CANCELED, null)
        assertEquals("Update Required", shadowOf(dialog()).title)
        shadowOf(activity).callOnActivityResult(10500, ActivityResult.RESULT_IN_APP_UPDATE_FAILED, null)
        assertEquals("Update Failed", shadowOf(dialog()).title)
        // The positive button of the failure dialog finishes the activity.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun availableUpdateStartsTheImmediateFlow() {
        // The fake manager offers version code 2 as an available update.
        val manager = FakeAppUpdateManager(activity).apply { setUpdateAvailable(2) }
        // Replaces the field that Kotlin's by lazy delegation keeps for appUpdateManager with an
        // already computed lazy value, so the activity uses the fake manager.
        NonAdBaseActivity::class.java.getDeclaredField("appUpdateManager\$delegate")
            .apply { isAccessible = true }.set(activity, lazyOf(manager))
        activity.updateAppIfAvailable()
        idle()
        // The fake reports the immediate flow as visible once the update has been started.
        assertTrue(manager.isImmediateFlowVisible)
    }
}
