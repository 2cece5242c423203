package com.ixnonix.xin.app

import android.Manifest
import android.location.Location
import android.location.LocationManager
import com.ixnonix.xin.app.activity.SplashActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import kotlin.system.exitProcess

/**
 * The README's start command. Robolectric is the app's host here: it creates ALetterApplication
 * from the manifest; the launcher starts the backend stand-in and points the app at it, opens
 * SplashActivity, runs the main looper past the splash delay, prints what is on screen and writes
 * it as target/screen.png.
 */
object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(AppLaunch::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(ObjectBoxRobolectricRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLaunch {
    @Test
    fun launch() {
        val server = Backend.start()
        println("Backend stand-in at ${server.url()}")
        // The device has a location fix and lets the app read it.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java))
                .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.25; longitude = 120.17 })
        val splash = Host.start(SplashActivity::class.java)
        Host.snapshot(splash, "screen-splash.png")
        Host.run(5000)
        val top = Host.top()
        println("On screen: ${top?.javaClass?.name ?: "nothing (the splash finished)"}")
        top?.let { Host.snapshot(it, "screen.png") }
        server.stop()
    }
}
