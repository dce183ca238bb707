package com.zenverex.sdk.util;

import com.google.gson.Gson;

public class JsonUtil {

	/**
	 * 从json字符串中获取对象(对于正确的json串,但还是有可能因为各种原因而解析不成功的话比较合适,如字段的错误等)
	 * @param json
	 * @param classOfT
	 * @return 当json为null或""时为null
	 */
	public static <T> T fromJson(String json, Class<T> classOfT){
		// null, or a string isEmpty flags, gives null. Any Gson parse exception reaches the
		// caller.
		if(json == null || StringUtil.isEmpty(json)){
			return null;
		}else{
			Gson gson = new Gson();//Gson是一个线程安全的类，可以重用。
			return gson.fromJson(json, classOfT);
		}
	}
	
	/**
	 * 从json字符串中获取对象(相对而言，更安全,出错返回null)
	 * @param json
	 * @param classOfT
	 * @return 
	 */
	public static <T> T fromJsonSafe(String json, Class<T> classOfT){
		// Any exception is logged and yields null, the same result as empty input, so callers
		// cannot tell the two apart.
		T t = null;
		if(json == null || StringUtil.isEmpty(json)){
			return t;
		}
		Gson gson = new Gson();//Gson是一个线程安全的类，可以重用。
		try{
			t = gson.fromJson(json, classOfT);
		}catch(Exception e){
			e.printStackTrace();
			Logger.info("JsonUtil", "json解析出错");
		}
		return t;
	}
	
	/** 
	 * 将任意类型的对象转换为json字符串
	 * @param src
	 * @return
	 */
	public static String toJson(Object src){
		// A null src serializes to the text "null".
		Gson gson = new Gson();//Gson是一个线程安全的类，可以重用。
		return gson.toJson(src);
	}
}
