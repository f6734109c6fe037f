package fenronor.pd.common;

/**
 * This interface defines connectivity's messages between client and server
 * 
 */
public interface IConnectivityConst {

	/**
	 * Message for register a client
	 */
	static final int MSG_REGISTER_CLIENT = 1;

	/**
	 * Message for unregister a client
	 */
	static final int MSG_UNREGISTER_CLIENT = 2;

	/**
	 * Message for set value.
	 */
	static final int MSG_SET_VALUE = 3;

}
