/*
 * Parses, formats and compares date and time strings using SimpleDateFormat, java.util.Date and
 * Android Time. DateTimeParse, getCurrentSystemTime and ParseDateToString also write the parts of
 * a date into the shared static fields mYear through mMillisecond, so those fields only hold the
 * parts from the most recent of those calls. mDateFormat is the default pattern.
 * TimeRangeWithTarget is built on ParseStringToDate. The FormatDate overloads wrap
 * SimpleDateFormat and return an empty string when anything fails.
 */
package com.belvenia.base.util;

import android.text.format.Time;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTimeUtil {  
    
    /**
     * These parts are filled by the last DateTimeParse, getCurrentSystemTime or ParseDateToString
     * call. They are empty until one of those runs, and DateTimeParse resets them to empty when it
     * cannot parse its input.
     */
    public static String mYear= "";
    public static String mMonth= "";
    public static String mDay= "";
      
    public static String mHour= "";
    public static String mMinute= "";
    public static String mSecond= "";
    /**
     * Holds the epoch milliseconds of the whole date from getTime, not the millisecond within a
     * second; getCurrentSystemTime does not change it.
     */
    public static String mMillisecond= "";
      
    /**
     * Default pattern, used when DateTimeParse or ParseStringToDate gets a null format;
     * TimeRangeWithTarget always relies on it.
     */
    public static String mDateFormat = "yyyy-MM-dd HH:mm:ss" ;  
  
    /**
     * Parses dateTime with dateFormat, or with the default pattern when dateFormat is null, and
     * stores the parts in the static fields. Month, day, hour, minute and second are padded to two
     * digits, so month 3 becomes "03" and hour 7 becomes "07".
     */
    public static void DateTimeParse(String dateTime,String dateFormat){  
          
        if(dateFormat==null)  
            dateFormat = mDateFormat ;  
          
        DateFormat format = new SimpleDateFormat(dateFormat);  
        Date date=null;  
        try {  
            date = format.parse(dateTime);  
        } catch (ParseException e) {  
            e.printStackTrace();  
            // When parsing fails, every part is cleared so that values from an earlier call are
            // not read as this call's result.
            mYear = mMonth = mDay = mHour = mMinute = mSecond = mMillisecond = "";
            return;
        }  
          
        // Date counts years from 1900 and months from 0, which is why 1900 and 1 are added here.
        mYear = String.valueOf(date.getYear()+1900);  
        mMonth = String.valueOf(date.getMonth()+1);  
        mDay = String.valueOf(date.getDate());  
          
        mHour = String.valueOf(date.getHours());  
        mMinute = String.valueOf(date.getMinutes());  
        mSecond = String.valueOf(date.getSeconds());  
        mMillisecond = String.valueOf(date.getTime());  
          
        // The padding tests the numeric values, so only single-digit parts get a leading zero; the
        // year is never padded.
        if((date.getMonth()+1)<10){mMonth="0" +mMonth; }  
        if(date.getDate()<10){mDay="0" +mDay; }  
        if(date.getHours()<10){mHour="0" +mHour; }  
        if(date.getMinutes()<10){mMinute="0" +mMinute; }  
        if(date.getSeconds()<10){mSecond="0" +mSecond; }  
  
    }  
      
    /**
     * Reads the current local time through Android Time and stores year through second in the
     * static fields without padding, so 9 minutes past the hour gives mMinute "9", not "09".
     * Returns a Date accurate to the second.
     */
    public static Date getCurrentSystemTime(){  
        Time t=new Time();  
        t.setToNow();
        int year = t.year;  
        int month = t.month;  
        int day = t.monthDay;  
          
        int hour = t.hour;
        int minute = t.minute;  
        int second = t.second;  
          
        mYear = String.valueOf(year);  
        mMonth = String.valueOf(month+1);  
        mDay = String.valueOf(day);  
          
        mHour = String.valueOf(hour);  
        mMinute = String.valueOf(minute);  
        mSecond = String.valueOf(second);  
          
          
        // The Date constructor takes years since 1900 and a zero-based month, and Time.month is
        // already zero-based, so only the year is shifted; the milliseconds are zero.
        Date CurDateTime = new Date((year-1900),month,day,hour,minute,second);  
        return CurDateTime ;   
    }  
      
    /**
     * Falls back to the default pattern when dateFormat is null and returns null when parsing
     * fails.
     */
    public static Date ParseStringToDate(String dateTime,String dateFormat){  
        if(dateFormat==null)  
            dateFormat = mDateFormat ;  
        SimpleDateFormat formatter = new SimpleDateFormat (dateFormat);  
        Date date=null;  
        try  
        {  
            date = formatter.parse(dateTime);  
        } catch (ParseException e) {  
            e.printStackTrace();  
        }  
        return date;  
    }  
      
    /**
     * Builds the string year-month-day hour:minute:second with two-digit parts, so 7:05:03 prints
     * as "07:05:03". It also overwrites the static fields.
     */
    public static String ParseDateToString(Date date){  
    	
          
        mYear = String.valueOf(date.getYear()+1900);  
        mMonth = String.valueOf(date.getMonth()+1);  
        mDay = String.valueOf(date.getDate());  
          
        mHour = String.valueOf(date.getHours());  
        mMinute = String.valueOf(date.getMinutes());  
        mSecond = String.valueOf(date.getSeconds());  
        mMillisecond = String.valueOf(date.getTime());  
          
        if((date.getMonth()+1)<10){mMonth="0" +mMonth; }  
        if(date.getDate()<10){mDay="0" +mDay; }  
        if(date.getHours()<10){mHour="0" +mHour; }  
        if(date.getMinutes()<10){mMinute="0" +mMinute; }  
        if(date.getSeconds()<10){mSecond="0" +mSecond; }       
        
        String str = mYear+"-"+mMonth+"-"+mDay+" "+mHour+":"+mMinute+":"+mSecond ;  
        return str ;  
    }  
    
    
    
    
    
    /**
     * Measures how long ago date was in whole seconds and names the largest unit the gap exceeds:
     * days with the days-ago suffix, then hours, then minutes, and otherwise the just-now text. A
     * gap of 7200 s is not over 86400 but is over 3600, so it gives 2 hours. Exactly 3600 s gives
     * 60 minutes. A date in the future gives a negative gap and therefore the just-now text.
     */
    public static String converDateToString(Date date){
        long timestamp=date.getTime()/1000;
        long curTime=System.currentTimeMillis()/1000;
        long time=curTime-timestamp;
        String timeStr;
        if(time>86400){
            timeStr=(time/86400)+"天前";
        }else if(time>3600){
            timeStr=(time/3600)+"小时";
        }else if(time>60){
            timeStr=(time/60)+"分钟";
        }else{
            timeStr="刚刚";
        }
        return timeStr;
    }
      
    /**
     * Tests whether curTime lies in the closed range from beginTime to endTime, with all three
     * given as time-of-day strings. A value of five characters or fewer, such as "22:30", gets
     * ":00" appended so that it matches the default pattern.
     */
    public static boolean TimeRangeWithTarget(String beginTime,String endTime,String curTime){  
          
        boolean Flag = false ;  
        // All three times are placed on one fixed day, so only the time of day is compared.
        String curStr = "1990-01-01" ;  
        if(beginTime.length()<=5)  
        { beginTime = beginTime+":00";};  
          
        if(endTime.length()<=5)  
        {endTime=endTime+":00" ;}  
          
        if(curTime.length()<=5)  
        {curTime=curTime+":00";}  
          
        Date dateBeginTime=ParseStringToDate(curStr+" "+beginTime,null);  
        Date dateEndTime=ParseStringToDate(curStr+" "+endTime,null);  
        Date dateCurTime=ParseStringToDate(curStr+" "+curTime,null);  
          
        long beginTimeStamp=dateBeginTime.getTime();  
        long endTimeStamp=dateEndTime.getTime();  
        long curTimeStamp=dateCurTime.getTime();  
          
        // range crosses midnight: move the end, and a time before the begin, to the next day
        if(beginTimeStamp>endTimeStamp){  
            // Example: begin 22:00, end 02:00, current 01:00. The end and the current time both
            // move one day ahead, and since 22:00 <= 01:00 next day <= 02:00 next day, the result
            // is true. A current time of 23:00 stays on the first day and is also inside the
            // range.
            endTimeStamp=ParseStringToDate("1990-01-02"+" "+endTime,null).getTime();  
            if(curTimeStamp<beginTimeStamp) curTimeStamp=ParseStringToDate("1990-01-02"+" "+curTime,null).getTime();
        }  
        if(beginTimeStamp<=curTimeStamp&&endTimeStamp>=curTimeStamp){  
            Flag = true ;  
        }  
        return Flag ;  
    }  
  
  
    /**
     * Takes characters 11 to 15, which is the HH:mm part of a string in the default pattern; input
     * shorter than 16 characters throws StringIndexOutOfBoundsException.
     */
    public static String CutTimeWithHourMin(String baseTimeStr){  
        String baseTime=baseTimeStr.substring(11,16); 
        return baseTime ;  
    }  
  
    /**
     * Adds day days through a calendar, or moves back when day is negative, so month and year
     * boundaries roll over. For example, 3 days after the 30th of a 31-day month is the 2nd of the
     * next month.
     */
    public static Date getDateFromSourceDate(Date sourceDate, int day){    
        GregorianCalendar gcal = new GregorianCalendar();    
        gcal.setTime(sourceDate);    
        gcal.add(GregorianCalendar.DAY_OF_MONTH, day);
        return gcal.getTime();    
    }  
      
    /**
     * The argument is treated as seconds since the epoch. It is widened to long before being
     * multiplied by 1000, so values above about 2.1 million seconds do not overflow int.
     */
    public static Date Millisecond2Date(Integer Millisecond)  
    {  
        long ms = ((long)Millisecond) * 1000;  
        Date dat = new Date(ms);  
        return dat;  
    }
    
    /**
     * Formats a count of seconds as mm:ss when it is under an hour and as HH:mm:ss from one hour
     * on; zero or negative input gives "00:00". For 3725 s: minute is 62, hour is 1, minute
     * becomes 2, second is 3725 - 3600 - 120 = 5, giving "01:02:05".
     */
    public static String SecToTime(int time_sec) {  
        String timeStr = null;  
        int hour = 0;  
        int minute = 0;  
        int second = 0;
          
        if (time_sec <= 0)  
            return "00:00";  
        else {  
            minute = time_sec / 60;  
            if (minute < 60) {  
                second = time_sec % 60;  
                timeStr = unitFormat(minute) + ":" + unitFormat(second);  
            } else {  
                hour = minute / 60;  
                  
                // An hour above 99 would need three digits, so anything from 360000 s returns this
                // cap.
                if (hour > 99)  
                    return "99:59:59";  
                minute = minute % 60;  
                second = time_sec - hour * 3600 - minute * 60;  
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" +unitFormat(second);  
            }  
        }  
        return timeStr;  
    }  
  
    /**
     * Pads 0 to 9 with a leading zero; negative values and values of 10 or more are returned
     * unchanged.
     */
    public static String unitFormat(int i) {  
        String retStr = null;  
        if (i >= 0 && i < 10)  
            retStr = "0" + Integer.toString(i);  
        else  
            retStr = "" + i;  
        return retStr;  
    }  
    
	/**
	 * Parses dateStr in the default pattern and formats it again with dataFormat. When dataFormat
	 * is null, it uses a two-digit-year pattern with year, month and day markers. Any failure
	 * returns an empty string.
	 */
	public static String FormatDate(String dateStr, String dataFormat) {
		String returndate = "";
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = df.parse(dateStr);
			DateFormat df1;
			if (dataFormat == null) {
				df1 = new SimpleDateFormat("yy年MM月dd日");
			} else
				df1 = new SimpleDateFormat(dataFormat);
			returndate = df1.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returndate;
	}

	/**
	 * Formats date with dataFormat, or with the default pattern when dataFormat is null; an
	 * invalid pattern or a null date gives an empty string.
	 */
	public static String FormatDate(Date date, String dataFormat) {
		String returndate = "";
		try {
			DateFormat df;
			if (dataFormat == null) {
				df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			} else
				df = new SimpleDateFormat(dataFormat);
			returndate = df.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returndate;
	}

	/**
	 * type selects the pattern: 0 full, 1 year-month, 2 date, 3 date with hour:minute, 4 month-day
	 * with hour:minute, 5 hour:minute, 6 hour:minute:second. Any other value falls back to the
	 * full default pattern.
	 */
	public static String FormatDate(Date date, int type) {
		String returndate = "";
		try {
			DateFormat df;
			if (type == 0) {
				df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			} else if (type == 1) {
				df = new SimpleDateFormat("yyyy-MM");
			} else if (type == 2) {
				df = new SimpleDateFormat("yyyy-MM-dd");
			} else if (type == 3) {
				df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			} else if (type == 4) {
				df = new SimpleDateFormat("MM-dd HH:mm");
			} else if (type == 5) {
				df = new SimpleDateFormat("HH:mm");
			} else if (type == 6) {
				df = new SimpleDateFormat("HH:mm:ss");
			} else {
				df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			}
			returndate = df.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returndate;
	}
	
	/**
	 * datetime is in epoch milliseconds, unlike Millisecond2Date, which takes seconds.
	 */
	public static String FormatDate(long datetime, int type) {

		return FormatDate(new Date(datetime), type);
	}
  
}
