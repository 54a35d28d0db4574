/*
 * A DataRow kind, held apart from the body rows as a Message's header.
 */
package com.landator.net;

/**
 * 数据头信息类，用于存储通讯时，头部信息
 */
public class DataHeader extends DataRow{

	public DataHeader(String... tagOrders) {
		super(tagOrders);
	}
	
	public DataHeader(DataHeader header, String... tagOrders){
		super(header,tagOrders);
	}
	
}
