package app.util;

/**  Provides methods that help when trying to compare floating point numbers, which are not always exact */
public class FloatCompare {
	/** Number used as the default epsilon to check if numbers are equal */
	public static final float EPSILON = 0.000005f;
	
	/** Prevent this class from ever making instances */
	private FloatCompare(){}
	
	/** Check if the parameters are the same within the given tolerance
	 * @param float1 The first float to compare
	 * @param float2 The second float to compare
	 * @param epsilon The tolerance for the two float values
	 * @return true if float1 is within epsilon distance from float2. False otherwise */
	public static boolean isEqualWithin(float float1, float float2, float epsilon) {
		// A NaN argument always yields false, because comparisons with NaN are false.
		return (Math.abs(float1 - float2) <= epsilon);
	}
	
	/** Check if the parameters are the same within the default tolerance (EPSILON)
	 * @param float1 The first float to compare
	 * @param float2 The second float to compare
	 * @return true if float1 is within epsilon distance from float2. False otherwise */
	public static boolean isEqual(float float1, float float2) {
		// A fixed absolute tolerance, so large magnitudes need a looser epsilon passed to
		// isEqualWithin.
		return isEqualWithin(float1, float2, EPSILON);
	}
}
