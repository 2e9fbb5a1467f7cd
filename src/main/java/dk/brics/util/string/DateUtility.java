package dk.brics.util.string;

import dk.brics.util.log.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

  /**
   * Utility methods for handling dates.
   * All date calculations are based on GMT timezone.
   *
   */
  public class DateUtility {
    
    /**
     * Number of milliseconds in one second.
     */
    private static final long SECONDS_TO_MILLISECONDS = 1000;

    
    /**
     * Number of seconds in one second.
     */
    public static final long SECOND_LENGTH = 1;
    
    /**
     * Number of seconds in one minute.
     */
    public static final long MINUTE_LENGTH = 60;
    
    /**
     * Number of seconds in one hour.
     */
    public static final long HOUR_LENGTH = 60 * MINUTE_LENGTH;
    
    /**
     * Number of seconds in one day.
     */
    public static final long DAY_LENGTH = 24 * HOUR_LENGTH;
    
    
    /**
     * String to use for empty dates.
     */
    public static final String ZERO_DATE = "0000-00-00 00:00:00";
    
    /**
     * Format writing dates as "yyyy-MM-dd HH:mm:ss".
     */
    public static final DateFormat DATE_FORMAT =
      new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    // Use GMT timezone.
    static {
      DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
    
    
    /**
     * Get date string for specified date with "yyyy-MM-dd HH:mm:ss" format.
     *
     * @param date Date object.
     *
     * @return Date string for <code>date</code>.
     */
    public static synchronized String toDateString(Date date) {
      return DATE_FORMAT.format(date);
    }
    
    /**
     * Create date object.
     * 
     * @param dateValue Date in millisecond value.
     *
     * @return Date object.
     */
    public static Date toDateObject(long dateValue) {
      return new Date(dateValue);
    }
    
    /**
     * Create date object from string.
     * The string must be formatted as "yyyy-MM-dd HH:mm:ss".
     * 
     * @param dateString Date string.
     *
     * @return Date object.
     *
     * @throws ParseException If <code>dateString</code> can not be
     * parsed according to given formatting.
     */
    public static synchronized Date toDateObject(String dateString)
      throws ParseException {
      
      return DATE_FORMAT.parse(dateString);
    }
    
    /**
     * Get number of milliseconds represented by the given
     * date string. 
     * 
     * @param dateString Date string.
     *
     * @return Number of milliseconds.
     *
     * @throws ParseException If <code>dateString</code> can not be
     * parsed according to given formatting.
     */
    public static long toLongValue(String dateString)
      throws ParseException {
      
      Date dateObject = toDateObject(dateString);
      
      return dateObject.getTime();
    }
    
    /**
     * Get date string for specified date number.
     *
     * @param dateValue Number of milliseconds.
     * @return Date string.
     */
    public static String toDateString(long dateValue) {
      Date date                   = toDateObject(dateValue);
      
      return toDateString(date);
    }
    
    /**
     * Add a number of seconds to a date.
     * 
     * @param dateString Date string.
     * @param numberOfSeconds Number of seconds to add to <code>dateString</code>.
     * 
     * @return <code>dateString</code> plus the specified number of seconds.
     *
     * @throws ParseException If <code>dateString</code> can not be
     * parsed according to given formatting.
     * 
     * @see #addMinutes(String, long)
     * @see #addHours(String, long)
     * @see #addDays(String, long)
     */
    public static String addSeconds(String dateString, long numberOfSeconds)
      throws ParseException {
      
      // Get date object.
      Date dateObj = toDateObject(dateString);
      
      // Set time.
      dateObj.setTime(dateObj.getTime() +
          (numberOfSeconds * SECONDS_TO_MILLISECONDS));
      
      return toDateString(dateObj);
    }
    
    /**
     * Add a number of minutes to a date.
     * 
     * @param dateString Date string.
     * @param numberOfMinutes Number of minutes to add to <code>dateString</code>.
     * 
     * @return <code>dateString</code> plus the specified number of minutes.
     *
     * @throws ParseException If <code>dateString</code> can not be
     * parsed according to given formatting.
     * 
     * @see #addSeconds(String, long)
     * @see #addHours(String, long)
     * @see #addDays(String, long)
     */
    public static String addMinutes(String dateString, long numberOfMinutes)
      throws ParseException {
      
      return addSeconds(dateString, MINUTE_LENGTH * numberOfMinutes);
    }
    
    /**
     * Add a number of hours to a date.
     * 
     * @param dateString Date string.
     * @param numberOfHours Number of hours to add to <code>dateString</code>.
     * 
     * @return <code>dateString</code> plus the specified number of hours.
     *
     * @throws ParseException If <code>dateString</code> can not be
     * parsed according to given formatting.
     * 
     * @see #addSeconds(String, long)
     * @see #addMinutes(String, long)
     * @see #addDays(String, long)
     */
    public static String addHours(String dateString, long numberOfHours)
      throws ParseException {
      
      return addSeconds(dateString, HOUR_LENGTH * numberOfHours);
    }
    
    /**
     * Add a number of days to a date.
     * 
     * @param dateString Date string.
     * @param numberOfDays Number of days to add to <code>dateString</code>.
     * 
     * @return <code>dateString</code> plus the specified number of days.
     *
     * @throws ParseException If <code>dateString</code> can not be
     * parsed according to given formatting.
     * 
     * @see #addSeconds(String, long)
     * @see #addMinutes(String, long)
     * @see #addHours(String, long)
     */
    public static String addDays(String dateString, long numberOfDays)
      throws ParseException {
      
      return addSeconds(dateString, DAY_LENGTH * numberOfDays);
    }
    
    /**
     * Get the number of seconds separating two date strings
     * (first date minus last date).
     * 
     * @param firstDate First date string.
     * @param lastDate Last date string.
     *
     * @return <code>firstDate - lastDate</code> (number of seconds).
     *
     * @throws ParseException If a date string can not be
     * parsed according to given formatting.
     */
    public static long getSecondsInterval(String firstDate, String lastDate)
      throws ParseException {
      
      Date firstDateObject       = toDateObject(firstDate);
      Date lastDateObject        = toDateObject(lastDate);
      
      long secondsSeparating = firstDateObject.getTime() -
                               lastDateObject.getTime();
      
      return secondsSeparating / SECONDS_TO_MILLISECONDS;
    }
    
    /**
     * Get the number of minutes separating two date strings.
     * 
     * @param firstDate First date string.
     * @param lastDate Last date string.
     *
     * @return Number of minutes separating <code>firstDate</code> and
     * <code>lastDate</code> (number of minutes).
     *
     * @throws ParseException If a date string can not be
     * parsed according to given formatting.
     */
    public static long getMinutesInterval(String firstDate, String lastDate)
      throws ParseException {
      
      return getSecondsInterval(firstDate, lastDate) / MINUTE_LENGTH;
    }
    
    /**
     * Get the number of hours separating two date strings.
     * 
     * @param firstDate First date string.
     * @param lastDate Last date string.
     *
     * @return Number of hours separating <code>firstDate</code> and
     * <code>lastDate</code> (number of hours).
     *
     * @throws ParseException If a date string can not be
     * parsed according to given formatting.
     */
    public static long getHoursInterval(String firstDate, String lastDate)
      throws ParseException {
      
      return getSecondsInterval(firstDate, lastDate) / HOUR_LENGTH;
    }
    
    /**
     * Get the number of days separating two date strings.
     * 
     * @param firstDate First date string.
     * @param lastDate Last date string.
     *
     * @return Number of days separating <code>firstDate</code> and
     * <code>lastDate</code> (number of days).
     *
     * @throws ParseException If a date string can not be
     * parsed according to given formatting.
     */
    public static long getDaysInterval(String firstDate, String lastDate)
      throws ParseException {
      
      return getSecondsInterval(firstDate, lastDate) / DAY_LENGTH;
    }
    
    /**
     * Get date string representing the current time.
     *
     * @return Date string.
     */
    public static String getNow() {
      return toDateString(new Date());
    }
    
    /**
     * Get date string representing the next second relative
     * to the given date.
     * 
     * @param date Date string.
     * 
     * @return The next second (date given by <code>date</code>, plus one second),
     * or <code>date</code> itself if it can not be parsed.
     */
    public static String getNextSecond(String date) {
      try {
        return addSeconds(date, SECOND_LENGTH);
      }
      catch (ParseException e) {
        Log.error(e);
        return date;
      }
    }

    
  }
