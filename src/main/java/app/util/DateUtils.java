package app.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Utility class for handling dates in the application.
 * 
 * <p>
 * General group of utility methods to facilitate handling dates.
 * 
 */
public class DateUtils {
	private DateUtils() {
	}

	// --------------------------------------------------------------------------
	// DATE-TIME BASED METHODS
	// --------------------------------------------------------------------------

	/**
	 * Amount of milliseconds in a second.
	 */
	public static final int MILLIS_PER_SECOND = 1000;

	/**
	 * Amount of milliseconds in a minute.
	 */
	public static final int MILLIS_PER_MINUTE = MILLIS_PER_SECOND*60;

	/**
	 * Amount of milliseconds in an hour.
	 */
	public static final int MILLIS_PER_HOUR	= MILLIS_PER_MINUTE*60;

	/**
	 * Amount of milliseconds in a day.
	 */
	public static final int MILLIS_PER_DAY = MILLIS_PER_HOUR*24;

	/**
	 * Returns the current UNIX time in milliseconds.
	 * 
	 * @return the current UNIX time in milliseconds.
	 */
	public static long currentMillis() {
		// Wall-clock milliseconds since the epoch, the same value new Date().getTime() would give.
		return Calendar.getInstance().getTime().getTime();
	}

	/**
	 * Returns the date of the current moment.
	 * 
	 * @return the date of the current moment
	 */
	public static Date now (){
		return new Date();
	}

	/**
	 * Returns the date object for the time that passed the number of milliseconds given.
	 * 
	 * @param periodMillis	amount of milliseconds that after which the date-time must be
	 * 						calculated.
	 * 
	 * @return the date after the number of milliseconds given
	 */
	public static Date dateAfterMillis (long periodMillis){
		Date retval = new Date();
		// A negative period gives a moment in the past.
		retval.setTime(retval.getTime()+periodMillis);

		return retval;
	}

	/**
	 * Returns the date object for the time that passed the number of minutes given.
	 * 
	 * @param periodMinutes	amount of minutes that after which the date-time must be
	 * 						calculated.
	 * 
	 * @return the date after the number of minutes given
	 */
	public static Date dateAfterMinutes (int periodMinutes){
		// The product is computed in long, so it does not wrap past Integer.MAX_VALUE.
		return dateAfterMillis((long) MILLIS_PER_MINUTE*periodMinutes);
	}

	/**
	 * Returns the date object for the time that passed the number of hours given.
	 * 
	 * @param periodHours	amount of hours that after which the date-time must be
	 * 						calculated.
	 * 
	 * @return the date after the number of hours given
	 */
	public static Date dateAfterHours (int periodHours){
		return dateAfterMillis((long) MILLIS_PER_HOUR*periodHours);
	}

	/**
	 * Returns the date object for the time that passed the number of days given.
	 * 
	 * @param periodDays	amount of days that after which the date-time must be
	 * 						calculated.
	 * 
	 * @return the date after the number of days given
	 */
	public static Date dateAfterDays (int periodDays){
		return dateAfterMillis((long) MILLIS_PER_DAY*periodDays);
	}
}
