/*
 * Stores and reads per-chapter download rows in the DownloadChapter table. saveChapters inserts
 * one row per checked chapter in a single transaction, and the synchronized update methods rewrite
 * status, progress or rootDir by row ID. The query methods select the shared column list in
 * baseSelect and map rows positionally, mostly through readChapters. Each query opens its own
 * readable database and closes it before returning, so no connection is held between calls. Query
 * failures are logged and swallowed, so callers get an empty or partial list, a null, or a blank
 * object rather than an exception.
 */
package com.evrivex.manga.view.business.module.download.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.evrivex.manga.view.core.database.dao.base.BaseDao;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.utils.ErrorLogger;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.model.DownloadQueueItem;

import java.util.ArrayList;
import java.util.List;

public final class DownloadChapterDao extends BaseDao<AddedToDownloadTO> {

    /**
     * Columns are read by position: index 0 is status through index 10 is rootDir in readChapters
     * and getChapterById. Any change here must be mirrored there. The string ends in "where " so
     * each caller appends only its conditions.
     */
    public String baseSelect = "select " +
            " status, downloadUrl, BOOK_ID, downloadedNumber, bookName, resource, CHAPTER_ID, TITLE, ID " +
            ", chapterNumber, rootDir " +
            "from DownloadChapter where ";

    public DownloadChapterDao(SQLiteOpenHelper sqLiteOpenHelper) {
        super(sqLiteOpenHelper);
    }



    /**
     * Rows are inserted only for chapters whose checked flag is set, so an empty or all-unchecked
     * list commits nothing. Each row starts with status "0" and downloadedNumber 0. Book ID, book
     * title and TYPE come from mangaBook, not from the chapter.
     */
    public void saveChapters(List<AddedToDownloadTO> chapters, JsonTO mangaBook) {

    	// The chosen save path is stored in rootDir on every inserted row.
    	String rootDir = BaseApplication.getInstance().getSavePath();
    	
        // The insert is compiled once, so each loop pass only rebinds its eleven parameters and
        // executes again.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        SQLiteStatement statement = db.compileStatement("insert into DownloadChapter(status,downloadUrl,BOOK_ID,downloadedNumber,bookName," +
                "resource,CHAPTER_ID,TITLE,chapterNumber,TYPE, rootDir) values(?,?,?,?,?,?,?,?,?,?,?)");

        // An exception inside the loop skips setTransactionSuccessful, so endTransaction rolls
        // back every row of this call instead of keeping a partial list.
        db.beginTransaction();
        try {
            for (AddedToDownloadTO chapter : chapters) {
                if (!chapter.isIschecked()) continue;
                // The URL uses chapter.getType(), while the TYPE column below is bound from
                // mangaBook.getType().
                String url = "http://api.comicreader.example/mangaapi/android/common/chapter/" + chapter.getType() + "/" + chapter.getChapterID();
                statement.bindString(1, "0");
                statement.bindString(2, url);
                statement.bindString(3, mangaBook.getId().toString());
                statement.bindLong(4, 0);
                statement.bindString(5, mangaBook.getTitle());
                // For a book whose type is manga in any letter case, such as "MANGA", resource
                // stores the app's site name; for any other type it stores the type string itself.
                if("manga".equalsIgnoreCase(mangaBook.getType())){
                	statement.bindString(6, BaseApplication.getInstance().getSiteName());
                }else{
                	statement.bindString(6, mangaBook.getType());
                }
                statement.bindString(7, chapter.getChapterID());
                statement.bindString(8, chapter.getTitle());
                statement.bindString(9, chapter.getChapterNumber());
                statement.bindString(10, mangaBook.getType());
                statement.bindString(11, rootDir);
                statement.executeInsert();
            }
            db.setTransactionSuccessful();
        } finally {
            // Also reached when a bind throws, so the database is never left open.
            db.endTransaction();
            statement.close();
            db.close();
        }
    }

    /**
     * The update methods are synchronized on this DAO instance, so writers through one instance
     * run one at a time; the read methods are not synchronized. IDs and numbers are bound as text
     * built by string concatenation.
     */
    public synchronized void updateStatus(Integer id, String status) {
        execute("update DownloadChapter set " +
                "status=? where ID=? ", new String[]{status, "" + id});
    }

    public synchronized void updateDownloadedNumber(Integer id, Integer number) {
        execute("update DownloadChapter set " +
                "downloadedNumber=? where ID=? ", new String[]{"" + number, "" + id});
    }

    /**
     * Count and status change in one statement, so they are written together or not at all.
     */
    public synchronized void updateProgress(Integer id, Integer number, String status) {
        execute("update DownloadChapter set " +
                "downloadedNumber=?,status=?  where ID=? ", new String[]{"" + number, status, "" + id});
    }


    /**
     * Only the task's progress and status are persisted; other fields such as title or URL are not
     * written back.
     */
    public synchronized void saveTask(AddedToDownloadTO task) {
        updateProgress(task.getId(), task.getDownloadedNumber(), task.getStatus());
    }

    /**
     * Waiting again from the first page, under the current storage root.
     */
    public synchronized void resetChapter(Integer id) {
        // Status goes back to "0", the value saveChapters inserts, and the progress count is
        // zeroed in the same statement as the rootDir change.
        execute("update DownloadChapter set status=?, downloadedNumber=?, rootDir=? where ID=? ",
                new String[]{"0", "0", "", "" + id});
    }

    public synchronized void deleteChapter(Integer id) {
        execute("delete from DownloadChapter where ID=? ", new String[]{"" + id});
    }

    //把状态为statusPause或statusWait的章节设为状态"2"
    public synchronized void pauseUnfinished(String statusPause, String statusWait) {
        // Rows in either given status move to "2" in one update; rows in any other status are
        // untouched.
        execute("update DownloadChapter set " +
                "status=? where status=? or status=?", new String[]{"2", statusPause, statusWait});
    }

    //查询相同BookID下，间的所有章节的list数据
    public List<AddedToDownloadTO> getChaptersByBookAndType(String bookId,String type) {
        // The type clause also accepts rows with a null TYPE, so such chapters appear under every
        // requested type.
        String sql = baseSelect + " "
                + " BOOK_ID = ?" + " and" + " (TYPE = ? or TYPE IS NULL) ";
        String[] param = {bookId,type};
        List<AddedToDownloadTO> ret = new ArrayList<AddedToDownloadTO>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, param);
            readChapters(ret, cursor);
        } catch (Exception e) {
            // A failure mid-read is only logged, and rows already added are still returned, so a
            // non-empty list does not prove the whole result was read.
            ErrorLogger.log(e.getMessage(), e);
        } finally {
            // The null checks cover a failure in getReadableDatabase or rawQuery before the cursor
            // or database was assigned.
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return ret;
    }

    //根据BookID和章节ID查询章节，没有时返回null
    public AddedToDownloadTO getChapterByBookAndChapter(String bookId, String chapterId, String type) {
        String sql = baseSelect
                + " BOOK_ID = ? and CHAPTER_ID = ? and (TYPE = ? or TYPE IS NULL) ";
        String[] param = {bookId, chapterId, type};
        List<AddedToDownloadTO> ret = new ArrayList<AddedToDownloadTO>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, param);
            readChapters(ret, cursor);
            // Only the first match is returned. The method gives null both when no row matches and
            // when the query throws, so callers cannot tell the two apart.
            if (ret.size() > 0) return ret.get(0);
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage(), e);
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return null;
    }
    
    //查询相同的BookID下, 状态等于status1,status2或status3的list数据
    public List<AddedToDownloadTO> getChaptersByBookAndStatuses(String bookId, String status1, String status2, String status3,String type) {
        String sql = baseSelect + " "
                + " BOOK_ID = ? and status in (?,?,?) " ;
        // With a null type, both the type clause and its parameter are left out, and the query
        // matches the book's rows of every type. For example, a type of "text" gives five bind
        // values, a null type gives four.
        if(type != null){
        	sql += " and (TYPE = ? or TYPE IS NULL) ";
        }
        
        int paramCount = 4;
        if(type != null){
        	paramCount = 5;
        }
        String[] param = new String[paramCount];
        param[0] = bookId;
        param[1] = status1;
        param[2] = status2;
        param[3] = status3;
        if(type != null){
        	param[4] = type;
        }
        List<AddedToDownloadTO> ret = new ArrayList<AddedToDownloadTO>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, param);
            readChapters(ret, cursor);
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage(), e);
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return ret;
    }

    //查询相同的BookID下，状态等于status的list数据
    public List<AddedToDownloadTO> getChaptersByBookAndStatus(String bookId, String status,String type) {
        // Same as getChaptersByBookAndStatuses with a single status, except that the type clause
        // is always present here.
        String sql = baseSelect + " "
                + " BOOK_ID = ? and status = ? and (TYPE = ? or TYPE IS NULL) ";
        String[] param = {bookId, status,type};
        List<AddedToDownloadTO> ret = new ArrayList<AddedToDownloadTO>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, param);
            readChapters(ret, cursor);
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage(), e);
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return ret;
    }
    
    //根据id查询章节
    public AddedToDownloadTO getChapterById(Integer id){
        String sql = baseSelect + " "
                + " ID= ? ";
        String[] param = {""+id};
        // This object is returned even when no row matches or the query fails, so a miss yields a
        // blank object, not null, and callers must check its fields.
        AddedToDownloadTO to = new AddedToDownloadTO();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, param);
            // Only the first row is read. This mapping repeats readChapters column by column and
            // must change with it.
            if (cursor.moveToNext()) {
                to.setStatus(cursor.getString(0));
                to.setDownloadUrl(cursor.getString(1));
                to.setBookID(cursor.getString(2));
                to.setDownloadedNumber(cursor.getInt(3));
                to.setBookName(cursor.getString(4));
                to.setResource(cursor.getString(5));
                to.setChapterID(cursor.getString(6));
                to.setTitle(cursor.getString(7));
                to.setId(cursor.getInt(8));
                to.setChapterNumber(cursor.getString(9));
                to.setRootDir(cursor.getString(10));
            }
         
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage(), e);
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return to;
    }
    
    //按BookID和状态统计章节数
    public List<DownloadQueueItem> getDownloadCounts(String status1, String status2, String status3,String type){
    	 // Rows are counted per book and status pair. Book A with three rows in status1 and one in
    	 // status2 yields two items with counts 3 and 1; a book with no matching rows yields none.
    	 String sql = "select count(*), BOOK_ID,status  from DownloadChapter where status in (?,?,?) and (TYPE = ? or TYPE IS NULL) group by BOOK_ID,status";
         String[] param = {status1, status2, status3, type};
         List<DownloadQueueItem> ret = new ArrayList<DownloadQueueItem>();
     
         SQLiteDatabase db = null;
         Cursor cursor = null;
         try {
        	 db = dbHelper.getReadableDatabase();
             cursor = db.rawQuery(sql, param);
             while (cursor.moveToNext()) {
                 DownloadQueueItem item = new DownloadQueueItem();
                 int cnt = cursor.getInt(0);
                 String bookID = cursor.getString(1);
                 String status = cursor.getString(2);
                 item.setCount(cnt);
                 item.setStatus(status);
                 item.setBookId(bookID);
                 ret.add(item);
             }
         } catch (Exception e) {
             ErrorLogger.log(e.getMessage(), e);
         } finally {
             if (cursor != null) cursor.close();
             if (db != null) db.close();
         }
         return ret;
    }
    
    //查询状态等于status1,status2或status3的章节
    public List<AddedToDownloadTO> getChaptersByStatuses(String status1, String status2, String status3) {
        // Unlike the other status queries, this one has no book or type filter, so it spans every
        // book and type in the table.
        String sql = baseSelect + " "
                + " status in (?,?,?) " ;
        String[] param = {status1, status2, status3};
        List<AddedToDownloadTO> ret = new ArrayList<AddedToDownloadTO>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, param);
            readChapters(ret, cursor);
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage(), e);
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return ret;
    }
    
    //查询状态等于status的章节
    public List<AddedToDownloadTO> getChaptersByStatusAndType(String status,String type) {
        // The null-TYPE clause means untyped chapters in this status are returned for any
        // requested type.
        String sql = baseSelect + " "
                + " status = ? and (TYPE = ? or TYPE IS NULL) ";
        String[] param = {status,type};
        List<AddedToDownloadTO> ret = new ArrayList<AddedToDownloadTO>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, param);
            readChapters(ret, cursor);
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage(), e);
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return ret;
    }
    
    /**
     * Walks the cursor from its current position to the end and adds one new object per row.
     * Columns are read by position from baseSelect. The cursor is not closed here; the caller
     * closes it.
     */
    private static void readChapters(List<AddedToDownloadTO> ret, Cursor cursor) {
        while (cursor.moveToNext()) {
            AddedToDownloadTO to = new AddedToDownloadTO();
            to.setStatus(cursor.getString(0));
            to.setDownloadUrl(cursor.getString(1));
            to.setBookID(cursor.getString(2));
            to.setDownloadedNumber(cursor.getInt(3));
            to.setBookName(cursor.getString(4));
            to.setResource(cursor.getString(5));
            to.setChapterID(cursor.getString(6));
            to.setTitle(cursor.getString(7));
            to.setId(cursor.getInt(8));
            to.setChapterNumber(cursor.getString(9));
            to.setRootDir(cursor.getString(10));
            ret.add(to);
        }
    }
}
