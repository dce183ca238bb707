package com.zenverex.providers.downloads;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.zenverex.emulator.entity.MyGame;
import com.zenverex.sdk.appstore.AppStoreManager;
import com.zenverex.sdk.appstore.AppStoreService;
import com.zenverex.sdk.appstore.node.DldItem;
import com.zenverex.sdk.appstore.request.AppStoreClient;
import com.zenverex.sdk.util.DldConfigStore;
import com.zenverex.sdk.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * One row of the downloads table plus in-memory scheduling state. The constructor is private, so
 * instances come only from CursorReader.createDownloadInfo.
 */
public class DownloadInfo {
	 Context context;
	 public DownloadScheduler scheduler;
	 ContentValues contentValues = new ContentValues();
	 
	 private AppStoreService appOperator;
		/**
		 * Internal row ID in the downloads table.
		 * <p>
		 * Type: BIGINT
		 * </p>
		 */
	 public long downloadId;

		/**
		 * The URI to be downloaded.
		 * <p>
		 * Type: TEXT
		 * </p>
		 */
	 public String uri;

		/**
		 * Value of the no_integrity column.
		 */
	 public boolean noIntegrity;

		/**
		 * Value of the method column (low 28 bits); when positive it is used
		 * as a fixed retry delay.
		 * <p>
		 * Type: INTEGER (int)
		 * </p>
		 */
	 public int method;

		/**
		 * The filename that URI should be download to.
		 * <p>
		 * Type: TEXT
		 * </p>
		 */
	 public String hint;

		/**
		 * The filename where the data was download to.
		 * <p>
		 * Type: TEXT
		 * </p>
		 */
	 public String filePath;

		/**
		 * Internet Media Type of the downloaded data.
		 * <p>
		 * Type: TEXT
		 * </p>
		 */
	 public String mimeType;

		/**
		 * Destination where downloads are kept.
		 * <p>
		 * Type: INTEGER
		 * </p>
		 */
	 public int destination;
	 public int bypassRecommendedSizeLimit;
	 public int changeUrlNum;
	 
	 public String fileList;

		/**
		 * Denotes the visibility and user-interactability of a file list being downloaded
		 * <P>
		 * Type: INTEGER
		 * </P>
		 */
	 public int visibility;

		/**
		 * Control flag of the download; 1 means paused.
		 * <P>
		 * Type: INTEGER
		 * </P>
		 */
	 public int control;

		/**
		 * Current status of the file list being downloaded.
		 * <P>
		 * Type: INTEGER
		 * </P>
		 */
	 public int status;

		/**
		 * For how many times has this file list been failed.
		 * <P>
		 * Type: INTEGER
		 * </P>
		 */
	 public int numFailed;

		/**
		 * Last modification time of the download.
		 * <P>
		 * Type: INTEGER
		 * </P>
		 */
	 public long lastModified;

		/**
		 * Class name of the component notified when the download completes.
		 * <P>
		 * Type: TEXT
		 * </P>
		 */
	 public String notificationClass;

		/**
		 * Package name that receives the completion intent.
		 * <P>
		 * Type: TEXT
		 * </P>
		 */
	 public String notificationPackage;

		/**
		 * Contents of the Extras field in the Intent that will be broadcast with the DOWNLOAD_COMPLETED
		 * action on completion.
		 * <P>
		 * Type: TEXT
		 * </P>
		 */
	 public String notificationExtras;

		/**
		 * Cookie data sent with the request.
		 * <P>
		 * Type: TEXT
		 * </P>
		 */
	 public String cookieData;

		/**
		 * The User-Agent header used with this Download.
		 * <P>
		 * Type: TEXT
		 * </P>
		 */
	 public String userAgent;

		/**
		 * The referer with which the initial request was made.
		 * <P>
		 * Type: TEXT
		 * </P>
		 */
	 public String referer;

		/**
		 * Total size of the file list being downloaded, as received from the
		 * response.
		 * <P>
		 * Type: INTEGER
		 * </P>
		 */
	 public long totalBytes;

		/**
		 * Amount of data downloaded so far.
		 * <P>
		 * Type: INTEGER
		 * </P>
		 */
	 public long currentBytes;

		/**
		 * ETag of the downloaded resource.
		 * <P>
		 * Type: TEXT
		 * </P>
		 */
	 public String etag;

		/**
		 * Whether or not this file list is allowed to use a roaming connection.
		 * <P>
		 * Type: BOOLEAN
		 * </P>
		 */
	 public boolean allowRoaming;

		/**
		 * Network types this file list is allowed to use.
		 * <P>
		 * Type: INTEGER
		 * </P>
		 */
	 public int allowedNetworkTypes;


		/**
		 * Whether or not this file list has been deleted.
		 * <P>
		 * Type: BOOLEAN
		 * </P>
		 */
	 public boolean deleted;

		/**
		 * Use to distinguish if a file list is originating form the public
		 * api or not.
		 * <P>
		 * Type: BOOLEAN
		 * </P>
		 */
	 public boolean isPublicApi;
	 
	 /**
		 * The title of the file list
		 * <P>
		 * Type: TEXT
		 * </P>
		 */
	    public String title;
	    /**
		 * The game's name of the file list
		 * <P>
		 * Type: TEXT
		 * </P>
		 */
	    public String gameName;
	    /**
		 * The game's id of the file list
		 * <P>
		 * Type: TEXT
		 * </P>
		 */
	    public String gameId;
	    /**
		 * The icon's path of the file list
		 * <P>
		 * Type: TEXT
		 * </P>
		 */
	    public String icon;
	    /**
		 * The package name of the file list
		 * <P>
		 * Type: TEXT
		 * </P>
		 */
	    public String packageName;
	    /**
		 * The emulator type of the file list
		 * <P>
		 * Type: TEXT
		 * </P>
		 */
	    public String emulatorType;
	    /**
		 * The size read from the onzipsize column
		 * <P>
		 * Type: INTEGER
		 * </P>
		 */
	    public Long onZipSize;
	    /**
	     * 下载方式的选择。
	     */
	    public String downloadChoose;
	    /**
	     * 百度网盘地址
	     * <P>
	     * Type: TEXT
	     * </P>
	     */
	    public String baiduUrl;
	    /**
	     * 维云网盘地址
	     * <P>
	     * Type: TEXT
	     * </P>
	     */
	    public String weiyunUrl;

		/**
		 * Set to true in startIfReady just before the download thread is handed to the scheduler.
		 * While it is true, isReadyToStart returns false, so a second thread is never spawned for
		 * the same download through that path.
		 */
		public volatile boolean hasActiveThread;
		
		/**
		 * Filled by splitting fileList on commas. An empty fileList yields one empty entry.
		 */
		public String[] fileNames;
		
		/**
		 * Per-instance jitter from 0 to 1000 inclusive, added to the 1000 ms base of the backoff
		 * in computeRetryTime.
		 */
		public int randomOffset;

		/**
		 * Returns whether this download has a visible notification after
		 * completion.
		 */
		public boolean isVisibleCompleted() {
			return DownloadsContract.isStatusCompleted(status) &&
					visibility == 1;
		}
		
		/**
		 * Returns 2 when the scheduler reports no active network (-1) and 1 otherwise. The value 2
		 * is the same code that getNetworkErrorMessage describes as no connection. isReadyToStart
		 * treats 1 as permission to resume statuses 195 and 196.
		 */
		public int getNetworkState() {
			if (scheduler.getActiveNetworkType() == -1) {
				return 2;
			}
			return 1;	
			
		}

		/**
		 * Returns a string that describes the given network error.
		 */
		public String getNetworkErrorMessage(int errorNum) {
			final String msg;
			// Codes 2 to 6 have specific messages. Any other value, including 1, falls through to
			// the generic message.
			switch (errorNum) {
				case 2:
					msg = "no network connection available";
					break;
				case 3:
					msg = "download size exceeds limit for mobile network";
					break;
				case 4:
					msg = "download size exceeds recommended limit for mobile network";
					break;
				case 5:
					msg = "download cannot use the current network connection because it is roaming";
					break;
				case 6:
					msg = "download was requested to not use the current network type";
					break;
				default:
					msg = "unknown error with network connectivity";
					break;
			}
			return msg;
		}

		/**
		 * Rebuilt on every read by readHeaders and exposed only through the read-only view from
		 * getHeaders.
		 */
		private List<Pair<String, String>> headers;

	    /**
	     * Sends the completion intent; for public API downloads it also records
	     * the game or marks the download for installation.
	     */
		public void sendCompletionIntent() {
			Intent intent;
			if (notificationPackage != null) {
				if (isPublicApi) {
					intent = new Intent("android.intent.action.DOWNLOAD_COMPLETE");
					intent.setPackage(notificationPackage);
					intent.putExtra("extra_download_id", downloadId);
					intent.putExtra("extra_download_gamename", gameName);
					// emulatorType must be non-null here, and title must be non-null when the type
					// is "android". For these types, no game record is created: the row is written
					// with status 198 and the token is set from gameId.
					if (emulatorType.equalsIgnoreCase("psp") ||
						emulatorType.equalsIgnoreCase("ons") ||
						emulatorType.equalsIgnoreCase("ps") ||
						emulatorType.equalsIgnoreCase("nds") ||
						emulatorType.equalsIgnoreCase("dc") ||
						(emulatorType.equalsIgnoreCase("android") && title.contains(".zip"))) {
						ContentValues values = new ContentValues();
						values.put("status", 198);
						context.getContentResolver().update(
								DownloadsContract.CONTENT_URI,
								values,
								"_id = ?",
								new String[] { String.valueOf(downloadId) });
						appOperator.startInstall(gameId);
					}else{
						// Every other public-API type gets a game record. The intent below is
						// still broadcast without waiting for the fetch in this branch.
						MyGame game=new MyGame();
						game.setEmulatorType(emulatorType);
						game.setDownloadId(downloadId);
						game.setFileName(title);
						Logger.info("dltrace", "mTitle"+title);
						if (filePath!=null&&!"".equals(filePath)) {
							// Keeps only the directory part, e.g. "/sdcard/Roms/GBA/7/a.zip"
							// becomes "/sdcard/Roms/GBA/7". A non-empty path must contain '/',
							// otherwise substring(0, -1) throws.
							int index = filePath.lastIndexOf("/");
							game.setFilePath(filePath.substring(0, index));
						}else {
							// When no file path was recorded, a directory under the work path is
							// derived and also stored back into filePath. MAME uses
							// Roms/MAME4all/roms, ARCADE uses Roms/<type>, and any other type uses
							// Roms/<type>/<gameId>, e.g. Roms/GBA/123.
							if (emulatorType.equals(DldItem.EmulatorType.MAME.name())) {
								filePath=DldConfigStore.getWorkPath(context)
			                		+File.separator+"Roms"+File.separator+"MAME4all"+File.separator+"roms";
							}else if (emulatorType.equals(DldItem.EmulatorType.ARCADE.name())) {
								filePath=DldConfigStore.getWorkPath(context)
			                		+File.separator+"Roms"+File.separator+emulatorType;
							}else {
								filePath=DldConfigStore.getWorkPath(context)
			                		+File.separator+"Roms"+File.separator+emulatorType+File.separator+gameId;
							}
							game.setFilePath(filePath);
						}
						game.setGameid(gameId);
						game.setGamename(gameName);
						game.setIcon(icon);
						game.setPackage_name(packageName);
						game.setSize(totalBytes+"");
						game.setPlaytime(System.currentTimeMillis());
						game.setIsplay(0);
						
						// GameInfoCallback inserts the game and deletes this download row on both
						// success and error.
						AppStoreClient.getInstance(context).fetchGameInfo(gameId, new GameInfoCallback(this,game));
					}
				} else {
					if (notificationClass == null) {
						// no receiver class to notify
						return;
					}
					intent = new Intent("android.intent.action.DOWNLOAD_COMPLETED");
					intent.setClassName(notificationPackage, notificationClass);
					if (notificationExtras != null) {
						intent.putExtra("notificationextras", notificationExtras);
					}
					// The receiver gets the URI built on CONTENT_URI. Internal updates and header
					// lookups use getRowUri on ALL_DOWNLOADS_CONTENT_URI instead.
					intent.setData(getContentUri());
				}
				scheduler.sendBroadcast(intent);
			}
		}

		public Uri getContentUri() {
			return ContentUris.withAppendedId(DownloadsContract.CONTENT_URI, downloadId);
		}
		
		public Uri getRowUri() {
			return ContentUris.withAppendedId(
				DownloadsContract.ALL_DOWNLOADS_CONTENT_URI, downloadId);
		}

		/**
		 * Returns the time until this download will be ready for its next action, in
		 * milliseconds. The value will be 0 if the download is ready to be processed
		 * now, and -1 if the download has completed.
		 *
		 * @param now The current time, as used by System.currentTimeMillis()
		 */
		long getRetryDelay(long now) {
			final long period;
			if (DownloadsContract.isStatusCompleted(status)) {
				// completed downloads need no further action
				period = -1;
			} else if (status != 194) {
				// download is ready
				period = 0;
			} else {
				// Only status 194 (waiting to retry) can produce a positive delay. Every other
				// unfinished status is due now.
				final long restartTime = computeRetryTime(now);
				// download is waiting, but is ready now
				period = (restartTime > now) ? restartTime - now : 0;
			}
			return period;
		}


		/**
		 * With no failures, the retry is due immediately. A positive method is a fixed delay after
		 * lastModified. Otherwise the delay doubles per failure: randomOffset 500 and numFailed 3
		 * give (500+1000)*2*4 = 12000 ms after lastModified. The delay term is int arithmetic, so
		 * it stays within int range only up to about 20 failures.
		 */
		public long computeRetryTime(long now) {
			if (numFailed == 0) {
				return now;
			}
			if (method > 0) {
				return this.lastModified + this.method;
			}
			return this.lastModified + (randomOffset + 1000)*2*(1 << (numFailed-1));
		}

	    /**
	     * Reads download rows from a cursor into {@link DownloadInfo} fields,
	     * reusing buffers so that unchanged strings keep their old instances.
	     */
	    public static class CursorReader {
	    	/**
	    	 * The reader always reads whatever row the cursor is currently positioned on.
	    	 */
	    	private Cursor cursor;
	        private ContentResolver resolver;
	        
	        private CharArrayBuffer oldChars;
	        private CharArrayBuffer newChars;
	        
	        public CursorReader(ContentResolver resolver, Cursor cursor) {
	        	this.resolver=resolver;
	        	this.cursor=cursor;
	        }

	        public DownloadInfo createDownloadInfo(Context context, DownloadScheduler scheduler) {
				DownloadInfo downloadInfo = new DownloadInfo(context, scheduler);
				fillFields(downloadInfo);
		        // Headers are read after the fields because the header URI is built from the
		        // downloadId that fillFields sets.
		        readHeaders(downloadInfo);
				return downloadInfo;
			}
	        
	        /**
	         * Every listed column must exist in the cursor, or getColumnIndexOrThrow throws.
	         * Passing an already-filled instance lets unchanged strings keep their existing
	         * objects.
	         */
	        public void fillFields(DownloadInfo downloadInfo) {
	            downloadInfo.downloadId = readLongColumn("_id");

	            downloadInfo.uri = readStringColumn(downloadInfo.uri, "uri");
	            downloadInfo.noIntegrity = readIntColumn(
	                    "no_integrity") == 1;
	            downloadInfo.hint = readStringColumn(downloadInfo.hint,
	            		"hint");
	            downloadInfo.filePath = readStringColumn(downloadInfo.filePath,
	                    "_data");
	            downloadInfo.mimeType = readStringColumn(downloadInfo.mimeType,
	            		"mimetype");
	            downloadInfo.destination = readIntColumn(
	                    "destination");
				downloadInfo.visibility = readIntColumn(
						"visibility");
	            downloadInfo.status = readIntColumn(
	                    "status");
	            downloadInfo.numFailed = readIntColumn(
	                    "numfailed");
				// strip internal-only flags from the stored value
				downloadInfo.method = readIntColumn("method") & 0xfffffff;
				downloadInfo.lastModified = readLongColumn(
						"lastmod");
	            downloadInfo.notificationPackage = readStringColumn(downloadInfo.notificationPackage,
	                    "notificationpackage");
	            downloadInfo.notificationClass = readStringColumn(downloadInfo.notificationClass,
	                    "notificationclass");
	            downloadInfo.notificationExtras = readStringColumn(downloadInfo.notificationExtras,
	                    "notificationextras");
	            downloadInfo.cookieData = readStringColumn(downloadInfo.cookieData,
	                    "cookiedata");
	            downloadInfo.userAgent = readStringColumn(downloadInfo.userAgent,
	                    "useragent");
	            downloadInfo.referer= readStringColumn(downloadInfo.referer,
	                    "referer");
	            downloadInfo.totalBytes  = readLongColumn(
	                    "total_bytes");
				downloadInfo.currentBytes = readLongColumn(
						"current_bytes");
	            downloadInfo.etag = readStringColumn(downloadInfo.etag,
	                    "etag");
	            downloadInfo.deleted = readIntColumn(
	                    "deleted") == 1;
	            downloadInfo.isPublicApi = readIntColumn(
	                    "is_public_api") != 0;
	            downloadInfo.allowedNetworkTypes = readIntColumn(
	                   "allowed_network_types");
	            downloadInfo.allowRoaming = readIntColumn(
	                    "allow_roaming") != 0;
	            
				downloadInfo.title = readStringColumn(downloadInfo.title,
						"title");
	            
	            downloadInfo.gameName = readStringColumn(downloadInfo.gameName,
	                    "gamename");
				downloadInfo.gameId = readStringColumn(downloadInfo.gameId,
						"gameid");
				downloadInfo.icon = readStringColumn(downloadInfo.icon,
						"icon");
				downloadInfo.packageName = readStringColumn(downloadInfo.packageName,
						"packagename");
				downloadInfo.emulatorType = readStringColumn(downloadInfo.emulatorType,
						"emulatortype");
				downloadInfo.onZipSize = readLongColumn("onzipsize");
				downloadInfo.bypassRecommendedSizeLimit = readIntColumn(
						"bypass_recommended_size_limit");
				downloadInfo.changeUrlNum = readIntColumn("changeurlnum");
				downloadInfo.fileList = readStringColumn(downloadInfo.fileList, "filelist");
				downloadInfo.downloadChoose = readStringColumn(downloadInfo.downloadChoose, "download_choose");
				downloadInfo.baiduUrl = readStringColumn(downloadInfo.baiduUrl, "baiduurl");
				downloadInfo.weiyunUrl = readStringColumn(downloadInfo.weiyunUrl, "weiyunurl");
				
				// The filelist column must not be null, since split is called on it directly.
				downloadInfo.fileNames = downloadInfo.fileList.split(",");
				
	            // The lock is this CursorReader, not downloadInfo, so it only orders concurrent
	            // reads made through the same reader.
	            synchronized (this) {
	                downloadInfo.control = readIntColumn("control");
	            }
	        }

	        private void readHeaders(DownloadInfo downloadInfo) {
	            // Cleared first so that refreshing an existing instance does not duplicate
	            // headers.
	            downloadInfo.headers.clear();
				Uri headerUri = Uri.withAppendedPath(downloadInfo.getRowUri(), "headers");
	            Cursor headerCursor = resolver.query(headerUri, null, null, null, null);
	            try {
	                int headerIndex =
	                        headerCursor.getColumnIndexOrThrow("header");
	                int valueIndex =
	                        headerCursor.getColumnIndexOrThrow("value");
	                for (headerCursor.moveToFirst(); !headerCursor.isAfterLast();
						 headerCursor.moveToNext()) {
	                    addHeader(downloadInfo, headerCursor.getString(headerIndex),
	                            headerCursor.getString(valueIndex));
	                }
	            } finally {
	                headerCursor.close();
	            }
	            // Cookie and Referer are appended after the stored header rows, so they come last
	            // in the list.
	            if (downloadInfo.cookieData != null) {
	            	addHeader(downloadInfo, "Cookie", downloadInfo.cookieData);
	            }
	            if (downloadInfo.referer != null) {
	            	addHeader(downloadInfo, "Referer", downloadInfo.referer);
	            }
	        }

	        private void addHeader(DownloadInfo downloadInfo, String header, String value) {
				downloadInfo.headers.add(Pair.create(header, value));
	        }

	        /**
	         * Returns oldValue itself when the column holds the same characters, so callers can
	         * compare by reference to detect changes. A null oldValue always yields a fresh
	         * string.
	         */
	        private String readStringColumn(String oldValue, String column) {
	            int index = cursor.getColumnIndexOrThrow(column);

	            if (oldValue == null) {
	                return cursor.getString(index);
	            }

	            // newChars is a mutable char buffer used to read values
	            // from the database.  We use it and oldChars to do a character-by-character
	            // comparison, avoiding creation of a new String instance whenever we do
	            // this read.  It's not safe to use for any other purpose.
	            if (newChars == null) {
	                // copyStringToBuffer allocates a larger array when a value exceeds this
	                // initial 128 chars.
	                newChars = new CharArrayBuffer(128);
	            }
	            cursor.copyStringToBuffer(index, newChars);
	            final int charCount = newChars.sizeCopied;
	            // A length difference already proves a change, so the character comparison is
	            // skipped.
	            if (charCount != oldValue.length()) {
	                return new String(newChars.data, 0, charCount);
	            }

	            if (oldChars == null || oldChars.sizeCopied < charCount) {
	                oldChars = new CharArrayBuffer(charCount);
	            }
	            //使用 两个  CharArrayBuffer 在对DownloadInfo 的数据进行减少比较。
	            char[] oldArray = oldChars.data;
	            char[] newArray = newChars.data;
	            oldValue.getChars(0, charCount, oldArray, 0);
	            // Compares from the end, and only the first charCount chars of each buffer.
	            // Entries past charCount may hold stale data from earlier reads.
	            for (int i = charCount - 1; i >= 0; --i) {
	                if (oldArray[i] != newArray[i]) {
	                    return new String(newArray, 0, charCount);
	                }
	            }
	            return oldValue;
	        }

	        private Integer readIntColumn(String column) {
	            return cursor.getInt(cursor.getColumnIndexOrThrow(column));
	        }

	        private Long readLongColumn(String column) {
	            return cursor.getLong(cursor.getColumnIndexOrThrow(column));
	        }
	    }

	    /** Constructor */
	    private DownloadInfo(Context context, DownloadScheduler scheduler) {
	    	// Created here because readHeaders clears the list and does not create it.
	    	headers=new ArrayList<Pair<String,String>>();
	    	this.context=context;
			this.scheduler=scheduler;
			// nextInt(1001) yields 0 to 1000 inclusive.
			randomOffset= RandomSource.random.nextInt(1001);
			appOperator = AppStoreManager.getInstance(this.context).getDelegate();
	    }

		public Collection<Pair<String, String>> getHeaders() {
			// This is a read-only view of the live list, so a later readHeaders call changes what
			// holders of the view see.
			return Collections.unmodifiableList(headers);
		}

		/**
		 * Returns whether a file list should be started.
		 */
		private boolean isReadyToStart(long now) {

			//假如已经是正在下载的话，就直接返回false，不再执行下面的代码
			if (hasActiveThread) {
				Logger.info("dltrace", "mHasActiveThread"+hasActiveThread);
	            return false;
	        }
		
				
			//假如下载停止的话返回false
			if (control == 1) {
				// the download is paused, so it's not going to start
				Logger.info("dltrace", "Downloads.CONTROL_PAUSED");
				return false;
			}
			//下载状态
	        switch (status) {
		        case 0:
		        case 190:
		        case 191:
		        case 192:
		            return true;
		
		        case 194:
		        	//如果是延迟等待下载，则判断时间是否已经到达，假如时间到了的话执行返回true
		        	Logger.info("dltrace", "case Downloads.STATUS_WAITING_TO_RETRY");
		        	final long retryTime = computeRetryTime(now);
		        	return now >= retryTime;
		
		        case 195:
		        case 196:
		        	return getNetworkState() == 1;
		
		        default:
		            return false;
			}
		}
		
		/**
		 * Starts downloading if we're ready.
		 *
		 * Creates a helper thread as needed.
		 */
		void startIfReady(long now) {
			Logger.info("dltrace", "startIfReady--mStatus"+status);
			if (!isReadyToStart(now)) {
				Logger.info("dltrace", "!isReadyToStart");
				// Otherwise download isn't ready
				return;
			}

			if (DownloadHelper.DEBUG) {
				Logger.verbose("DownloadManager", "Service spawning thread to handle download "
					+ downloadId);
			}

			//已经处于下载话，直接抛出异常
			if (hasActiveThread) {
				throw new IllegalStateException("Multiple threads on same download");
			}

			if (status != 192) {
				Logger.info("dltrace", "appOperator.getDownloadingNum()"+appOperator.getDownloadingCount());
				// When getDownloadingCount reports 2 or more, the download stays queued as 190 and the row is
				// not updated.
				if (appOperator.getDownloadingCount()>=2) {
					status=190;
					Logger.info("dltrace", "appOperator.getDownloadingNum()");
				}else {
					Logger.info("dltrace", "Downloads.STATUS_RUNNINGmStatus---"+status);
					status = 192;
					// contentValues is a shared field that only ever carries the status key, so
					// each put overwrites the previous value.
					contentValues.put("status", status);
					context.getContentResolver().update(getRowUri(), contentValues, null, null);
					Logger.info("dltrace", "startIfReady---Downloads.STATUS_RUNNING");
				}
			} else {
				//假如目前是下载状态的话，创建新的下载线程
				Logger.info("dltrace", "mStatus---"+status);
				Logger.info("dltrace", "startIfReady---DownloadThread");
				DownloadThread downloader = new DownloadThread(context,scheduler,this);
				// Flagged before the thread starts so that a concurrent startIfReady already sees
				// it as active.
				hasActiveThread = true;
				scheduler.startThread(downloader);
			}
		}
		
		void onControlChanged(boolean enabled) {
		}
		
		
}
