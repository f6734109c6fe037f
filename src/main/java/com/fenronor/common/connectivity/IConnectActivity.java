/*
 * Callback surface that FenronorServiceConnection and MessageHandler use to reach their owner. It
 * covers the log switch and tag, both Messengers, the connection and handler, and a sink for
 * received Properties.
 */
package com.fenronor.common.connectivity;

import android.os.Messenger;

import java.util.Properties;

public interface IConnectActivity {
	
	public boolean isLogEnabled();
	public String getTag();
	public void setIncomingMessage(Properties msg);
	
	public Messenger getActivityMessenger();
	public void setActivityMessenger(Messenger messenger);
	
	public Messenger getServiceMessenger();
	public void setServiceMessenger(Messenger messenger);
	
	public FenronorServiceConnection getConnection();
	public void setConnection(FenronorServiceConnection connection);
	
	public MessageHandler getMessageHandler();
	public void setMessageHandler(MessageHandler handler);
}
