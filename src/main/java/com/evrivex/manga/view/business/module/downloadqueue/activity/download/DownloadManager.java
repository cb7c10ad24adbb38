/*
 * Downloads the page images of manga chapters on a shared pool of three threads, one runnable per
 * chapter, keyed by chapter id in two maps that both the screen and the pool threads update.
 * startDownload submits a DownloadTask and records its Future and task; cancelDownload interrupts
 * the Future and clears the task's running flag. Each task resolves a chapter directory below the
 * storage root, walks the image list from the stored downloaded count and saves each image as a
 * numbered JPEG. A failed image gets up to two more tries before a placeholder asset is saved
 * under its name. Progress goes to the DAO and, when a Handler is set, to a message carrying the
 * task.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.evrivex.manga.view.common.network.NetworkChecker;
import com.evrivex.manga.view.business.utils.AssetReader;
import com.evrivex.manga.view.business.utils.BookNameUtil;
import com.evrivex.manga.view.business.utils.ImageLoader;
import com.evrivex.manga.view.business.utils.ListUtil;
import com.evrivex.manga.view.business.utils.PathHelper;
import com.evrivex.manga.view.business.utils.StorageHelper;
import com.evrivex.manga.view.business.utils.WebViewHelper;
import com.evrivex.manga.view.business.module.download.db.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@SuppressLint("UseSparseArrays")
public final class DownloadManager {

	/**
	 * Monitor held while the shared manager is created in getInstance.
	 */
	private static final Object LOCK = new Object();

	// The pool threads remove finished chapters while the screen starts and cancels others.
	private Map<Integer, Future> futures = Collections.synchronizedMap(new HashMap<Integer, Future>());
	/**
	 * Lets cancelDownload reach the runnable to clear its flag; entries also leave when a chapter
	 * completes or its storage root disappears.
	 */
	private Map<Integer, DownloadTask> tasks = Collections.synchronizedMap(new HashMap<Integer, DownloadTask>());
	/**
	 * Three threads, so at most three chapters download at once and further submissions wait in
	 * the pool's queue.
	 */
	private ExecutorService executor;
	/**
	 * Optional receiver of progress messages, read from pool threads; when null, progress only
	 * reaches the DAO.
	 */
	private Handler handler;

	private static DownloadManager instance;

	private DownloadManager() {
		executor = Executors.newFixedThreadPool(3);
	}

	/**
	 * Creates the manager on the first call and hands back the same one afterwards.
	 */
	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized (LOCK) {
				instance = new DownloadManager();
			}
			return instance;
		} else {
			return instance;
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Entries are keyed by task.getId(), so a second start for the same chapter makes the maps
	 * point at the later task.
	 */
	public void startDownload(Context context, DownloadChapterDao store, AddedToDownloadTO task) {
		DownloadTask downloadTask = new DownloadTask(context, store, task);
		Future future = this.executor.submit(downloadTask);
		this.futures.put(task.getId(), future);
		this.tasks.put(task.getId(), downloadTask);
	}

	/**
	 * cancel(true) interrupts the pool thread, which ends the sleeps in run, while stop() is seen
	 * between pages and between stream reads; an id not in the maps changes nothing.
	 */
	public void cancelDownload(AddedToDownloadTO task) {
		Integer chapterId = task.getId();

		Future future = this.futures.get(chapterId);
		if (future != null) {
			future.cancel(true);
			this.futures.remove(chapterId);
		}

		DownloadTask downloadTask = this.tasks.get(chapterId);
		if (downloadTask != null) {
			downloadTask.stop();
			this.tasks.remove(chapterId);
		}
	}

	/**
	 * One chapter's download; it writes into saveDir and reports through the manager's handler and
	 * maps.
	 */
	@SuppressWarnings("unused")
	private final class DownloadTask implements Runnable {
		private Context context;

		private DownloadChapterDao store;

		private AddedToDownloadTO task;

		/**
		 * Set in run and then used by downloadImage and the placeholder write.
		 */
		private String saveDir;

		private StorageHelper storage;

		/**
		 * Volatile because stop() runs on another thread; the task also clears it itself on
		 * completion or a lost storage root.
		 */
		private volatile boolean running = false;
		/**
		 * Outcome of the latest fetch and decode, which downloadImage reads to decide success.
		 */
		private boolean imageValid = true;

		// 已下载的数量
		private int downloadedCount = 0;

		/**
		 * Starting as running lets a task stopped before the pool runs it skip all work in run.
		 */
		public DownloadTask(Context context, DownloadChapterDao store, AddedToDownloadTO task) {
			this.running = true;
			this.context = context;
			this.store = store;
			this.task = task;
			this.storage = new StorageHelper(context);
		}

		public void stop() {
			this.running = false;
		}

		/**
		 * 发送进度
		 * 
		 * @param task
		 * @param downloaded
		 *            已下载图片数量
		 */
		private void notifyProgress(AddedToDownloadTO task, int downloaded) {
			// downloaded is one past the page index, so for 20 pages, page 19 gives 20, status "3"
			// is stored, the map entries go and the loop ends; otherwise only the count is stored.
			if (handler != null) {
				Message msg = handler.obtainMessage();
				if (downloaded == task.getMangaContent().size()) {
					this.store.updateProgress(task.getId(), downloaded, "3");
					futures.remove(task.getId());
					tasks.remove(task.getId());
					running = false;
				} else {
					this.store.updateDownloadedNumber(task.getId(), downloaded);
				}
				msg.obj = task;
				msg.sendToTarget();
			} else {
				if (downloaded == task.getMangaContent().size()) {
					this.store.updateProgress(task.getId(), downloaded, "3");
					futures.remove(task.getId());
					tasks.remove(task.getId());
					running = false;
				} else {
					this.store.updateDownloadedNumber(task.getId(), downloaded);
				}
			}
		}

		/**
		 * A null or empty root skips the check; a root no longer among the storage paths resets
		 * the chapter, stops the task and sends arg1 -1.
		 */
		private void verifyRootDir(AddedToDownloadTO task) {
			String rootDir = task.getRootDir();
			if (rootDir != null && !"".equals(rootDir)) {
				if (!ListUtil.containsPath(rootDir, this.storage.getStoragePaths())) {
					//clear chapter download status
					this.store.resetChapter(task.getId());

					futures.remove(task.getId());
					tasks.remove(task.getId());
					running = false;
					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.arg1 = -1;
						msg.obj = task;
						msg.sendToTarget();
					}
				}
			}
		}

		@Override
		public void run() {
			// 有网络的情况下
			if (NetworkChecker.isConnected(this.context)) {
				// 当前任务正在运行
				if (this.running) {
					// Checked before any path is built, so a missing root makes no directories.
					verifyRootDir(this.task);
					// 没有下载中止
					if (this.running) {
						// download
						// 图片根路径 {storage path}/EvriVex/download/{resource}/{bookname}/{chapter id}
						String rootDir = PathHelper.resolveRoot(this.task.getRootDir());
						// Root "/sd", resource "r", book "B", chapter 7 gives
						// "/sd/EvriVex/download/r/B/7".
						this.saveDir = rootDir + "/EvriVex/download/" + this.task.getResource() + "/" + this.task.getBookName() + "/" + this.task.getChapterID();
						File downloadBase = new File(rootDir + "/EvriVex/download");
						File dir = new File(this.saveDir);
						// 目录不存在
						boolean mkdirSuccess = true;
						// The containment test comes before mkdirs so a book name resolving
						// outside the download base creates nothing.
						if (!isInside(downloadBase, dir)) {
							mkdirSuccess = false;
						} else if (!dir.exists()) {
							// 就尝试去创建目录
							mkdirSuccess = dir.mkdirs();
						}
						// creation failed: retry with the converted book name
						if (!mkdirSuccess) {
							this.saveDir = rootDir + "/EvriVex/download/" + this.task.getResource() + "/" + BookNameUtil.safeName(this.task.getBookName()) + "/" + this.task.getChapterID();
							dir = new File(this.saveDir);
							// 目录不存在
							if (!isInside(downloadBase, dir)) {
								mkdirSuccess = false;
							} else if (!dir.exists()) {
								// 就尝试去创建目录
								mkdirSuccess = dir.mkdirs();
							} else {
								// An existing directory counts as success; the first attempt gets
								// the same from mkdirSuccess starting true.
								mkdirSuccess = true;
							}
						}
						if (mkdirSuccess) {
							// 创建成功
							// 图片开始的极限
							// 从task中获取已下载的图片数目
							int startIndex = this.task.getDownloadedNumber();
							this.downloadedCount = startIndex;
							// 设置任务开始下载，记录任务状态为1
							this.task.setStatus("1");

							// Status "1" is stored before the first page is tried.
							this.store.saveTask(this.task);
							// #0000格式化，不足的位数则使用 0 来补充。
							NumberFormat nf = new DecimalFormat("#0000");

							// attempt counter for failed images, kept across images
							int failCount = 1;

							for (int i = startIndex; i < this.task.getMangaContent().size(); i++) {
								verifyRootDir(this.task);
								// 当前任务已取消
								if (!NetworkChecker.isConnected(this.context) || !this.running) {
									break;
								}
								String url = this.task.getMangaContent().get(i);
								if (url != null && !"".equals(url)) {
									String imgname = url.substring(url.lastIndexOf("/") + 1, url.length());
									imgname = WebViewHelper.normalizeUrl(imgname);
									String[] nameParts = imgname.split("\\.");
									//set order in image name; a name without an extension gets the JPEG one it is saved in
									nameParts[0] = nf.format(i);
									imgname = nameParts[0] + "." + (nameParts.length > 1 ? nameParts[1] : "jpg");
									File imgFile = new File(saveDir, imgname);

									// An existing file counts as done, so a rerun skips pages it
									// already saved.
									if (imgFile.exists()) {
										downloadedCount++;
										notifyProgress(this.task, i + 1);
									} else {
										// 下载图片准备
										boolean imgDownloadSuccess = downloadImage(url, imgname, i, this.task);

										try {
											// Interruption from cancelDownload ends the chapter
											// loop.
											Thread.sleep(500);
										} catch (InterruptedException e) {
											break;
										}

										verifyRootDir(this.task);

										if (!imgDownloadSuccess && this.running && NetworkChecker.isConnected(this.context)) {
											final int max_try = 2;
											boolean imgDownloadFail = false;
											for (int n = 0; n < max_try; n++) {
												if (!NetworkChecker.isConnected(this.context)) {
													// Losing the network mid-retry leaves run without a
													// placeholder, so the page is tried again on a later
													// run.
													return;
												}
												try {
													Thread.sleep(1500);
												} catch (InterruptedException e) {
													break;
												}
												imgDownloadSuccess = downloadImage(url, imgname, i, this.task);
												if (imgDownloadSuccess) {
													failCount = 1;
													break;
												} else {
													failCount = failCount + 1;
													// failCount starts at 1 and rises to 3 after two
													// failed retries, which marks the page failed and
													// resets the counter.
													if (failCount == max_try + 1) {
														imgDownloadFail = true;
														failCount = 1;
														break;
													}
												}
											}
											// Saving the placeholder under the page's name makes
											// later runs treat the page as done, and it is counted
											// as downloaded.
											if (imgDownloadFail) {
												// store the placeholder image instead of the failed one
												AssetManager am = this.context.getResources().getAssets();
												BufferedOutputStream bos = null;
												try {
													byte[] data = ImageLoader.readBytes(am.open("picture_load_fail.png"));
													if (data != null) {
														Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
														if (bmp != null) {
															File chapterDir = new File(saveDir);
															if (!chapterDir.exists()) {
																chapterDir.mkdirs();
															}
															File placeholderFile = new File(chapterDir, imgname);
															try {
																bos = new BufferedOutputStream(new FileOutputStream(placeholderFile));
																bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
																bos.flush();
															} catch (IOException e) {
															} finally {
																try {
																	if (bos != null) {
																		bos.close();
																	}
																} catch (IOException e) {
																}
															}
														}
													}
												} catch (IOException e) {
												}
												downloadedCount++;
												notifyProgress(this.task, i + 1);
											}

										}

									}
								} else {
									// A null or empty URL counts as a done page without a file.
									downloadedCount++;
									notifyProgress(this.task, i + 1);
								}
							}
						}
					}
				}
			}
		}

		/**
		 * The canonical target must lie strictly below base. For base /sd/EvriVex/download, a book
		 * name holding ".." that resolves to /sd/EvriVex/x gives false, and base itself gives
		 * false too.
		 */
		private boolean isInside(File base, File target) {
			try {
				String basePath = base.getCanonicalPath();
				String targetPath = target.getCanonicalPath();
				// The trailing separator keeps "/sd/EvriVex/downloadX" from matching the base
				// "/sd/EvriVex/download".
				return targetPath.startsWith(basePath + File.separator);
			} catch (IOException e) {
				return false;
			}
		}

		/**
		 * Returns true only when data was fetched, decoded, is at least 50 pixels and was written;
		 * that path also reports progress itself.
		 */
		private boolean downloadImage(String url, String imgname, int pageIndex, AddedToDownloadTO task) {
			boolean success = false;
			if (this.running) {
				// 访问图片地址获取图片数据
				byte[] data = this.fetchBytes(url);
				Bitmap bitmap = null;
				if (null != data) {
					bitmap = ImageLoader.decodeBitmap(data);
					if (bitmap != null) {
						// 设置图片存放路径
						File imgFile = new File(saveDir, imgname);
						// 将图片写入路径
						BufferedOutputStream bos = null;
						try {
							bos = new BufferedOutputStream(new FileOutputStream(imgFile));
							if (bitmap != null) {
								// A 7x7 image has 49 pixels and is rejected, and its empty file is
								// deleted below.
								if (bitmap.getHeight() * bitmap.getWidth() < 50) {
									this.imageValid = false;
								} else {
									this.imageValid = true;
									bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
									bos.flush();
								}
							} else {
								this.imageValid = false;
							}
						} catch (Exception e) {
							this.imageValid = false;
							e.printStackTrace();
						} finally {
							try {
								if (bos != null) {
									bos.close();
								}
							} catch (Exception e) {
							}
							if (bitmap != null) {
								bitmap.recycle();
							}
						}
						// An invalid or half-written file would count as downloaded on the next run.
						if (!this.imageValid) {
							imgFile.delete();
						}
					} else {
						// Undecodable data returns false without touching imageValid or the DAO.
						return success;
					}
				} else {
					this.imageValid = false;
				}
				if (this.imageValid) {
					success = true;
					this.downloadedCount++;
					notifyProgress(task, pageIndex + 1);
				} else if (!NetworkChecker.isConnected(context)) {
					// no network: record the position of the image that was not downloaded
					this.store.updateDownloadedNumber(task.getId(), pageIndex);
				}
			}
			return success;
		}

		/**
		 * 访问某一url，获取图片的二进制数据
		 */
		private byte[] fetchBytes(String urlPath) {
			byte[] data = null;
			InputStream inputStream = null;
			HttpURLConnection urlConn = null;
			try {
				urlConn = (HttpURLConnection) new URL(urlPath).openConnection();
				AssetReader.applyHeaders(this.context, urlConn);
				// Thirty seconds each for connecting and for every read.
				urlConn.setConnectTimeout(30 * 1000);
				urlConn.setReadTimeout(30 * 1000);
				// establish connection
				urlConn.setRequestMethod("GET");

				// Reading the length sends the request and waits for the headers.
				int contentLength = urlConn.getContentLength();
				// 服务器异常或图片不存在; -1 is an answer without a length, which is read to its end
				if (contentLength != -1 && contentLength < 50) {
					return data;
				} else {
					inputStream = urlConn.getInputStream();
					if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						data = this.readStream(inputStream, contentLength);
					}
				}
			} catch (Exception e) {
				// Any failure, including a bad URL or timeout, leaves data null.
				imageValid = false;
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (Exception e) {
				}
				if (urlConn != null) {
					urlConn.disconnect();
				}
			}
			return data;
		}

		/**
		 * 转化为字节数组，任务停止时返回 null
		 */
		private byte[] readStream(InputStream inputStream, int contentLength) {
			byte[] data = null;
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[2048];
			int len = 0;
			int totalRead = 0;
			try {
				while ((len = inputStream.read(buffer)) != -1) {
					verifyRootDir(this.task);
					if (!this.running) {//user stop
						return data;
					}
					totalRead += len;
					outStream.write(buffer, 0, len);
					// Shrinks the last read to exactly the remaining bytes. For 5000 bytes, after
					// 4096 have been read, 904 remain and the buffer becomes 904 long. Once all
					// are read it keeps its size, so the next read reports the end.
					if (contentLength - totalRead < 2048 && totalRead < contentLength) {
						buffer = new byte[contentLength - totalRead];
					}
				}
				// Only reached once the stream ends, so a partial body is never returned.
				data = outStream.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					outStream.close();
				} catch (Exception e) {
				}
			}
			return data;
		}
	}
}
