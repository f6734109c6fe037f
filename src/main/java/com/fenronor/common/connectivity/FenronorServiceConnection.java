/*
 * Links a client to a service through Android Messengers. When the service connects, the binder is
 * wrapped in a Messenger and stored on the IConnectActivity. It is then used at once to send a
 * register request whose replyTo is the client's own Messenger, so the service can answer. On
 * disconnect the stored Messenger is cleared. All logging depends on isLogEnabled and uses a
 * decoded tag and decoded text.
 */
package com.fenronor.common.connectivity;

import fenronor.pd.common.IConnectivityConst;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/** Class for interacting with the main interface of the service. */
public class FenronorServiceConnection implements ServiceConnection {
	
	/**
	 * Supplies the log switch and holds both Messengers; it must be non-null, since every callback
	 * dereferences it.
	 */
	private IConnectActivity mActivity = null;
	private final static String TAG = "FenronorTLV";

	private final static byte[] encodedStrings = {29,76,-77,73,74,-6,-32,13,8,-1,-18,-11,-3,-39,39,-6,-5,-14,-7,12,-20,-6,-73,64,14,-20,6,74,-6,-32,13,8,-1,-18,-11,-3,-39,39,-6,-5,-14,-7,12,-20,-6,-73,64,4,1,-7,2,74,-6,-32,13,8,-1,-18,-11,-3,-38,32,5,-21,7,-6,-5,-14,-7,12,-20,-6,-73,64,14,-20,6,74,-6,-32,13,8,-1,-18,-11,-3,-38,32,5,-21,7,-6,-5,-14,-7,12,-20,-6,-73,64,4,1,-7,2,40,-18,1,3,-13,-24,-13,5};
	
	private static int decodeKey = 211;

	// Decodes a string from the encoded byte table
	private static String decodeString(int nStart, int paramValue, int nBytes)
	{
		// Produces 9 + nBytes characters. The first is 0x41 - paramValue*0x21, and each next one
		// adds the table byte at the running index, starting at 0x68 - nStart, plus 5.
		int counter = 0x68 - nStart;
		int localValue = 0x9 + nBytes;
		int value = 0x41 - paramValue * 0x21;
		int nBytesCount = 0;
		
		byte[] buf = encodedStrings;
		byte[] byteCopy = new byte[localValue];
		
		if (buf == null) {
			value = localValue - 1 + counter + 5;
			counter = counter + 1;
		}
		while (true) {
			byteCopy[nBytesCount] = (byte)value;
			nBytesCount++;
			if (nBytesCount == localValue)
				break;
			value = buf[counter] + value + 5;
			++counter;
		}
		return new String(byteCopy, 0);		
	}	
	
	public FenronorServiceConnection(IConnectActivity activity) {
		mActivity = activity;
	}
	
	@Override
    public void onServiceConnected(ComponentName className, IBinder service) {
		if (mActivity.isLogEnabled()) {
			Log.i(decodeString(encodedStrings[48] - 1, encodedStrings[48] - 1, encodedStrings[48] - 1), getClass().getName() + decodeString(-encodedStrings[2], encodedStrings[48], decodeKey & 0x3c));
    	}
        // Stored before the register message is built, because the send below reads it back
        // through getServiceMessenger.
        mActivity.setServiceMessenger(new Messenger(service));
		
		// Register our Activity with the our Service...
		try {
		  // A RemoteException here means the service side is already gone; it is dropped, and the
		  // client stays unregistered until the next connection.
		  Message msg = Message.obtain(null, IConnectivityConst.MSG_REGISTER_CLIENT);
		  msg.replyTo = mActivity.getActivityMessenger();
		  mActivity.getServiceMessenger().send(msg);
		} catch (RemoteException e) { }
		 
		if (mActivity.isLogEnabled()) {
			Log.i(decodeString(encodedStrings[48] - 1, encodedStrings[48] - 1, encodedStrings[48] - 1), getClass().getName() + decodeString(100, encodedStrings[48], encodedStrings[48] | 0xe));
    	}		
    }
    
	@Override
    public void onServiceDisconnected(ComponentName className) {
		// Messages sent from now on wait for the next connection instead of reaching a dead messenger.
		mActivity.setServiceMessenger(null);
		if (mActivity.isLogEnabled()) {
			Log.i(decodeString(encodedStrings[48] - 1, encodedStrings[48] - 1, encodedStrings[48] - 1), getClass().getName() + decodeString(27, encodedStrings[48], encodedStrings[48] | 0x12));
    	}
		if (mActivity.isLogEnabled()) {
			Log.i(decodeString(encodedStrings[48] - 1, encodedStrings[48] - 1, encodedStrings[48] - 1), getClass().getName() + decodeString(53, encodedStrings[48], -encodedStrings[10]));
    	}
    }
	
}
