/*
 * Accepts only regular files whose last dot-separated part is exactly wsc, ws or zip, so the check
 * is case-sensitive.
 */
package com.zenverex.emu.wsc.utils;

import java.io.File;
import java.io.FileFilter;

public class RomFilter implements java.io.FileFilter {

	@Override
	public boolean accept(File file) {
		boolean isrom = true;
		if(!file.isFile()){
			isrom = false;
		}else{
			String[] extname = file.getName().split("\\.");
			// A name with no dot, such as "rom", splits into one part and is rejected.
			if(extname.length < 2){
				isrom = false;
			}else{
				String ext = extname[extname.length-1];
				if(ext.compareTo("wsc") != 0 && 
					ext.compareTo("ws") != 0 && 
					ext.compareTo("zip") != 0){
					isrom = false;
				}
			}
		}
		return isrom;
	}
	
}
