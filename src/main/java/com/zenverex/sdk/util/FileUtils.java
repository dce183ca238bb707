/*
 * Hashes files with MD5, extracts zip archives into a directory, and offers small helpers for
 * deleting files and reading their sizes. Both extractZip variants first total the uncompressed
 * entry sizes and compare that with the free space at the destination. They then copy each file
 * entry, reporting to a ProgressListener at most once every six seconds and calling onFinish at
 * the end. The instance field running is shared by the sizing and extraction loops; setting it
 * false from another thread makes them stop at the next check.
 */
package com.zenverex.sdk.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import com.zenverex.emulator.exception.InsufficientSpaceException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class FileUtils {	
	/**
	 * Checked by every zip loop in this class; when false they exit early, and the extractZip
	 * methods still go on to call onFinish.
	 */
	public boolean running = true;
	
	/**
	 * onProgress gets the expected total bytes and the bytes written so far; onFinish gets the
	 * same total.
	 */
	public interface ProgressListener{
		void onProgress(Long total, Long progress, String currentType);
		void onFinish(Long total, String currentType);
	}
	
	/**
	 * Each byte becomes two uppercase hex digits, high nibble first. Masking before the shift
	 * drops sign extension, so (byte)0xFA gives indexes 15 and 10, "FA".
	 */
	public static String toHexString(byte[] b) {
	    StringBuilder sb = new StringBuilder(b.length * 2);
	    for (int i = 0; i < b.length; i++) {
	        sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
	        sb.append(HEX_DIGITS[b[i] & 0x0f]);
	    }
	    return sb.toString();
	}
	private static final char[] HEX_DIGITS = {
	    '0', '1', '2', '3', '4', '5', '6', '7',
	    '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
	
	/**
	 * Null or empty paths return null without touching the file system.
	 */
	public static String getMd5(String filePath){
		if(filePath == null || "".equals(filePath)){
			return null;
		}
		return getMd5(new File(filePath));
	}
	
	/**
	 * 获取文件的md5
	 * @param file
	 */
	public static String getMd5(File file){
		String md5 = null;
		byte[] buffer = new byte[1024];
		int len;
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Reads in 1024-byte chunks until read returns -1. Any failure, such as a missing
			// file, is printed and leaves md5 null.
			while ((len=is.read(buffer))>0) {
				digest.update(buffer, 0, len);
			}
			md5 = toHexString(digest.digest());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	    return md5;
	}
	
	/** Reads a zip whose names not marked UTF-8 are GB2312 (charset readers from API 24; older ones keep the default). */
	private static ZipInputStream zipStream(InputStream in) {
		return Build.VERSION.SDK_INT >= 24 ? new ZipInputStream(in, Charset.forName("GB2312")) : new ZipInputStream(in);
	}

	/** 
	 * 取得zip文件解压后文件(夹)的总大小
	 * 
	 * @param file 
	 *            封装文件的File对象
	 * @return 解压的总字节数 
	 * @throws IOException 
	 *             文件不存在或读取失败时抛出IO异常 
	 */ 
	@SuppressWarnings("rawtypes")
	private long getZipContentSize(File file) throws IOException {
	    long contentSize = 0;
	    ZipEntry zipEntry;
	    
	    // Streams through the whole archive, so sizing costs one full read; entries of 100 and 250
	    // bytes total 350. A missing file throws IOException, and clearing running returns the
	    // partial sum.
	    if(file.exists()){
	    	long startTime = System.currentTimeMillis();
	    	Log.i("FileUtils", "The first time : " + startTime);
	    	FileInputStream fileInputStream = new FileInputStream(file);
	    	ZipInputStream zipInputStream = zipStream(fileInputStream);
	    	long secondTime = System.currentTimeMillis();
	    	Log.i("FileUtils", "The second time : " + secondTime);
	    	Log.i("FileUtils", "The 1 time : " + (secondTime - startTime));

	    	try {
		    	while (zipInputStream != null && running) 
		    	{ 
		    		zipEntry = zipInputStream.getNextEntry();
		    		if(zipEntry == null) {
		    			break;
		    		}
		    		Log.i("FileUtils", "EntryName : " + zipEntry.getName());
		    		// An entry whose sizes follow its data (data descriptor) tells its size once read through.
		    		while (zipEntry.getSize() < 0 && zipInputStream.skip(Long.MAX_VALUE) > 0) {
		    		}
		    		contentSize +=  zipEntry.getSize(); 
		    	} 
		    	long endTime = System.currentTimeMillis();
		    	Log.i("FileUtils", "The third time : " + endTime);
		    	Log.i("FileUtils", "The 2 time : " + (endTime - secondTime));
	    	} finally {
		    	zipInputStream.close();
		    	fileInputStream.close();
	    	}
	    	Log.i("FileUtils", "The ZipFile Content Size is " + contentSize);
	    } else{
	    	throw new IOException("FILE_NOT_EXIST");
	    }
	    return contentSize;
	}
	
	@SuppressLint("NewApi")
	private static long getAvailableSpace(File dstFile) {
	    long spaceRet = 0;
	    // Below API 9 this is block size times available blocks of the parent directory, e.g. 4096
	    // × 1000 = 4,096,000 bytes. From API 9 getFreeSpace is asked about the path itself.
	    if (Build.VERSION.SDK_INT < 9) {
	        StatFs fs = new StatFs(dstFile.getParent());
	        long blockSize = fs.getBlockSize();
	        long blockNum = fs.getAvailableBlocks();
	        spaceRet = blockSize * blockNum;
	    } else {
	        spaceRet = dstFile.getFreeSpace();
	    }

	    return spaceRet;
	}
	
	private static void checkInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		// The added separator keeps a sibling such as /out2/a from passing a check for /out.
		// Canonical paths resolve ".." first, so an entry named ../x ends outside and throws.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!file.getCanonicalPath().startsWith(prefix)) {
			throw new IOException("Entry is outside of the target dir: " + file.getPath());
		}
	}
	
	/** 
	 * 解压ZIP文件至指定路径 
	 * 
	 * @param desPath 
	 *            解压完成后的文件(夹)路径 
	 * @param srcPath 
	 *            zip文件路径 
	 * @throws IOException 
	 *             从输入流中读数据失败，向输出流中写数据失败和文件解压失败时抛出IO异常 
	 * @throws InsufficientSpaceException 
	 *             由于目标剩余空间不足时抛出空间不足异常 
	 */ 
	@SuppressWarnings("rawtypes")
	public void extractZip(String desPath, String srcPath, String currentType, Long unzipSize, ProgressListener listener) throws InsufficientSpaceException, IOException{ 
		Log.i("FileUtils", "ZipPath : " + srcPath);
		Log.i("FileUtils", "TargetPath : " + desPath);

		Long count = 0L;
		// Determine the size of the content of the zip package.
		Long zipFileSize = unzipSize > 1 ? unzipSize : getZipContentSize(new File(srcPath));
		// An unzipSize above 1 is taken as the total and skips the sizing pass over the archive. A
		// total of 0 or less, as for an archive of only directories or empty files, is rejected
		// like a missing file. From API 9 the space probe asks about desPath itself, and
		// getFreeSpace gives 0 for a path that does not exist, so the destination must already
		// exist.
		if(zipFileSize > 0){
			// To check if current available space is enough for extracting.

			if (getAvailableSpace(new File(desPath)) < zipFileSize) {
				throw new InsufficientSpaceException();
			}
		}else{
			throw new IOException("文件不存在");
		}

		// Entries come in archive order from a single stream, so each file's data is read out
		// before getNextEntry moves on.
		FileInputStream fileInputStream = new FileInputStream(srcPath);
		BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
		ZipInputStream zipInputStream = zipStream(bufferedInputStream);
		byte buf[] = new byte[8192]; 
		Long lastReport = System.currentTimeMillis();
		ZipEntry zipEntry; 
		try {
			while (zipInputStream != null && running) { 
				zipEntry = zipInputStream.getNextEntry();
				if(zipEntry == null) {
					break;
				}
				Log.i("FileUtils", "Current ZipFile Content Name :" + zipEntry.getName());
				if (zipEntry.isDirectory()) { 
					continue; 
				} 

				// Directory entries are skipped; folders appear through mkdirs on each file's
				// parent.
				String targetFileName = desPath + File.separator + zipEntry.getName();

				File targetFile = new File(targetFileName); 
				// Runs before any file is created, so an entry resolving outside desPath throws
				// IOException before anything is written.
				checkInsideDir(new File(desPath), targetFile);
				// An existing file is not removed; the FileOutputStream below truncates and
				// overwrites it.
				if (!targetFile.exists()) { 
					File parentFile = targetFile.getParentFile(); 
					if(!parentFile.exists()) {
						parentFile.mkdirs(); 
					}
					targetFile.createNewFile(); 
				} 

				// write the current file to disk 
				FileOutputStream fos = new FileOutputStream(targetFile); 

				try {
					int readLen; 
					while (zipInputStream != null && running) { 
						readLen = zipInputStream.read(buf);
						if(readLen == -1) break;
						// count totals decompressed bytes across all entries, the same unit as
						// zipFileSize.
						count += readLen;
						fos.write(buf, 0, readLen); 
						Long currentTime = System.currentTimeMillis();
						// Needs strictly more than 6000 ms since the last report, so a run that
						// ends within 5 s never calls onProgress, only onFinish.
						if(currentTime - lastReport > 6000){
							lastReport = currentTime;
							listener.onProgress(zipFileSize, count, currentType);
						}
					} 
					zipInputStream.closeEntry(); 
				} finally {
					// close the current outputstream 
					fos.close(); 
				}
			} 
			// Also reached when running turned false mid-archive; listener must be non-null here
			// and in the copy loop.
			listener.onFinish(zipFileSize, currentType);
		} finally {
			zipInputStream.close(); 
			fileInputStream.close();
		}
	} 
	
	/**
	 * 解压文件到指定的路径
	 * @param desPath 要解压到的目录
	 * @param srcPath 要解压的zip文件路径
	 * @throws IOException
	 */
	@SuppressWarnings("rawtypes")
	public void extractZip(String desPath, String srcPath, String currentType, ProgressListener listener) throws InsufficientSpaceException, IOException{
		// Sizes come from the central directory. Two enumerations are needed because the sizing
		// pass uses one up.
		ZipFile zipFile = new ZipFile(srcPath);
		try {
			Enumeration<?> entries = zipFile.entries(); 
			Enumeration<?> sizingEntries = zipFile.entries(); 
			ZipEntry entry;
			long zipFileSize = 0L;
			// Sums uncompressed sizes from the central directory without decompressing anything.
			while (sizingEntries.hasMoreElements()) { 
				entry = (ZipEntry) sizingEntries.nextElement();
				zipFileSize += entry.getSize();
				Log.e("unzip", "TestCurName:" + entry.getName() + " : size:" + entry.getSize() + "/" + entry.getCompressedSize());
			}
		
			if (zipFileSize > 0) {
				// To check if current available space is enough for extracting.
	
				if (getAvailableSpace(new File(desPath)) < zipFileSize) {
					throw new InsufficientSpaceException();
				}
			}else{
				throw new IOException("文件不存在");
			}
			Long count = 0L;
			byte buf[] = new byte[8192];
			Long lastReport = System.currentTimeMillis();
			// Checked before each entry; the copy loop checks it again before each chunk.
			while (running && entries.hasMoreElements()) { 
				ZipEntry zipEntryTemp = (ZipEntry) entries.nextElement();
				if (!zipEntryTemp.isDirectory()) { 
					// This extra 1 cancels the -1 added when read signals end of stream: a 10-byte
					// file gives 1 + 10 - 1 = 10.
					count ++;
					int value = 0;
					// File(desPath, name) joins the two without doubling the separator, and the
					// inside check runs before the entry stream is opened.
					File file = new File(desPath, zipEntryTemp.getName()); 
					checkInsideDir(new File(desPath), file);
					InputStream is = zipFile.getInputStream(zipEntryTemp); 
					if (!file.getParentFile().exists()) 
						file.getParentFile().mkdirs(); 
					BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
					try {
						do { 
							if (!running) {
								break;
							}
							value = is.read(buf);
							count += value;
							if (value == -1) { 
								break; 
							}
					
							os.write(buf, 0, value); 
							Long currentTime = System.currentTimeMillis();
							if(currentTime - lastReport > 6000){
								lastReport = currentTime;
								listener.onProgress(zipFileSize, count, currentType);
							} 
							try { 
			                    // Pauses at least 1 ms per 8 KB chunk to pace the copy; an
			                    // interrupt is printed and copying continues.
			                    Thread.sleep(1); 
			                } catch (InterruptedException e) { 
			                    e.printStackTrace(); 
			                } 
						} while (true);
					} finally {
						os.close(); 
						is.close(); 
					}
				} 
			}
			// Also reached after a stop through running.
			listener.onFinish(zipFileSize, currentType);
		} finally {
			zipFile.close(); 
		}
	}
	
	/** 删除文件 */
	public static boolean deleteFile(String filePath) {
		// Returns false for directories and missing paths; true means a regular file was found and
		// delete() was called on it.
		boolean state = false;
		try {
			File targetFile = new File(filePath);
			if (targetFile.isFile() && targetFile.exists()) {
				targetFile.delete();
				state = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
	
	/**
	 * 获取对应路径下的文件大小
	 * @param filePath
	 * @return 单位是字节
	 */
	public static long getFileSize(String filePath){
		long fileSize = 0;

		// Null or empty gives 0. Any other missing path is created empty by getFileSizeOrCreate,
		// so asking for a size can leave a new file behind.
		if(filePath == null || "".equals(filePath)){
			return fileSize;
		}

		return getFileSizeOrCreate(new File(filePath));
	}
	
	/**
	 * 获取对应文件file的大小，如果file不存在则创建
	 * @param file
	 * @return 文件大小单位：字节
	 */
	public static long getFileSizeOrCreate(File file){
		long fileSize = 0;
		FileInputStream fis = null;
		try {
			if(file.exists()){
				fis = new FileInputStream(file);
				// The size comes from the file channel; a file just created, or any error
				// (printed), gives 0.
				fileSize = fis.getChannel().size();
			} else {
				file.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fileSize;
	}
}
