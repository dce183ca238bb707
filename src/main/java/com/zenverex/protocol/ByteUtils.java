/*
 * Little-endian integer and fixed-width string helpers for the packet format; each integer routine
 * handles at most four bytes and stops at the array end.
 */
package com.zenverex.protocol;

public class ByteUtils {
	
	public static int readInt(byte[] bb, int start){
		//低位字节在前 (little-endian)
		int v = 0;
		int val = 0;
		int len = bb.length;
		if(bb!=null&&len>=start){
			// Reads at most four bytes, fewer near the end: bytes {0x34, 0x12} from start 0 give
			// 0x1234.
			len =len>start+4?(start+4):len;
			for(int j=len-1;j>=start;j--){
				v = (bb[j]&0xFF);
				val = val << 8 | v;
			}
		}
		return val;
	}
	
	public static void writeInt(int c,byte[] bb, int start){
		int len = bb.length;
		if(bb!=null&&len>start){
			int l = len-start;
			l = l>4?4:l;
			// Fall-through writes only the bytes that fit, low byte first.
			switch(l){
				case 4:
				bb[start+3]=(byte)((c>>24)&0xFF);
				case 3:
				bb[start+2]=(byte)((c>>16)&0xFF);
				case 2:
				bb[start+1]=(byte)((c>>8)&0xFF);
				case 1:
				bb[start]=(byte)((c)&0xFF);
				default:
				break;
			}
		}
	}

	public static void copyString(String str,byte[] bb){
		int len = bb.length;
		byte[] bt = str.getBytes();
		int count = len;
		if(len>bt.length){
			count = bt.length;
			for(int i=count;i<len;i++){
				bb[i] = 0;
			}
		}
		for(int i=0;i<count;i++){
			bb[i] = bt[i];
		}
	}

	public static String readString(byte[] bb,int start,int len){
		return new String(bb,start,len);
	}


}
