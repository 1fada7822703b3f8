package com.ts.coresdk.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.logger.db.TSLogDao
import com.ts.coresdk.logger.db.TSLogEntity

/**
 * The SDK's SQLite database; it holds the log table that LogSyncManager buffers entries in.
 */
internal class CDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "ts_coresdk.db", null, 1) {

    /**
     * The DAO holds the helper and opens the database through it only when it queries.
     */
    private val logDao = LogDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        // The id column only orders reads. Rows are matched by subsystem, timestamp and severity.
        db.execSQL(
            "CREATE TABLE ${logDao.tableName} (id INTEGER PRIMARY KEY AUTOINCREMENT, severity INTEGER NOT NULL, " +
                "className TEXT NOT NULL, methodName TEXT NOT NULL, text TEXT NOT NULL, packageName TEXT NOT NULL, " +
                "subSystemName TEXT NOT NULL, timestamp INTEGER NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // An upgrade drops the table, so buffered log entries are lost rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS ${logDao.tableName}")
        onCreate(db)
    }

    fun logDao(): LogDao = logDao

    /**
     * The log table's queries. Rows are read per subsystem and decrypted on the way out; a row is
     * deleted by its subsystem, timestamp and severity, the fields that are stored in clear.
     */
    class LogDao(private val helper: CDatabase) : TSLogDao() {

        override fun insert(items: List<TSBaseEntity>) {
            // The batch is written in one transaction. An exception before
            // setTransactionSuccessful rolls back every row of it.
            val db = helper.writableDatabase
            db.beginTransaction()
            try {
                // Entities of other types are skipped.
                items.filterIsInstance<TSLogEntity>().forEach { entry ->
                    db.insert(tableName, null, ContentValues().apply {
                        put("severity", entry.getSeverity())
                        put("className", entry.getClassName())
                        put("methodName", entry.getMethodName())
                        put("text", entry.getText())
                        put("packageName", entry.getPackageName())
                        put("subSystemName", entry.getSubSystemName())
                        put("timestamp", entry.getTimestamp())
                    })
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }

        fun fetchAll(context: Context, moduleInfo: ITSModuleInfo): List<TSLogEntity> {
            val entries = mutableListOf<TSLogEntity>()
            // Rows are ordered by id, so entries come back in the order they were inserted.
            helper.readableDatabase.query(
                tableName,
                arrayOf("severity", "className", "methodName", "text", "packageName", "subSystemName", "timestamp"),
                "subSystemName = ?", arrayOf(moduleInfo.subSystemName()), null, null, "id"
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val stored = TSLogEntity(
                        cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getLong(6)
                    )
                    (decryptEntity(context, moduleInfo, stored) as TSLogEntity?)?.let { entries.add(it) }
                }
            }
            return entries
        }

        fun delete(context: Context, moduleInfo: ITSModuleInfo, entries: List<TSLogEntity>) {
            val db = helper.writableDatabase
            // Each entry deletes every row of its subsystem that has the same timestamp and
            // severity. Deletes run one by one, outside any transaction.
            entries.forEach {
                db.delete(
                    tableName, "subSystemName = ? AND timestamp = ? AND severity = ?",
                    arrayOf(it.getSubSystemName(), it.getTimestamp().toString(), it.getSeverity().toString())
                )
            }
        }

        fun deleteAll() {
            helper.writableDatabase.delete(tableName, null, null)
        }

        /**
         * moveToFirst fails only on an empty result, which gives 0.
         */
        override fun countBySubSystem(subSystemName: String): Int =
            helper.readableDatabase.rawQuery(
                "SELECT COUNT(*) FROM $tableName WHERE subSystemName = ?", arrayOf(subSystemName)
            ).use { cursor -> if (cursor.moveToFirst()) cursor.getInt(0) else 0 }
    }

    companion object {
        @Volatile
        private var instance: CDatabase? = null

        /**
         * Double-checked locking on the volatile field. Only the application context is kept, so
         * no activity is held for the life of the process.
         */
        fun obtain(context: Context): CDatabase =
            instance ?: synchronized(this) {
                instance ?: CDatabase(context.applicationContext).also { instance = it }
            }
    }
}
