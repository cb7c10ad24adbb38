/*
 * One tab of the download screen. For the type given in its arguments, it lists by name each book
 * that has at least one chapter with status "3". A tap opens DownLoadedDetialActivity with that
 * book's id and type. onResume rebuilds the list every time. books holds the rows in the same
 * order as the adapter's names, so a tapped position indexes both.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.module.download.db.DownloadBookDao;
import com.evrivex.manga.view.business.module.download.db.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;
import com.evrivex.manga.view.business.module.preference.ExtraKeys;
import com.evrivex.manga.view.core.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the download screen: the books of one type that have finished chapters.
 */
public class DownloadBooksFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Replaced on every resume. Row i of the list is books.get(i).
     */
    private List<DownloadBookTo> books = new ArrayList<DownloadBookTo>();
    private ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.download_list, container, false);
        list = (ListView) view.findViewById(R.id.downloadList);
        // Shown in place of the list when no book of this type has a finished chapter.
        list.setEmptyView(view.findViewById(R.id.default_nodata_default));
        list.setOnItemClickListener(this);
        return view;
    }

    /** Lists again on each return, as chapters may have been deleted meanwhile. */
    @Override
    public void onResume() {
        super.onResume();
        // Needs arguments holding TYPE, as DownloadActivity sets them. Without arguments,
        // getArguments returns null and this throws.
        String type = getArguments().getString(ExtraKeys.TYPE);
        DatabaseHelper helper = DatabaseHelper.getInstance(activity);
        // First the finished chapters of this type, then the books those chapters belong to.
        books = new DownloadBookDao(helper).queryBooksForChapters(
                new DownloadChapterDao(helper).getChaptersByStatusAndType("3", type), type);
        List<String> names = new ArrayList<String>();
        for (DownloadBookTo book : books) {
            names.add(book.getBookName());
        }
        // A new adapter on each resume, so names dropped since the last visit disappear from the
        // list.
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, DownLoadedDetialActivity.class);
        // The position indexes books, which matches names row for row because both come from the
        // same loop.
        intent.putExtra(ExtraKeys.BOOK_ID, books.get(position).getBookId());
        intent.putExtra(ExtraKeys.TYPE, books.get(position).getType());
        activity.startActivity(intent);
    }
}
