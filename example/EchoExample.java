/*
 * Runs an echo server and a client in one process over a loopback port, both using the same
 * length-prefixed text codec. The client sends one message built from the command-line words and
 * prints the reply it gets back. The server handler writes each decoded message straight back, so
 * the codec encodes it again on the way out. Replies cross from the client's I/O thread to the
 * main thread through a blocking queue.
 */
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map.Entry;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

import com.landator.net.Client;
import com.landator.net.DataRow;
import com.landator.net.Message;
import com.landator.net.MessageFormatException;
import com.landator.net.Packet;
import com.landator.net.ProtocolCodec;
import com.landator.net.Server;

/**
 * 回显示例：服务端写回收到的消息，客户端发送一条消息并打印收到的回复
 * 用法：java -cp "target/classes:target/dependency/*" example/EchoExample.java PORT TEXT...
 */
public class EchoExample {

	/**
	 * 示例编码：4字节长度，然后是UTF-8文本，首行为头，之后每行一条数据，字段写作tag=value，以制表符分隔
	 */
	static class LinePacket implements Packet {

		@Override
		public Object packet(IoSession session, Message message) {
			StringBuilder text = new StringBuilder(line(message.getHeader()));
			for (DataRow row : message) {
				text.append('\n').append(line(row));
			}
			byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
			// The buffer is sized exactly: for header count=1 and one row no=1, text=hi the text
			// "count=1\nno=1\ttext=hi" is 20 bytes, so 24 are allocated; flip makes it readable
			// from the prefix.
			return IoBuffer.allocate(4 + bytes.length).putInt(bytes.length).put(bytes).flip();
		}

		private static String line(DataRow row) {
			StringBuilder line = new StringBuilder();
			for (Entry<String, Object> field : row) {
				if (line.length() > 0) line.append('\t');
				line.append(field.getKey()).append('=').append(field.getValue());
			}
			return line.toString();
		}

		@Override
		public Message unPack(IoSession session, IoBuffer in) {
			// Returns null until the 4-byte prefix and the whole body it announces have arrived.
			if (!in.prefixedDataAvailable(4)) return null;
			byte[] bytes = new byte[in.getInt()];
			in.get(bytes);
			// The limit -1 keeps trailing empty strings, so a row with no fields still yields an
			// empty line and an empty row.
			String[] lines = new String(bytes, StandardCharsets.UTF_8).split("\n", -1);
			Message message = new Message();
			read(lines[0], message.getHeader());
			for (int i = 1; i < lines.length; i++) {
				// newDataRow is called for every line, so empty lines still add rows.
				read(lines[i], message.newDataRow());
			}
			return message;
		}

		private static void read(String line, DataRow row) {
			if (line.isEmpty()) return;
			for (String field : line.split("\t")) {
				// Splitting at the first '=' lets a value contain '=' while a tag cannot.
				int equals = field.indexOf('=');
				if (equals < 0) throw new MessageFormatException("field without '=': " + field);
				row.setString(field.substring(0, equals), field.substring(equals + 1));
			}
		}
	}

	public static void main(String[] args) throws Exception {
		// args[0] is the port and the remaining words are the text, so running with no arguments
		// fails here.
		InetSocketAddress address = new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0]));
		Packet packet = new LinePacket();

		Server server = new Server();
		server.addFilterLast("codec", new ProtocolCodec(packet));
		server.setHandler(new IoHandlerAdapter() {
			@Override
			public void messageReceived(IoSession session, Object message) {
				session.write(message);
			}
		});
		server.bind(address);

		// The client's I/O thread fills this queue and the main thread blocks on it in take.
		BlockingQueue<Message> replies = new LinkedBlockingQueue<Message>();
		Client client = new Client();
		client.addFilterLast("codec", new ProtocolCodec(packet));
		client.setHandler(new IoHandlerAdapter() {
			@Override
			public void messageReceived(IoSession session, Object message) {
				replies.add((Message) message);
			}
		});
		IoSession session = client.connect(address).awaitUninterruptibly().getSession();

		Message message = new Message();
		// With the words "a b", the header gets count=2 and the rows no=1 text=a and no=2 text=b.
		message.getHeader().setInt("count", args.length - 1);
		for (int i = 1; i < args.length; i++) {
			message.newDataRow().setInt("no", i).setString("text", args[i]);
		}
		session.write(message);

		Message reply = replies.take();
		System.out.println("count=" + reply.getHeader().getInt("count"));
		for (DataRow row : reply) {
			System.out.println("no=" + row.getInt("no") + " text=" + row.getString("text"));
		}
		client.dispose(true);
		server.dispose();
	}
}
