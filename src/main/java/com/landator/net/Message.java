/*
 * A DataGroup of body rows that also carries one DataHeader holding the message's header fields.
 */
package com.landator.net;

/**
 * 消息类，用于存储消息外壳信息，包含头和存储实际消息的消息队列信息
 */
public class Message extends DataGroup{

	private DataHeader header;
	
	public Message(String... headerTagOrders){
		this.header = new DataHeader(headerTagOrders);
	}
	
	/**
	 * The body rows are deep-copied, but the given header object is kept by reference.
	 */
	public Message(DataGroup message, DataHeader header){
		super(message);
		this.header = header;
	}
	
	/**
	 * Both body and header are copied, and the header copy sorts its tags by headerTagOrders.
	 */
	public Message(Message message, String... headerTagOrders){
		super(message);
		this.header = new DataHeader(message.getHeader(), headerTagOrders);
	}

	public DataHeader getHeader() {
		return header;
	}
	
	@Override
	public String toString(){
		return header + ">>>>" + super.toString();
	}
}
