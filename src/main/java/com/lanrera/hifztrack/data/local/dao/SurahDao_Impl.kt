/*
 * Implements SurahDao on a RoomDatabase. Two statement adapters, built once in init, handle bulk
 * insert and single-row update, and each query method prepares its SQL on a connection that Room
 * hands out. Writes and the point lookup run through performSuspending, whose boolean arguments
 * choose a read-only or writable connection and whether to use a transaction. getAllSurahs instead
 * wraps its read in createFlow, so it runs again whenever the surahs table changes. Every read
 * maps columns by name onto SurahEntity constructor arguments, and isDownloaded is stored as 0 or
 * 1.
 */
package com.lanrera.hifztrack.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.lanrera.hifztrack.data.local.entity.SurahEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName",
    "RedundantVisibilityModifier", "RemoveRedundantQualifierName",
    "RedundantUnitReturnType", "USELESS_CAST", "unused", "KotlinRedundantDiagnosticSuppress",
    "REDUNDANT_PROJECTION", "DEPRECATION")
/**
 * Constructing this only builds the adapters, which hold SQL text and bind logic, so the database
 * is not touched until a method runs.
 */
public class SurahDao_Impl(
  __db: RoomDatabase,
) : SurahDao {
  /**
   * Supplies the connection for every method and drives the invalidation that makes getAllSurahs
   * emit again.
   */
  private val __db: RoomDatabase

  /**
   * Shared by every insertSurahs call.
   */
  private val __insertAdapterOfSurahEntity: EntityInsertAdapter<SurahEntity>

  /**
   * Used by updateSurah, and matches the row by the entity's number.
   */
  private val __updateAdapterOfSurahEntity: EntityDeleteOrUpdateAdapter<SurahEntity>
  init {
    this.__db = __db
    // OR REPLACE deletes a row with a conflicting key and writes the new one, so a duplicate
    // number never makes the insert fail.
    this.__insertAdapterOfSurahEntity = object : EntityInsertAdapter<SurahEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `surahs` (`number`,`banglaName`,`arabicName`,`englishName`,`meaningBn`,`totalAyahs`,`totalRukus`,`revelationType`,`juzNumber`,`isDownloaded`,`lastAccessedTimestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column order of the INSERT list, so changing one
      // list without the other binds values to the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: SurahEntity) {
        statement.bindLong(1, entity.number.toLong())
        statement.bindText(2, entity.banglaName)
        statement.bindText(3, entity.arabicName)
        statement.bindText(4, entity.englishName)
        statement.bindText(5, entity.meaningBn)
        statement.bindLong(6, entity.totalAyahs.toLong())
        statement.bindLong(7, entity.totalRukus.toLong())
        statement.bindText(8, entity.revelationType)
        statement.bindLong(9, entity.juzNumber.toLong())
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers below
        // turn any nonzero value back into true.
        val _tmp: Int = if (entity.isDownloaded) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        statement.bindLong(11, entity.lastAccessedTimestamp)
      }
    }
    // UPDATE OR ABORT makes a constraint violation throw and undoes this statement; an entity
    // whose number has no row updates nothing.
    this.__updateAdapterOfSurahEntity = object : EntityDeleteOrUpdateAdapter<SurahEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `surahs` SET `number` = ?,`banglaName` = ?,`arabicName` = ?,`englishName` = ?,`meaningBn` = ?,`totalAyahs` = ?,`totalRukus` = ?,`revelationType` = ?,`juzNumber` = ?,`isDownloaded` = ?,`lastAccessedTimestamp` = ? WHERE `number` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SurahEntity) {
        statement.bindLong(1, entity.number.toLong())
        statement.bindText(2, entity.banglaName)
        statement.bindText(3, entity.arabicName)
        statement.bindText(4, entity.englishName)
        statement.bindText(5, entity.meaningBn)
        statement.bindLong(6, entity.totalAyahs.toLong())
        statement.bindLong(7, entity.totalRukus.toLong())
        statement.bindText(8, entity.revelationType)
        statement.bindLong(9, entity.juzNumber.toLong())
        val _tmp: Int = if (entity.isDownloaded) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        statement.bindLong(11, entity.lastAccessedTimestamp)
        // The twelfth placeholder is the WHERE key, bound from the same number as column 1, so
        // this update never changes a surah's number.
        statement.bindLong(12, entity.number.toLong())
      }
    }
  }

  /**
   * Writable and inside a transaction, so the whole list is written together and a failure partway
   * leaves none of the rows.
   */
  public override suspend fun insertSurahs(surahs: List<SurahEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSurahEntity.insert(_connection, surahs)
  }

  /**
   * handle returns the count of changed rows, which is dropped here, so updating a missing surah
   * gives the caller no signal.
   */
  public override suspend fun updateSurah(surah: SurahEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfSurahEntity.handle(_connection, surah)
  }

  public override fun getAllSurahs(): Flow<List<SurahEntity>> {
    val _sql: String = "SELECT * FROM surahs ORDER BY number ASC"
    // The table list tells Room which changes make this block run again, and each run prepares and
    // closes its own statement.
    return createFlow(__db, false, arrayOf("surahs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name on every run, so SELECT * works whatever the
        // column order; a missing column throws instead of returning wrong data.
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfBanglaName: Int = getColumnIndexOrThrow(_stmt, "banglaName")
        val _columnIndexOfArabicName: Int = getColumnIndexOrThrow(_stmt, "arabicName")
        val _columnIndexOfEnglishName: Int = getColumnIndexOrThrow(_stmt, "englishName")
        val _columnIndexOfMeaningBn: Int = getColumnIndexOrThrow(_stmt, "meaningBn")
        val _columnIndexOfTotalAyahs: Int = getColumnIndexOrThrow(_stmt, "totalAyahs")
        val _columnIndexOfTotalRukus: Int = getColumnIndexOrThrow(_stmt, "totalRukus")
        val _columnIndexOfRevelationType: Int = getColumnIndexOrThrow(_stmt, "revelationType")
        val _columnIndexOfJuzNumber: Int = getColumnIndexOrThrow(_stmt, "juzNumber")
        val _columnIndexOfIsDownloaded: Int = getColumnIndexOrThrow(_stmt, "isDownloaded")
        val _columnIndexOfLastAccessedTimestamp: Int = getColumnIndexOrThrow(_stmt,
            "lastAccessedTimestamp")
        val _result: MutableList<SurahEntity> = mutableListOf()
        // step moves to the next row and returns false after the last one, so an empty table
        // yields an empty list, not null.
        while (_stmt.step()) {
          val _item: SurahEntity
          val _tmpNumber: Int
          // Integers are read as Long and narrowed with toInt, which keeps only the low 32 bits of
          // larger values.
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber).toInt()
          val _tmpBanglaName: String
          _tmpBanglaName = _stmt.getText(_columnIndexOfBanglaName)
          val _tmpArabicName: String
          _tmpArabicName = _stmt.getText(_columnIndexOfArabicName)
          val _tmpEnglishName: String
          _tmpEnglishName = _stmt.getText(_columnIndexOfEnglishName)
          val _tmpMeaningBn: String
          _tmpMeaningBn = _stmt.getText(_columnIndexOfMeaningBn)
          val _tmpTotalAyahs: Int
          _tmpTotalAyahs = _stmt.getLong(_columnIndexOfTotalAyahs).toInt()
          val _tmpTotalRukus: Int
          _tmpTotalRukus = _stmt.getLong(_columnIndexOfTotalRukus).toInt()
          val _tmpRevelationType: String
          _tmpRevelationType = _stmt.getText(_columnIndexOfRevelationType)
          val _tmpJuzNumber: Int
          _tmpJuzNumber = _stmt.getLong(_columnIndexOfJuzNumber).toInt()
          val _tmpIsDownloaded: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDownloaded).toInt()
          _tmpIsDownloaded = _tmp != 0
          val _tmpLastAccessedTimestamp: Long
          _tmpLastAccessedTimestamp = _stmt.getLong(_columnIndexOfLastAccessedTimestamp)
          // Arguments are positional and must follow the order of SurahEntity's constructor.
          _item = SurahEntity(_tmpNumber,_tmpBanglaName,_tmpArabicName,_tmpEnglishName,_tmpMeaningBn,_tmpTotalAyahs,_tmpTotalRukus,_tmpRevelationType,_tmpJuzNumber,_tmpIsDownloaded,_tmpLastAccessedTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        // Runs even when mapping throws, so the statement is released on every path.
        _stmt.close()
      }
    }
  }

  public override suspend fun getSurahByNumber(surahNumber: Int): SurahEntity? {
    val _sql: String = "SELECT * FROM surahs WHERE number = ?"
    // Reads once with isReadOnly true and no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Binding indices start at 1, and this query has only the number placeholder.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, surahNumber.toLong())
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfBanglaName: Int = getColumnIndexOrThrow(_stmt, "banglaName")
        val _columnIndexOfArabicName: Int = getColumnIndexOrThrow(_stmt, "arabicName")
        val _columnIndexOfEnglishName: Int = getColumnIndexOrThrow(_stmt, "englishName")
        val _columnIndexOfMeaningBn: Int = getColumnIndexOrThrow(_stmt, "meaningBn")
        val _columnIndexOfTotalAyahs: Int = getColumnIndexOrThrow(_stmt, "totalAyahs")
        val _columnIndexOfTotalRukus: Int = getColumnIndexOrThrow(_stmt, "totalRukus")
        val _columnIndexOfRevelationType: Int = getColumnIndexOrThrow(_stmt, "revelationType")
        val _columnIndexOfJuzNumber: Int = getColumnIndexOrThrow(_stmt, "juzNumber")
        val _columnIndexOfIsDownloaded: Int = getColumnIndexOrThrow(_stmt, "isDownloaded")
        val _columnIndexOfLastAccessedTimestamp: Int = getColumnIndexOrThrow(_stmt,
            "lastAccessedTimestamp")
        // Only the first row is read; when no row matches, the result is null.
        val _result: SurahEntity?
        if (_stmt.step()) {
          val _tmpNumber: Int
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber).toInt()
          val _tmpBanglaName: String
          _tmpBanglaName = _stmt.getText(_columnIndexOfBanglaName)
          val _tmpArabicName: String
          _tmpArabicName = _stmt.getText(_columnIndexOfArabicName)
          val _tmpEnglishName: String
          _tmpEnglishName = _stmt.getText(_columnIndexOfEnglishName)
          val _tmpMeaningBn: String
          _tmpMeaningBn = _stmt.getText(_columnIndexOfMeaningBn)
          val _tmpTotalAyahs: Int
          _tmpTotalAyahs = _stmt.getLong(_columnIndexOfTotalAyahs).toInt()
          val _tmpTotalRukus: Int
          _tmpTotalRukus = _stmt.getLong(_columnIndexOfTotalRukus).toInt()
          val _tmpRevelationType: String
          _tmpRevelationType = _stmt.getText(_columnIndexOfRevelationType)
          val _tmpJuzNumber: Int
          _tmpJuzNumber = _stmt.getLong(_columnIndexOfJuzNumber).toInt()
          val _tmpIsDownloaded: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDownloaded).toInt()
          _tmpIsDownloaded = _tmp != 0
          val _tmpLastAccessedTimestamp: Long
          _tmpLastAccessedTimestamp = _stmt.getLong(_columnIndexOfLastAccessedTimestamp)
          _result = SurahEntity(_tmpNumber,_tmpBanglaName,_tmpArabicName,_tmpEnglishName,_tmpMeaningBn,_tmpTotalAyahs,_tmpTotalRukus,_tmpRevelationType,_tmpJuzNumber,_tmpIsDownloaded,_tmpLastAccessedTimestamp)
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
   * Runs writable inside a transaction; a number with no row changes nothing and throws nothing.
   */
  public override suspend fun updateDownloadStatus(surahNumber: Int, isDownloaded: Boolean):
      Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE surahs SET isDownloaded = ? WHERE number = ?"
    // use closes the statement after step, even when binding or stepping throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // Uses the same 0/1 encoding as the adapters, so reads map the value back the same way.
      val _tmp: Int = if (isDownloaded) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      // Placeholder 2 is the WHERE number, since SET comes before WHERE in the SQL.
      _argIndex = 2
      _stmt.bindLong(_argIndex, surahNumber.toLong())
      // One step runs the UPDATE, which returns no rows, so its result is ignored.
      _stmt.step()
    }
  }

  public companion object {
    /**
     * The list is empty because every SurahEntity field is bound and read directly as integer or
     * text, with no converter class.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
