/*
 * Keeps an ordered list of DataRow records, placed by insertion or by index, used as the body of a
 * Message and as a nested value inside a FieldMap. The copy constructor deep-copies each row.
 * newDataRow creates a row, inserts it and returns it so the caller can fill it in place.
 */
package com.landator.net;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 数据组类，用于存储多条数据，每条数据间无关联，顺序由组类控制
 */
public class DataGroup implements Iterable<DataRow> {
	
	private List<DataRow> datas = new ArrayList<DataRow>();
	
	public DataGroup(){}
	
	/**
	 * Each copied row is built with no tag order, so its keys sort in natural String order
	 * whatever order the source row used.
	 */
	public DataGroup(DataGroup group){
		this();
		for(DataRow row : group){
			this.add(new DataRow(row));
		}
	}
	
	public DataGroup add(DataRow row){
		this.datas.add(row);
		return this;
	}
	
	/**
	 * index must lie between 0 and size(); outside that range List.add throws
	 * IndexOutOfBoundsException.
	 */
	public DataGroup add(int index, DataRow row){
		this.datas.add(index, row);
		return this;
	}
	
	public DataRow remove(int index){
		return this.datas.remove(index);
	}
	
	public DataRow get(int index){
		return this.datas.get(index);
	}
	
	public DataRow newDataRow(String... tagOrders){
		DataRow row = new DataRow(tagOrders);
		this.add(row);
		return row;
	}
	
	public DataRow newDataRow(int index, String... tagOrders){
		DataRow row = new DataRow(tagOrders);
		this.add(index, row);
		return row;
	}

	@Override
	public Iterator<DataRow> iterator() {
		return datas.iterator();
	}
	
	public boolean isEmpty(){
		return this.datas.isEmpty();
	}
	
	public int size(){
		return this.datas.size();
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		// The separator follows every row, including the last; an empty group gives an empty
		// string.
		for(DataRow m : this){
			sb.append(m).append(">>>>");
		}
		return sb.toString();
	}
}
