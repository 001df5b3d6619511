/*
 * Static helpers that turn the current time, Date objects, epoch seconds and compact digit strings
 * such as yyyyMMdd or HHmm into display text, and turn text back into Date values or minute
 * counts. Each formatting call builds a fresh SimpleDateFormat with the default locale, so no
 * formatter is shared between calls or threads. Most parse failures are caught: the Date parsers
 * return null, most string helpers return an empty string, and formatChatDate(String, boolean)
 * falls back to the raw text. formatChatDate uses countDay to find month lengths when a message
 * crosses a month boundary, and getShowTimeLong passes its formatted text through getDisplayTime.
 */
package com.common.util;

import android.text.TextUtils;
import android.text.format.Time;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils
{

    /**
     * 得到当前日期(yyyy-MM)
     * 
     * @return 当前日期(yyyy-MM)
     */
    public static String getNowMonth()
    {
        // Reads the device clock in the default time zone, and the month is zero padded, so March
        // gives a text ending in "-03".
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date());
    }

    /**
     * 得到当前日期(MM)
     * 
     * @return 当前日期(MM)
     */
    public static String getNowMonth2()
    {
        // Only the two-digit month is returned, so March gives "03".
        return new SimpleDateFormat("MM", Locale.getDefault()).format(new Date());
    }

    /**
     * 得到当前日期(MM月dd日)
     * 
     * @return 当前日期(MM月dd日)
     */
    private static String getNowMonthCn()
    {
        // The 月 and 日 characters are literal text in the pattern; only MM and dd are replaced by
        // numbers.
        return new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(new Date());
    }

    /**
     * 得到当前日期至当前日期（MM月dd日 - MM月dd日）及当前月份(yyyy-MM)
     * 
     * @return [0] 当前日期至当前日期，[1] 当前月份
     */
    public static String[] getNowMonthCns()
    {
        String[] nowDates = new String[2];
        String nowDate = getNowMonthCn();
        // Both ends of the range are the same day, so the text reads like "03月05日 - 03月05日".
        nowDates[0] = nowDate + " - " + nowDate;
        nowDates[1] = getNowMonth();
        return nowDates;
    }

    /**
     * 得到当前日期
     * 
     * @return 当前日期(yyyy-MM-dd)
     */
    public static String getToday()
    {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * 按给定格式得到当前日期
     *
     * @param format 日期格式
     * @return 当前日期
     */
    public static String getDate(String format)
    {
        // The pattern comes from the caller; an invalid pattern makes the SimpleDateFormat
        // constructor throw IllegalArgumentException, which is not caught here.
        SimpleDateFormat formatBuilder = new SimpleDateFormat(format, Locale.getDefault());
        return formatBuilder.format(new Date());
    }

    /**
     * 得到当前时间
     * 
     * @return 当前时间(毫秒值)
     */
    public static long getNowTime()
    {
        // Milliseconds since the epoch, the same value System.currentTimeMillis() gives.
        return new Date().getTime();
    }

    /**
     * 得到当前日期
     * 
     * @return 当前日期
     */
    public static String getNowDate(String fromatStr)
    {
        // Gives the same result as getDate(fromatStr) for the same pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(fromatStr, Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * 得到当前日期 天
     * 
     * @return 当前日期 天
     */
    public static String getNowDays()
    {
        return new SimpleDateFormat("dd", Locale.getDefault()).format(new Date());
    }

    /**
     * 得到当前日期
     * 
     * @return 当前日期(yyyy-MM-dd HH:mm:ss)
     */
    public static String getNowDate()
    {
        // Delegates to getDate, so the hour is 24-hour (HH) and seconds are included.
        return getDate("yyyy-MM-dd HH:mm:ss");
    }
    
    /**
     * 得到当前日期 MM月-dd日 HH:mm
     * 
     * @return 当前日期(MM月-dd日 HH:mm)
     */
    public static String getNowPullToRefreshTime()
    {
        // A dash sits between the month and day parts, giving text such as "03月-05日 14:07".
        return getDate("MM月-dd日 HH:mm");
    }

    /**
     * 把格式为 yyyy-MM-dd HH:mm:ss 的字符串转换为日期类型
     *
     * @param dateText 要转换的日期字串
     * @return 转换后的日期
     */
    public static Date strToDate(String dateText)
    {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try
        {
            // parse reads from the start of the text and ignores trailing characters, and lenient
            // parsing, the SimpleDateFormat default, rolls out-of-range fields over, so day 32
            // becomes the 1st of the next month. Text that does not match throws ParseException,
            // which is logged and leaves date null.
            date = format.parse(dateText);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 按给定格式把字符串转换为日期类型
     *
     * @param dateText  要转换的日期字串
     * @param formatStr 转换格式
     * @return 转换后的日期
     */
    public static Date strToDate(String dateText, String formatStr)
    {
        Date date = null;
        // Follows the same parsing rules as the one-argument form with the caller's pattern. A bad
        // pattern throws here, before the try block is reached.
        SimpleDateFormat format = new SimpleDateFormat(formatStr, Locale.getDefault());
        try
        {
            date = format.parse(dateText);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 格式化聊天时间
     * 
     * @param oldTime 原时间（为毫秒值）
     * @param isShowDetail 是否显示详细时间
     * @return 格式化后的时间
     */
    public static String formatChatDate(long oldTime, boolean isShowDetail)
    {
        // android.text.format.Time works in the default time zone. Its month field is zero based
        // (0 to 11) while monthDay is 1 based, and the two instances are compared field by field
        // below.
        Time old = new Time();
        old.set(oldTime);
        Time now = new Time();
        now.setToNow();
        StringBuilder sb = new StringBuilder();
        // The yesterday and day-before tests compare only day numbers within the same year and
        // month. For example, today day 10 and old day 9 differ by 1, so "昨天 " is prefixed.
        if (old.year == now.year && old.month == now.month && now.monthDay - old.monthDay == 1)
        {
            // 1天时间显示为昨天
            sb.append("昨天 ");
            // This overrides the caller's flag, so hour and minute are appended to each relative
            // label.
            isShowDetail = true;
        }
        else if (old.year == now.year && old.month == now.month && now.monthDay - old.monthDay == 2)
        {
            // 两天时间显示为前天
            sb.append("前天 ");
            isShowDetail = true;
        }
        else if (old.year == now.year && old.month == now.month && now.monthDay == old.monthDay)
        {
            // 当天时间显示为 时间
            isShowDetail = true;
        }
        else if (now.monthDay == 1 && (old.year == now.year && now.month - old.month == 1
                || now.year - old.year == 1 && now.month == 0 && old.month == 11))
        {
            // 刚好跨月，显示2天之内的时间
            int oldMonthDayCount = countDay(old.year, old.month + 1);
            // This is reached only when today is the 1st and old lies in the previous month,
            // including December to January across a year. countDay takes a 1-based month, hence
            // old.month + 1. oldday counts days from old to the end of its month: old day 30 in a
            // 30-day month gives 0, shown as yesterday, and day 29 gives 1, shown as the day
            // before.
            int oldday = oldMonthDayCount - old.monthDay;
            if (oldday == 0)
            {
                sb.append("昨天 ");
                isShowDetail = true;
            }
            else if (oldday == 1)
            {
                sb.append("前天 ");
                isShowDetail = true;
            }
            else
            {
                // Earlier days of the previous month fall back to zero-padded yyyy-MM-dd, and the
                // detail flag keeps the caller's value.
                sb.append(old.year);
                sb.append("-");
                // old.month is zero based, so values below 9 (January to September) are single
                // digits after the +1 and need a leading zero. For example, 8 prints "09".
                if (old.month < 9)
                    sb.append("0");
                sb.append(old.month + 1);
                sb.append("-");
                if (old.monthDay < 10)
                    sb.append("0");
                sb.append(old.monthDay);
            }
        }
        else
        {
            // 其他日期
            sb.append(old.year);
            sb.append("-");
            // The padding works as above: 9 (October) prints "10" with no zero, and 0 prints "01".
            if (old.month < 9)
                sb.append("0");
            sb.append(old.month + 1);
            sb.append("-");
            if (old.monthDay < 10)
                sb.append("0");
            sb.append(old.monthDay);
        }
        // Appends " HH:mm" taken from old, each part zero padded, so 9:05 becomes " 09:05". For
        // plain dates this follows the caller's flag.
        if (isShowDetail)
        {
            sb.append(" ");
            int hours = old.hour;
            if (hours < 10)
            {
                sb.append("0");
            }
            sb.append(hours);
            sb.append(":");
            int minutes = old.minute;
            if (minutes < 10)
            {
                sb.append("0");
            }
            sb.append(minutes);
        }
        return sb.toString();
    }

    /**
     * 格式化聊天时间
     * 
     * @param date 时间
     * @param isShowDetail 是否显示详细时间
     * @return 格式化后的时间
     */
    public static String formatChatDate(String date, boolean isShowDetail)
    {
        // strToDate returns null when parsing fails; the text is then shown as it came.
        Date temp = strToDate(date);
        if (temp == null)
        {
            return date;
        }
        // The text must follow yyyy-MM-dd HH:mm:ss, the pattern strToDate parses.
        return formatChatDate(temp.getTime(), isShowDetail);
    }

    /**
     * 把日期类型转换为格式为 yyyy-MM-dd HH:mm:ss 的字符串
     *
     * @param date 要转换的日期类型
     * @return 转换后的日期
     */
    public static String dateToStr(Date date)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // A null date makes format throw NullPointerException, and nothing here catches it.
        return format.format(date);
    }

    /**
     * 按给定格式把日期类型转换为字符串
     *
     * @param date   要转换的日期类型
     * @param formate 转换格式
     * @return 转换后的日期
     */
    public static String dateToStr(Date date, String formate)
    {
        // Reverses strToDate(String, String) for the same pattern, down to the precision the
        // pattern keeps.
        SimpleDateFormat format = new SimpleDateFormat(formate, Locale.getDefault());
        return format.format(date);
    }

    /**
     * 把月份字符串(MM)转换为 MM月
     *
     * @param dateText 要转换的月份字符串
     * @return 转换后的日期
     */
    public static String strToStrFormat(String dateText)
    {
        SimpleDateFormat format = new SimpleDateFormat("MM", Locale.getDefault());
        Date date = null;
        try
        {
            // Parsing and then re-formatting with the same MM pattern normalises the month to two
            // digits, so "3" gives "03月". Because parsing is lenient, "13" rolls over to January
            // and gives "01月".
            date = format.parse(dateText);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            // Unparseable text yields an empty string instead of a month.
            return "";
        }
        String str = format.format(date);
        return str + "月";
    }

    /**
     * 把格式为 yyyyMMdd 的字符串转换为 yyyy年MM月dd日
     *
     * @param text 要转换的日期字符串
     * @return 转换后的日期
     */
    public static String strToFormat(String text)
    {
        String str = "";
        // Each part is added only when the text is long enough, so "123456" gives "1234年56月", a
        // three-character text gives an empty string, and characters past the eighth are ignored.
        if (text.length() >= 4)
        {
            str += text.substring(0, 4) + "年";
        }
        if (text.length() >= 6)
        {
            str += text.substring(4, 6) + "月";
        }

        if (text.length() >= 8)
        {
            str += text.substring(6, 8) + "日";
        }
        return str;
    }

    /**
     * 返回某年某月的天数
     *
     * @param year  year
     * @param month month
     * @return 返回天数
     */
    public static int countDay(int year, int month)
    {
        // Gregorian leap rule: a year divisible by 400, or by 4 but not by 100. So 400 and 8 are
        // leap years and 100 is not.
        if ((year % 400 == 0) || (year % 4 == 0 && year % 100 != 0))
        {
            // month is 1 based here (1 is January), unlike Time.month.
            switch (month)
            {
            case 1:
                return 31;
            case 2:
                return 29;
            case 3:
                return 31;
            case 4:
                return 30;
            case 5:
                return 31;
            case 6:
                return 30;
            case 7:
                return 31;
            case 8:
                return 31;
            case 9:
                return 30;
            case 10:
                return 31;
            case 11:
                return 30;
            case 12:
                return 31;
            }
        }
        else
        {
            switch (month)
            {
            case 1:
                return 31;
            case 2:
                return 28;
            case 3:
                return 31;
            case 4:
                return 30;
            case 5:
                return 31;
            case 6:
                return 30;
            case 7:
                return 31;
            case 8:
                return 31;
            case 9:
                return 30;
            case 10:
                return 31;
            case 11:
                return 30;
            case 12:
                return 31;
            }
        }
        // A month outside 1 to 12 matches no case in either switch and gets 31.
        return 31;
    }

    /**
     * 根据数值获取星期
     * 
     * @return 星期几
     */
    public static String getWeak(int day)
    {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00")); // 获取的就是中国时间
        // Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday); adding day may pass 7, so it
        // wraps. Example: Saturday 7 plus 1 gives 8, which wraps to 1, Sunday; 14 wraps to 7.
        int taDay = c.get(Calendar.DAY_OF_WEEK) + day;
        if (taDay > 7)
        {
            // Only values above 7 are wrapped; a negative day gives 0 or less, which matches no
            // branch, so the number itself is returned.
            taDay = (taDay - 1) % 7 + 1;
        }
        // The number becomes text only so it can be matched against "1" to "7". An unmatched value
        // such as 0 keeps its digits and gives "星期0", while Sunday (1) maps to 天 and gives "星期天".
        String mWay = String.valueOf(taDay);
        if ("1".equals(mWay))
        {
            mWay = "天";
        }
        else if ("2".equals(mWay))
        {
            mWay = "一";
        }
        else if ("3".equals(mWay))
        {
            mWay = "二";
        }
        else if ("4".equals(mWay))
        {
            mWay = "三";
        }
        else if ("5".equals(mWay))
        {
            mWay = "四";
        }
        else if ("6".equals(mWay))
        {
            mWay = "五";
        }
        else if ("7".equals(mWay))
        {
            mWay = "六";
        }
        return "星期" + mWay;
    }

    /**
     * 根据数值获取星期
     *
     * @return 星期几
     */
    public static String getAlarmWeak(int day)
    {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00")); // 获取的就是中国时间
        // Uses the same offset and wrap as getWeak. Friday (6) plus 3 is 9, which wraps to (9 - 1)
        // % 7 + 1 = 2, giving "monday".
        int taDay = c.get(Calendar.DAY_OF_WEEK) + day;
        if (taDay > 7)
        {
            taDay = (taDay - 1) % 7 + 1;
        }
        String mWay = String.valueOf(taDay);
        if ("1".equals(mWay))
        {
            mWay = "sunday";
        }
        else if ("2".equals(mWay))
        {
            mWay = "monday";
        }
        else if ("3".equals(mWay))
        {
            mWay = "tuesday";
        }
        else if ("4".equals(mWay))
        {
            mWay = "wednesday";
        }
        else if ("5".equals(mWay))
        {
            mWay = "thursday";
        }
        else if ("6".equals(mWay))
        {
            mWay = "friday";
        }
        else if ("7".equals(mWay))
        {
            mWay = "saturday";
        }
        // Unlike getWeak, no prefix is added, and an unmatched number comes back as its bare
        // digits.
        return mWay;
    }

    /**
     * 根据给定的日期，得到这个日期所在周的周日到周六日期
     * 
     * @param today 要判断的日期
     * @return 周日到周六日期
     */
    public static List<Date> dateToWeek(Date today)
    {
        // Date.getDay gives 0 for Sunday through 6 for Saturday in the default time zone, so
        // stepping back getDay + 1 days lands on the Saturday before this week.
        int weekOffset = today.getDay() + 1; // 距本周日前一天的天数
        List<Date> list = new ArrayList<Date>();
        long fTime;
        fTime = today.getTime() - weekOffset * 24 * 3600000;
        for (int dayIndex = 1; dayIndex <= 7; dayIndex++)
        {
            Date fdate = new Date();
            // Adding 1 to 7 whole days (24 * 3600000 ms each) gives Sunday to Saturday at the same
            // clock time as today. A Wednesday (getDay 3) steps back 4 days to Saturday, then
            // forward 1 to Sunday. The int product peaks at 7 days, 604800000, which fits in an
            // int.
            fdate.setTime(fTime + dayIndex * 24 * 3600000);
            list.add(dayIndex - 1, fdate);
        }
        return list;
    }

    /**
     * 将日期前后移动指定天数
     * 
     * @param date 原日期
     * @param goDays 昨天传 -1 明天传 1
     * @return 移动后的日期
     */
    public static Date goToDate(Date date, int goDays)
    {
        // Zero returns the same Date instance. Any other value returns a new Date from
        // Calendar.add, which rolls month and year over, so adding 1 to a month's last day gives
        // the 1st of the next month.
        if (goDays != 0)
        {
            Calendar rightNow = Calendar.getInstance();
            rightNow.setTime(date);
            rightNow.add(Calendar.DATE, goDays);
            date = rightNow.getTime();
        }
        return date;
    }

    /**
     * 把逗号分隔的字符串解析为 long 数组
     * 
     * @param value 逗号分隔的数值
     * @return long[]
     */
    public static long[] parseDateWeeks(String value)
    {
        long[] weeks = null;
        try
        {
            // A failing item, such as an empty piece or a space before a number, throws
            // NumberFormatException. That exception is logged and the partly filled array is
            // returned, with zeros in unfilled slots, so "" gives a one-element array holding 0. A
            // null value fails at split and the method returns null.
            String[] items = value.split(",");
            weeks = new long[items.length];
            int i = 0;
            for (String s : items)
            {
                weeks[i++] = Long.valueOf(s);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return weeks;
    }

    /**
     * 获取显示时间
     * 
     * @param timeStr timeStr
     * @return getDisplayTime
     */
    public static String getDisplayTime(String timeStr)
    {
        String time = "";
        if (!TextUtils.isEmpty(timeStr))
        {
            String today = getToday();
            // today is yyyy-MM-dd, so its first five characters are the year plus its dash, used
            // to test for the current year.
            String year = today.substring(0, 5);
            if (timeStr.length() > 16)
            {
                // Input is read as yyyy-MM-dd HH:mm..., and anything past 16 characters, such as
                // seconds, is cut off.
                timeStr = timeStr.substring(0, 16);
            }
            if (timeStr.startsWith(today))
            {
                // Same day keeps only HH:mm (characters 11 to 15), the same year keeps MM-dd
                // HH:mm, and anything else returns the trimmed text whole.
                time = timeStr.substring(11, 16);
            }
            else if (timeStr.startsWith(year))
            {
                time = timeStr.substring(5, 16);
            }
            else
            {
                time = timeStr;
            }
        }
        return time;
    }

    /**
     * 格式化显示时间，返回 例 1354 格式为： 13点54分
     * 
     * @param time time
     * @return getShowTime
     */
    public static String getShowTime(String time)
    {
        if (!TextUtils.isEmpty(time))
        {
            // Pads on the right with zeros to six characters, then reads the first four as HHmm.
            // So "9" becomes "900000" and prints "90点00分", while "1354" prints "13点54分".
            while (time.length() < 6)
            {
                time += "0";
            }
            return time.substring(0, 2) + "点" + time.substring(2, 4) + "分";
        }
        return "";
    }

    public static String getShowTimeNormal(String time)
    {
        // Works like getShowTime, but only null is checked, so "" pads to "000000" and gives
        // "00:00".
        if (time != null)
        {
            while (time.length() < 6)
            {
                time += "0";
            }
            return time.substring(0, 2) + ":" + time.substring(2, 4);
        }
        return "";
    }
    
    /**
     * 分钟转小时
     */
    public static double minToHourNum(int mins)
    {
        // Locale.US symbols keep the decimal separator a dot so Double.parseDouble can read the
        // text back. "#.#" keeps at most one decimal place, with DecimalFormat's default HALF_EVEN
        // rounding.
        DecimalFormat df=new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        int hour = mins / 60;
        int min = mins - (hour * 60);

        if (hour > 0)
        {
            if (min > 0)
            {
                // For example, 90 minutes gives 1 + 30/60f = 1.5, and 100 minutes gives 1.666...,
                // formatted as "1.7".
                return Double.parseDouble(df.format(hour + min / 60f));
            }
            else
            {
                return hour;
            }
        }
        // Under an hour, 20 minutes gives 0.333..., which becomes 0.3, and 0 minutes gives 0.0.
        return Double.parseDouble(df.format(min / 60f));
    }
    
    /**
     * 分钟转小时
     */
    public static String minToHour(int mins)
    {
        // For example, 125 gives hour 2 and min 5, so "2小时5分钟"; 120 gives "2小时"; 45 gives "45分钟".
        // A negative input has hour 0 or below and takes the minutes-only form, so -70 gives
        // "-70分钟".
        int hour = mins / 60;
        int min = mins - (hour * 60);

        if (hour > 0)
        {
            if (min > 0)
            {
                return hour + "小时" + (mins - (hour * 60)) + "分钟";
            }
            else
            {
                return hour + "小时";
            }
        }
        return mins + "分钟";
    }

    public static String minToHourNormal(int mins)
    {
        int hour = mins / 60;
        int min = mins - (hour * 60);

        if (hour > 0)
        {
            if (min > 0)
            {
                // Minutes are zero padded: 65 gives "1:05", while under an hour 5 gives "00:5".
                return hour + ":" + (min < 10 ? "0" : "") + (mins - (hour * 60));
            }
            else
            {
                // Whole hours give, for example, "2:00", and the hour itself is never padded.
                return hour + ":00";
            }
        }
        return "00:" + mins;
    }

    /**
     * 小时转分钟
     * 
     * @param time time
     * @return int
     */
    public static int hourToMin(String time)
    {
        if (!TextUtils.isEmpty(time))
        {
            // Right pads to six characters, then reads HHmm, so "0730" becomes "073000", hour "7"
            // and minute "30", giving 450. A non-digit makes parseInt throw NumberFormatException,
            // which is not caught.
            while (time.length() < 6)
            {
                time += "0";
            }
            String hourStr = time.substring(0, 2);
            String minStr = time.substring(2, 4);
            if (hourStr.startsWith("0"))
            {
                hourStr = hourStr.substring(1, 2);
            }
            if (minStr.startsWith("0"))
            {
                minStr = minStr.substring(1, 2);
            }
            return Integer.parseInt(hourStr) * 60 + Integer.parseInt(minStr);
        }
        return 0;
    }

    /**
     * 格式化显示运动或睡眠健康信息时间显示，返回 例 20140325格式为2014-03-25
     * 
     * @param time time
     * @return showHealthTime
     */
    public static String showHealthTime(String time)
    {
        String s = "";
        try
        {
            // Expects yyyyMMdd. Null or text shorter than eight characters throws inside the try,
            // is logged, and yields an empty string.
            s = time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 取出运动或睡眠健康信息时间中的日，例 20140325 返回 25
     * 
     * @param time time
     * @return getHealthDay
     */
    public static String getHealthDay(String time)
    {
        String s = "";
        try
        {
            s = time.substring(6, 8);
            // Characters 7 and 8 are the day, and a leading zero is dropped, so "05" becomes "5".
            if (s.startsWith("0"))
            {
                s = s.substring(1, 2);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 小于24小时计算时间差
     * 
     * @param begin begin
     * @param end end
     * @return calcDuration
     */
    public static int calcDuration(String begin, String end)
    {
        int duration = 0;
        try
        {
            // Hour 00 is rewritten as 24 so that it counts after 23. A time starting with 00 must
            // have six characters (HHmmss), or substring throws and the method returns 0.
            if (begin.startsWith("00"))
            {
                begin = "24" + begin.substring(2, 6);
            }
            if (end.startsWith("00"))
            {
                end = "24" + end.substring(2, 6);
            }
            int begin_hour = Integer.parseInt(begin.substring(0, 2));
            int begin_min = Integer.parseInt(begin.substring(2, 4));
            int end_hour = Integer.parseInt(end.substring(0, 2));
            int end_min = Integer.parseInt(end.substring(2, 4));
            // The whole strings, seconds included, are compared as numbers. Begin "230000" and end
            // "003000" becomes "243000", and 1243000 >= 1230000 takes this branch: (24 - 23) * 60
            // + 30 = 90.
            if (Integer.parseInt("1" + end) >= Integer.parseInt("1" + begin))// 在同一天内
            {
                duration = (end_hour - begin_hour) * 60 + (end_min - begin_min);
            }
            else
            // 跨天
            {
                // Reached when end is earlier than begin. Example: begin 2200, end 0600 gives
                // (24 - 22 + 6) * 60 + 0 = 480.
                duration = (24 - begin_hour + end_hour) * 60 + (end_min - begin_min);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * 将秒转化为格式化的日期
     * 
     * @param time 秒
     * @return 返回 yyyy-MM-dd HH:mm:ss
     */
    public static String long2Date(String time)
    {
        String s = "";
        try
        {
            // Input is seconds since the epoch, scaled to milliseconds. Non-numeric text is caught
            // silently and gives an empty string.
            long timestamp = Long.parseLong(time) * 1000;
            SimpleDateFormat mh = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date d = new Date(timestamp);
            s = mh.format(d);
        }
        catch (Exception e)
        {
        }
        return s;
    }

    /**
     * 将秒转化为格式化的日期
     * 
     * @param time 秒
     * @param format 日期格式
     * @return 按 format 格式化的日期
     */
    public static String long2Date(String time, String format)
    {
        String s = "";
        try
        {
            long timestamp = Long.parseLong(time) * 1000;
            // Works like the one-argument form with the caller's pattern. An invalid pattern is
            // also caught here and gives "".
            SimpleDateFormat mh = new SimpleDateFormat(format, Locale.getDefault());
            Date d = new Date(timestamp);
            s = mh.format(d);
        }
        catch (Exception e)
        {
        }
        return s;
    }
    
    /**
     * 将时间值转化为格式化的日期
     * 
     * @param time 时间值，thousand 为 true 时为秒，否则为毫秒
     * @param format 日期格式
     * @param thousand 是否乘以 1000
     * @return 按 format 格式化的日期
     */
    public static String long2Date(String time, String format, boolean thousand)
    {
        String s = "";
        try
        {
            long timestamp = Long.parseLong(time);

            // true treats time as seconds, and false uses it as milliseconds unchanged.
            if(thousand)
                timestamp = timestamp * 1000;

            SimpleDateFormat mh = new SimpleDateFormat(format, Locale.getDefault());
            Date d = new Date(timestamp);
            s = mh.format(d);
        }
        catch (Exception e)
        {
        }
        return s;
    }

    /**
     * 将秒转化为显示时间
     * 
     * @param time 秒
     * @return 返回 getDisplayTime 的显示时间
     */
    public static String getShowTimeLong(String time)
    {
        String s = "";
        try
        {
            long timestamp = Long.parseLong(time) * 1000;
            SimpleDateFormat mh = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date d = new Date(timestamp);
            // Formats seconds as yyyy-MM-dd HH:mm:ss, then getDisplayTime shortens it: today shows
            // HH:mm, and this year shows MM-dd HH:mm.
            s = getDisplayTime(mh.format(d));
        }
        catch (Exception e)
        {
        }
        return s;
    }

}
