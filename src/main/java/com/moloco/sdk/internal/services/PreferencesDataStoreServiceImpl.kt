/*
 * Stores and reads single values of six primitive types by string key in a Preferences DataStore.
 * Each getter and remover turns the name into a key of its own type, and set picks the key type
 * from the runtime type of the value. Reads take one snapshot of the stored data, and writes and
 * removals each run as a separate edit transaction.
 */
package com.moloco.sdk.internal.services

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import com.moloco.sdk.internal.MolocoLogger

import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

/**
 * PreferencesDataStoreServiceImpl handles key-value data grouped by primitive data types
 * stored in DataStore.
 */
internal class PreferencesDataStoreServiceImpl(
    private val dataStore: DataStore<Preferences>,
) : DataStoreService {

    /**
     * Writing under a name replaces whatever is stored under it, even a value of another type,
     * because keys match by name.
     */
    private suspend fun <T> typeSet(key: Preferences.Key<T>, value: T) {
        dataStore.edit { it[key] = value }
    }

    /**
     * Preferences keys match by name alone, so the value under [key] counts only when it has the
     * key's type.
     */
    private inline fun <reified T> Preferences.typeGet(key: Preferences.Key<T>): T? = asMap()[key] as? T

    /**
     * Removes only when the stored value has this key's type, so removeInt("x") leaves a String
     * stored under "x" in place.
     */
    private inline fun <reified T> MutablePreferences.typeRemove(key: Preferences.Key<T>) {
        if (typeGet(key) != null) remove(key)
    }

    /**
     * Each getter reads only the first snapshot of the data flow and returns null when the name is
     * absent or holds another type; getInt on a key that holds 5L yields null, because the Long
     * fails the Int cast.
     */
    override suspend fun getBoolean(key: String): Boolean? {
        return dataStore.data.map { preferences ->
            preferences.typeGet(booleanPreferencesKey(key))
        }.firstOrNull()
    }

    override suspend fun getDouble(key: String): Double? {
        return dataStore.data.map { preferences ->
            preferences.typeGet(doublePreferencesKey(key))
        }.firstOrNull()
    }

    override suspend fun getFloat(key: String): Float? {
        return dataStore.data.map { preferences ->
            preferences.typeGet(floatPreferencesKey(key))
        }.firstOrNull()
    }

    override suspend fun getInt(key: String): Int? {
        return dataStore.data.map { preferences ->
            preferences.typeGet(intPreferencesKey(key))
        }.firstOrNull()
    }

    override suspend fun getLong(key: String): Long? {
        return dataStore.data.map { preferences ->
            preferences.typeGet(longPreferencesKey(key))
        }.firstOrNull()
    }

    override suspend fun getString(key: String): String? {
        return dataStore.data.map { preferences ->
            preferences.typeGet(stringPreferencesKey(key))
        }.firstOrNull()
    }

    /**
     * Each remover is a no-op when the name is missing or holds a value of another type.
     */
    override suspend fun removeBoolean(key: String) {
        dataStore.edit { preferences ->
            preferences.typeRemove(booleanPreferencesKey(key))
        }
    }

    override suspend fun removeDouble(key: String) {
        dataStore.edit { preferences ->
            preferences.typeRemove(doublePreferencesKey(key))
        }
    }

    override suspend fun removeFloat(key: String) {
        dataStore.edit { preferences ->
            preferences.typeRemove(floatPreferencesKey(key))
        }
    }

    override suspend fun removeInt(key: String) {
        dataStore.edit { preferences ->
            preferences.typeRemove(intPreferencesKey(key))
        }
    }

    override suspend fun removeLong(key: String) {
        dataStore.edit { preferences ->
            preferences.typeRemove(longPreferencesKey(key))
        }
    }

    override suspend fun removeString(key: String) {
        dataStore.edit { preferences ->
            preferences.typeRemove(stringPreferencesKey(key))
        }
    }

    /**
     * T is unchecked, so callers may pass any value; anything outside the six types, such as a
     * Short or null, only logs a warning and writes nothing.
     */
    override suspend fun <T> set(key: String, value: T) {
        when (value) {
            is Boolean -> typeSet(booleanPreferencesKey(key), value)

            is Double -> typeSet(doublePreferencesKey(key), value)

            is Float -> typeSet(floatPreferencesKey(key), value)

            is Int -> typeSet(intPreferencesKey(key), value)

            is Long -> typeSet(longPreferencesKey(key), value)

            is String -> typeSet(stringPreferencesKey(key), value)

            else -> MolocoLogger.warn("ContentValues", "Unexpected value type: $value for key: $key")
        }
    }
}
