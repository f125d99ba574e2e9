/*
 * Checked exception raised when no gateway or resource address can be handed out, or when waiting
 * for a worker thread is interrupted.
 */
package com.netease.eplay;

public class ServerAddressException extends Exception
{
	private static final long serialVersionUID = 6438064723748839975L;
	
	public ServerAddressException(){}
	public ServerAddressException(String msg)
	{
		super(msg);
	}
	public ServerAddressException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public ServerAddressException(Throwable cause)
	{
		super(cause);
	}
	
}
