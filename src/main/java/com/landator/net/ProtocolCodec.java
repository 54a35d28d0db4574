/*
 * Adapts a Packet implementation into a MINA codec filter. Outgoing Message objects go to
 * Packet.packet and its result is written on. Incoming bytes build up and are handed to
 * Packet.unPack until it returns a whole Message.
 */
package com.landator.net;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * mina协议编码解码封装类
 */
public class ProtocolCodec extends ProtocolCodecFilter{
	/**
	 * 设置编码解码工厂方法
	 * @param packet
	 */
	public ProtocolCodec(final Packet packet){
		super(new ProtocolEncoderAdapter() {
			@Override
			public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
				// Null and non-Message objects produce no output, so they never reach the Packet.
				if(message == null || !Message.class.isAssignableFrom(message.getClass())) return;
				out.write(packet.packet(session, (Message) message));
			}
		}, new ProtocolDecoder(packet));
	}
	
	private static class ProtocolDecoder extends CumulativeProtocolDecoder {
		
		private Packet packet;
		
		public ProtocolDecoder(Packet packet){
			this.packet = packet;
		}

		@Override
		protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
			Message message = packet.unPack(session, in);
			// Returning false makes CumulativeProtocolDecoder keep the bytes from the buffer's
			// current position onward and retry when more data arrives; bytes that unPack consumed
			// before returning null are not offered again.
			if(message == null) return false;
			out.write( message );
			// Returning true makes MINA call doDecode again while bytes remain, and MINA throws
			// IllegalStateException if unPack returned a Message without advancing the buffer.
			return true;
		}
	}
}
