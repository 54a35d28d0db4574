/*
 * Wraps one MINA NioSocketConnector so callers can open outbound TCP sessions, and every method
 * forwards straight to that connector or to its filter chain. A caller first sets a handler with
 * setHandler and adds ProtocolCodec filters. It then calls connect, whose ConnectFuture completes
 * once the session is open, and finally calls dispose to release the connector. The connector, its
 * filter chain and its handler are shared by every session it opens, so changes to them also reach
 * sessions opened later.
 */
package com.landator.net;

import java.net.SocketAddress;
import java.util.Map;

import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 客户端mina封装类，用于连接服务器，须设置编码方式与相应处理器
 */
public class Client {

	/**
	 * Created with the object and never replaced, so all sessions share this one connector's
	 * settings.
	 */
	protected final NioSocketConnector connector = new NioSocketConnector();
	
	public void addListener(IoServiceListener listener){
		connector.addListener(listener);
	}

	public void removeListener(IoServiceListener listener){
		connector.removeListener(listener);
	}

	/**
	 * Only ProtocolCodec instances can be added through these four methods, while get, remove and
	 * replace accept any IoFilter. MINA rejects a name that the chain already uses by throwing
	 * IllegalArgumentException.
	 */
	public void addFilterLast(String name, ProtocolCodec codec) {
		connector.getFilterChain().addLast(name, codec);
	}

	public void addFilterFirst(String name, ProtocolCodec codec) {
		connector.getFilterChain().addFirst(name, codec);
	}

	/**
	 * baseName must already name a filter in the chain, otherwise MINA throws
	 * IllegalArgumentException.
	 */
	public void addFilterBefore(String baseName, String name, ProtocolCodec codec) {
		connector.getFilterChain().addBefore(baseName, name, codec);
	}

	public void addFilterAfter(String baseName, String name, ProtocolCodec codec) {
		connector.getFilterChain().addAfter(baseName, name, codec);
	}

	public IoFilter getFilter(String name) {
		return connector.getFilterChain().get(name);
	}

	public IoFilter getFilter(Class<? extends IoFilter> filterType) {
		return connector.getFilterChain().get(filterType);
	}

	/**
	 * Removing a name that is not in the chain throws IllegalArgumentException, whereas getFilter
	 * returns null for an unknown name.
	 */
	public IoFilter removeFilter(String name) {
		return connector.getFilterChain().remove(name);
	}

	public IoFilter removeFilter(Class<? extends IoFilter> filterType) {
		return connector.getFilterChain().remove(filterType);
	}

	public IoFilter removeFilter(IoFilter filter) {
		return connector.getFilterChain().remove(filter);
	}

	public IoFilter replaceFilter(String name, IoFilter newFilter) {
		return connector.getFilterChain().replace(name, newFilter);
	}

	public void replaceFilter(Class<? extends IoFilter> filterType, IoFilter newFilter) {
		connector.getFilterChain().replace(filterType, newFilter);
	}

	public void replaceFilter(IoFilter oldFilter, IoFilter newFilter) {
		connector.getFilterChain().replace(oldFilter, newFilter);
	}

	/**
	 * MINA needs a handler before it connects; if setHandler has not been called, this throws
	 * IllegalStateException.
	 */
	public ConnectFuture connect(SocketAddress remoteAddress,SocketAddress localAddress){
		return this.connector.connect(remoteAddress, localAddress);
	}
	
	public ConnectFuture connect(SocketAddress remoteAddress){
		return this.connector.connect(remoteAddress);
	}
	
	public void setHandler(IoHandler handler){
		this.connector.setHandler(handler);
	}
	
	public long getActivationTime(){
		return this.connector.getActivationTime();
	}
	
	public long getConnectTimeoutCheckInterval(){
		return this.connector.getConnectTimeoutCheckInterval();
	}
	
	/**
	 * The value goes to MINA as the interval between its checks for connect attempts that have run
	 * out of time.
	 */
	public void setConnectTimeoutCheckInterval(long minimumConnectTimeout){
		this.connector.setConnectTimeoutCheckInterval(minimumConnectTimeout);
	}
	
	public long getConnectTimeoutMillis(){
		return this.connector.getConnectTimeoutMillis();
	}
	
	public void setConnectTimeoutMillis(long connectTimeoutInMillis){
		this.connector.setConnectTimeoutMillis(connectTimeoutInMillis);
	}
	
	public int getManagedSessionCount(){
		return this.connector.getManagedSessionCount();
	}
	
	public Map<Long, IoSession> getManagedSessions(){
		return this.connector.getManagedSessions();
	}
	
	public int getScheduledWriteBytes(){
		return this.connector.getScheduledWriteBytes();
	}
	
	public int getScheduledWriteMessages(){
		return this.connector.getScheduledWriteMessages();
	}
	
	/**
	 * After disposal the connector cannot connect again; the overload called with true waits for
	 * its worker threads to end.
	 */
	public void dispose(){
		this.connector.dispose();
	}
	
	public void dispose(boolean awaitTermination){
		this.connector.dispose(awaitTermination);
	}
	
	public boolean isActive(){
		return this.connector.isActive();
	}
	
	public boolean isDisposing(){
		return this.connector.isDisposing();
	}
	
	public boolean isDisposed(){
		return this.connector.isDisposed();
	}
}
