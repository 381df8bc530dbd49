/*
 * Tests the preferences-backed store on a file in a JUnit temporary folder, reading each key
 * through all six typed getters at once to check that values are kept per name and per type.
 */
package com.moloco.sdk.internal.services

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class PreferencesDataStoreServiceImplTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Lazy so the store is built after the TemporaryFolder rule has created its root.
     */
    private val store by lazy {
        PreferencesDataStoreServiceImpl(
            PreferenceDataStoreFactory.create { File(folder.root, "test.preferences_pb") },
        )
    }

    private suspend fun all(key: String) =
        listOf(store.getBoolean(key), store.getDouble(key), store.getFloat(key), store.getInt(key), store.getLong(key), store.getString(key))

    @Test
    fun eachTypeIsSetReadAndRemoved() = runBlocking {
        val values = listOf(true, 1.5, 2.5f, 3, 4L, "five")
        values.forEachIndexed { index, value -> store.set("key$index", value) }
        // Each key is read only through the getter at its own index, which follows the order of
        // values.
        assertEquals(values, values.indices.map { all("key$it")[it] })

        store.removeBoolean("key0")
        store.removeDouble("key1")
        store.removeFloat("key2")
        store.removeInt("key3")
        store.removeLong("key4")
        store.removeString("key5")
        assertEquals(List(6) { null }, values.indices.map { all("key$it")[it] })
    }

    @Test
    fun valuesAreKeptByNameAndType() = runBlocking {
        store.set("int", 3)
        assertEquals(listOf(null, null, null, 3, null, null), all("int"))

        // An Int and a String under the same name coexist; removing the Int leaves the String.
        store.set("shared", 7)
        store.set("shared", "seven")
        store.removeInt("shared")
        assertEquals(listOf(null, null, null, null, null, "seven"), all("shared"))

        // Neither a list nor a null is readable afterwards through any of the six getters.
        store.set("list", listOf(1))
        store.set<String?>("null", null)
        assertEquals(List(12) { null }, all("list") + all("null"))
    }
}
