package com.example.app.di.util.logging

import timber.log.Timber

/** The app's Timber tree: log lines go to Logcat, tagged with the calling class. */
class LogTree : Timber.DebugTree()
