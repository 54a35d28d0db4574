/*
 * Static helpers turn strings into boxed numbers or booleans, giving null for null or empty input;
 * otherwise the wrapper's valueOf parses the text and throws NumberFormatException on bad input.
 */
package com.landator.utils;

/**
 * 字符串到基本类型的转换类，空字符串转换为null
 */
public class Converter {
	
	public static Boolean getBoolean(String value){
		if(StringUtils.isEmpty(value)) return null;
		// Only "1" or "true" in any letter case gives true; other non-empty text such as "yes"
		// gives false.
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}
	
	public static Byte getByte(String value){
		return StringUtils.isEmpty(value) ? null : Byte.valueOf(value);
	}
	
	public static Short getShort(String value){
		return StringUtils.isEmpty(value) ? null : Short.valueOf(value);
	}
	
	public static Integer getInt(String value){
		return StringUtils.isEmpty(value) ? null : Integer.valueOf(value);
	}
	
	public static Float getFloat(String value){
		return StringUtils.isEmpty(value) ? null : Float.valueOf(value);
	}
	
	public static Long getLong(String value){
		return StringUtils.isEmpty(value) ? null : Long.valueOf(value);
	}
	
	public static Double getDouble(String value){
		return StringUtils.isEmpty(value) ? null : Double.valueOf(value);
	}
	
	public static long getLongPrimitive(String value){
		// With no empty check here, null or empty input throws NumberFormatException.
		return Long.parseLong(value);
	}
}
