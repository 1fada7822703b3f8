/*
 * Wraps an Android SharedPreferences store so that every value passes through transforms supplied
 * by a subclass. Setters hand the value to writeValue, which calls protect and stores the result
 * with the put method that matches its runtime type. Getters ask storageType which primitive the
 * stored form uses, read with the matching accessor, and pass the raw value to restore. One
 * private lock serializes reads, writes, remove and clear within an instance, and every public
 * method swallows all Throwables, so writes fail silently and reads fall back to the caller's
 * default.
 */
package com.ts.coresdk.prefs2

import android.content.Context
import android.content.SharedPreferences

import support.prefs.PreferenceAccess
import support.reflect.ClassCompare

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

import kotlin.reflect.KClass

/**
 * Subclasses must supply the preferences instance and the four transforms, and these must agree:
 * the type protect returns for an input type has to be the type storageType reports for it, or the
 * getters read with the wrong accessor and fall back to the default. Nothing in this class reads
 * fileName; it is kept for subclasses.
 */
abstract class SecurePreferences(context: Context, protected val fileName: String) {

    /**
     * Holding the application context instead of the one passed in keeps the store from holding an
     * Activity or other short-lived context alive for as long as the store exists.
     */
    protected val context: Context = context.applicationContext

    // Converts a value into the form in which it is written to storage.
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
    )
    /**
     * Only String, Int, Boolean, Float or Long results get written; any other result, including
     * null, makes writeValue store nothing. Exceptions thrown here are caught in writeValue.
     */
    abstract fun protect(value: Any?): Any?

    // Converts a default value into the form used as the storage default.
    abstract fun unprotect(value: Any?): Any?

    // Converts a stored value back to the requested type.
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
    )
    /**
     * The value passed in may be a stored value, the unprotected default, or one of the -1, -1f,
     * -1L or false fallbacks when the key is missing. Returning null makes the getter return the
     * caller's default.
     */
    abstract fun <R : Any> restore(value: Any?, type: KClass<R>): R?

    // Maps a caller-facing type to the type actually kept in storage.
    abstract fun storageType(originalType: KClass<out Any>): KClass<out Any>

    /**
     * Read on every call inside the lock. If reading it throws, setters do nothing and getters
     * return the default.
     */
    abstract val preferences: SharedPreferences

    /**
     * Serializes operations on this instance only. Because apply() commits to disk asynchronously,
     * the lock orders when edits are queued, not when they reach the file. Other instances or
     * direct users of the same SharedPreferences are not covered.
     */
    private val lock = Any()

    /**
     * Keys are stored as given; only the value is transformed.
     */
    private fun writeValue(
        prefs: SharedPreferences,
        key: String,
        value: Any
    ) {
        try {
            // Dispatch is on the protected value, not the input, so an Int 5 that protect turns
            // into a String is written with putString. Each branch opens its own editor and
            // applies at once, so every set call is a separate edit.
            when (val hidden = protect(value)) {
                is String -> {
                    val editor = prefs.edit()
                    editor.putString(key, hidden)
                    editor.apply()
                }
                is Int -> {
                    val editor = prefs.edit()
                    editor.putInt(key, hidden)
                    editor.apply()
                }
                is Boolean -> {
                    val editor = prefs.edit()
                    editor.putBoolean(key, hidden)
                    editor.apply()
                }
                is Float -> {
                    val editor = prefs.edit()
                    editor.putFloat(key, hidden)
                    editor.apply()
                }
                is Long -> {
                    val editor = prefs.edit()
                    editor.putLong(key, hidden)
                    editor.apply()
                }
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * The caller gets no signal of failure; a value whose protected form has an unsupported type
     * is dropped without a trace.
     */
    fun setString(key: String, value: String) {
        synchronized(lock) {
            try {
                writeValue(preferences, key, value)
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Same path as setString. Any Int that protect maps to a supported type is written under that
     * type.
     */
    fun setInt(key: String, value: Int) {
        synchronized(lock) {
            try {
                writeValue(preferences, key, value)
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Same path as setString, with a Boolean input.
     */
    fun setBoolean(key: String, value: Boolean) {
        synchronized(lock) {
            try {
                writeValue(preferences, key, value)
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Same path as setString, with a Float input.
     */
    fun setFloat(key: String, value: Float) {
        synchronized(lock) {
            try {
                writeValue(preferences, key, value)
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Same path as setString, with a Long input.
     */
    fun setLong(key: String, value: Long) {
        synchronized(lock) {
            try {
                writeValue(preferences, key, value)
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Reads the raw stored value with the accessor chosen by storageType(String::class), then
     * turns it back into a String with restore. The getInt, getBoolean, getFloat and getLong
     * methods below repeat this exact dispatch and differ only in the type they pass to
     * storageType and restore.
     */
    fun getString(key: String, defaultValue: String?): String? {
        synchronized(lock) {
            return try {
                val prefs = preferences
                try {
                    // The default is converted into stored form so that SharedPreferences can
                    // return it directly when the key is absent.
                    val unprotected = unprotect(defaultValue)
                    val storedClass = storageType(String::class)
                    // If unprotect gives a value whose type does not match the storage type, the
                    // safe cast yields null and the fixed fallback is used. For example, with
                    // storage type Int, a missing key and a non-Int unprotected default, getInt
                    // returns -1 and restore receives -1.
                    val handled = when {
                        ClassCompare.isSameAs(storedClass, String::class) -> {
                            PreferenceAccess.getString(
                                prefs,
                                key,
                                (unprotected as? String),
                            )
                        }

                        ClassCompare.isSameAs(storedClass, Int::class) -> {
                            prefs.getInt(key, (unprotected as? Int) ?: -1)
                        }

                        ClassCompare.isSameAs(storedClass, Boolean::class) -> {
                            prefs.getBoolean(key, (unprotected as? Boolean) ?: false)
                        }

                        ClassCompare.isSameAs(storedClass, Float::class) -> {
                            prefs.getFloat(
                                key,
                                (unprotected as? Float) ?: -1f,
                            )
                        }

                        ClassCompare.isSameAs(storedClass, Long::class) -> {
                            prefs.getLong(
                                key,
                                (unprotected as? Long) ?: -1L,
                            )
                        }

                        else -> {
                            PreferenceAccess.getString(
                                prefs,
                                key,
                                null,
                            )
                        }
                    }
                    // The elvis operator replaces only null. If restore maps a fallback such as -1
                    // to a non-null String, that value is returned instead of defaultValue.
                    restore(handled, String::class) ?: defaultValue
                } catch (_: Throwable) {
                    defaultValue
                }
            } catch (_: Throwable) {
                defaultValue
            }
        }
    }

    /**
     * With storage type Int and a stored value, restore receives that Int. If the key is missing
     * and unprotect(defaultValue) is an Int, restore receives that converted default.
     */
    fun getInt(key: String, defaultValue: Int): Int {
        synchronized(lock) {
            return try {
                val prefs = preferences
                try {
                    val unprotected = unprotect(defaultValue)
                    val storedClass = storageType(Int::class)
                    val handled = when {
                        ClassCompare.isSameAs(storedClass, String::class) -> {
                            PreferenceAccess.getString(
                                prefs,
                                key,
                                (unprotected as? String),
                            )
                        }

                        ClassCompare.isSameAs(storedClass, Int::class) -> {
                            prefs.getInt(key, (unprotected as? Int) ?: -1)
                        }

                        ClassCompare.isSameAs(storedClass, Boolean::class) -> {
                            prefs.getBoolean(key, (unprotected as? Boolean) ?: false)
                        }

                        ClassCompare.isSameAs(storedClass, Float::class) -> {
                            prefs.getFloat(
                                key,
                                (unprotected as? Float) ?: -1f,
                            )
                        }

                        ClassCompare.isSameAs(storedClass, Long::class) -> {
                            prefs.getLong(
                                key,
                                (unprotected as? Long) ?: -1L,
                            )
                        }

                        else -> {
                            PreferenceAccess.getString(
                                prefs,
                                key,
                                null,
                            )
                        }
                    }
                    // A null from restore gives back the unconverted defaultValue, not the
                    // converted one used for the lookup.
                    restore(handled, Int::class) ?: defaultValue
                } catch (_: Throwable) {
                    defaultValue
                }
            } catch (_: Throwable) {
                defaultValue
            }
        }
    }

    /**
     * With storage type Boolean and a missing key, a non-Boolean unprotected default makes restore
     * see false.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        synchronized(lock) {
            return try {
                val prefs = preferences
                try {
                    val unprotected = unprotect(defaultValue)
                    val storedClass = storageType(Boolean::class)
                    val handled = when {
                        ClassCompare.isSameAs(storedClass, String::class) -> {
                            PreferenceAccess.getString(
                                prefs,
                                key,
                                (unprotected as? String),
                            )
                        }

                        ClassCompare.isSameAs(storedClass, Int::class) -> {
                            prefs.getInt(key, (unprotected as? Int) ?: -1)
                        }

                        ClassCompare.isSameAs(storedClass, Boolean::class) -> {
                            prefs.getBoolean(key, (unprotected as? Boolean) ?: false)
                        }

                        ClassCompare.isSameAs(storedClass, Float::class) -> {
                            prefs.getFloat(
                                key,
                                (unprotected as? Float) ?: -1f,
                            )
                        }

                        ClassCompare.isSameAs(storedClass, Long::class) -> {
                            prefs.getLong(
                                key,
                                (unprotected as? Long) ?: -1L,
                            )
                        }

                        else -> {
                            PreferenceAccess.getString(
                                prefs,
                                key,
                                null,
                            )
                        }
                    }
                    // A null from restore, or any exception, gives back defaultValue.
                    restore(handled, Boolean::class) ?: defaultValue
                } catch (_: Throwable) {
                    defaultValue
                }
            } catch (_: Throwable) {
                defaultValue
            }
        }
    }

    /**
     * The Float fallback -1f reaches restore when the key is missing and the unprotected default
     * is not a Float.
     */
    fun getFloat(key: String, defaultValue: Float): Float {
        synchronized(lock) {
            return try {
                val prefs = preferences
                try {
                    val unprotected = unprotect(defaultValue)
                    val storedClass = storageType(Float::class)
                    val handled = when {
                        ClassCompare.isSameAs(storedClass, String::class) -> {
                            PreferenceAccess.getString(
                                prefs,
                                key,
                                (unprotected as? String),
                            )
                        }

                        ClassCompare.isSameAs(storedClass, Int::class) -> {
                            prefs.getInt(key, (unprotected as? Int) ?: -1)
                        }

                        ClassCompare.isSameAs(storedClass, Boolean::class) -> {
                            prefs.getBoolean(key, (unprotected as? Boolean) ?: false)
                        }

                        ClassCompare.isSameAs(storedClass, Float::class) -> {
                            prefs.getFloat(
                                key,
                                (unprotected as? Float) ?: -1f,
                            )
                        }

                        ClassCompare.isSameAs(storedClass, Long::class) -> {
                            prefs.getLong(
                                key,
                                (unprotected as? Long) ?: -1L,
                            )
                        }

                        else -> {
                            PreferenceAccess.getString(
                                prefs,
                                key,
                                null,
                            )
                        }
                    }
                    // A null from restore, or any exception, gives back defaultValue.
                    restore(handled, Float::class) ?: defaultValue
                } catch (_: Throwable) {
                    defaultValue
                }
            } catch (_: Throwable) {
                defaultValue
            }
        }
    }

    /**
     * With storage type Long, a missing key and a non-Long unprotected default, restore receives
     * -1L.
     */
    fun getLong(key: String, defaultValue: Long): Long {
        synchronized(lock) {
            return try {
                val prefs = preferences
                try {
                    val unprotected = unprotect(defaultValue)
                    val storedClass = storageType(Long::class)
                    val handled = when {
                        ClassCompare.isSameAs(storedClass, String::class) -> {
                            PreferenceAccess.getString(
                                prefs,
                                key,
                                (unprotected as? String),
                            )
                        }

                        ClassCompare.isSameAs(storedClass, Int::class) -> {
                            prefs.getInt(key, (unprotected as? Int) ?: -1)
                        }

                        ClassCompare.isSameAs(storedClass, Boolean::class) -> {
                            prefs.getBoolean(key, (unprotected as? Boolean) ?: false)
                        }

                        ClassCompare.isSameAs(storedClass, Float::class) -> {
                            prefs.getFloat(
                                key,
                                (unprotected as? Float) ?: -1f,
                            )
                        }

                        ClassCompare.isSameAs(storedClass, Long::class) -> {
                            prefs.getLong(
                                key,
                                (unprotected as? Long) ?: -1L,
                            )
                        }

                        else -> {
                            PreferenceAccess.getString(
                                prefs,
                                key,
                                null,
                            )
                        }
                    }
                    // A null from restore, or any exception, gives back defaultValue.
                    restore(handled, Long::class) ?: defaultValue
                } catch (_: Throwable) {
                    defaultValue
                }
            } catch (_: Throwable) {
                defaultValue
            }
        }
    }

    /**
     * The key is removed as given, matching the plain keys used by writeValue. Here the lock sits
     * inside the try, so a failure while locking or editing is silently ignored.
     */
    fun remove(key: String) {
        try {
            synchronized(lock) {
                val editor = preferences.edit()
                editor.remove(key)
                editor.apply()
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Clears every entry in the underlying SharedPreferences, including entries written there
     * through any other object.
     */
    fun clear() {
        try {
            synchronized(lock) {
                val editor = preferences.edit()
                editor.clear()
                editor.apply()
            }
        } catch (_: Throwable) {
        }
    }
}
