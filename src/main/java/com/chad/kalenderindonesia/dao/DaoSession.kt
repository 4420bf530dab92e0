/*
 * Builds the EVENT table's DAO over one database and registers it for EventAlarm, so the session's
 * generic entity calls reach it; with the session identity scope a row loaded twice gives the same
 * object.
 */
package com.chad.kalenderindonesia.dao

import com.chad.kalenderindonesia.models.EventAlarm
import org.greenrobot.greendao.AbstractDaoSession
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.identityscope.IdentityScopeType
import org.greenrobot.greendao.internal.DaoConfig

class DaoSession(db: Database) : AbstractDaoSession(db) {

    val eventDao: EventDao

    init {
        val eventDaoConfig = DaoConfig(db, EventDao::class.java)
        eventDaoConfig.initIdentityScope(IdentityScopeType.Session)
        eventDao = EventDao(eventDaoConfig, this)
        registerDao(EventAlarm::class.java, eventDao)
    }
}
