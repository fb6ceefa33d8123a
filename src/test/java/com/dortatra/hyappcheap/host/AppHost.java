/*
 * Runs the app inside Robolectric as a user would meet it. AppHost keeps its own back stack of
 * activity controllers and a map of started services. It advances them by idling the main looper
 * and then draining the recorded service starts, activity starts and finishing activities,
 * repeating until a round changes nothing. Every user action ends with settle, so a caller sees
 * the screen after the app has reacted. Starts that resolve outside the app's package are parked
 * until result answers them. find, click and describe walk the view tree of the newest dialog
 * showing over the top activity, or else the top window.
 */
package com.dortatra.hyappcheap.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part of Android, for the start command and the tests: starts the manifest's launcher activity with
 * the real Application, runs the main looper, follows every activity and service the app starts (results too),
 * and lets a user act on the foreground screen (click / type / pick / back / wait / result).
 */
public class AppHost {
    /** An activity on the back stack and the start that created it. */
    private static final class Entry {
        /**
         * Drives this activity's lifecycle (pause, stop, restart, resume, destroy) as the host
         * moves the stack.
         */
        final ActivityController<? extends Activity> controller;
        /**
         * A requestCode below zero means the caller expects no result; followFinishes delivers a
         * result only when it is zero or more.
         */
        final IntentForResult startedWith;

        Entry(ActivityController<? extends Activity> controller, IntentForResult startedWith) {
            this.controller = controller;
            this.startedWith = startedWith;
        }
    }

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * The last entry is the foreground activity and index 0 the oldest; start appends and
     * followFinishes removes.
     */
    private final List<Entry> stack = new ArrayList<>();
    /**
     * Keyed by class name in start order. Only one instance exists per class, and later starts
     * reuse it.
     */
    private final Map<String, Service> services = new LinkedHashMap<>();
    /** A start the host has no activity for (camera, gallery, browser): it waits for a result action. */
    private IntentForResult outside;
    /** Any activity of the app: Robolectric keeps the starts of all of them in one list, read through it. */
    private Activity any;
    /**
     * How many toasts describe has already reported, so each toast is printed once.
     */
    private int toastsSeen;
    /**
     * The running screenshot number used in file names.
     */
    private int shot;

    /** Starts the launcher activity of the manifest and lets it settle. */
    public AppHost launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first match; get(0) throws when the package declares no launcher activity.
        android.content.pm.ActivityInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
        ComponentName launcher = new ComponentName(info.packageName, info.name);
        // Request code -1, so finishing the launcher never delivers a result to anything below it.
        start(new IntentForResult(main.setComponent(launcher), -1));
        // With 0 ms, settle steps twice without sleeping or advancing the clock.
        settle(0);
        return this;
    }

    public Activity top() {
        // null once every activity has finished, for example after the app closes.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> type) {
        // null when that service was never started.
        return (T) services.get(type.getName());
    }

    /** Runs the looper for ms of clock time (real and virtual alike), following starts and finishes. */
    public void settle(long ms) {
        // Each pass sleeps 20 ms of real time and advances the looper 20 ms, so both delayed
        // handlers and background threads make progress. settle(300) makes about 15 passes.
        long end = System.currentTimeMillis() + ms;
        do {
            step();
            if (ms > 0) {
                sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        } while (System.currentTimeMillis() < end);
        // A final step takes up whatever the last advance of the clock triggered.
        step();
    }

    /** Settles until the condition holds or ms pass; returns the condition. */
    public boolean waitUntil(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // The condition is checked between 50 ms settles, so the wait can overshoot ms by up
            // to one settle.
            settle(50);
        }
        // Evaluated once more, so a condition met during the last settle still counts.
        return condition.getAsBoolean();
    }

    private void step() {
        // A round may start services or activities that start more. The cap of 50 rounds ends the
        // step even if the app never stops starting things.
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The non-short-circuit | runs all three followers every round, even after one has
            // already reported a change.
            boolean changed = followServices() | followStarts() | followFinishes();
            if (!changed) {
                return;
            }
        }
    }

    private boolean followServices() {
        boolean changed = false;
        Intent intent;
        // Drains every queued service start. A service already in the map gets only another
        // onStartCommand, not a second create.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            Service running = services.get(name);
            try {
                if (running == null) {
                    Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
                    running = Robolectric.buildService(type, intent).create().get();
                    services.put(name, running);
                }
                // The startId passed is the number of services known, not a count of starts.
                running.onStartCommand(intent, 0, services.size());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("no service " + name, e);
            }
            changed = true;
        }
        return changed;
    }

    private boolean followStarts() {
        boolean changed = false;
        IntentForResult started;
        // Nothing is read until the first activity exists, because starts are read through any.
        while (any != null && (started = shadowOf(any).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity();
            ComponentName component = started.intent.resolveActivity(app.getPackageManager());
            // Starts that resolve to no component, or to another package, build no activity. Only
            // the latest is kept for result.
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                outside = started;
                System.out.println("[host] outside the app: " + started.intent + " (answer with: result OK|CANCELED)");
                continue;
            }
            // The resolved component is set on the intent so start can load the activity class
            // from it.
            start(new IntentForResult(started.intent.setComponent(component), started.requestCode));
            changed = true;
        }
        return changed;
    }

    private void start(IntentForResult started) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + started.intent.getComponent(), e);
        }
        // Read before the new activity is built, because clearing happens after it is on the
        // stack.
        boolean clearTask = (started.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // The activity below is paused before the new one is built and stopped after it resumes,
        // in Android's order. A below that is already finishing is left to followFinishes.
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.pause();
        }
        // setup() takes the new activity through create, start and resume and makes it visible.
        stack.add(new Entry(Robolectric.buildActivity(type, started.intent).setup(), started));
        // any moves to the newest activity, through which later starts are read.
        any = top();
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.stop();
        }
        if (clearTask) {
            // Removes from the bottom until only the new activity is left, finishing and
            // destroying each one removed.
            while (stack.size() > 1) {
                Entry gone = stack.remove(0);
                gone.controller.get().finish();
                gone.controller.destroy();
            }
        }
    }

    private boolean followFinishes() {
        boolean changed = false;
        // Walks from the top down, so removing an entry never shifts the indices still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                continue;
            }
            // Worked out before the removal, which changes the stack's size.
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            // An activity that is already destroyed gets no more lifecycle calls. Only the top one
            // was resumed, so only it is paused before stop and destroy.
            if (!activity.isDestroyed()) {
                if (wasTop) {
                    entry.controller.pause();
                }
                entry.controller.stop().destroy();
            }
            // After the removal, i - 1 is the caller just below. With stack [A, B] and B finishing
            // at i = 1, the size drops to 1 and A at 0 is the caller.
            if (i > 0 && i <= stack.size()) {
                Entry caller = stack.get(i - 1);
                if (entry.startedWith.requestCode >= 0) {
                    // The result goes back with the original request intent, plus the result code
                    // and data the finished activity set.
                    shadowOf(caller.controller.get()).receiveResult(entry.startedWith.intent,
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                if (wasTop) {
                    // Only when the finished activity was on top does the caller come back to the
                    // foreground; a caller below a still-running activity stays stopped.
                    caller.controller.restart().resume();
                }
            }
            changed = true;
        }
        return changed;
    }

    // ---------------------------------------------------------------- user actions

    /** The root the user sees: the newest showing dialog, else the foreground activity's window. */
    public View screen() {
        Dialog dialog = showingDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        Activity top = top();
        return top == null ? null : top.getWindow().getDecorView();
    }

    /** The newest showing dialog of the foreground activity (or of no activity). */
    public Dialog showingDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first, so the most recently shown dialog wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            android.content.Context owner = dialogs.get(i).getContext();
            // Dialogs often hold a wrapped context, so wrappers are peeled until an Activity or a
            // plain context remains.
            while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            // A showing dialog counts if it belongs to the top activity or has no activity owner;
            // dialogs of activities below are skipped.
            if (dialogs.get(i).isShowing() && (!(owner instanceof Activity) || owner == top())) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** A shown view whose text or id name (or a text field's hint) is what the user names. */
    public View find(String what) {
        View root = screen();
        View found = root == null ? null : find(root, what);
        if (found == null) {
            throw new AssertionError("nothing named \"" + what + "\" on " + describe());
        }
        return found;
    }

    private View find(View view, String what) {
        if (!view.isShown()) {
            return null;
        }
        // Views without an id are skipped, since the id name can only be looked up for a set id.
        if (view.getId() > 0 && what.equals(idName(view))) {
            return view;
        }
        // Matched after trimming, so text with surrounding blanks or line breaks still matches.
        if (view instanceof TextView && what.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        // String.valueOf turns a missing hint into "null", which matches only the literal word.
        if (view instanceof EditText && what.equals(String.valueOf(((EditText) view).getHint()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void click(String what) {
        // Clickable spans are tried first: a span whose exact text matches gets the click and no
        // view is searched. Otherwise find throws when nothing matches.
        View view = clickableSpan(screen(), what) ? null : find(what);
        // The matched text is often a child of the clickable row or button, so this climbs to the
        // nearest clickable ancestor.
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view != null) {
            view.performClick();
        }
        // Settles even after a span click, so a page the span opens is already followed.
        settle(300);
    }

    private boolean clickableSpan(View view, String what) {
        if (view == null || !view.isShown()) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(what)) {
                    span.onClick(view);
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickableSpan(((ViewGroup) view).getChildAt(i), what)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void type(String what, String text) {
        View view = find(what);
        if (!(view instanceof EditText)) {
            throw new AssertionError(what + " is no text field");
        }
        // Takes focus first, as a user's tap would, before the text is set.
        view.requestFocus();
        ((EditText) view).setText(text);
        settle(100);
    }

    /** Picks the item at position of the list or grid named (or the first one inside it). */
    public void pick(String what, int position) {
        // The named view itself, or else the first AdapterView found depth-first inside it.
        AdapterView<?> list = adapterView(find(what));
        if (list == null) {
            throw new AssertionError(what + " holds no list");
        }
        // Children exist only for visible rows, so the index is made relative to the first visible
        // position; an item off screen gives null.
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(item, position, list.getAdapter().getItemId(position));
        settle(300);
    }

    private static AdapterView<?> adapterView(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = adapterView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void back() {
        Dialog dialog = showingDialog();
        if (dialog != null) {
            // A showing dialog takes the back press instead of the activity, as on a device.
            dialog.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle(300);
    }

    /** Answers the last start that left the app (camera, gallery...) with a result. */
    public void result(int resultCode, Intent data) {
        if (outside == null || top() == null) {
            throw new AssertionError("no start waits for a result");
        }
        // Delivered to the current top activity, which is normally the one that made the outside
        // start.
        shadowOf(top()).receiveResult(outside.intent, resultCode, data);
        outside = null;
        settle(300);
    }

    // ---------------------------------------------------------------- what the user sees

    /** The foreground activity, a shown dialog, new toasts and the visible texts. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        Activity top = top();
        // When the stack is empty, "(none...)" is shown instead of a class name.
        out.append("screen: ").append(top == null ? "(none: the app has closed)" : top.getClass().getSimpleName());
        Dialog dialog = showingDialog();
        if (dialog != null) {
            out.append("\ndialog: ").append(dialog.getClass().getSimpleName());
        }
        // Only the latest toast is printed, even when several appeared since the last describe.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            out.append("\ntoast: ").append(ShadowToast.getTextOfLatestToast());
        }
        if (dialog != null) {
            texts(dialog.getWindow().getDecorView(), out);
        } else if (top != null) {
            texts(top.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String value = text.getText().toString().trim();
            String name = view.getId() > 0 ? idName(view) : null;
            if (view instanceof EditText) {
                // Text fields show their id name and their value, or their hint in parentheses
                // while empty.
                out.append("\n  [").append(name).append(": ").append(value.isEmpty() ? "(" + text.getHint() + ")" : value).append(']');
            } else if (!value.isEmpty()) {
                // Line breaks are flattened so each text stays on one output line.
                out.append("\n  ").append(value.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the foreground window (and a shown dialog over it) into target/screens/NN-name.png. */
    public File screenshot(String name) {
        Activity top = top();
        if (top == null) {
            return null;
        }
        View decor = top.getWindow().getDecorView();
        // Clamped to at least 1, because a bitmap cannot be created with a zero size.
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = showingDialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            // Dims the activity with a translucent black layer before drawing the dialog over it.
            canvas.drawColor(0x99000000);
            canvas.save();
            // Centres the dialog window; a window larger than the screen is drawn from the corner.
            canvas.translate(Math.max(0, (width - window.getWidth()) / 2f), Math.max(0, (height - window.getHeight()) / 2f));
            window.draw(canvas);
            canvas.restore();
        }
        // Numbered in call order, so the third shot of LoginActivity becomes
        // "03-LoginActivity.png".
        File file = new File("target/screens", String.format("%02d-%s.png", ++shot, name));
        file.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
