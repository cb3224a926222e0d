/*
 * Plays the app through one scripted session and prints each screen as text. screens is a stack
 * whose top is the current screen; after each step, settle pumps the looper until loads finish and
 * runs any started services, follow builds whichever activity the top screen started and pushes
 * it, and print walks the visible view tree. The fields carry state between steps, so each toast,
 * log line and alarm change is printed once and the last outside intent can be answered.
 */
package dk.evlenia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.List;

import dk.evlenia.notifications.NotificationService;

import stubs.ContentServer;

/**
 * Starts the app as Android would, with the content stand-in, and plays the host's part: it drives
 * the main looper and clock, runs the services and activities that the app starts, and prints what
 * each screen shows. Not part of the test run (see README): -Dclicks=step,step,... where a step is
 * an android:onClick handler of the current screen, row:N (tap list position N), type:TEXT (into the
 * text field), pref:KEY (tap that setting), result (the outside screen answers OK), alarm (the
 * scheduled alarm fires) or back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    /**
     * The top is the screen a step acts on; back pops it and follow pushes new ones.
     */
    private final ArrayDeque<Activity> screens = new ArrayDeque<>();
    /**
     * The last intent that left the app, kept so a result step can answer it.
     */
    private Intent askedForResult;
    private int toasts;
    /**
     * How many lines under the watched log tag have been printed; the log keeps growing, so
     * printing resumes from here.
     */
    private int logged;
    /**
     * The alarm text last printed, so alarms are reported only when the set changes.
     */
    private String alarmsSet = "";

    @Test
    public void start() throws Exception
    {
        ContentServer server = ContentServer.start();
        try {
            // Uptime before the splash is built, to report how long its handover took.
            long created = SystemClock.uptimeMillis();
            show(Robolectric.buildActivity(LoaderScreenActivity.class).setup().get());
            settle();
            // Advances the looper clock past the splash's 3 s wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            if (follow()) {
                System.out.println("splash handed over after " + (SystemClock.uptimeMillis() - created) + " ms");
            }
            print(screens.peek());
            // With no property the split yields one empty step, which is skipped.
            for (String step : System.getProperty("clicks", "").split(",")) {
                if (!step.isEmpty()) {
                    System.out.println("\n> " + step);
                    perform(step.trim());
                    settle();
                    follow();
                    print(screens.peek());
                }
            }
        } finally {
            server.stop();
        }
    }

    private void perform(String step) throws Exception
    {
        Activity screen = screens.peek();
        // Once every screen is closed, further steps do nothing.
        if (screen == null) {
            return;
        } else if (step.equals("back")) {
            screens.pop().finish();
        } else if (step.startsWith("row:")) {
            ListView list = find(screen.getWindow().getDecorView(), ListView.class);
            // For row:2 this parses 2 and clicks position 2 with that row's view and item id.
            int row = Integer.parseInt(step.substring(4));
            list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        } else if (step.startsWith("type:")) {
            // Types into the first EditText found depth first.
            find(screen.getWindow().getDecorView(), EditText.class).setText(step.substring(5));
        } else if (step.startsWith("pref:")) {
            // The screen must be a PreferenceActivity and the key a check box; the toggle flips
            // its value and prints the title and new state.
            CheckBoxPreference pref = (CheckBoxPreference) ((PreferenceActivity) screen).findPreference(step.substring(5));
            pref.setChecked(!pref.isChecked());
            System.out.println(pref.getTitle() + ": " + pref.isChecked());
        } else if (step.equals("result")) {
            // Answers the intent kept in askedForResult with RESULT_OK.
            shadowOf(screen).receiveResult(askedForResult, Activity.RESULT_OK, null);
        } else if (step.equals("alarm")) {
            AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
            // Only the next alarm is fired; its PendingIntent is sent as the system would.
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
            System.out.println(alarm == null ? "no alarm set" : "alarm fires");
            if (alarm != null) {
                alarm.operation.send();
            }
        } else {
            // Any other step names a public method taking a View, as android:onClick handlers do;
            // it is called with a null view.
            screen.getClass().getMethod(step, View.class).invoke(screen, (View) null);
        }
    }

    /** Waits for the app's loads and runs the services that it started; prints alarms, notifications, toasts. */
    private void settle() throws Exception
    {
        Context app = App.getContext();
        boolean started = true;
        while (started) {
            // Runs at least 11 rounds of about 20 ms, then stops as soon as the top screen has no
            // running loaders, with 100 rounds (about 2 s) as the limit.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                Activity screen = screens.peek();
                if (i > 10 && !(screen instanceof FragmentActivity && ((FragmentActivity) screen).getSupportLoaderManager().hasRunningLoaders())) {
                    break;
                }
            }
            // Cleared here and set again for each started service, so the outer loop repeats while
            // services keep starting others.
            started = false;
            for (Intent service; (service = shadowOf((Application) app).getNextStartedService()) != null; started = true) {
                List<Parcelable> tips = service.getParcelableArrayListExtra(NotificationService.DATA_EXTRA);
                System.out.println("service started: " + service.getComponent().getShortClassName() + " with " + (tips == null ? 0 : tips.size()) + " tips");
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                // Runs the service synchronously: create, then onStartCommand with no flags and
                // start id 1.
                Robolectric.buildService(type, service).create().get().onStartCommand(service, 0, 1);
            }
        }
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        String set = "";
        // Lists every scheduled alarm by its trigger time, one per line.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            set += "alarm set for " + new Date(alarm.triggerAtTime) + "\n";
        }
        if (!set.equals(alarmsSet)) {
            System.out.print(set.isEmpty() ? "no alarm set\n" : set);
            alarmsSet = set;
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification: " + shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText()
                    + " -> " + shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName());
        }
        // Clearing after printing keeps each notification from being printed again on the next
        // settle.
        notifications.cancelAll();
        List<ShadowLog.LogItem> posts = ShadowLog.getLogsForTag("Facebook");
        for (; logged < posts.size(); logged++) {
            System.out.println("Facebook: " + posts.get(logged).msg);
        }
        // Only the latest toast is printed, even if several were shown since the last check.
        if (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Starts the activity that the current screen asked for; an outside one is only printed. */
    private boolean follow() throws Exception
    {
        Activity screen = screens.peek();
        Intent next = screen == null ? null : shadowOf(screen).getNextStartedActivity();
        // A finishing screen is dropped, except when it has just sent an intent with no component,
        // which keeps it on the stack for the outside result.
        if (screen != null && screen.isFinishing() && (next == null || next.getComponent() != null)) {
            screens.pop();
            System.out.println(screen.getClass().getSimpleName() + " closed");
        }
        if (next == null) {
            return false;
        }
        // An intent without a component, or for another package, is only printed, together with
        // any intent a chooser wraps.
        if (next.getComponent() == null || !next.getComponent().getPackageName().equals(screen.getPackageName())) {
            Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("outside the app: " + next.getAction() + " " + next.getDataString() + " " + next.getExtras()
                    + (inner == null ? "" : " " + inner.getAction() + " " + inner.getType() + " " + inner.getExtras()));
            askedForResult = next;
            return false;
        }
        // Builds the named class from the intent, pushes it and lets its loads settle; only one
        // hop is taken per call.
        show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
        settle();
        return true;
    }

    private void show(Activity activity)
    {
        screens.push(activity);
    }

    private static void print(Activity screen)
    {
        if (screen == null) {
            System.out.println("== the app is closed");
            return;
        }
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "");
        // Prints the latest dialog's title only while it is still showing; it must be an
        // AlertDialog for the cast.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf((android.app.AlertDialog) dialog).getTitle());
        }
    }

    private static void print(View view, String indent)
    {
        // A hidden view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            // The page source is flattened to one line by collapsing runs of whitespace.
            System.out.println(indent + "page: " + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("\\s+", " "));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Disabled text is marked (off).
            System.out.println(indent + (view.isEnabled() ? "" : "(off) ") + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable image = ((ImageView) view).getDrawable();
            System.out.println(indent + "[image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Rows inside a ListView get an extra prefix, and each nested list adds one more.
                print(((ViewGroup) view).getChildAt(i), indent + (view instanceof ListView ? "  | " : ""));
            }
        }
    }

    /**
     * Depth-first search returning the first view of type, the view itself included, or null.
     */
    private static <V extends View> V find(View view, Class<V> type)
    {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
