/*
 * Keeps an in-memory mirror of the downloads table, rebuilt on one background looper thread. Each
 * start request queues a single MSG_UPDATE. handleMessage then rereads every row, creates or
 * refreshes its DownloadInfo, lets it start if ready, and drops entries whose rows vanished. It
 * also refreshes the notifications and schedules the next retry wake. The map is used only by
 * handleMessage, on that thread.
 */
package com.zenverex.providers.downloads;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Woken by DownloadProvider on every change. On its own thread it reads all rows, keeps one
 * DownloadInfo per row (refreshed in place, so a running download keeps its thread), starts the
 * rows that are ready, updates the progress notifications and wakes itself for the next retry.
 */
public class DownloadService extends Service implements Handler.Callback {

	private static final int MSG_UPDATE = 1;

	private final Map<Long, DownloadInfo> downloads = new HashMap<Long, DownloadInfo>();
	private DownloadScheduler scheduler;
	private NotificationUpdater notificationUpdater;
	private HandlerThread updateThread;
	private Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		scheduler = new DownloadScheduler(this);
		notificationUpdater = new NotificationUpdater(this, scheduler);
		updateThread = new HandlerThread("DownloadService");
		updateThread.start();
		handler = new Handler(updateThread.getLooper(), this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing any queued or delayed update first folds a burst of changes into one rescan and
		// replaces a pending retry wake.
		handler.removeMessages(MSG_UPDATE);
		handler.sendEmptyMessage(MSG_UPDATE);
		return START_STICKY;
	}

	@Override
	public boolean handleMessage(Message msg) {
		long now = System.currentTimeMillis();
		long nextWake = Long.MAX_VALUE;
		// This set starts as every known id, and each id seen in the cursor is removed, so what
		// remains are rows deleted since the last pass.
		Set<Long> gone = new HashSet<Long>(downloads.keySet());
		Cursor cursor = getContentResolver().query(DownloadsContract.ALL_DOWNLOADS_CONTENT_URI, null, null, null, null);
		try {
			DownloadInfo.CursorReader reader = new DownloadInfo.CursorReader(getContentResolver(), cursor);
			while (cursor.moveToNext()) {
				long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
				gone.remove(id);
				DownloadInfo info = downloads.get(id);
				if (info == null) {
					info = reader.createDownloadInfo(this, scheduler);
					downloads.put(id, info);
				} else {
					reader.fillFields(info);
				}
				info.startIfReady(now);
				long delay = info.getRetryDelay(now);
				// Only positive delays count, and the shortest one sets the next wake; for
				// example, retries due in 3000 and 8000 ms wake the pass after 3000.
				if (delay > 0) {
					nextWake = Math.min(nextWake, delay);
				}
				if (DownloadsContract.isStatusCompleted(info.status)) {
					scheduler.cancelNotification(id);
				}
			}
		} finally {
			cursor.close();
		}
		for (Long id : gone) {
			downloads.remove(id);
			scheduler.cancelNotification(id);
		}
		notificationUpdater.updateNotifications(downloads.values());
		if (nextWake != Long.MAX_VALUE) {
			// When no delay is positive, nothing is scheduled and the service waits for the next
			// onStartCommand.
			handler.sendEmptyMessageDelayed(MSG_UPDATE, nextWake);
		}
		return true;
	}

	@Override
	public void onDestroy() {
		updateThread.quit();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
