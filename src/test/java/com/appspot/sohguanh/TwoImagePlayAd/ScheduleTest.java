/*
 * Robolectric tests for scheduled picture notifications: TwoImagePlaySchedule, the alarm it sets,
 * TwoImagePlayReceiver, and the folder chooser. scheduleEvery30Minutes stores a folder in the
 * shared preferences the screen reads, chooses the 30-minute interval, and clicks schedule. Tests
 * then fire the pending alarm through the AlarmManager shadow. On each firing the receiver posts a
 * notification with view and delete actions and sets the next alarm; it sets the next alarm even
 * when no picture is found. Deletion goes through a broadcast and is recorded by the TestPictures
 * gallery.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * One minute in milliseconds, so 30 * MINUTE is 1800000.
     */
    private static final long MINUTE = 60 * 1000L;

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file, keyed by TwoImagePlay.TAG, that the screens and receiver read.
     */
    private final TwoImagePlayStore store = new TwoImagePlayStore(app.getSharedPreferences(TwoImagePlay.TAG, Context.MODE_PRIVATE));
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private TwoImagePlaySchedule scheduleEvery30Minutes(File folder) {
        // The folder is stored before setup so the screen finds it when it loads.
        store.putImageScheduleFolder(folder.getPath());
        TwoImagePlaySchedule schedule = Robolectric.buildActivity(TwoImagePlaySchedule.class).setup().get();
        ((RadioButton) schedule.findViewById(R.id.rdoInterval30)).setChecked(true);
        schedule.findViewById(R.id.btnSchedule).performClick();
        return schedule;
    }

    @Test
    public void scheduleSetsTheAlarmAndStoresTheIntervalUnscheduleCancelsIt() throws Exception {
        // The timestamp taken before scheduling and the current time afterwards bound the trigger
        // time: it must fall 30 minutes after some moment between the two.
        long before = System.currentTimeMillis();
        TwoImagePlaySchedule schedule = scheduleEvery30Minutes(tmp.newFolder("pics"));
        assertFalse(((RadioButton) schedule.findViewById(R.id.rdoInterval15)).isChecked());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= before + 30 * MINUTE && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 30 * MINUTE);
        // The 30-minute choice is stored as option 1 and as 30 minutes, and a success toast is
        // shown.
        assertEquals(1, store.getImageScheduleOption());
        assertEquals(30, store.getImageScheduleMinutes());
        assertEquals(schedule.getString(R.string.schedule_successful), ShadowToast.getTextOfLatestToast());

        // Unschedule cancels the alarm, leaving none pending.
        schedule.findViewById(R.id.btnUnschedule).performClick();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void scheduleWithoutAFolderShowsError4() {
        TwoImagePlaySchedule schedule = Robolectric.buildActivity(TwoImagePlaySchedule.class).setup().get();
        // With no stored folder, schedule shows error4 as a toast and sets no alarm.
        schedule.findViewById(R.id.btnSchedule).performClick();
        assertEquals(schedule.getString(R.string.error4), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void theAlarmShowsAPictureOfTheFolderWithViewAndDeleteAndArmsTheNext() throws Exception {
        TestPictures.Gallery gallery = TestPictures.gallery();
        File folder = tmp.newFolder("pics");
        // A 1000 x 1000 picture is the only file in the folder, so the receiver must pick it.
        File picture = TestPictures.save(TestPictures.picture(1000, 1000, Color.GREEN, Color.GREEN, 0, 0, 0, 0), new File(folder, "a.png"));
        scheduleEvery30Minutes(folder);
        ShadowAlarmManager.ScheduledAlarm first = shadowOf(alarms).peekNextScheduledAlarm();

        // the device fires the alarm when its time comes
        shadowOf(alarms).fireAlarm(first);
        // The receiver's work runs once the main looper is idled.
        ShadowLooper.idleMainLooper();
        Notification shown = shadowOf(notifications).getNotification(TwoImagePlayReceiver.SHOW_IMAGE_ACTION_ID);
        Bitmap big = shadowOf(shown).getBigPicture();
        // The notification's big picture comes out at 256 x 256 from the 1000 x 1000 file.
        assertEquals(256, big.getWidth());
        assertEquals(256, big.getHeight());
        assertEquals(app.getString(R.string.view), shown.actions[0].title.toString());
        assertEquals(app.getString(R.string.delete), shown.actions[1].title.toString());
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotSame("the fired alarm is used up; the receiver set the next", first, next);
        // The new alarm is no earlier than the one just fired.
        assertTrue(next.getTriggerAtMs() >= first.getTriggerAtMs());

        // Sending the delete action's PendingIntent deletes the file, deletes the gallery row
        // matched by its _data path, and removes the notification.
        shown.actions[1].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertFalse(picture.exists());
        // The gallery records each delete as its selection followed by its argument.
        assertEquals("_data=? " + picture.getPath(), gallery.deleted.get(0));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void anAlarmThatFindsNoPictureArmsTheNext() throws Exception {
        File folder = tmp.newFolder("notes");
        // The folder holds only a text file, so there is no picture to show.
        new File(folder, "a.txt").createNewFile();
        scheduleEvery30Minutes(folder);
        ShadowAlarmManager.ScheduledAlarm first = shadowOf(alarms).peekNextScheduledAlarm();
        shadowOf(alarms).fireAlarm(first);
        ShadowLooper.idleMainLooper();
        // No notification is posted, but the next alarm is still set.
        assertEquals(0, shadowOf(notifications).size());
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void deleteKeepsAFileOutsideTheFolder() throws Exception {
        File folder = tmp.newFolder("pics");
        TestPictures.Gallery gallery = TestPictures.gallery();
        File outside = TestPictures.save(TestPictures.picture(4, 4, Color.RED, Color.RED, 0, 0, 0, 0), tmp.newFile("x.png"));
        store.putImageScheduleFolder(folder.getPath());
        // Sends the delete broadcast directly, as the notification button would, with a filename
        // whose ".." leads out of the scheduled folder to x.png.
        app.sendBroadcast(new Intent(TwoImagePlayReceiver.DELETE_IMAGE_ACTION).putExtra("removeFromBar", "Y")
                .putExtra("notfId", TwoImagePlayReceiver.SHOW_IMAGE_ACTION_ID).putExtra("filename", folder.getPath() + "/../x.png"));
        ShadowLooper.idleMainLooper();
        // The file outside the folder survives, and no gallery delete is recorded.
        assertTrue(outside.exists());
        assertTrue(gallery.deleted.isEmpty());
    }

    @Test
    public void folderChooserHandsTheClickedFolderToTheScreen() throws Exception {
        File pics = tmp.newFolder("pics");
        // The stored starting folder is a path that was never created.
        store.putImageScheduleFolder(new File(tmp.getRoot(), "before").getPath());
        TwoImagePlaySchedule schedule = Robolectric.buildActivity(TwoImagePlaySchedule.class).setup().get();
        schedule.findViewById(R.id.btnFolder).performClick();
        // The chooser's "pics" entry is clicked.
        TestScreens.chooseFile("pics");
        // The clicked folder is both shown on screen and saved to the store.
        assertEquals(pics.getPath(), ((TextView) schedule.findViewById(R.id.txtFolder)).getText().toString());
        assertEquals(pics.getPath(), store.getImageScheduleFolder());
        schedule.findViewById(R.id.btnFolder).performClick();   // opens in the parent of pics
        TestScreens.chooseFile("");   // OK with no click: the folder on screen
        assertEquals(tmp.getRoot().getPath(), store.getImageScheduleFolder());
    }
}
