/*
 * A FieldMap whose keys can follow a tag order given by the caller; with no tags, the keys sort
 * naturally.
 */
package com.landator.net;

import java.util.Arrays;
import java.util.List;

/**
 * 数据行类，用于存储该类型数据的字段信息
 */
public class DataRow extends FieldMap{
	
	/**
	 * Listed tags sort by their position in the list, and unlisted tags come after them in
	 * alphabetical order; with the order {"b","a"}, the keys a, b, c sort as b, a, c.
	 */
	private static class Comparator implements java.util.Comparator<String> {
		
		private List<String> tagOrder;
		
		public Comparator(String[] tagOrder){
			this.tagOrder = Arrays.asList(tagOrder);
		}

		@Override
		public int compare(String o1, String o2) {
			int index1 = tagOrder.indexOf(o1);
			int index2 = tagOrder.indexOf(o2);
			if(index1 != -1 && index2 != -1){
				return Integer.compare(index1, index2);
			}else if(index1 == -1 && index2 == -1){
				return o1.compareTo(o2);
			}else {
				// When one index is -1, Integer.compare gives -1 or 1, and the negation puts the
				// listed tag first.
				return Integer.compare(index1, index2) * (-1);
			}
		}
	}

	public DataRow(String... tagOrders) {
		super(tagOrders == null || tagOrders.length == 0 ? null : new Comparator(tagOrders));
	}
	
	public DataRow(DataRow row, String... tagOrders){
		super(tagOrders == null || tagOrders.length == 0 ? null : new Comparator(tagOrders),row);
	}

}
