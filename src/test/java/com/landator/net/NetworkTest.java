/*
 * Network tests run a real server and client on a loopback port, each with a ProtocolCodec
 * wrapping the same Packet. TestPacket writes a binary frame that the tests also build by hand to
 * send raw bytes. The tests cover a full echo round trip, a frame arriving in two writes, and a
 * decoding failure that reaches the handler. Collector lets the test thread wait on what an I/O
 * thread receives. The @After method disposes both ends after every test.
 */
package com.landator.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map.Entry;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.junit.After;
import org.junit.Test;

public class NetworkTest {

	/** A frame: its length, then the header and each row, each a field count, then its tags and values. */
	private static class TestPacket implements Packet {

		@Override
		public Object packet(IoSession session, Message message) {
			// skip(4) reserves room for the length, which is filled in once the body size is
			// known.
			IoBuffer out = IoBuffer.allocate(64).setAutoExpand(true).skip(4);
			putRow(out, message.getHeader());
			for (DataRow row : message) {
				putRow(out, row);
			}
			// The absolute putInt leaves the position at the end; a row holding tag "no" and value
			// "1" adds 1 + (2+2) + (2+1) = 8 bytes, so a header-only frame with that row writes 8
			// at offset 0.
			return out.putInt(0, out.position() - 4).flip();
		}

		private static void putRow(IoBuffer out, DataRow row) {
			// The field count is a single byte, so this format suits only rows with few fields.
			out.put((byte) row.size());
			for (Entry<String, Object> field : row) {
				putString(out, field.getKey());
				putString(out, (String) field.getValue());
			}
		}

		private static void putString(IoBuffer out, String value) {
			byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
			// Each string is a 2-byte length followed by its UTF-8 bytes, so "一" gets length 3.
			out.putShort((short) bytes.length).put(bytes);
		}

		@Override
		public Message unPack(IoSession session, IoBuffer in) {
			if (!in.prefixedDataAvailable(4)) return null;
			// The stored length excludes the prefix itself, so adding the position after reading
			// it gives the offset where this frame ends.
			int end = in.getInt() + in.position();
			Message message = new Message();
			getRow(in, message.getHeader());
			// Rows are read until that offset, which leaves any bytes of a following frame in the
			// buffer.
			while (in.position() < end) {
				getRow(in, message.newDataRow());
			}
			return message;
		}

		private static void getRow(IoBuffer in, DataRow row) {
			// The tag and value are read in argument order, tag first, matching putRow.
			for (int i = in.get(); i > 0; i--) {
				row.setString(getString(in), getString(in));
			}
		}

		private static String getString(IoBuffer in) {
			byte[] bytes = new byte[in.getShort()];
			in.get(bytes);
			return new String(bytes, StandardCharsets.UTF_8);
		}
	}

	/** Keeps what a session receives, and the errors it is told of. */
	private static class Collector extends IoHandlerAdapter {
		final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
		final BlockingQueue<Throwable> caught = new LinkedBlockingQueue<Throwable>();

		@Override
		public void messageReceived(IoSession session, Object message) {
			received.add(message);
		}

		@Override
		public void exceptionCaught(IoSession session, Throwable cause) {
			caught.add(cause);
		}
	}

	private final Server server = new Server();
	private final Client client = new Client();

	@After
	public void dispose() {
		client.dispose();
		server.dispose();
	}

	private IoSession connect(Packet packet, IoHandlerAdapter serverHandler, IoHandlerAdapter clientHandler) throws Exception {
		int port;
		// Port 0 lets the system pick a free port; the socket closes at once so the server can
		// bind it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
		server.addFilterLast("codec", new ProtocolCodec(packet));
		server.setHandler(serverHandler);
		server.bind(address);
		client.addFilterLast("codec", new ProtocolCodec(packet));
		client.setHandler(clientHandler);
		// Blocks until the connection is made, so the returned session is ready to write.
		return client.connect(address).awaitUninterruptibly().getSession();
	}

	private static Message sample() {
		Message message = new Message();
		message.getHeader().setInt("count", 2);
		message.newDataRow().setInt("no", 1).setString("text", "一");
		message.newDataRow().setInt("no", 2).setString("text", "two");
		return message;
	}

	@Test
	public void messageMakesRoundTripAndOtherObjectsAreDropped() throws Exception {
		Collector clientSide = new Collector();
		IoSession session = connect(new TestPacket(), new IoHandlerAdapter() {
			@Override
			public void messageReceived(IoSession session, Object message) {
				session.write(message);
			}
		}, clientSide);
		Message sent = sample();
		// A plain string is not a Message; its write still completes without an exception.
		WriteFuture dropped = session.write("not a message");
		assertTrue(dropped.awaitUninterruptibly(5000));
		assertNull(dropped.getException());
		session.write(sent);

		// The first thing the client receives is the echoed message, so the string never got
		// through as a message.
		Message back = (Message) clientSide.received.poll(5, TimeUnit.SECONDS);
		assertEquals(sent.toString(), back.toString());
		assertEquals(2, back.size());
		// Exactly one session, the client's, is open on the server.
		assertEquals(1, server.getManagedSessionCount());

		client.dispose();
		server.dispose();
		assertTrue(client.isDisposed());
		assertTrue(server.isDisposed());
	}

	@Test
	public void frameSplitInTwoIsDecodedOnceWhole() throws Exception {
		Collector serverSide = new Collector();
		TestPacket packet = new TestPacket();
		IoSession session = connect(packet, serverSide, new IoHandlerAdapter());
		IoBuffer frame = (IoBuffer) packet.packet(session, sample());
		byte[] bytes = new byte[frame.remaining()];
		frame.get(bytes);
		int half = bytes.length / 2;

		// Raw IoBuffers are written as they are, which lets the test split one encoded frame
		// across two writes.
		session.write(IoBuffer.wrap(bytes, 0, half));
		// With only half a frame, unPack returns null and nothing reaches the handler.
		assertNull(serverSide.received.poll(300, TimeUnit.MILLISECONDS));
		session.write(IoBuffer.wrap(bytes, half, bytes.length - half));
		assertEquals(sample().toString(), serverSide.received.poll(5, TimeUnit.SECONDS).toString());
		// The second half yields one message and nothing more.
		assertNull(serverSide.received.poll(300, TimeUnit.MILLISECONDS));
	}

	@Test
	public void badMessageReachesHandlerAsDecoderException() throws Exception {
		Collector serverSide = new Collector();
		IoSession session = connect(new TestPacket() {
			@Override
			public Message unPack(IoSession session, IoBuffer in) {
				// Fails on any input, so even a single byte triggers it.
				throw new MessageFormatException("bad");
			}
		}, serverSide, new IoHandlerAdapter());
		session.write(IoBuffer.wrap(new byte[] { 1 }));

		Throwable caught = serverSide.caught.poll(5, TimeUnit.SECONDS);
		// The codec wraps the failure: the handler sees ProtocolDecoderException with the
		// MessageFormatException as its cause, keeping its error code.
		assertTrue(caught instanceof ProtocolDecoderException);
		assertEquals(MessageFormatException.CODE, ((MessageFormatException) caught.getCause()).getErrorCode());
		assertTrue(serverSide.received.isEmpty());
	}
}
