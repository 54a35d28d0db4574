/*
 * Stores one record's fields as tag-to-value pairs in a TreeMap, so iteration and toString follow
 * the comparator given at construction, or natural String order when it is null. The public
 * setters store either a String or a DataGroup. The typed setters turn numbers, booleans and dates
 * into text, and the typed getters parse that text back through Converter. A null value deletes
 * the tag rather than storing null, so get returns null only when the tag is absent.
 */
package com.landator.net;

import com.landator.utils.Converter;
import com.landator.utils.StringUtils;

import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.TreeMap;

public class FieldMap implements Iterable<Entry<String, Object>>{
	
	private TreeMap<String, Object> data;
	
	/**
	 * The comparator also decides which tags the TreeMap treats as the same key.
	 */
	FieldMap(Comparator<? super String> comparator){
		this.data = new TreeMap<String, Object>(comparator);
	}
	
	/**
	 * DataGroup values are deep-copied so the new map's groups are independent, and other values
	 * are shared by reference. Keys are re-sorted under the new comparator.
	 */
	FieldMap(Comparator<? super String> comparator, FieldMap map){
		this(comparator);
		for(Entry<String, Object> entry : map){
			Object value = entry.getValue();
			if(value instanceof DataGroup){
				DataGroup group = new DataGroup((DataGroup) value);
				this.setGroup(entry.getKey(), group);
			}else{
				this.set(entry.getKey(), value);
			}
		}
	}
	
	FieldMap(){
		this(null);
	}
	
	public boolean isEmpty(){
		return this.data.isEmpty();
	}
	
	public int size(){
		return this.data.size();
	}

	/**
	 * 删除
	 * @param tag
	 * @return
	 */
	public Object remove(String tag){
		return this.data.remove(tag);
	}
	
	/**
	 * 获取数据
	 * @param tag
	 * @return
	 */
	public Object get(String tag){
		return this.data.get(tag);
	}
	
	Object set(String tag, Object value){
		// Removing instead of storing keeps the rule that no tag maps to null; the return value is
		// the previous value, or null.
		if(value == null) return this.remove(tag);
		return this.data.put(tag, value);
	}
	
	public FieldMap setString(String tag, String value){
		this.set(tag, value);
		return this;
	}
	
	public String getString(String tag){
		// Throws ClassCastException if the tag holds a DataGroup.
		return (String) this.get(tag);
	}
	
	public FieldMap setGroup(String tag, DataGroup value){
		this.set(tag, value);
		return this;
	}
	
	public DataGroup getGroup(String tag){
		return (DataGroup) this.get(tag);
	}
	
	public FieldMap setBoolean(String tag, boolean value){
		// Stored as the text "1" or "0"; getBoolean passes that text to Converter.
		this.setString(tag, value ? "1" : "0");
		return this;
	}
	
	public Boolean getBoolean(String tag){
		return Converter.getBoolean(this.getString(tag));
	}
	
	public FieldMap setByte(String tag, byte value){
		this.setString(tag, String.valueOf(value));
		return this;
	}
	
	public Byte getByte(String tag){
		return Converter.getByte(this.getString(tag));
	}
	
	/**
	 * A null Short removes the tag through setString, while the byte and boolean setters take
	 * primitives and always store a value.
	 */
	public FieldMap setShort(String tag, Short value){
		this.setString(tag, value == null ? null : String.valueOf(value));
		return this;
	}
	
	public Short getShort(String tag){
		return Converter.getShort(this.getString(tag));
	}
	
	public FieldMap setInt(String tag, Integer value){
		this.setString(tag, value == null ? null : String.valueOf(value));
		return this;
	}
	
	public Integer getInt(String tag){
		return Converter.getInt(this.getString(tag));
	}
	
	public FieldMap setFloat(String tag, Float value){
		this.setString(tag, value == null ? null : String.valueOf(value));
		return this;
	}
	
	public Float getFloat(String tag){
		return Converter.getFloat(this.getString(tag));
	}
	
	public FieldMap setLong(String tag, Long value){
		this.setString(tag, value == null ? null : String.valueOf(value));
		return this;
	}
	
	public Long getLong(String tag){
		return Converter.getLong(this.getString(tag));
	}
	
	public FieldMap setDouble(String tag, Double value){
		this.setString(tag, value == null ? null : String.valueOf(value));
		return this;
	}
	
	public Double getDouble(String tag){
		return Converter.getDouble(this.getString(tag));
	}
	
	public FieldMap setDate(String tag, Date value){
		// Stored as epoch milliseconds in decimal text; a Date at 1000 ms becomes "1000".
		this.setString(tag, value == null ? null : String.valueOf(value.getTime()));
		return this;
	}
	
	public Date getDate(String tag){
		String time = this.getString(tag);
		// An absent tag, or one that StringUtils.isEmpty reports as empty, gives null instead of a
		// Date.
		if(StringUtils.isEmpty(time)) return null;
		else return new Date(Converter.getLongPrimitive(time));
	}

	@Override
	public Iterator<Entry<String, Object>> iterator() {
		return this.data.entrySet().iterator();
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		for(Entry<String, Object> e : this){
			sb.append(e.getKey());
			sb.append("=");
			sb.append(e.getValue());
			// Each entry ends with a NUL character, " || " and another NUL; nested groups print
			// through their own toString.
			sb.append((char)0);
			sb.append(" || ");
			sb.append((char)0);
		}
		return sb.toString();
	}
}
