/*
 * Maps EventAlarm objects to rows of the EVENT table for greenDAO. The Properties ordinals, the
 * column order in createTable, the 1-based bind indexes in bindValues and the cursor offsets in
 * readEntity all follow one sequence: ID, NAME, DAY, MONTH, YEAR, HOUR, MINUTE, ISYEARLY. Adding
 * or moving a column means changing all four together. A null field is left unbound, so it is
 * stored as NULL and reads back as null. colorIndex has no column and is never written or read
 * here.
 */
package com.chad.kalenderindonesia.dao

import android.database.Cursor
import android.database.sqlite.SQLiteStatement
import com.chad.kalenderindonesia.models.EventAlarm
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.Property
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.DatabaseStatement
import org.greenrobot.greendao.database.StandardDatabaseStatement
import org.greenrobot.greendao.internal.DaoConfig

/**
 * DAO for table "EVENT".
 */
class EventDao(config: DaoConfig, daoSession: DaoSession) : AbstractDao<EventAlarm, Long>(config, daoSession) {

    /**
     * Properties of entity EventAlarm; can be used for QueryBuilder and for referencing column names.
     */
    object Properties {
        @JvmField val id = Property(0, Long::class.javaObjectType, "id", true, "ID")
        @JvmField val name = Property(1, String::class.java, "name", false, "NAME")
        @JvmField val day = Property(2, Int::class.javaObjectType, "day", false, "DAY")
        @JvmField val month = Property(3, Int::class.javaObjectType, "month", false, "MONTH")
        @JvmField val year = Property(4, Int::class.javaObjectType, "year", false, "YEAR")
        @JvmField val hour = Property(5, Int::class.javaObjectType, "hour", false, "HOUR")
        @JvmField val minute = Property(6, Int::class.javaObjectType, "minute", false, "MINUTE")
        @JvmField val isyearly = Property(7, Int::class.javaObjectType, "isyearly", false, "ISYEARLY")
    }

    companion object {
        const val TABLENAME = "EVENT"

        /** Creates the underlying database table. */
        @JvmStatic
        fun createTable(db: Database, ifNotExists: Boolean) {
            // With ifNotExists false, which is what App passes, running this on a database that
            // already has the table throws instead of skipping.
            val constraint = if (ifNotExists) "IF NOT EXISTS " else ""
            db.execSQL("CREATE TABLE " + constraint + "\"EVENT\" (" +
                    "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"NAME\" TEXT," +
                    "\"DAY\" INTEGER," +
                    "\"MONTH\" INTEGER," +
                    "\"YEAR\" INTEGER," +
                    "\"HOUR\" INTEGER," +
                    "\"MINUTE\" INTEGER," +
                    "\"ISYEARLY\" INTEGER);")
        }
    }

    override fun bindValues(stmt: DatabaseStatement, entity: EventAlarm) {
        // Drops the values from the previous bind, so a null field here goes in as NULL and not as
        // another entity's value.
        stmt.clearBindings()
        entity.id?.let { stmt.bindLong(1, it) }
        entity.name?.let { stmt.bindString(2, it) }
        // The bind index is i + 3 because SQL parameters are 1-based and the ints start at the
        // third column: day binds at 3 and isyearly at 8.
        listOf(entity.day, entity.month, entity.year, entity.hour, entity.minute, entity.isyearly)
            .forEachIndexed { i, value -> if (value != null) stmt.bindLong(i + 3, value.toLong()) }
    }

    override fun bindValues(stmt: SQLiteStatement, entity: EventAlarm) {
        bindValues(StandardDatabaseStatement(stmt), entity)
    }

    override fun readKey(cursor: Cursor, offset: Int): Long? =
        if (cursor.isNull(offset)) null else cursor.getLong(offset)

    override fun readEntity(cursor: Cursor, offset: Int): EventAlarm =
        EventAlarm().also { readEntity(cursor, it, offset) }

    /**
     * offset is where this entity's columns start in the cursor, so table column n is read at
     * offset + n, with ID at offset itself.
     */
    override fun readEntity(cursor: Cursor, entity: EventAlarm, offset: Int) {
        fun readInt(column: Int) = if (cursor.isNull(offset + column)) null else cursor.getInt(offset + column)
        entity.id = readKey(cursor, offset)
        entity.name = if (cursor.isNull(offset + 1)) null else cursor.getString(offset + 1)
        entity.day = readInt(2)
        entity.month = readInt(3)
        entity.year = readInt(4)
        entity.hour = readInt(5)
        entity.minute = readInt(6)
        entity.isyearly = readInt(7)
    }

    /**
     * Puts the new row id on the entity, so hasKey is true for it afterwards.
     */
    override fun updateKeyAfterInsert(entity: EventAlarm, rowId: Long): Long {
        entity.id = rowId
        return rowId
    }

    override fun getKey(entity: EventAlarm?): Long? = entity?.id

    override fun hasKey(entity: EventAlarm): Boolean = entity.id != null

    override fun isEntityUpdateable(): Boolean = true
}
