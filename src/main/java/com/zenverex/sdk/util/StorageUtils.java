/*
 * Lists writable storage mount points by reading /proc/mounts through a shell process, then drops
 * paths nested inside others.
 */
package com.zenverex.sdk.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {
	public static List<String> getSdCardPaths() {
		List<String> result = new ArrayList<String>();
		Runtime runtime = Runtime.getRuntime();// 返回与当前 Java 应用程序相关的运行时对象
		Process process = null;// 启动另一个进程来执行命令
		BufferedInputStream in = null;
		BufferedReader inBr = null;

		try {
			process = runtime.exec("cat /proc/mounts");// 调用系统命令来打印出mount信息
			in = new BufferedInputStream(process.getInputStream());
			inBr = new BufferedReader(new InputStreamReader(in));

			String lineStr;
			while ((lineStr = inBr.readLine()) != null) {
				// Each line is split on spaces into field 0, the source, and field 1, the mount
				// point. A point is kept only if its source is not tmpfs, its path has none of the
				// excluded substrings, and it is a readable, writable directory.
				String [] fields = TextUtils.split(lineStr, " ");
				String mountPoint = fields[1];
				// 将结果放进result中
				File file=new File(mountPoint);
				if(!fields[0].equalsIgnoreCase("tmpfs")&&!mountPoint.contains("\\\\")&&!mountPoint.contains("/smb")&&!mountPoint.contains("legacy")&&!mountPoint.contains("tmp")&&file.isDirectory()&&file.canRead()&&file.canWrite()){
					result.add(mountPoint);
				}
				if (process.waitFor() != 0) {
					if (process.exitValue() == 1) {
						Logger.error("CommonUtil:getSDCardPath", "命令执行失败!");
					}
				}
			}
			inBr.close();
			in.close();
		} catch (Exception e) {
			// Any failure, including a line with fewer than two fields, appends the external
			// storage directory to whatever was collected so far.
			Logger.infoWithError("getSDCardPath1","getsdcardpath error.........", e);
			result.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		} finally {
			// Destroys the shell process whether reading succeeded or failed.
			if (process != null) {
				process.destroy();
			}
		}
		removeNestedPaths(result);
		return result;
	}
	/**
	 * 去除嵌套多余路径
	 * */
	private static void removeNestedPaths(List<String> result){
		// The first pass removes each later path that contains an earlier one, so ["/mnt/sdcard",
		// "/mnt/sdcard/ext"] loses the second, and j-- rechecks the entry that slid into the freed
		// slot. The second pass removes earlier paths that contain the last one. An empty list is
		// left alone.
		if(result.size()>0){
			for(int i=0;i<result.size()-1;i++){
				String parent=result.get(i);
				for(int j=i+1;j<result.size();j++){
					String path=result.get(j);
					if(path.contains(parent)){
						result.remove(j);
						j--;
					}
				}
			}
			String last=result.get(result.size()-1);
			for(int i=result.size()-2;i>=0;i--){
				String path=result.get(i);
				if(path.contains(last)){
					result.remove(i);
				}
			}
		}
	}
}
