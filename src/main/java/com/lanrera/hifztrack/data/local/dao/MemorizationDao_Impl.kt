package com.lanrera.hifztrack.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.lanrera.hifztrack.data.local.entity.BookmarkEntity
import com.lanrera.hifztrack.data.local.entity.DailyGoalEntity
import com.lanrera.hifztrack.data.local.entity.MemorizationHistoryEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class MemorizationDao_Impl(
  __db: RoomDatabase,
) : MemorizationDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfDailyGoalEntity: EntityInsertAdapter<DailyGoalEntity>

  private val __insertAdapterOfMemorizationHistoryEntity: EntityInsertAdapter<MemorizationHistoryEntity>

  private val __insertAdapterOfBookmarkEntity: EntityInsertAdapter<BookmarkEntity>

  private val __deleteAdapterOfMemorizationHistoryEntity: EntityDeleteOrUpdateAdapter<MemorizationHistoryEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfDailyGoalEntity = object : EntityInsertAdapter<DailyGoalEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `daily_goals` (`date`,`targetNewAyahs`,`completedNewAyahs`,`targetSabaqiAyahs`,`completedSabaqiAyahs`,`targetManzilAyahs`,`completedManzilAyahs`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DailyGoalEntity) {
        statement.bindText(1, entity.date)
        statement.bindLong(2, entity.targetNewAyahs.toLong())
        statement.bindLong(3, entity.completedNewAyahs.toLong())
        statement.bindLong(4, entity.targetSabaqiAyahs.toLong())
        statement.bindLong(5, entity.completedSabaqiAyahs.toLong())
        statement.bindLong(6, entity.targetManzilAyahs.toLong())
        statement.bindLong(7, entity.completedManzilAyahs.toLong())
      }
    }
    // nullif turns the default id 0 into NULL, so SQLite assigns the next AUTOINCREMENT id.
    this.__insertAdapterOfMemorizationHistoryEntity = object : EntityInsertAdapter<MemorizationHistoryEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `memorization_history` (`id`,`timestamp`,`surahNumber`,`startAyah`,`endAyah`,`sessionType`,`durationMinutes`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MemorizationHistoryEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.timestamp)
        statement.bindLong(3, entity.surahNumber.toLong())
        statement.bindLong(4, entity.startAyah.toLong())
        statement.bindLong(5, entity.endAyah.toLong())
        statement.bindText(6, entity.sessionType)
        statement.bindLong(7, entity.durationMinutes.toLong())
        statement.bindText(8, entity.notes)
      }
    }
    this.__insertAdapterOfBookmarkEntity = object : EntityInsertAdapter<BookmarkEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `bookmarks` (`id`,`surahNumber`,`ayahNumber`,`collectionName`,`note`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BookmarkEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.surahNumber.toLong())
        statement.bindLong(3, entity.ayahNumber.toLong())
        statement.bindText(4, entity.collectionName)
        statement.bindText(5, entity.note)
        statement.bindLong(6, entity.createdAt)
      }
    }
    this.__deleteAdapterOfMemorizationHistoryEntity = object : EntityDeleteOrUpdateAdapter<MemorizationHistoryEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `memorization_history` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MemorizationHistoryEntity) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  public override suspend fun insertOrUpdateDailyGoal(goal: DailyGoalEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDailyGoalEntity.insert(_connection, goal)
  }

  public override suspend fun insertHistory(entry: MemorizationHistoryEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMemorizationHistoryEntity.insert(_connection, entry)
  }

  public override suspend fun insertBookmark(bookmark: BookmarkEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBookmarkEntity.insert(_connection, bookmark)
  }

  public override suspend fun deleteHistory(entry: MemorizationHistoryEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfMemorizationHistoryEntity.handle(_connection, entry)
  }

  public override suspend fun getDailyGoal(date: String): DailyGoalEntity? {
    val _sql: String = "SELECT * FROM daily_goals WHERE date = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, date)
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfTargetNewAyahs: Int = getColumnIndexOrThrow(_stmt, "targetNewAyahs")
        val _columnIndexOfCompletedNewAyahs: Int = getColumnIndexOrThrow(_stmt, "completedNewAyahs")
        val _columnIndexOfTargetSabaqiAyahs: Int = getColumnIndexOrThrow(_stmt, "targetSabaqiAyahs")
        val _columnIndexOfCompletedSabaqiAyahs: Int = getColumnIndexOrThrow(_stmt, "completedSabaqiAyahs")
        val _columnIndexOfTargetManzilAyahs: Int = getColumnIndexOrThrow(_stmt, "targetManzilAyahs")
        val _columnIndexOfCompletedManzilAyahs: Int = getColumnIndexOrThrow(_stmt, "completedManzilAyahs")
        val _result: DailyGoalEntity?
        if (_stmt.step()) {
          _result = DailyGoalEntity(_stmt.getText(_columnIndexOfDate),
              _stmt.getLong(_columnIndexOfTargetNewAyahs).toInt(),
              _stmt.getLong(_columnIndexOfCompletedNewAyahs).toInt(),
              _stmt.getLong(_columnIndexOfTargetSabaqiAyahs).toInt(),
              _stmt.getLong(_columnIndexOfCompletedSabaqiAyahs).toInt(),
              _stmt.getLong(_columnIndexOfTargetManzilAyahs).toInt(),
              _stmt.getLong(_columnIndexOfCompletedManzilAyahs).toInt())
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllHistory(): Flow<List<MemorizationHistoryEntity>> {
    val _sql: String = "SELECT * FROM memorization_history ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("memorization_history")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfSurahNumber: Int = getColumnIndexOrThrow(_stmt, "surahNumber")
        val _columnIndexOfStartAyah: Int = getColumnIndexOrThrow(_stmt, "startAyah")
        val _columnIndexOfEndAyah: Int = getColumnIndexOrThrow(_stmt, "endAyah")
        val _columnIndexOfSessionType: Int = getColumnIndexOrThrow(_stmt, "sessionType")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _result: MutableList<MemorizationHistoryEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(MemorizationHistoryEntity(_stmt.getLong(_columnIndexOfId),
              _stmt.getLong(_columnIndexOfTimestamp),
              _stmt.getLong(_columnIndexOfSurahNumber).toInt(),
              _stmt.getLong(_columnIndexOfStartAyah).toInt(),
              _stmt.getLong(_columnIndexOfEndAyah).toInt(),
              _stmt.getText(_columnIndexOfSessionType),
              _stmt.getLong(_columnIndexOfDurationMinutes).toInt(),
              _stmt.getText(_columnIndexOfNotes)))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllBookmarks(): Flow<List<BookmarkEntity>> {
    val _sql: String = "SELECT * FROM bookmarks ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("bookmarks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSurahNumber: Int = getColumnIndexOrThrow(_stmt, "surahNumber")
        val _columnIndexOfAyahNumber: Int = getColumnIndexOrThrow(_stmt, "ayahNumber")
        val _columnIndexOfCollectionName: Int = getColumnIndexOrThrow(_stmt, "collectionName")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<BookmarkEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(BookmarkEntity(_stmt.getLong(_columnIndexOfId),
              _stmt.getLong(_columnIndexOfSurahNumber).toInt(),
              _stmt.getLong(_columnIndexOfAyahNumber).toInt(),
              _stmt.getText(_columnIndexOfCollectionName),
              _stmt.getText(_columnIndexOfNote),
              _stmt.getLong(_columnIndexOfCreatedAt)))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun isBookmarked(surahNumber: Int, ayahNumber: Int): Boolean {
    val _sql: String = "SELECT EXISTS (SELECT 1 FROM bookmarks WHERE surahNumber = ? AND ayahNumber = ?)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, surahNumber.toLong())
        _stmt.bindLong(2, ayahNumber.toLong())
        // EXISTS always yields one row holding 0 or 1.
        _stmt.step() && _stmt.getLong(0).toInt() != 0
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun removeBookmark(surahNumber: Int, ayahNumber: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM bookmarks WHERE surahNumber = ? AND ayahNumber = ?"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.bindLong(1, surahNumber.toLong())
      _stmt.bindLong(2, ayahNumber.toLong())
      _stmt.step()
    }
  }

  public companion object {
    /**
     * Empty: every field maps directly to an integer or text column.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
