/*
 * Inflates every generated view binding under Robolectric, once in portrait and once in a 960x540
 * dp landscape configuration, so a layout variant that lacks a view its binding requires fails
 * with that binding's name.
 */
package com.altaren.tv

import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Every view binding inflates its layout: a layout that lacks a view its binding requires fails. */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    private fun inflateAll() {
        val ctx = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AltaRenTV)
        val inflater = LayoutInflater.from(ctx)
        // Binding names are listed from the generated source folder on disk, relative to the
        // working directory.
        val bindings = java.io.File("src/main/java/com/altaren/tv/databinding").list()!!
            .filter { it.endsWith("Binding.java") }.map { it.removeSuffix(".java") }
        // The count check of 34 makes a binding that is added or lost fail here until the number
        // is updated.
        check(bindings.size == 34)
        for (name in bindings) {
            val cls = Class.forName("com.altaren.tv.databinding.$name")
            // inflate(LayoutInflater) is each binding's static factory, so it is invoked with a
            // null receiver.
            val binding = cls.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
            assertNotNull(name, binding)
        }
    }

    @Test @Config(qualifiers = "port") fun portraitLayoutsBind() = inflateAll()

    @Test @Config(qualifiers = "w960dp-h540dp-land") fun landscapeLayoutsBind() = inflateAll()
}
