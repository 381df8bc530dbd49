package com.moloco.sdk.internal.services

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys
import androidx.datastore.preferences.core.edit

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
     * The edit is applied as one atomic read-modify-write, and the call resumes only after the
     * change is persisted.
     */
    private suspend fun <T> typeSet(key: Preferences.Key<T>, value: T) {
        dataStore.edit { it[key] = value }
    }

    override suspend fun getBoolean(key: String): Boolean? {
        // Reads only the first emitted snapshot instead of observing changes; returns null when
        // the key is absent or was stored under a different type.
        return dataStore.data.map { preferences ->
            preferences[PreferencesKeys.booleanKey(key)]
        }.firstOrNull()
    }

    override suspend fun getDouble(key: String): Double? {
        return dataStore.data.map { preferences ->
            preferences[PreferencesKeys.doubleKey(key)]
        }.firstOrNull()
    }

    override suspend fun getFloat(key: String): Float? {
        return dataStore.data.map { preferences ->
            preferences[PreferencesKeys.floatKey(key)]
        }.firstOrNull()
    }

    override suspend fun getInt(key: String): Int? {
        return dataStore.data.map { preferences ->
            preferences[PreferencesKeys.intKey(key)]
        }.firstOrNull()
    }

    override suspend fun getLong(key: String): Long? {
        return dataStore.data.map { preferences ->
            preferences[PreferencesKeys.longKey(key)]
        }.firstOrNull()
    }

    override suspend fun getString(key: String): String? {
        return dataStore.data.map { preferences ->
            preferences[PreferencesKeys.stringKey(key)]
        }.firstOrNull()
    }

    /**
     * Removing a key that is absent leaves the store unchanged. Only the entry of this type is
     * removed, so a value of another type under the same name stays.
     */
    override suspend fun removeBoolean(key: String) {
        dataStore.edit { preferences ->
            preferences.remove(PreferencesKeys.booleanKey(key))
        }
    }

    override suspend fun removeDouble(key: String) {
        dataStore.edit { preferences ->
            preferences.remove(PreferencesKeys.doubleKey(key))
        }
    }

    override suspend fun removeFloat(key: String) {
        dataStore.edit { preferences ->
            preferences.remove(PreferencesKeys.floatKey(key))
        }
    }

    override suspend fun removeInt(key: String) {
        dataStore.edit { preferences ->
            preferences.remove(PreferencesKeys.intKey(key))
        }
    }

    override suspend fun removeLong(key: String) {
        dataStore.edit { preferences ->
            preferences.remove(PreferencesKeys.longKey(key))
        }
    }

    override suspend fun removeString(key: String) {
        dataStore.edit { preferences ->
            preferences.remove(PreferencesKeys.stringKey(key))
        }
    }

    /**
     * The runtime type of value picks the key type, so a value must be read back with the getter
     * of the same type: an Int stored under "k" is not seen by getLong("k"). A null value or any
     * other type is not stored; only a warning is logged.
     */
    override suspend fun <T> set(key: String, value: T) {
        when (value) {
            is Boolean -> typeSet(PreferencesKeys.booleanKey(key), value)

            is Double -> typeSet(PreferencesKeys.doubleKey(key), value)

            is Float -> typeSet(PreferencesKeys.floatKey(key), value)

            is Int -> typeSet(PreferencesKeys.intKey(key), value)

            is Long -> typeSet(PreferencesKeys.longKey(key), value)

            is String -> typeSet(PreferencesKeys.stringKey(key), value)

            else -> MolocoLogger.warn("ContentValues", "Unexpected value type: $value for key: $key")
        }
    }
}
