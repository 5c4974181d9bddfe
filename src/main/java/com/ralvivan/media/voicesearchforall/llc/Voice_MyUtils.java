package com.ralvivan.media.voicesearchforall.llc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * SimpleDateFormat here uses the default locale and time zone.
 */
public class Voice_MyUtils {

    public static void Toast(Context context, String data) {
        Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @param pattern    Ex:"dd-MM-yyyy hh:mm a"
     * @param dateString Ex:"01-01-2018 11:25 AM"
     * @return time in millis in long
     * @throws ParseException throws when string cannot be parsed to date
     */
    public static long getdatefromstring(String pattern, String dateString) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        // Throws ParseException when the start of dateString does not match pattern.
        return simpleDateFormat.parse(dateString).getTime();

    }

    /**
     * @param pattern dd-MM-yyyy
     * @param millis  time in millisec
     * @return formatted time string
     */
    public static String gettimestring(long millis, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        // millis is boxed to a Long; DateFormat.format takes a Number as epoch milliseconds.
        return simpleDateFormat.format(millis);

    }

    /**
     * Returns now plus minutes with seconds zeroed and milliseconds kept. For example,
     * 10:15:42.500 with 5 gives 10:20:00.500, and negative minutes go back in time.
     */
    public static long gettimeskip(int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();

    }
}
