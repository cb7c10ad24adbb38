/*
 * The single test method builds the launch intent from system properties, then runs perform,
 * settle, follow and print for each step. Two parallel stacks, screens and requestCodes, model the
 * back stack: open pushes onto both, and follow pops both when the top screen finishes, so they
 * keep the same depth. open and follow call each other, so a chain of screens started on creation
 * opens in one go. find and list resolve id names against a showing dialog first, then the top
 * screen.
 */
package com.evrivex.manga.launch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way a device would, under Robolectric, against the stand-in server: it
 * launches MainActivity, or -Dactivity (a class under com.evrivex.manga.view.) with -Dextras
 * (name=value, name:int=value, name:bool=value, comma separated), then plays -Dsteps (semicolon
 * separated), following the screens they open, and prints each screen:
 * click:id, longclick:id, text:id=value, ime:id (send), row:id=position,
 * rowclick:id=position/childId, scroll:id=position (selects that row), pull:id=down|up,
 * dialog:positive|negative|item number, back, wait:ms. -Dfail=hostOrPathPrefix makes the server
 * fail those requests; -Dpictures=folder puts that folder's albums in the device's Pictures
 * folder. Not run by the test suite; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * Builds the launch class name, and in follow decides which started intents are app screens to
     * open and which are only printed.
     */
    private static final String APP = "com.evrivex.manga.view.";
    private static final long SETTLE_MS = 2000;

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * The top is the visible screen; current() peeks it, so the stack must not be empty once open
     * has run.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * -1 marks a screen that was not opened for a result.
     */
    private final Deque<Integer> requestCodes = new ArrayDeque<>();

    @Test
    public void launch() throws Exception {
        Intent intent = new Intent();
        String extras = System.getProperty("extras", "");
        // Splitting an empty string yields one empty entry, whose missing '=' would make substring
        // throw; the empty check avoids that.
        for (String extra : extras.isEmpty() ? new String[0] : extras.split(",")) {
            // Only the first '=' splits, so values may contain '='. For example, count:int=3 puts
            // the int 3 under count.
            String name = extra.substring(0, extra.indexOf('='));
            String value = extra.substring(extra.indexOf('=') + 1);
            if (name.endsWith(":int")) {
                intent.putExtra(name.substring(0, name.length() - 4), Integer.parseInt(value));
            } else if (name.endsWith(":bool")) {
                intent.putExtra(name.substring(0, name.length() - 5), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(name, value);
            }
        }
        String name = System.getProperty("activity", "business.activity.MainActivity");
        // The package is fixed and the class name gets the shared prefix, so -Dactivity is
        // relative, e.g. business.activity.MainActivity.
        intent.setClassName("com.evrivex.manga.national", APP + name);
        if (System.getProperty("pictures") != null) {
            Path from = Paths.get(System.getProperty("pictures"));
            Path to = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toPath();
            // If a target file already exists, Files.copy throws and stops the run.
            for (Path file : Files.walk(from).filter(Files::isRegularFile).toArray(Path[]::new)) {
                // Creates the subfolders under Pictures so that albums keep their folder layout.
                Files.createDirectories(to.resolve(from.relativize(file)).getParent());
                Files.copy(file, to.resolve(from.relativize(file)));
            }
        }
        if (System.getProperty("fail") != null) {
            // Set before the first screen opens, so that even its startup requests fail.
            server.server().fail(System.getProperty("fail"));
        }
        open(intent, -1);
        String steps = System.getProperty("steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            System.out.println(">> " + step);
            perform(step.trim());
            StandInServerRule.settle(SETTLE_MS);
            follow();
            print();
        }
    }

    private Activity current() {
        return screens.peek().get();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) throws Exception {
        // A class name that does not load throws ClassNotFoundException.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // A finishing screen is left alone because follow pops it next.
        if (!screens.isEmpty() && !current().isFinishing()) {
            screens.peek().pause().stop();
        }
        screens.push(Robolectric.buildActivity(type, intent).setup());
        requestCodes.push(requestCode);
        StandInServerRule.settle(SETTLE_MS);
        // Recursive with follow: a screen that starts another while being created gets that one
        // opened here in turn.
        follow();
        print();
    }

    /** Opens the screens the app started, and goes back from those that finished. */
    private void follow() throws Exception {
        // Each pass does one pop or one open, until the top screen is neither finishing nor
        // starting anything.
        while (true) {
            ShadowActivity shadow = shadowOf(current());
            // The last screen is never popped, so a finishing root stays on top.
            if (current().isFinishing() && screens.size() > 1) {
                ActivityController<? extends Activity> done = screens.pop();
                int requestCode = requestCodes.pop();
                // The finished screen is paused before the one below restarts, then stopped and
                // destroyed afterwards, in the same order Android uses when going back.
                done.pause();
                System.out.println("<< finished " + done.get().getClass().getSimpleName() + " result " + shadowOf(done.get()).getResultCode());
                if (!current().isFinishing()) {
                    // If the screen below is finishing too, it gets no result, and the next pass
                    // pops it.
                    screens.peek().restart();
                    // Only screens started with a request code of 0 or more get a result; plain
                    // starts arrive as -1.
                    if (requestCode >= 0) {
                        shadowOf(current()).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(),
                                shadowOf(done.get()).getResultIntent());
                    }
                    screens.peek().resume();
                }
                done.stop().destroy();
                StandInServerRule.settle(SETTLE_MS);
                continue;
            }
            // Removes the oldest started intent, so each one is handled only once.
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next == null) {
                return;
            }
            Intent intent = next.intent;
            if (intent.getComponent() != null && intent.getComponent().getClassName().startsWith(APP)) {
                System.out.println(">> opens " + intent.getComponent().getShortClassName() + " " + intent.getExtras());
                open(intent, next.requestCode);
            } else {
                System.out.println(">> sends " + intent + " " + intent.getExtras());
            }
        }
    }

    private View find(String idName) {
        // An unknown name resolves to 0, which finds no view and ends in the exception below.
        int id = current().getResources().getIdentifier(idName, "id", "com.evrivex.manga.national");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, so an id found in both places resolves to the
        // dialog's view.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) {
            view = current().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + current().getClass().getSimpleName());
        }
        return view;
    }

    private AdapterView<?> list(String idName) {
        View view = find(idName);
        // Pull-to-refresh wrappers are unwrapped to their inner ListView.
        return view instanceof PullToRefreshBase ? (ListView) ((PullToRefreshBase<?>) view).getRefreshableView() : (AdapterView<?>) view;
    }

    private void perform(String step) throws Exception {
        // Example: 'rowclick:list=3/like' gives the verb rowclick, the key list and the value
        // 3/like; 'back' has no ':', so its arg, key and value are empty.
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        String key = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
        String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
        switch (verb) {
            case "click":
                find(key).performClick();
                break;
            case "longclick":
                find(key).performLongClick();
                break;
            case "text":
                ((EditText) find(key)).setText(value);
                break;
            case "ime":
                ((TextView) find(key)).onEditorAction(EditorInfo.IME_ACTION_SEND);
                break;
            case "row": {
                AdapterView<?> list = list(key);
                int position = Integer.parseInt(value);
                // Children are indexed from the first visible position, so a row that is off
                // screen gives null; a scroll step can bring it in first.
                View row = list.getChildAt(position - list.getFirstVisiblePosition());
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                break;
            }
            case "rowclick": {
                AdapterView<?> list = list(key);
                int position = Integer.parseInt(value.substring(0, value.indexOf('/')));
                View row = list.getChildAt(position - list.getFirstVisiblePosition());
                int child = current().getResources().getIdentifier(value.substring(value.indexOf('/') + 1), "id",
                        "com.evrivex.manga.national");
                row.findViewById(child).performClick();
                break;
            }
            case "scroll":
                list(key).setSelection(Integer.parseInt(value));
                break;
            case "pull": {
                View view = find(key);
                // Down drags from y 10 to 2000 and up from 2000 to 10, both at x 10, with no move
                // events in between.
                float from = "down".equals(value) ? 10 : 2000;
                float to = "down".equals(value) ? 2000 : 10;
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, to, 0));
                break;
            }
            case "dialog": {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Uses the whole argument: positive and negative press those buttons, and anything
                // else is read as a list item number.
                if (dialog instanceof android.app.AlertDialog && "positive".equals(arg)) {
                    ((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
                } else if (dialog instanceof android.app.AlertDialog && "negative".equals(arg)) {
                    ((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
                } else {
                    ListView items = ((android.app.AlertDialog) dialog).getListView();
                    int position = Integer.parseInt(arg);
                    // The position doubles as the item id and as the child index, so it counts
                    // from the first item shown.
                    items.performItemClick(items.getChildAt(position), position, position);
                }
                break;
            }
            case "back":
                // Both down and up are sent because back handling reacts on key up.
                current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                // Example: wait:500 settles for 500 ms.
                StandInServerRule.settle(Long.parseLong(arg));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private void print() {
        System.out.println("== " + current().getClass().getSimpleName());
        print(current().getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        // Prints the latest toast whenever one exists, which may be a toast from an earlier step.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void print(View view, String indent) {
        // Hidden or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // getCount counts every adapter item, but only laid-out children are printed; for
            // example, 50 rows might list only 0 to 7.
            System.out.println(indent + "[list " + name(view) + ": " + list.getCount() + " rows]");
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                texts(list.getChildAt(i), row);
                System.out.println(indent + "  " + (list.getFirstVisiblePosition() + i) + ": " + row);
            }
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Edit fields are labelled with their id name so that text steps can target them.
            if (text.length() > 0) {
                System.out.println(indent + (view instanceof EditText ? "[" + name(view) + "] " : "") + text);
            }
        } else if (view instanceof DrawerLayout) {
            DrawerLayout drawer = (DrawerLayout) view;
            print(drawer.getChildAt(0), indent);
            // Child 0 is the content and child 1 the drawer, which is printed only while open.
            if (drawer.isDrawerOpen(drawer.getChildAt(1))) {
                System.out.println(indent + "[drawer]");
                print(drawer.getChildAt(1), indent + "  ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Joins the visible non-empty texts of a row, e.g. 'Title | 3'.
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String name(View view) {
        // A view without an id is named by its class, e.g. ListView.
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
    }
}
