package com.landator.net;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

/**
 * 编码解码工厂类，各产品自行实现自己的数据编码与解码方式
 *
 */
public interface Packet {
	/**
	 * 数据编码
	 * @param session
	 * @param message 待编码的消息
	 * @return 消息体
	 * @throws MessageFormatException
	 */
	public Object packet(IoSession session, Message message) throws MessageFormatException;
	/**
	 * 数据解码
	 * @param session
	 * @param in
	 * @return 消息体
	 * @throws MessageFormatException
	 */
	public Message unPack(IoSession session, IoBuffer in) throws MessageFormatException;
}
