package com.zaldarix.nch.util;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.zaldarix.nch.model.CalendarReminder;
import com.zaldarix.nch.model.Mission;
import com.zaldarix.nch.model.Prevention;
import com.zaldarix.nch.model.Risk;
import com.zaldarix.safety.R;

import java.util.Calendar;

/**
 * Holds helper methods for creating intents and launching activities
 */
public class IntentUtils {

    /**
     * Create a reminder based on a {@link Prevention}.
     *
     * @param prevention The action item to create reminder for
     * @return Reminder with start/end times; values from Prevention
     */
    public static CalendarReminder createReminder(Prevention prevention) {
        Calendar cal = Calendar.getInstance();
        // The first occurrence is that many days from now, at the current time of day.
        cal.add(Calendar.DATE, prevention.getDaysInFutureToRemind());
        final long start = cal.getTimeInMillis();
        // 15 minutes, which is 900,000 ms.
        final long duration = 15 * 60 * 1000;
        final String title = prevention.getCalendarTitle();
        // The same day count is reused as the repeat interval.
        return new CalendarReminder(title, start, start + duration, prevention.getDaysInFutureToRemind());
    }

    /**
     * Launch calendar activity to insert a repeating event for the reminder
     *
     * @param context The application context. For starting activity, etc
     * @param reminder The reminder to record
     */
    public static void addToCalendar(Context context, CalendarReminder reminder) {
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, reminder.getStartTime())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, reminder.getEndTime())
                .putExtra(CalendarContract.Events.RRULE, "FREQ=DAILY;INTERVAL=" + reminder.getDaysToRepeat())
                .putExtra(CalendarContract.Events.TITLE, reminder.getTitle())
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

        // ACTION_INSERT opens the calendar app's editor. The event is stored only if the user
        // saves it there.
        context.startActivity(intent);
    }

    /**
     * Launch a sharing activity, or show a message if the mission has no risk
     *
     * @param context The currently active context
     * @param mission The mission to share
     */
    public static void shareMission(Context context, Mission mission) {

        Risk risk = mission.getRisk();

        // Sharing needs a risk. The shared text is a fixed string resource.
        if (risk != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_copy));
            sendIntent.setType("text/plain");

            // A chooser asks for the target app every time instead of using a default.
            context.startActivity(Intent.createChooser(sendIntent, context.getResources().getText(R.string.share_title)));
        } else {
            Toast.makeText(context, R.string.share_message_when_risk_is_null, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Launch add contact activity
     *
     * @param context The application context to use for starting activity
     * @param name The name of the contact to add
     * @param phone The phone number of contact to add
     */
    public static void addContact(Context context, String name, String phone) {

        // Opens the contacts editor prefilled with the name and phone number; the user confirms
        // the insert.
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setType(ContactsContract.RawContacts.CONTENT_TYPE)
                .putExtra(ContactsContract.Intents.Insert.NAME, name)
                .putExtra(ContactsContract.Intents.Insert.PHONE, phone);

        context.startActivity(intent);
    }
}
