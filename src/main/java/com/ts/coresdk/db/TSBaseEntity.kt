package com.ts.coresdk.db

/**
 * A row kept in the SDK database.
 */
abstract class TSBaseEntity
