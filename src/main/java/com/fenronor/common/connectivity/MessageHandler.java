/*
 * Handles both directions of the client's message traffic with the service. Incoming MSG_SET_VALUE
 * messages carry a Properties string under a decoded bundle key; it is parsed with
 * CommunicationUtils.loadFromString and passed to setIncomingMessage. sendMessage packs a string
 * under the same key and sends it through the service Messenger. While no Messenger is set, it
 * retries every 500 ms on a timer. unregistrate sends MSG_UNREGISTER_CLIENT when a Messenger
 * exists.
 */
package com.fenronor.common.connectivity;

import fenronor.pd.common.IConnectivityConst;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class MessageHandler extends Handler {

	private IConnectActivity mActivity = null;
	/**
	 * Holds the latest string that had to wait for the service Messenger; sendMessage writes it,
	 * while each retry uses its own captured copy.
	 */
	String mMsg;

	private final static byte[] encodedStrings = {75,-107,84,94,60,-11,11,-27,-22,25,-10,-17,-3,-15,64,-15,5,-18,0,-15,-32,16,6,-8,-26,-2,-10,-77,61,11,-23,3,75,-22,1,-18,-31,16,6,-8,-26,-2,-10,-77,61,1,-2,-23,5,-11,11,-27,77,-15,-4,-21,-6,-6,2,-7,-10,-25,11,-23,-77,61,1,-2,-23,5,64,-15,5,-18,0,-15,-32,16,6,-8,-26,-2,-10,-77,61,1,-2,-23,5,75,-22,1,-18,-31,16,6,-8,-26,-2,-10,-77,37,16,6,-8,-26,-2,-10,-51,-34,75,-22,1,-18,-31,16,6,-8,-26,-2,-10,-77,60,-7,-1,-19,16,-28,-9,75,-22,1,-18,-31,16,6,-8,-26,-2,-10,-77,61,11,-23,3};
	
	private static int decodeKey = 169;

	// Decodes a string from the encoded byte table
	private static String decodeString(int nStart, int paramValue, int nBytes)
	{
		// Produces 4 + nBytes characters. counter supplies each one, starting at 0x44*nStart +
		// 0x20 and then adding the table byte at value (first 4 + paramValue) plus 8.
		int counter = 0x44 * nStart + 0x20;
		int localValue = 0x4 + nBytes;
		int value = 0x4 + paramValue;
		int nBytesCount = 0;
		
		byte[] buf = encodedStrings;
		byte[] byteCopy = new byte[localValue];
		
		if (buf == null) {
			counter = counter + value + 8;
			value = value + 1;
		}
		while (true) {
			byteCopy[nBytesCount] = (byte)counter;
			if (nBytesCount + 1 == localValue)
				break;
			++nBytesCount;
			counter = buf[value] + counter + 8;
			++value;
		}
		return new String(byteCopy, 0);		
	}	
	
	public MessageHandler(IConnectActivity activity) {
	 	mActivity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
    	if (mActivity.isLogEnabled()) {
    		Log.i(mActivity.getTag(), getClass().getName() + decodeString(encodedStrings[18], encodedStrings[18] | 0x42, encodedStrings[21]));
    	}
        // Only MSG_SET_VALUE is consumed here; other codes go to Handler's default handleMessage,
        // which does nothing with them.
        switch (msg.what) {
        case IConnectivityConst.MSG_SET_VALUE:
            Bundle bundle1 = msg.getData();
        	// This key must match the one sendMessage puts in its Bundle; both come from
        	// decodeString with the same arguments.
        	String payloadStr1 = bundle1.getString(decodeString(encodedStrings[34], encodedStrings[34] | 0x2c, encodedStrings[18]));
    		if (mActivity.isLogEnabled()) {
        		Log.i(mActivity.getTag(), getClass().getName() + decodeString(encodedStrings[18], encodedStrings[18], -encodedStrings[59]) + payloadStr1);
        	}
    		Properties p1 = CommunicationUtils.loadFromString(payloadStr1);
    		mActivity.setIncomingMessage(p1);
        	break;
        default:
            super.handleMessage(msg);
        }
    	if (mActivity.isLogEnabled()) {
    		Log.i(mActivity.getTag(), getClass().getName() + decodeString(encodedStrings[18], -encodedStrings[10], -encodedStrings[13]));
    	}
    }

	/**
	 * Returns true both when the message went out and when it was deferred; it returns false only
	 * when send throws RemoteException.
	 */
	public boolean sendMessage(String msg) {
	    	if (mActivity.isLogEnabled()) {
	    		Log.i(mActivity.getTag(), getClass().getName() + decodeString(encodedStrings[18], -encodedStrings[127], (-encodedStrings[127]) >>> 1));
	    	}
			try {
			    	Message lMsg = null;
					Bundle b = new Bundle();
					b.putString(decodeString(encodedStrings[34], encodedStrings[34] | 0x2c, encodedStrings[18]), msg);
					lMsg = new Message();
					lMsg.setData(b);
					lMsg.replyTo = mActivity.getActivityMessenger();
					lMsg.what = IConnectivityConst.MSG_SET_VALUE;
			    	// A null Messenger means onServiceConnected has not run yet or the service has
			    	// disconnected.
			    	if (mActivity.getServiceMessenger() != null) {
	    				mActivity.getServiceMessenger().send(lMsg);
			        	if (mActivity.isLogEnabled()) {
				    		Log.i(mActivity.getTag(), getClass().getName() + decodeString(encodedStrings[18], encodedStrings[18] | 0x55, -encodedStrings[17]) + msg);
			        	}
	    			}
			    	else {
			    		mMsg = msg;
	    	    		if (mActivity.isLogEnabled()) {
	    		    		Log.i(mActivity.getTag(), getClass().getName() + decodeString(encodedStrings[18], encodedStrings[18] | 0x6a, encodedStrings[21]));
	    	        	}	
			    		// Retry this message later while the service messenger is not yet available
			    		final Timer delayTimer = new Timer();
			    		TimerTask task = new TimerTask() {
							
							@Override
							public void run() {
								// Cancels this one-shot Timer's thread before resending. If the
								// Messenger is still null, sendMessage schedules a fresh Timer, so
								// retries repeat every 500 ms with no limit and run on the timer
								// thread, not the handler's.
								delayTimer.cancel();
								sendMessage(msg);	
							}
						};
						delayTimer.schedule(task, 500);
			    	}
			    	if (mActivity.isLogEnabled()) {
			    		Log.i(mActivity.getTag(), getClass().getName() + decodeString(encodedStrings[18], encodedStrings[18] | 0x7d, (encodedStrings[18] | 0x7d) & 0xf));
	        	}
			} catch (RemoteException e) {
				if (mActivity.isLogEnabled()) {
		    		Log.i(mActivity.getTag(), getClass().getName() + decodeString(encodedStrings[18], encodedStrings[18] | 0x7d, (encodedStrings[18] | 0x7d) & 0xf));
				}
				return false;
			}
			
			return true;
	}        
	    
	public void unregistrate() {
	        if (mActivity.isLogEnabled()) {
	    		Log.i(mActivity.getTag(), getClass().getName() + decodeString(encodedStrings[18], encodedStrings[18] | 0x30, -encodedStrings[13]));
	        }
			// Unregister...
	        if (mActivity.getServiceMessenger() != null) {
				// Nothing is sent when no Messenger is set, and a failed send is ignored, so the
				// caller learns nothing about whether the service saw the request.
				try {
					Message lMsg = Message.obtain(null, IConnectivityConst.MSG_UNREGISTER_CLIENT);
					lMsg.replyTo = mActivity.getActivityMessenger();
					mActivity.getServiceMessenger().send(lMsg);
				} catch (RemoteException e) {}
	        }
	        if (mActivity.isLogEnabled()) {
	    		Log.i(mActivity.getTag(), getClass().getName() + decodeString(encodedStrings[18], encodedStrings[18] | 0x30, -encodedStrings[13]));
	        }
	}
}
