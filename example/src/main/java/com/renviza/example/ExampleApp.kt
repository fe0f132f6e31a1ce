/*
 * Starts Koin when the application is created, with the app context and a module that builds
 * ExampleViewModel through Koin's viewModel factory.
 */
package com.renviza.example

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

class ExampleApp : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@ExampleApp)
            modules(module { viewModel { ExampleViewModel() } })
        }
    }
}
