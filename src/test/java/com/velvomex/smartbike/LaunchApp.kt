/*
 * Starts the app the way its launcher would, against BackendStub and a Type1Bike. It follows every
 * activity the app starts by itself and prints the visible view tree with a PNG of each screen.
 * The optional click system property names view ids that are tapped one after another. After each
 * tap the app is followed again and captured again. start, follow and show are called in that
 * order for the launch and for every click.
 */
package com.velvomex.smartbike

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.BeforeClass
import org.junit.Test
import stub.backend.BackendStub
import stub.bike.BikeShadows
import stub.bike.Type1Bike
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Starts the backend and type-1 bike stand-ins, then the app the way its launcher would, and prints what is on screen:
 *   mvn -q test -Dtest=LaunchApp [-Dclick=button,button]
 * With -Drobolectric.graphicsMode=NATIVE (x86 only) the screenshots target/screenshots/launch.png (and launch-N.png
 * after each click) show the screens; without it they stay blank.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Started once for the class, before any activity asks the backend for anything.
            BackendStub.start()
        }
    }

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        BikeShadows.install(app, Type1Bike())
        // Resolves the MAIN/LAUNCHER activity from the manifest; no such activity ends the run
        // with an error.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        // The intent is started from the Application context rather than an activity, which is why
        // NEW_TASK is added.
        var activity = start(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        activity = follow(activity)
        show(activity, "launch")
        // The click names are comma-separated and blank entries are dropped. Screens after a click
        // are numbered from 1, e.g. click=a,b gives launch-1 and launch-2.
        System.getProperty("click")?.split(',')?.filter { it.isNotBlank() }?.forEachIndexed { i, name ->
            val id = activity.resources.getIdentifier(name.trim(), "id", activity.packageName)
            // getIdentifier gives 0 for an unknown name, so a mistyped id ends here with an error.
            val v = activity.findViewById<View>(id) ?: error("no view with id $name")
            println("> click $name")
            v.performClick()
            ShadowLooper.idleMainLooper()
            activity = follow(activity)
            show(activity, "launch-${i + 1}")
        }
    }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() runs create, start, resume and the rest of the normal startup steps, so the
        // screen is laid out before it is dumped.
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /** Goes on to the screens the app starts by itself (the splash waits 2 s), as a phone would. */
    private fun follow(first: Activity): Activity {
        var activity = first
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // A 4 s wall-clock window, longer than the splash screen's 2 s wait.
        val until = System.currentTimeMillis() + 4000
        while (System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            // Checks intents started from the Application first, then from the current activity.
            val next = app.nextStartedActivity ?: shadowOf(activity).nextStartedActivity
            if (next?.component == null) { Thread.sleep(100); continue }
            println("> started ${next.component!!.className}")
            // The loop goes on until the deadline even after a switch, so a chain of screens, e.g.
            // splash then login, ends on the last one.
            activity = start(next)
        }
        return activity
    }

    private fun show(activity: Activity, shot: String) {
        val root = activity.window.decorView
        println("=== ${activity.javaClass.name}: ${activity.title}")
        dump(root, 0)
        // The bitmap has the decor view's laid-out size and is only filled with pixels in the
        // native graphics mode.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // The path is relative to the working directory; the folder is created when missing.
        val f = File("target/screenshots/$shot.png").apply { parentFile.mkdirs() }
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== screenshot: ${f.path}")
    }

    private fun dump(v: View, depth: Int) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (v.visibility != View.VISIBLE) return
        // Only positive ids are looked up; an id with no resource entry name shows as nothing
        // instead of failing.
        val id = if (v.id > 0) runCatching { "#" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        // A view is printed if it has an id or text or sits in the top two levels. Unprinted views
        // are still walked, so a text four levels down is indented by 8 spaces even when its
        // parents are not shown.
        if (id.isNotEmpty() || text.isNotEmpty() || depth < 2)
            println("  ".repeat(depth) + v.javaClass.simpleName + id + text + " [${v.left},${v.top} ${v.width}x${v.height}]")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
