/*
 * Keeps arcade-level progress and the best results of the mineral and timer modes in a prebuilt
 * SQLite file. On first use the file is copied from the app assets, then opened writable once and
 * held for the life of the singleton. Read methods catch every exception and fall back to an empty
 * list or 0. Write methods go straight to update or insert with no catch. Creation and upgrade
 * hooks are empty because the schema comes only from the copied file.
 */
package com.draritro.jglory.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draritro.jglory.element.Level.LevelInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SQLiteManager extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call. Only the Context from that call is kept, and later
     * arguments are ignored.
     */
    private static SQLiteManager instance;
    private Context context;
    private SQLiteDatabase database;

    /**
     * The asset must be copied before getWritableDatabase; otherwise the helper would create an
     * empty file. onCreate adds no tables, so the queries below would then fail.
     */
    private SQLiteManager(Context context) {
        super(context, "b.p", null, 1);
        this.context = context;
        makeSureDbExist();
        database = getWritableDatabase();
    }

    public static SQLiteManager getInstance(Context context) {
        if (instance == null) {
            instance = new SQLiteManager(context);
        }

        return instance;
    }

    /**
     * Left empty because the tables come with the file copied from assets.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    /**
     * Empty while the version passed to the helper stays at 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {


    }

    // 首次运行时把 assets 中预置的数据库复制到数据库目录
    private void makeSureDbExist() {
        // The same name is used for the database path, the asset and the helper, so the copied
        // file is the one the helper opens.
        File dbFile = context.getDatabasePath("b.p");
        // On a fresh install the databases directory may not exist yet, and FileOutputStream
        // cannot create a file in a missing directory.
        dbFile.getParentFile().mkdirs();

        try {
            // Copies only when the file is absent, so saved progress from earlier runs is never
            // overwritten by the asset.
            if (!dbFile.exists()) {

                // Try-with-resources closes both streams, even when a read or write fails, before
                // the catch below deletes the file.
                try (InputStream is = context.getAssets().open("b.p");
                        FileOutputStream fos = new FileOutputStream(dbFile)) {

                    // Only the bytes actually read are written, since the last read may not fill
                    // the buffer. A 10000-byte asset is copied as 4096, 4096 and 1808 bytes.
                    byte[] buffer = new byte[4096];
                    int length;
                    while ((length = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                    }

                    fos.flush();
                }

            }

        } catch (IOException e) {
            // A partial copy is removed and the failure stops the start, so that the next start
            // copies the file again.
            dbFile.delete();
            // Wrapped in an unchecked exception so it can leave the constructor and getInstance
            // without a throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds one LevelInfo per row, sorted by level. Rows exist only for the levels already
     * present in the shipped file or inserted by unlockNewLevel.
     */
    public List<LevelInfo> queryLevelInfos() {
        List<LevelInfo> list = new ArrayList<LevelInfo>();
        Cursor cursor = null;

        try {
            cursor = database.rawQuery("select * from levelinfo order by level;", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    LevelInfo info = new LevelInfo();
                    info.setStar(cursor.getInt(cursor.getColumnIndexOrThrow("star")));
                    info.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    info.setLevel(cursor.getInt(cursor.getColumnIndexOrThrow("level")));
                    // Reads bestscore, the column that the arcade updates write.
                    info.setScore(cursor.getInt(cursor.getColumnIndexOrThrow("bestscore")));
                    // The lock column is not read; every returned level is marked unlocked.
                    info.setLock(false);

                    list.add(info);

                }
            }

        } catch (Exception e) {
            // On any failure, the levels read so far are still returned.
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Returns 0 when no row matches the level or when the query fails.
     */
    public int getArcadeModeBestScore(int level) {
        Cursor cursor = null;
        int result = 0;

        try {
            cursor = database.rawQuery("select * from levelinfo where level = ?",
                    new String[] { String.valueOf(level) });

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(cursor.getColumnIndexOrThrow("bestscore"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Saves the result only when the new score is strictly higher than the caller's high score:
     * 1200 against 1500 saves nothing. The next level is unlocked in every case.
     */
    public void aracadeSuccess(int level, int score, int highScore, int star) {
        if (score > highScore) {
            updateArcadeModeBestScore(level, score, star);
        }

        unlockNewLevel(level + 1);
    }

    public void updateArcadeModeBestScore(int level, int bestScore, int star) {
        ContentValues cv = new ContentValues();

        cv.put("bestscore", bestScore);
        cv.put("star", star);

        // The level is an int, so the concatenated where clause holds only digits. Every row with
        // that level is updated.
        database.update("levelinfo", cv, "level = " + level, null);
    }

    private void unlockNewLevel(int level) {
        // Caps the levels at 100: succeeding on level 100 asks for 101, and nothing is inserted.
        if (level <= 100) {
            ContentValues cv = new ContentValues();
            cv.put("level", level);
            cv.put("lock", 0);
            cv.put("score", 0);
            cv.put("star", 0);
            cv.put("bestscore", 0);
            database.insert("levelinfo", null, cv);
        }
    }

    /**
     * Reads the first row of mineralinfo and returns 0 when the table is empty or the query fails.
     */
    public int getMineralModeBestScore() {
        Cursor cursor = null;
        int result = 0;

        try {
            cursor = database.rawQuery("select * from mineralinfo", null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(cursor.getColumnIndexOrThrow("best_score"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Same pattern as the score read, using the best_deep column.
     */
    public int getMineralModeBestDeep() {
        Cursor cursor = null;
        int result = 0;

        try {
            cursor = database.rawQuery("select * from mineralinfo", null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(cursor.getColumnIndexOrThrow("best_deep"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public void updateMineralModeBestScore(int bestScore) {
        ContentValues cv = new ContentValues();
        cv.put("best_score", bestScore);

        // A null where clause updates every row in mineralinfo.
        database.update("mineralinfo", cv, null, null);
    }

    public void updateMineralModeBestDepth(int bestDepth) {
        ContentValues cv = new ContentValues();
        cv.put("best_deep", bestDepth);

        database.update("mineralinfo", cv, null, null);
    }

    /**
     * Updates every row of timerinfo, because the where clause is null.
     */
    public void updatTimerModeBestScore(int bestScore) {
        ContentValues cv = new ContentValues();
        cv.put("best_score", bestScore);

        database.update("timerinfo", cv, null, null);
    }

    /**
     * Returns the first row's best_score, or 0 when the table is empty or the query fails.
     */
    public int getTimerModeBestScore() {
        Cursor cursor = null;
        int result = 0;

        try {
            cursor = database.rawQuery("select * from timerinfo", null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(cursor.getColumnIndexOrThrow("best_score"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

}
