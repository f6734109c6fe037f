package fenronor.pd.common;

/**
 * This class defines algorithm states
 * 
 */
public class IAlgorithmConst {
	
	/**
	 * Initial algorithm state.
	 */
	public static final int INITIAL_STATE = 0;
	
	/**
	 * Driving algorithm state.
	 */
	public static final int DRIVING_STATE = 1;
	
	/**
	 * Maybe parked algorithm state.
	 */
	public static final int MAYBE_PARKED_STATE = 2;
	
	/**
	 * Parked algorithm state.
	 */
	public static final int PARKED_STATE = 3;
	
	/**
	 * Far from car algorithm state.
	 */
	public static final int FAR_FROM_CAR_STATE = 4;
	
	/**
	 * Near car algorithm state.
	 */
	public static final int NEAR_CAR_STATE = 5;
}
