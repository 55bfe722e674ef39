/*
 * Implements QuranDatabase on Room, holding five tables: surahs, ayahs, memorization_history,
 * bookmarks and daily_goals. It also hands out one lazily built object for each of three DAO
 * types. When Room opens the file it uses the delegate from createOpenDelegate: createAllTables
 * runs on a fresh file, onValidateSchema compares the declared columns with what the file holds,
 * and onOpen starts invalidation tracking over the tables listed in createInvalidationTracker. The
 * five table names repeat in the create, drop, validate, tracker and clear code, so any table
 * added or renamed must be changed in every one of those places.
 */
package com.lanrera.hifztrack.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.lanrera.hifztrack.data.local.dao.AyahDao
import com.lanrera.hifztrack.data.local.dao.AyahDao_Impl
import com.lanrera.hifztrack.data.local.dao.MemorizationDao
import com.lanrera.hifztrack.data.local.dao.MemorizationDao_Impl
import com.lanrera.hifztrack.data.local.dao.SurahDao
import com.lanrera.hifztrack.data.local.dao.SurahDao_Impl

import kotlin.reflect.KClass

/**
 * Only silences the naming warning caused by the underscore in the class name.
 */
@Suppress("CLASS_NAME_INCORRECTLY_FORMATTED")
internal class QuranDatabase_Impl : QuranDatabase() {
  /**
   * Kotlin's lazy is synchronized by default, so even concurrent first calls to surahDao() build
   * exactly one SurahDao_Impl per database instance, and each one is given this database.
   */
  private val _surahDao: Lazy<SurahDao> = lazy {
    SurahDao_Impl(this)
  }

  /**
   * Same one-instance-per-database rule as the surah DAO; nothing is built until ayahDao() is
   * first called.
   */
  private val _ayahDao: Lazy<AyahDao> = lazy {
    AyahDao_Impl(this)
  }

  /**
   * Built on the first memorizationDao() call and then reused for the life of this database
   * object.
   */
  private val _memorizationDao: Lazy<MemorizationDao> = lazy {
    MemorizationDao_Impl(this)
  }

  /**
   * Builds a fresh delegate on each call. Room drives it through the create, open, migrate and
   * validate hooks below, so table creation, the schema check and tracker setup all come from this
   * one object.
   */
  override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument, 1, is the schema version Room compares with the version stored in the
    // file to decide whether migrations are needed. The first hash literal is the same text that
    // createAllTables writes into room_master_table, so the two must stay identical.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "6a8bf1adc949c95b4d5a96c15701cb80", "db2a7ea5aafb48d3bc1af376ba3219ec") {
      override fun createAllTables(connection: SQLiteConnection) {
        // Keyed by number alone, so inserting a second row with an existing number conflicts.
        // Every column is NOT NULL, so a surah row needs all eleven values.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `surahs` (`number` INTEGER NOT NULL, `banglaName` TEXT NOT NULL, `arabicName` TEXT NOT NULL, `englishName` TEXT NOT NULL, `meaningBn` TEXT NOT NULL, `totalAyahs` INTEGER NOT NULL, `totalRukus` INTEGER NOT NULL, `revelationType` TEXT NOT NULL, `juzNumber` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, `lastAccessedTimestamp` INTEGER NOT NULL, PRIMARY KEY(`number`))")
        // Composite key: rows (2, 5) and (3, 5) can coexist, but a second (2, 5) conflicts.
        // audioLocalPath and audioRemoteUrl are the only columns in any table that accept NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ayahs` (`surahNumber` INTEGER NOT NULL, `ayahNumberInSurah` INTEGER NOT NULL, `globalAyahNumber` INTEGER NOT NULL, `arabicText` TEXT NOT NULL, `banglaTranslation` TEXT NOT NULL, `juzNumber` INTEGER NOT NULL, `rukuNumber` INTEGER NOT NULL, `sajda` INTEGER NOT NULL, `memorizationStatus` TEXT NOT NULL, `hifzCategory` TEXT NOT NULL, `repeatCount` INTEGER NOT NULL, `audioLocalPath` TEXT, `audioRemoteUrl` TEXT, PRIMARY KEY(`surahNumber`, `ayahNumberInSurah`))")
        // With AUTOINCREMENT, SQLite never reuses an id, even after the row holding the highest id
        // is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `memorization_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `surahNumber` INTEGER NOT NULL, `startAyah` INTEGER NOT NULL, `endAyah` INTEGER NOT NULL, `sessionType` TEXT NOT NULL, `durationMinutes` INTEGER NOT NULL, `notes` TEXT NOT NULL)")
        // Bookmarks carry no unique constraint on surahNumber and ayahNumber, so the same ayah can
        // be bookmarked any number of times, each with its own id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `surahNumber` INTEGER NOT NULL, `ayahNumber` INTEGER NOT NULL, `collectionName` TEXT NOT NULL, `note` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // The date text itself is the key, so there is at most one goal row per distinct date
        // string. Two spellings of the same day count as separate rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `daily_goals` (`date` TEXT NOT NULL, `targetNewAyahs` INTEGER NOT NULL, `completedNewAyahs` INTEGER NOT NULL, `targetSabaqiAyahs` INTEGER NOT NULL, `completedSabaqiAyahs` INTEGER NOT NULL, `targetManzilAyahs` INTEGER NOT NULL, `completedManzilAyahs` INTEGER NOT NULL, PRIMARY KEY(`date`))")
        // IF NOT EXISTS together with INSERT OR REPLACE on a fixed id means re-running this method
        // leaves exactly one row in room_master_table rather than adding duplicates.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6a8bf1adc949c95b4d5a96c15701cb80')")
      }

      // Drops only the five data tables and leaves room_master_table in place. Since no table
      // declares a foreign key, the order of the drops does not matter.
      override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `surahs`")
        connection.execSQL("DROP TABLE IF EXISTS `ayahs`")
        connection.execSQL("DROP TABLE IF EXISTS `memorization_history`")
        connection.execSQL("DROP TABLE IF EXISTS `bookmarks`")
        connection.execSQL("DROP TABLE IF EXISTS `daily_goals`")
      }

      // Intentionally empty; a new file gets no seed rows here, only the tables made by
      // createAllTables.
      override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, after creation or migration, so change tracking for the five tables is
      // set up before any DAO query can observe them.
      override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step so that sync triggers from full-text tables do not fire
      // while tables are being altered.
      override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Nothing is done after migrating; the schema check happens in onValidateSchema instead.
      override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each table in turn, builds the expected TableInfo, reads the real one from the file
      // with read, and compares them with equals. It returns at the first mismatch, with an
      // Expected and Found text naming the table and entity. Only when all five tables match does
      // it report success.
      override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsSurahs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are: name, declared type, notNull, position in the primary key (0 means
        // not part of the key), and default value (null here). So number is the sole key column at
        // position 1.
        _columnsSurahs.put("number", TableInfo.Column("number", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSurahs.put("banglaName", TableInfo.Column("banglaName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSurahs.put("arabicName", TableInfo.Column("arabicName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSurahs.put("englishName", TableInfo.Column("englishName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSurahs.put("meaningBn", TableInfo.Column("meaningBn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSurahs.put("totalAyahs", TableInfo.Column("totalAyahs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSurahs.put("totalRukus", TableInfo.Column("totalRukus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSurahs.put("revelationType", TableInfo.Column("revelationType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSurahs.put("juzNumber", TableInfo.Column("juzNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSurahs.put("isDownloaded", TableInfo.Column("isDownloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSurahs.put("lastAccessedTimestamp", TableInfo.Column("lastAccessedTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty sets mean no foreign keys or indices are expected for surahs. Declaring one in SQL
        // without adding it here would make the comparison differ.
        val _foreignKeysSurahs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSurahs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSurahs: TableInfo = TableInfo("surahs", _columnsSurahs, _foreignKeysSurahs, _indicesSurahs)
        val _existingSurahs: TableInfo = read(connection, "surahs")
        // A mismatch stops validation here, so later tables are not checked until this one
        // matches.
        if (!_infoSurahs.equals(_existingSurahs)) {
          return RoomOpenDelegate.ValidationResult(false, "surahs(com.lanrera.hifztrack.data.local.entity.SurahEntity).\n Expected:\n" + _infoSurahs + "\n" + " Found:\n" + _existingSurahs)
        }
        val _columnsAyahs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Positions 1 and 2 follow the order in PRIMARY KEY(surahNumber, ayahNumberInSurah).
        // Swapping them in either the CREATE statement or here makes validation fail.
        _columnsAyahs.put("surahNumber", TableInfo.Column("surahNumber", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAyahs.put("ayahNumberInSurah", TableInfo.Column("ayahNumberInSurah", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAyahs.put("globalAyahNumber", TableInfo.Column("globalAyahNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAyahs.put("arabicText", TableInfo.Column("arabicText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAyahs.put("banglaTranslation", TableInfo.Column("banglaTranslation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAyahs.put("juzNumber", TableInfo.Column("juzNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAyahs.put("rukuNumber", TableInfo.Column("rukuNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAyahs.put("sajda", TableInfo.Column("sajda", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAyahs.put("memorizationStatus", TableInfo.Column("memorizationStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAyahs.put("hifzCategory", TableInfo.Column("hifzCategory", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAyahs.put("repeatCount", TableInfo.Column("repeatCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // notNull is false for these two audio columns only, matching the nullable columns in the
        // CREATE statement.
        _columnsAyahs.put("audioLocalPath", TableInfo.Column("audioLocalPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAyahs.put("audioRemoteUrl", TableInfo.Column("audioRemoteUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAyahs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAyahs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAyahs: TableInfo = TableInfo("ayahs", _columnsAyahs, _foreignKeysAyahs, _indicesAyahs)
        val _existingAyahs: TableInfo = read(connection, "ayahs")
        if (!_infoAyahs.equals(_existingAyahs)) {
          return RoomOpenDelegate.ValidationResult(false, "ayahs(com.lanrera.hifztrack.data.local.entity.AyahEntity).\n Expected:\n" + _infoAyahs + "\n" + " Found:\n" + _existingAyahs)
        }
        val _columnsMemorizationHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // id is expected as INTEGER at key position 1. The AUTOINCREMENT keyword itself is not
        // part of this comparison.
        _columnsMemorizationHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMemorizationHistory.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMemorizationHistory.put("surahNumber", TableInfo.Column("surahNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMemorizationHistory.put("startAyah", TableInfo.Column("startAyah", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMemorizationHistory.put("endAyah", TableInfo.Column("endAyah", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMemorizationHistory.put("sessionType", TableInfo.Column("sessionType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMemorizationHistory.put("durationMinutes", TableInfo.Column("durationMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMemorizationHistory.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMemorizationHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMemorizationHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMemorizationHistory: TableInfo = TableInfo("memorization_history", _columnsMemorizationHistory, _foreignKeysMemorizationHistory, _indicesMemorizationHistory)
        val _existingMemorizationHistory: TableInfo = read(connection, "memorization_history")
        // Reached only if surahs and ayahs already matched.
        if (!_infoMemorizationHistory.equals(_existingMemorizationHistory)) {
          return RoomOpenDelegate.ValidationResult(false, "memorization_history(com.lanrera.hifztrack.data.local.entity.MemorizationHistoryEntity).\n Expected:\n" + _infoMemorizationHistory + "\n" + " Found:\n" + _existingMemorizationHistory)
        }
        val _columnsBookmarks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBookmarks.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookmarks.put("surahNumber", TableInfo.Column("surahNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookmarks.put("ayahNumber", TableInfo.Column("ayahNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookmarks.put("collectionName", TableInfo.Column("collectionName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookmarks.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookmarks.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBookmarks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBookmarks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBookmarks: TableInfo = TableInfo("bookmarks", _columnsBookmarks, _foreignKeysBookmarks, _indicesBookmarks)
        val _existingBookmarks: TableInfo = read(connection, "bookmarks")
        if (!_infoBookmarks.equals(_existingBookmarks)) {
          return RoomOpenDelegate.ValidationResult(false, "bookmarks(com.lanrera.hifztrack.data.local.entity.BookmarkEntity).\n Expected:\n" + _infoBookmarks + "\n" + " Found:\n" + _existingBookmarks)
        }
        val _columnsDailyGoals: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The key column here is TEXT, unlike the INTEGER keys of the other tables, so the
        // declared type must stay TEXT in both places.
        _columnsDailyGoals.put("date", TableInfo.Column("date", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyGoals.put("targetNewAyahs", TableInfo.Column("targetNewAyahs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyGoals.put("completedNewAyahs", TableInfo.Column("completedNewAyahs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyGoals.put("targetSabaqiAyahs", TableInfo.Column("targetSabaqiAyahs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyGoals.put("completedSabaqiAyahs", TableInfo.Column("completedSabaqiAyahs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyGoals.put("targetManzilAyahs", TableInfo.Column("targetManzilAyahs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyGoals.put("completedManzilAyahs", TableInfo.Column("completedManzilAyahs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDailyGoals: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDailyGoals: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDailyGoals: TableInfo = TableInfo("daily_goals", _columnsDailyGoals, _foreignKeysDailyGoals, _indicesDailyGoals)
        val _existingDailyGoals: TableInfo = read(connection, "daily_goals")
        if (!_infoDailyGoals.equals(_existingDailyGoals)) {
          return RoomOpenDelegate.ValidationResult(false, "daily_goals(com.lanrera.hifztrack.data.local.entity.DailyGoalEntity).\n Expected:\n" + _infoDailyGoals + "\n" + " Found:\n" + _existingDailyGoals)
        }
        // All five tables matched; null means no error message.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * The shadow-table and view maps are empty because no full-text tables or views exist. Observers
   * are notified only for changes to the five named tables.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "surahs", "ayahs", "memorization_history", "bookmarks", "daily_goals")
  }

  /**
   * The false flag tells performClear that no foreign keys need handling, which matches the schema
   * above. The rows of all five tables are deleted, but the tables themselves stay.
   */
  public override fun clearAllTables() {
    super.performClear(false, "surahs", "ayahs", "memorization_history", "bookmarks", "daily_goals")
  }

  /**
   * Lists, per DAO interface, the converter classes its implementation reports needing. Room can
   * then check that they were supplied when the database was built. Only the three DAOs exposed
   * below appear.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(SurahDao::class, SurahDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AyahDao::class, AyahDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MemorizationDao::class, MemorizationDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, so the set is always empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so moving past schema version 1 needs migrations supplied elsewhere or
   * a destructive fallback.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the same lazily built DAO on every call for this database instance.
   */
  public override fun surahDao(): SurahDao = _surahDao.value

  public override fun ayahDao(): AyahDao = _ayahDao.value

  public override fun memorizationDao(): MemorizationDao = _memorizationDao.value
}
