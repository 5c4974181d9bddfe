/*
 * Checks the date helpers of Voice_MyUtils and the two string adapters. The date test formats back
 * what it parsed, with the same pattern. The skip test bounds its result against the clock read
 * just before the call.
 */
package com.ralvivan.media.voicesearchforall.llc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UtilsAndAdaptersTest {

    @Test
    public void datesRoundTripAndTimeSkipZeroesSeconds() throws ParseException {
        long millis = Voice_MyUtils.getdatefromstring("dd-MM-yyyy hh:mm a", "01-01-2018 11:25 AM");
        assertEquals("01-01-2018 11:25 AM", Voice_MyUtils.gettimestring(millis, "dd-MM-yyyy hh:mm a"));

        Calendar skipped = Calendar.getInstance();
        long before = System.currentTimeMillis();
        skipped.setTimeInMillis(Voice_MyUtils.gettimeskip(5));
        assertEquals(0, skipped.get(Calendar.SECOND));
        // Integer division by 60000 floors the gap. If the call ran at 10:00:40 and returned
        // 10:05:00, the gap is 260 seconds and minutes is 4. Zeroed seconds are why 4 is accepted
        // as well as 5.
        long minutes = (skipped.getTimeInMillis() - before) / 60000;
        assertTrue(minutes == 4 || minutes == 5);
    }

    @Test(expected = ParseException.class)
    public void unparsableDateThrows() throws ParseException {
        // "tomorrow" does not fit the pattern, so parsing throws ParseException.
        Voice_MyUtils.getdatefromstring("dd-MM-yyyy", "tomorrow");
    }

    @Test
    public void stringAdaptersShowOneRowPerString() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<String> items = new ArrayList<>(Arrays.asList("one", "two"));
        ListView parent = new ListView(context);
        for (ArrayAdapter<String> adapter : Arrays.<ArrayAdapter<String>>asList(
                new Voice_Adapter_Dialog_List(context, 0, items), new Voice_Adapter_suggetion(context, 0, items))) {
            assertEquals(2, adapter.getCount());
            // Each adapter's row for position 1 is searched for setappnamequick and must show the
            // second string.
            TextView row = adapter.getView(1, null, parent).findViewById(R.id.setappnamequick);
            assertEquals("two", row.getText().toString());
        }
    }
}
