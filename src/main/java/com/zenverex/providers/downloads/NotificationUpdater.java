/*
 * Builds one shared progress Notification and redraws it for each running download in a batch of
 * DownloadInfo, posting it under that download's id. Downloads that are in progress but not
 * running (status 192) lose their stored percentage and have their notification cancelled through
 * the scheduler. The same Notification object and the fields progress, iconFile and iconBitmap are
 * reused from one download to the next, so each notify call posts whatever was set just before it.
 */
package com.zenverex.providers.downloads;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import com.jiji.emulator.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.zenverex.emulator.ui.activity.DownloadList;
import com.zenverex.sdk.util.Logger;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;

/**
 * 此类用于更新正在下载任务的进度通知。
 */
class NotificationUpdater {

	Context context;
	NotificationManager notificationManager;
	Notification notification;
	
	/**
	 * Last percentage posted for each download id; it throttles redraws and is cleared when a
	 * download stops running.
	 */
	HashMap<Long, Integer> progressByDownloadId = new HashMap<Long, Integer>();
	private DownloadScheduler scheduler;
	int progress;
	File iconFile;
	Bitmap iconBitmap;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Sets up the shared notification once: tapping it opens DownloadList, and FLAG_ONGOING_EVENT
	 * keeps the user from dismissing it.
	 */
	NotificationUpdater(Context context, DownloadScheduler scheduler) {
		this.context = context;
		this.scheduler = scheduler;
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		Intent intent = new Intent(this.context, DownloadList.class);
		// SINGLE_TOP reuses a DownloadList already at the top instead of stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity
				(this.context, 0, intent, 0);
		notification.contentIntent = contentIntent;
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.icon = R.drawable.ic_launcher;
	}
	public void updateNotifications(Collection<DownloadInfo> updates) {
		updateActiveNotifications(updates);
	}
	private void updateActiveNotifications(Collection<DownloadInfo> updates) {
	    for (DownloadInfo downloadInfo : updates) {
	        // Rows outside statuses 100 to 199, or with visibility 2, are skipped, so their
	        // notification and stored percentage are left as they are.
	        if (!isInProgress(downloadInfo)) {
	            continue;
	        }
	        if (downloadInfo.status == 192) {
	        	
	        	// A total of 0 shows as complete and avoids division by zero; an unknown total (-1)
	        	// shows 0 with an indeterminate bar. Otherwise, e.g. 30 MB of 120 MB gives 25. The
	        	// multiplication is done in long.
	        	if (downloadInfo.totalBytes == 0) {
		    		progress=100;
		    	}else if (downloadInfo.totalBytes == -1) {
		    		progress=0;
		    	}else{
		    		progress = (int) (downloadInfo.currentBytes * 100 / downloadInfo.totalBytes);
		    	}
                // skip updates smaller than two percent
                if (progressByDownloadId.get(downloadInfo.downloadId) != null
                        && progress - progressByDownloadId.get(downloadInfo.downloadId) < 2) {
                    // Example: after 40% is posted, 41% is skipped and 42% is posted; a lower
                    // value is skipped too, because the difference is negative.
                    continue;
                }
                Logger.info("dltrace", "updateActiveNotification");
                progressByDownloadId.put(downloadInfo.downloadId, progress);
                
		    	notification.tickerText=downloadInfo.gameName+context.getString(R.string.status_begin_download);
		    	// A new RemoteViews is built on each redraw, so no view state from the previous
		    	// download carries over.
		    	notification.contentView = new RemoteViews(context.getPackageName(), 
	            		R.layout.status_bar_ongoing_event_progress_bar);
		    	notification.contentView.setTextViewText(R.id.title, downloadInfo.gameName );
	            notification.contentView.setProgressBar(R.id.progress_bar, 100, progress,
	            		downloadInfo.totalBytes == -1);
	            notification.contentView.setTextViewText(R.id.percent, progress + "%" );

	            // The icon is read from the image loader's disk cache; if it isn't cached or can't
	            // be decoded, the launcher icon is shown.
	            iconFile = DiskCacheUtils.findInCache("http://img.gamecdn.example" +downloadInfo.icon, imageLoader.getDiscCache());
	            if(iconFile==null){
		            notification.contentView.setImageViewResource(R.id.appIcon, R.drawable.ic_launcher);
	        	}else{
		            iconBitmap=BitmapFactory.decodeFile(iconFile.getAbsolutePath());
		            if(iconBitmap!=null){
			            notification.contentView.setImageViewBitmap(R.id.appIcon, iconBitmap);
		            }else{
			            notification.contentView.setImageViewResource(R.id.appIcon, R.drawable.ic_launcher);
		            }
	        	}
		    	
	            if (downloadInfo.status == 192) {
	            	notificationManager.notify((int) downloadInfo.downloadId, notification);
	            } else {
	                scheduler.cancelNotification(downloadInfo.downloadId);
	            }
	        }else {
	        	
                // Removing the entry means the first update after this download runs again is
                // always posted.
                progressByDownloadId.remove(downloadInfo.downloadId);
                scheduler.cancelNotification(downloadInfo.downloadId);
            }
	        
	    }
	}
	/**
	 * Statuses from 100 to 199 count as not yet finished.
	 */
	private boolean isInProgress(DownloadInfo downloadInfo) {
	    return 100 <= downloadInfo.status &&
	            downloadInfo.status < 200 &&
	            downloadInfo.visibility != 2;
	}
	
}
