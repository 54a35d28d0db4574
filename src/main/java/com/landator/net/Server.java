/*
 * Wraps one MINA NioSocketAcceptor that listens for inbound TCP sessions, forwarding each method
 * to the acceptor or to its filter chain. Setup runs in order: setHandler, the ProtocolCodec
 * filters and setBacklog come first, then bind opens the listening sockets, and dispose shuts the
 * acceptor down. The handler and the filter chain are shared by every accepted session. The
 * managed-session methods report the sessions currently open on this acceptor.
 */
package com.landator.net;

import java.io.IOException;
import java.net.SocketAddress;
import java.util.Map;

import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * 服务端mina封装类，用于监听客户端连接，须设置编码方式与相应处理器
 */
public class Server {
	
	/**
	 * Not final, so a subclass may reassign it, and each method uses whichever acceptor the field
	 * holds at call time.
	 */
	protected NioSocketAcceptor acceptor = new NioSocketAcceptor();
	
	public void addListener(IoServiceListener listener){
		this.acceptor.addListener(listener);
	}

	public void removeListener(IoServiceListener listener){
		this.acceptor.removeListener(listener);
	}

	/**
	 * As in the client, only ProtocolCodec instances can be added here; a duplicate name or an
	 * unknown baseName makes MINA throw IllegalArgumentException.
	 */
	public void addFilterLast(String name, ProtocolCodec codec) {
		this.acceptor.getFilterChain().addLast(name, codec);
	}

	public void addFilterFirst(String name, ProtocolCodec codec) {
		this.acceptor.getFilterChain().addFirst(name, codec);
	}

	public void addFilterBefore(String baseName, String name, ProtocolCodec codec) {
		this.acceptor.getFilterChain().addBefore(baseName, name, codec);
	}

	public void addFilterAfter(String baseName, String name, ProtocolCodec codec) {
		this.acceptor.getFilterChain().addAfter(baseName, name, codec);
	}

	public IoFilter getFilter(String name) {
		return this.acceptor.getFilterChain().get(name);
	}

	public IoFilter getFilter(Class<? extends IoFilter> filterType) {
		return this.acceptor.getFilterChain().get(filterType);
	}

	public IoFilter removeFilter(String name) {
		return this.acceptor.getFilterChain().remove(name);
	}

	public IoFilter removeFilter(Class<? extends IoFilter> filterType) {
		return this.acceptor.getFilterChain().remove(filterType);
	}

	public IoFilter removeFilter(IoFilter filter) {
		return this.acceptor.getFilterChain().remove(filter);
	}

	public IoFilter replaceFilter(String name, IoFilter newFilter) {
		return this.acceptor.getFilterChain().replace(name, newFilter);
	}

	public void replaceFilter(Class<? extends IoFilter> filterType, IoFilter newFilter) {
		this.acceptor.getFilterChain().replace(filterType, newFilter);
	}

	public void replaceFilter(IoFilter oldFilter, IoFilter newFilter) {
		this.acceptor.getFilterChain().replace(oldFilter, newFilter);
	}
	
	/**
	 * Binds all the given addresses in one call. MINA throws IllegalStateException if no handler
	 * is set yet, and IOException reports addresses that cannot be bound.
	 */
	public void bind(SocketAddress... addresses) throws IOException{
		this.acceptor.bind(addresses);
	}
	
	public void setHandler(IoHandler handler){
		this.acceptor.setHandler(handler);
	}
	
	public long getActivationTime(){
		return this.acceptor.getActivationTime();
	}
	
	public int getBacklog(){
		return this.acceptor.getBacklog();
	}
	
	/**
	 * MINA refuses to change the backlog while the acceptor is bound, so it must be set before
	 * bind.
	 */
	public void setBacklog(int backlog){
		this.acceptor.setBacklog(backlog);
	}
	
	public IoSession newSession(SocketAddress remoteAddress, SocketAddress localAddress){
		return this.acceptor.newSession(remoteAddress, localAddress);
	}
	
	public int getManagedSessionCount(){
		return this.acceptor.getManagedSessionCount();
	}
	
	/**
	 * Keys are MINA session ids.
	 */
	public Map<Long, IoSession> getManagedSessions(){
		return this.acceptor.getManagedSessions();
	}
	
	public int getScheduledWriteBytes(){
		return this.acceptor.getScheduledWriteBytes();
	}
	
	public int getScheduledWriteMessages(){
		return this.acceptor.getScheduledWriteMessages();
	}
	
	public void dispose(){
		this.acceptor.dispose();
	}
	
	/**
	 * Passing true waits for the acceptor's worker threads to finish before returning.
	 */
	public void dispose(boolean awaitTermination){
		this.acceptor.dispose(awaitTermination);
	}
	
	public boolean isActive(){
		return this.acceptor.isActive();
	}
	
	public boolean isDisposing(){
		return this.acceptor.isDisposing();
	}
	
	public boolean isDisposed(){
		return this.acceptor.isDisposed();
	}

}
