/*
 * Backs the download-queue chapter list. Each row shows the chapter title, its page progress, a
 * pause/restart button, and a deletion checkbox in edit mode. Progress is worked out on each bind
 * from the page list saved on disk and the downloaded count in the DAO. The constructor registers
 * a ChaptersHandler with the DownloadManager singleton so that progress messages update rows, and
 * setListView must be called before those messages arrive. Checked states live in a static map
 * that each new adapter replaces.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity.chapterlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.request.Request;
import com.evrivex.manga.national.R;
import com.evrivex.manga.view.business.utils.PathHelper;
import com.evrivex.manga.view.business.module.download.db.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.activity.DownLoadQueueDetialActivity;
import com.evrivex.manga.view.business.module.downloadqueue.activity.download.DownloadManager;
import com.evrivex.manga.view.business.module.downloadqueue.util.ChapterFileUtil;

import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public final class DownloadChaptersAdapter extends BaseAdapter {
    /**
     * Built at field initialization, before the constructor body runs, so the handler holds this
     * adapter from the start.
     */
    private final Handler handler = new ChaptersHandler(this);
    Context context;
    DownloadChapterDao chapterDao;
    List<AddedToDownloadTO> items;
    /**
     * Static, so it is shared by every instance and reset to a new map by each constructor.
     */
    private static HashMap<Integer, Boolean> checkedStates;
    private LayoutInflater inflater;
    private DownloadManager queueService;
    DownLoadQueueDetialActivity activity;
    ListView listView;

    @SuppressLint("UseSparseArrays")
	public DownloadChaptersAdapter(DownLoadQueueDetialActivity activity, List<AddedToDownloadTO> items,
			 DownloadChapterDao chapterDao, Context context) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.items = items;
        this.chapterDao = chapterDao;
        this.context = context;

        // Every chapter starts unchecked. getView unboxes this map's value, so an item whose id
        // was never put here would fail on bind.
        DownloadChaptersAdapter.checkedStates = new HashMap<Integer, Boolean>();
        for (int i = 0; i < items.size(); i++) {
            DownloadChaptersAdapter.checkedStates.put(items.get(i).getId(), false);
        }
        queueService = DownloadManager.getInstance();
        queueService.setHandler(handler);
    }

	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is just the position, so it is not stable once rows are removed.
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AddedToDownloadTO item = items.get(position);
        final ViewHolder viewHolder;
        // A recycled row reuses its holder from the view tag, so every field below must be set
        // again on each bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.download_chapters_listview_item, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.chapter_title);
            viewHolder.percent = (TextView) convertView.findViewById(R.id.chapter_percent);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.download_bar);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.downloadingContentIsDelete);
            viewHolder.button = (ImageButton) convertView.findViewById(R.id.download_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title.setText("#" + item.getTitle());
        // The stored record overrides the in-memory downloaded count and status, because download
        // progress is written through the DAO.
        final AddedToDownloadTO storedChapter = chapterDao.getChapterById(item.getId());
        if (storedChapter != null) {
            item.setDownloadedNumber(storedChapter.getDownloadedNumber());
            item.setStatus(storedChapter.getStatus());
        }

        final List<String> content = ChapterFileUtil.loadMangaContent(item.getResource(), item.getBookName(),
                item.getChapterID(), item.getRootDir());
        if (content != null && content.size() > 0) {
            // For example, 12 downloaded of 48 pages gives 25 and the text "12/48". An empty or
            // missing page list shows 0 and "0/0" and avoids dividing by zero.
            viewHolder.progressBar.setProgress((item.getDownloadedNumber() * 100) / content.size());
            viewHolder.percent.setText(item.getDownloadedNumber() + "/" + content.size());
        } else {
            viewHolder.progressBar.setProgress(0);
            viewHolder.percent.setText("0/0");
        }

        // Statuses "0" and "1" show pause and "2" shows restart. Any other status keeps the image
        // and tag from whichever row last used this view.
        if ("1".equals(item.getStatus()) || "0".equals(item.getStatus())) {
            viewHolder.button.setImageResource(R.drawable.pause);
            // The tag holds the drawable id, and ToggleClickListener reads it to decide between
            // pausing and restarting.
            viewHolder.button.setTag(R.drawable.pause);
        } else if ("2".equals(item.getStatus())) {
            viewHolder.button.setImageResource(R.drawable.restart);
            viewHolder.button.setTag(R.drawable.restart);
        }

        // A new listener is bound on each call, so the click acts on this row's current item and
        // holder.
        viewHolder.button.setOnClickListener(new ToggleClickListener(this, viewHolder, item));
        
        if (activity.isEditMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the row layout the same size in both modes.
            viewHolder.button.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.INVISIBLE);
            viewHolder.button.setVisibility(View.VISIBLE);
        }
        // The listener captures this position, so it must be rebound whenever rows shift.
        viewHolder.checkBox.setOnClickListener(new CheckChangeListener(this, position));
        // 设置list中条目的初始为选择状态
        viewHolder.checkBox.setChecked(DownloadChaptersAdapter.getCheckedStates().get(items.get(position).getId()));

        return convertView;
	}

    /**
     * Starts the waiting chapters: from their saved page list, or fetches that list first.
     */
    public void startWaiting() {
        // Only chapters with status "0" are started, and all others are skipped.
        for (AddedToDownloadTO item : items) {
            if (!"0".equals(item.getStatus())) continue;
            List<String> content = ChapterFileUtil.loadMangaContent(item.getResource(), item.getBookName(),
                    item.getChapterID(), item.getRootDir());
            // A saved list counts even when it is empty, and only a missing list triggers a
            // network fetch.
            if (content != null) {
                item.setTotalNumber(content.size());
                item.setMangaContent(content);
                queueService.startDownload(activity, chapterDao, item);
                chapterDao.updateStatus(item.getId(), "1");
            } else {
                // The ToggleClickListener has no view holder here and serves only to carry the
                // adapter to ChapterDownloadHandler.
                new HttpAsyncExcutor().execute(LiteHttpClient.getInstance(context), new Request(item.getDownloadUrl()),
                        new ChapterDownloadHandler(new ToggleClickListener(this, null, item), item,
                                PathHelper.getDownloadPath(item.getRootDir()), item.getChapterID() + "_failed"));
            }
        }
    }

    public static HashMap<Integer, Boolean> getCheckedStates() {
        return DownloadChaptersAdapter.checkedStates;
    }

    /**
     * Caches a row's child views and is stored as the row view's tag.
     */
    final class ViewHolder {
        TextView title;
        TextView percent;
        ProgressBar progressBar;
        ImageButton button;
        CheckBox checkBox = null;
    }

	/**
	 * Must be set before ChaptersHandler.refreshItem runs, because that method reads listView
	 * without a null check.
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

}
