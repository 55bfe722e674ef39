/*
 * Stores and reads Qur'an verse rows in the `ayahs` table of a RoomDatabase, turning each row into
 * an AyahEntity and back. Every write runs as a write transaction through performSuspending.
 * One-shot reads run through performSuspending as read-only, with no transaction. Reactive reads
 * use createFlow on the `ayahs` table, so they run their query again after any write that touches
 * that table, including the writes in this class. Each query prepares a statement, binds its
 * arguments by 1-based position, steps through the rows and closes the statement in a finally
 * block. The counting queries treat progress as exact, case-sensitive status strings, so callers
 * must write those same strings.
 */
package com.lanrera.hifztrack.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.lanrera.hifztrack.data.local.entity.AyahEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class AyahDao_Impl(
  __db: RoomDatabase,
) : AyahDao {
  /**
   * The single database handle that every query and write in this class uses, both for opening
   * connections and for the table change tracking that drives the Flows.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insertAyahs call, so the SQL text and the binding logic
   * are defined in one place.
   */
  private val __insertAdapterOfAyahEntity: EntityInsertAdapter<AyahEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfAyahEntity = object : EntityInsertAdapter<AyahEntity>() {
      // OR REPLACE means that if a row clashes with an existing key or unique constraint, SQLite
      // deletes that row and inserts this one. Every column is then overwritten, including
      // memorizationStatus, hifzCategory and repeatCount. Reinserting a verse with default
      // progress values therefore resets whatever progress was stored for it.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `ayahs` (`surahNumber`,`ayahNumberInSurah`,`globalAyahNumber`,`arabicText`,`banglaTranslation`,`juzNumber`,`rukuNumber`,`sajda`,`memorizationStatus`,`hifzCategory`,`repeatCount`,`audioLocalPath`,`audioRemoteUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder n is filled with the nth column in the INSERT list above. Reordering either
      // the list or these calls without the other puts values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: AyahEntity) {
        statement.bindLong(1, entity.surahNumber.toLong())
        statement.bindLong(2, entity.ayahNumberInSurah.toLong())
        statement.bindLong(3, entity.globalAyahNumber.toLong())
        statement.bindText(4, entity.arabicText)
        statement.bindText(5, entity.banglaTranslation)
        statement.bindLong(6, entity.juzNumber.toLong())
        statement.bindLong(7, entity.rukuNumber.toLong())
        // SQLite has no boolean type, so sajda is stored as 1 or 0. The readers below turn any
        // nonzero value back into true.
        val _tmp: Int = if (entity.sajda) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        statement.bindText(9, entity.memorizationStatus)
        statement.bindText(10, entity.hifzCategory)
        statement.bindLong(11, entity.repeatCount.toLong())
        // The two audio columns may be absent. They are bound as SQL NULL rather than as text, so
        // isNull in the readers can tell them apart from an empty string.
        val _tmpAudioLocalPath: String? = entity.audioLocalPath
        if (_tmpAudioLocalPath == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpAudioLocalPath)
        }
        val _tmpAudioRemoteUrl: String? = entity.audioRemoteUrl
        if (_tmpAudioRemoteUrl == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpAudioRemoteUrl)
        }
      }
    }
  }

  /**
   * Runs as a write (isReadOnly false) inside a transaction (inTransaction true). A failure
   * partway through the list rolls back the rows already inserted, and open Flows on `ayahs` see
   * the batch only as a whole. An empty list inserts no rows.
   */
  public override suspend fun insertAyahs(ayahs: List<AyahEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAyahEntity.insert(_connection, ayahs)
  }

  /**
   * Runs the query again and emits a fresh list each time the `ayahs` table is invalidated. A
   * status update to any verse, even one in another surah, therefore makes every collector get a
   * new list.
   */
  public override fun getAyahsBySurah(surahNumber: Int): Flow<List<AyahEntity>> {
    val _sql: String = "SELECT * FROM ayahs WHERE surahNumber = ? ORDER BY ayahNumberInSurah ASC"
    return createFlow(__db, false, arrayOf("ayahs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, surahNumber.toLong())
        // Each column position is looked up by name once, before any row is read. The mapping
        // therefore does not depend on the column order that SELECT * returns, and a renamed or
        // dropped column throws here instead of reading wrong data.
        val _columnIndexOfSurahNumber: Int = getColumnIndexOrThrow(_stmt, "surahNumber")
        val _columnIndexOfAyahNumberInSurah: Int = getColumnIndexOrThrow(_stmt, "ayahNumberInSurah")
        val _columnIndexOfGlobalAyahNumber: Int = getColumnIndexOrThrow(_stmt, "globalAyahNumber")
        val _columnIndexOfArabicText: Int = getColumnIndexOrThrow(_stmt, "arabicText")
        val _columnIndexOfBanglaTranslation: Int = getColumnIndexOrThrow(_stmt, "banglaTranslation")
        val _columnIndexOfJuzNumber: Int = getColumnIndexOrThrow(_stmt, "juzNumber")
        val _columnIndexOfRukuNumber: Int = getColumnIndexOrThrow(_stmt, "rukuNumber")
        val _columnIndexOfSajda: Int = getColumnIndexOrThrow(_stmt, "sajda")
        val _columnIndexOfMemorizationStatus: Int = getColumnIndexOrThrow(_stmt, "memorizationStatus")
        val _columnIndexOfHifzCategory: Int = getColumnIndexOrThrow(_stmt, "hifzCategory")
        val _columnIndexOfRepeatCount: Int = getColumnIndexOrThrow(_stmt, "repeatCount")
        val _columnIndexOfAudioLocalPath: Int = getColumnIndexOrThrow(_stmt, "audioLocalPath")
        val _columnIndexOfAudioRemoteUrl: Int = getColumnIndexOrThrow(_stmt, "audioRemoteUrl")
        val _result: MutableList<AyahEntity> = mutableListOf()
        // step returns true while a row is available and false after the last one. A surah number
        // with no rows, such as 0, gives an empty list, not null.
        while (_stmt.step()) {
          val _item: AyahEntity
          val _tmpSurahNumber: Int
          // Integer columns come back as Long. toInt keeps only the low 32 bits, so a stored value
          // above Int.MAX_VALUE would wrap to a negative number.
          _tmpSurahNumber = _stmt.getLong(_columnIndexOfSurahNumber).toInt()
          val _tmpAyahNumberInSurah: Int
          _tmpAyahNumberInSurah = _stmt.getLong(_columnIndexOfAyahNumberInSurah).toInt()
          val _tmpGlobalAyahNumber: Int
          _tmpGlobalAyahNumber = _stmt.getLong(_columnIndexOfGlobalAyahNumber).toInt()
          val _tmpArabicText: String
          _tmpArabicText = _stmt.getText(_columnIndexOfArabicText)
          val _tmpBanglaTranslation: String
          _tmpBanglaTranslation = _stmt.getText(_columnIndexOfBanglaTranslation)
          val _tmpJuzNumber: Int
          _tmpJuzNumber = _stmt.getLong(_columnIndexOfJuzNumber).toInt()
          val _tmpRukuNumber: Int
          _tmpRukuNumber = _stmt.getLong(_columnIndexOfRukuNumber).toInt()
          val _tmpSajda: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSajda).toInt()
          // Any nonzero value reads as true. For example, a stored 2 gives sajda = true, and only
          // 0 gives false.
          _tmpSajda = _tmp != 0
          val _tmpMemorizationStatus: String
          _tmpMemorizationStatus = _stmt.getText(_columnIndexOfMemorizationStatus)
          val _tmpHifzCategory: String
          _tmpHifzCategory = _stmt.getText(_columnIndexOfHifzCategory)
          val _tmpRepeatCount: Int
          _tmpRepeatCount = _stmt.getLong(_columnIndexOfRepeatCount).toInt()
          // isNull is checked before getText so that a SQL NULL becomes Kotlin null instead of
          // being read as text.
          val _tmpAudioLocalPath: String?
          if (_stmt.isNull(_columnIndexOfAudioLocalPath)) {
            _tmpAudioLocalPath = null
          } else {
            _tmpAudioLocalPath = _stmt.getText(_columnIndexOfAudioLocalPath)
          }
          val _tmpAudioRemoteUrl: String?
          if (_stmt.isNull(_columnIndexOfAudioRemoteUrl)) {
            _tmpAudioRemoteUrl = null
          } else {
            _tmpAudioRemoteUrl = _stmt.getText(_columnIndexOfAudioRemoteUrl)
          }
          // Arguments are passed by position, so this order must match the AyahEntity
          // constructor's parameter order.
          _item =
              AyahEntity(_tmpSurahNumber,_tmpAyahNumberInSurah,_tmpGlobalAyahNumber,_tmpArabicText,_tmpBanglaTranslation,_tmpJuzNumber,_tmpRukuNumber,_tmpSajda,_tmpMemorizationStatus,_tmpHifzCategory,_tmpRepeatCount,_tmpAudioLocalPath,_tmpAudioRemoteUrl)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same query as getAyahsBySurah once, as read-only and outside a transaction. It
   * returns a snapshot and does not see later writes.
   */
  public override suspend fun getAyahsBySurahSync(surahNumber: Int): List<AyahEntity> {
    val _sql: String = "SELECT * FROM ayahs WHERE surahNumber = ? ORDER BY ayahNumberInSurah ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, surahNumber.toLong())
        val _columnIndexOfSurahNumber: Int = getColumnIndexOrThrow(_stmt, "surahNumber")
        val _columnIndexOfAyahNumberInSurah: Int = getColumnIndexOrThrow(_stmt, "ayahNumberInSurah")
        val _columnIndexOfGlobalAyahNumber: Int = getColumnIndexOrThrow(_stmt, "globalAyahNumber")
        val _columnIndexOfArabicText: Int = getColumnIndexOrThrow(_stmt, "arabicText")
        val _columnIndexOfBanglaTranslation: Int = getColumnIndexOrThrow(_stmt, "banglaTranslation")
        val _columnIndexOfJuzNumber: Int = getColumnIndexOrThrow(_stmt, "juzNumber")
        val _columnIndexOfRukuNumber: Int = getColumnIndexOrThrow(_stmt, "rukuNumber")
        val _columnIndexOfSajda: Int = getColumnIndexOrThrow(_stmt, "sajda")
        val _columnIndexOfMemorizationStatus: Int = getColumnIndexOrThrow(_stmt, "memorizationStatus")
        val _columnIndexOfHifzCategory: Int = getColumnIndexOrThrow(_stmt, "hifzCategory")
        val _columnIndexOfRepeatCount: Int = getColumnIndexOrThrow(_stmt, "repeatCount")
        val _columnIndexOfAudioLocalPath: Int = getColumnIndexOrThrow(_stmt, "audioLocalPath")
        val _columnIndexOfAudioRemoteUrl: Int = getColumnIndexOrThrow(_stmt, "audioRemoteUrl")
        val _result: MutableList<AyahEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AyahEntity
          val _tmpSurahNumber: Int
          _tmpSurahNumber = _stmt.getLong(_columnIndexOfSurahNumber).toInt()
          val _tmpAyahNumberInSurah: Int
          _tmpAyahNumberInSurah = _stmt.getLong(_columnIndexOfAyahNumberInSurah).toInt()
          val _tmpGlobalAyahNumber: Int
          _tmpGlobalAyahNumber = _stmt.getLong(_columnIndexOfGlobalAyahNumber).toInt()
          val _tmpArabicText: String
          _tmpArabicText = _stmt.getText(_columnIndexOfArabicText)
          val _tmpBanglaTranslation: String
          _tmpBanglaTranslation = _stmt.getText(_columnIndexOfBanglaTranslation)
          val _tmpJuzNumber: Int
          _tmpJuzNumber = _stmt.getLong(_columnIndexOfJuzNumber).toInt()
          val _tmpRukuNumber: Int
          _tmpRukuNumber = _stmt.getLong(_columnIndexOfRukuNumber).toInt()
          val _tmpSajda: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSajda).toInt()
          _tmpSajda = _tmp != 0
          val _tmpMemorizationStatus: String
          _tmpMemorizationStatus = _stmt.getText(_columnIndexOfMemorizationStatus)
          val _tmpHifzCategory: String
          _tmpHifzCategory = _stmt.getText(_columnIndexOfHifzCategory)
          val _tmpRepeatCount: Int
          _tmpRepeatCount = _stmt.getLong(_columnIndexOfRepeatCount).toInt()
          val _tmpAudioLocalPath: String?
          if (_stmt.isNull(_columnIndexOfAudioLocalPath)) {
            _tmpAudioLocalPath = null
          } else {
            _tmpAudioLocalPath = _stmt.getText(_columnIndexOfAudioLocalPath)
          }
          val _tmpAudioRemoteUrl: String?
          if (_stmt.isNull(_columnIndexOfAudioRemoteUrl)) {
            _tmpAudioRemoteUrl = null
          } else {
            _tmpAudioRemoteUrl = _stmt.getText(_columnIndexOfAudioRemoteUrl)
          }
          _item =
              AyahEntity(_tmpSurahNumber,_tmpAyahNumberInSurah,_tmpGlobalAyahNumber,_tmpArabicText,_tmpBanglaTranslation,_tmpJuzNumber,_tmpRukuNumber,_tmpSajda,_tmpMemorizationStatus,_tmpHifzCategory,_tmpRepeatCount,_tmpAudioLocalPath,_tmpAudioRemoteUrl)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads at most one row. If no verse has this surah and ayah pair, the result is null. If
   * several rows matched, only the first one stepped would be returned.
   */
  public override suspend fun getAyah(surahNumber: Int, ayahNumber: Int): AyahEntity? {
    val _sql: String = "SELECT * FROM ayahs WHERE surahNumber = ? AND ayahNumberInSurah = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, surahNumber.toLong())
        // The second placeholder, the ayah number within the surah. The arguments must keep the
        // same order as the ? marks in the SQL.
        _argIndex = 2
        _stmt.bindLong(_argIndex, ayahNumber.toLong())
        val _columnIndexOfSurahNumber: Int = getColumnIndexOrThrow(_stmt, "surahNumber")
        val _columnIndexOfAyahNumberInSurah: Int = getColumnIndexOrThrow(_stmt, "ayahNumberInSurah")
        val _columnIndexOfGlobalAyahNumber: Int = getColumnIndexOrThrow(_stmt, "globalAyahNumber")
        val _columnIndexOfArabicText: Int = getColumnIndexOrThrow(_stmt, "arabicText")
        val _columnIndexOfBanglaTranslation: Int = getColumnIndexOrThrow(_stmt, "banglaTranslation")
        val _columnIndexOfJuzNumber: Int = getColumnIndexOrThrow(_stmt, "juzNumber")
        val _columnIndexOfRukuNumber: Int = getColumnIndexOrThrow(_stmt, "rukuNumber")
        val _columnIndexOfSajda: Int = getColumnIndexOrThrow(_stmt, "sajda")
        val _columnIndexOfMemorizationStatus: Int = getColumnIndexOrThrow(_stmt, "memorizationStatus")
        val _columnIndexOfHifzCategory: Int = getColumnIndexOrThrow(_stmt, "hifzCategory")
        val _columnIndexOfRepeatCount: Int = getColumnIndexOrThrow(_stmt, "repeatCount")
        val _columnIndexOfAudioLocalPath: Int = getColumnIndexOrThrow(_stmt, "audioLocalPath")
        val _columnIndexOfAudioRemoteUrl: Int = getColumnIndexOrThrow(_stmt, "audioRemoteUrl")
        val _result: AyahEntity?
        if (_stmt.step()) {
          val _tmpSurahNumber: Int
          _tmpSurahNumber = _stmt.getLong(_columnIndexOfSurahNumber).toInt()
          val _tmpAyahNumberInSurah: Int
          _tmpAyahNumberInSurah = _stmt.getLong(_columnIndexOfAyahNumberInSurah).toInt()
          val _tmpGlobalAyahNumber: Int
          _tmpGlobalAyahNumber = _stmt.getLong(_columnIndexOfGlobalAyahNumber).toInt()
          val _tmpArabicText: String
          _tmpArabicText = _stmt.getText(_columnIndexOfArabicText)
          val _tmpBanglaTranslation: String
          _tmpBanglaTranslation = _stmt.getText(_columnIndexOfBanglaTranslation)
          val _tmpJuzNumber: Int
          _tmpJuzNumber = _stmt.getLong(_columnIndexOfJuzNumber).toInt()
          val _tmpRukuNumber: Int
          _tmpRukuNumber = _stmt.getLong(_columnIndexOfRukuNumber).toInt()
          val _tmpSajda: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSajda).toInt()
          _tmpSajda = _tmp != 0
          val _tmpMemorizationStatus: String
          _tmpMemorizationStatus = _stmt.getText(_columnIndexOfMemorizationStatus)
          val _tmpHifzCategory: String
          _tmpHifzCategory = _stmt.getText(_columnIndexOfHifzCategory)
          val _tmpRepeatCount: Int
          _tmpRepeatCount = _stmt.getLong(_columnIndexOfRepeatCount).toInt()
          val _tmpAudioLocalPath: String?
          if (_stmt.isNull(_columnIndexOfAudioLocalPath)) {
            _tmpAudioLocalPath = null
          } else {
            _tmpAudioLocalPath = _stmt.getText(_columnIndexOfAudioLocalPath)
          }
          val _tmpAudioRemoteUrl: String?
          if (_stmt.isNull(_columnIndexOfAudioRemoteUrl)) {
            _tmpAudioRemoteUrl = null
          } else {
            _tmpAudioRemoteUrl = _stmt.getText(_columnIndexOfAudioRemoteUrl)
          }
          _result =
              AyahEntity(_tmpSurahNumber,_tmpAyahNumberInSurah,_tmpGlobalAyahNumber,_tmpArabicText,_tmpBanglaTranslation,_tmpJuzNumber,_tmpRukuNumber,_tmpSajda,_tmpMemorizationStatus,_tmpHifzCategory,_tmpRepeatCount,_tmpAudioLocalPath,_tmpAudioRemoteUrl)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts verses whose status is exactly 'MEMORIZED' or 'MASTERED'. The comparison is
   * case-sensitive under SQLite's default collation, so a stored 'memorized' is not counted. The
   * Flow emits again after every change to `ayahs`.
   */
  public override fun getMemorizedAyahCount(): Flow<Int> {
    val _sql: String =
        "SELECT COUNT(*) FROM ayahs WHERE memorizationStatus = 'MEMORIZED' OR memorizationStatus = 'MASTERED'"
    return createFlow(__db, false, arrayOf("ayahs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) with no GROUP BY always yields exactly one row, even when the table is empty,
        // so the value is normally read from column 0. The 0 fallback only applies if step returns
        // no row.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The parentheses in the WHERE clause matter. AND binds tighter than OR, so without them,
   * MASTERED verses from every surah would be added to the count for this surah.
   */
  public override fun getMemorizedCountInSurah(surahNumber: Int): Flow<Int> {
    val _sql: String =
        "SELECT COUNT(*) FROM ayahs WHERE surahNumber = ? AND (memorizationStatus = 'MEMORIZED' OR memorizationStatus = 'MASTERED')"
    return createFlow(__db, false, arrayOf("ayahs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, surahNumber.toLong())
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts every status other than 'NOT_STARTED', which includes MEMORIZED and MASTERED. This
   * count is therefore never smaller than getMemorizedAyahCount over the same data. Any other
   * string a caller writes, even a misspelled one, is also counted here.
   */
  public override fun getActiveHifzAyahCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM ayahs WHERE memorizationStatus != 'NOT_STARTED'"
    return createFlow(__db, false, arrayOf("ayahs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same status filter as getActiveHifzAyahCount, so the list size equals that count.
   * Rows are ordered by surah, then by ayah within the surah, for example (2,255) before (3,1).
   */
  public override fun getAllTrackedAyahs(): Flow<List<AyahEntity>> {
    val _sql: String =
        "SELECT * FROM ayahs WHERE memorizationStatus != 'NOT_STARTED' ORDER BY surahNumber ASC, ayahNumberInSurah ASC"
    return createFlow(__db, false, arrayOf("ayahs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfSurahNumber: Int = getColumnIndexOrThrow(_stmt, "surahNumber")
        val _columnIndexOfAyahNumberInSurah: Int = getColumnIndexOrThrow(_stmt, "ayahNumberInSurah")
        val _columnIndexOfGlobalAyahNumber: Int = getColumnIndexOrThrow(_stmt, "globalAyahNumber")
        val _columnIndexOfArabicText: Int = getColumnIndexOrThrow(_stmt, "arabicText")
        val _columnIndexOfBanglaTranslation: Int = getColumnIndexOrThrow(_stmt, "banglaTranslation")
        val _columnIndexOfJuzNumber: Int = getColumnIndexOrThrow(_stmt, "juzNumber")
        val _columnIndexOfRukuNumber: Int = getColumnIndexOrThrow(_stmt, "rukuNumber")
        val _columnIndexOfSajda: Int = getColumnIndexOrThrow(_stmt, "sajda")
        val _columnIndexOfMemorizationStatus: Int = getColumnIndexOrThrow(_stmt, "memorizationStatus")
        val _columnIndexOfHifzCategory: Int = getColumnIndexOrThrow(_stmt, "hifzCategory")
        val _columnIndexOfRepeatCount: Int = getColumnIndexOrThrow(_stmt, "repeatCount")
        val _columnIndexOfAudioLocalPath: Int = getColumnIndexOrThrow(_stmt, "audioLocalPath")
        val _columnIndexOfAudioRemoteUrl: Int = getColumnIndexOrThrow(_stmt, "audioRemoteUrl")
        val _result: MutableList<AyahEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AyahEntity
          val _tmpSurahNumber: Int
          _tmpSurahNumber = _stmt.getLong(_columnIndexOfSurahNumber).toInt()
          val _tmpAyahNumberInSurah: Int
          _tmpAyahNumberInSurah = _stmt.getLong(_columnIndexOfAyahNumberInSurah).toInt()
          val _tmpGlobalAyahNumber: Int
          _tmpGlobalAyahNumber = _stmt.getLong(_columnIndexOfGlobalAyahNumber).toInt()
          val _tmpArabicText: String
          _tmpArabicText = _stmt.getText(_columnIndexOfArabicText)
          val _tmpBanglaTranslation: String
          _tmpBanglaTranslation = _stmt.getText(_columnIndexOfBanglaTranslation)
          val _tmpJuzNumber: Int
          _tmpJuzNumber = _stmt.getLong(_columnIndexOfJuzNumber).toInt()
          val _tmpRukuNumber: Int
          _tmpRukuNumber = _stmt.getLong(_columnIndexOfRukuNumber).toInt()
          val _tmpSajda: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSajda).toInt()
          _tmpSajda = _tmp != 0
          val _tmpMemorizationStatus: String
          _tmpMemorizationStatus = _stmt.getText(_columnIndexOfMemorizationStatus)
          val _tmpHifzCategory: String
          _tmpHifzCategory = _stmt.getText(_columnIndexOfHifzCategory)
          val _tmpRepeatCount: Int
          _tmpRepeatCount = _stmt.getLong(_columnIndexOfRepeatCount).toInt()
          val _tmpAudioLocalPath: String?
          if (_stmt.isNull(_columnIndexOfAudioLocalPath)) {
            _tmpAudioLocalPath = null
          } else {
            _tmpAudioLocalPath = _stmt.getText(_columnIndexOfAudioLocalPath)
          }
          val _tmpAudioRemoteUrl: String?
          if (_stmt.isNull(_columnIndexOfAudioRemoteUrl)) {
            _tmpAudioRemoteUrl = null
          } else {
            _tmpAudioRemoteUrl = _stmt.getText(_columnIndexOfAudioRemoteUrl)
          }
          _item =
              AyahEntity(_tmpSurahNumber,_tmpAyahNumberInSurah,_tmpGlobalAyahNumber,_tmpArabicText,_tmpBanglaTranslation,_tmpJuzNumber,_tmpRukuNumber,_tmpSajda,_tmpMemorizationStatus,_tmpHifzCategory,_tmpRepeatCount,_tmpAudioLocalPath,_tmpAudioRemoteUrl)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes one verse's status. If no row matches the surah and ayah pair, nothing changes and no
   * error is raised. The status string is stored as given, and the counting queries recognize only
   * their exact literals.
   */
  public override suspend fun updateMemorizationStatus(
    surahNumber: Int,
    ayahNumber: Int,
    status: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE ayahs SET memorizationStatus = ? WHERE surahNumber = ? AND ayahNumberInSurah = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, status)
      _argIndex = 2
      _stmt.bindLong(_argIndex, surahNumber.toLong())
      _argIndex = 3
      _stmt.bindLong(_argIndex, ayahNumber.toLong())
      // A single step executes the UPDATE. The number of rows affected is not checked, so a
      // missing verse goes unnoticed.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same pattern as updateMemorizationStatus, but writes hifzCategory and leaves the status
   * untouched. No counting query in this class reads the category.
   */
  public override suspend fun updateHifzCategory(
    surahNumber: Int,
    ayahNumber: Int,
    category: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE ayahs SET hifzCategory = ? WHERE surahNumber = ? AND ayahNumberInSurah = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, category)
      _argIndex = 2
      _stmt.bindLong(_argIndex, surahNumber.toLong())
      _argIndex = 3
      _stmt.bindLong(_argIndex, ayahNumber.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets status and category together for a contiguous run of verses in one statement, within one
   * transaction. BETWEEN is inclusive: fromAyah 3 and toAyah 5 update ayahs 3, 4 and 5. Reversed
   * bounds, such as 5 and 3, match nothing and leave every row unchanged.
   */
  public override suspend fun updateRangeStatusAndCategory(
    surahNumber: Int,
    fromAyah: Int,
    toAyah: Int,
    status: String,
    category: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE ayahs SET memorizationStatus = ?, hifzCategory = ? WHERE surahNumber = ? AND ayahNumberInSurah BETWEEN ? AND ?"
    // The SQL is prepared on the connection that performSuspending supplies, so this statement
    // runs inside that transaction.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, status)
      _argIndex = 2
      _stmt.bindText(_argIndex, category)
      _argIndex = 3
      _stmt.bindLong(_argIndex, surahNumber.toLong())
      _argIndex = 4
      _stmt.bindLong(_argIndex, fromAyah.toLong())
      _argIndex = 5
      _stmt.bindLong(_argIndex, toAyah.toLong())
      // One step runs the whole range update, so all matched rows change together. A collecting
      // Flow sees the result as a single table change.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Reports which type converter classes this DAO depends on.
   */
  public companion object {
    /**
     * The list is empty because every column is written and read with direct Long, Text or null
     * calls, and sajda uses the 0 and 1 mapping.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
