/*
 * Looks up download book records for a list of chapters by book ID and type, using the query
 * method inherited from BaseDao.
 */
package com.evrivex.manga.view.business.module.download.db;

import android.database.sqlite.SQLiteOpenHelper;

import com.evrivex.manga.view.core.database.dao.base.BaseDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class DownloadBookDao extends BaseDao<DownloadBookTo> {


    public DownloadBookDao(SQLiteOpenHelper sqLiteOpenHelper) {
        super(sqLiteOpenHelper);
    }

    
   
	/**
	 * The book IDs are first collected into a set, so each book is queried once: five chapters
	 * from two books run two queries. Books with no row are skipped, and only the first row per
	 * book is kept. The result follows set order, not chapter order.
	 */
	public List<DownloadBookTo> queryBooksForChapters(List<AddedToDownloadTO> chapters, String type) {
		Set<String> bookIds = new HashSet<String>();
		for (int i = 0; i < chapters.size(); i++) {
			bookIds.add(chapters.get(i).getBookID());
		}
		List<DownloadBookTo> books = new ArrayList<DownloadBookTo>();
		for (String bookId : bookIds) {
			List<DownloadBookTo> booklist = query(" BOOK_ID = ? and TYPE=?",
					new String[] { bookId,type }, null);
			if (booklist.size() > 0)
				books.add(booklist.get(0));
		}
		return books;
	}
    
}
