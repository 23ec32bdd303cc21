/*
 * Shared screen-walking helpers used across the activity tests. open waits for the next activity
 * started from a screen and builds it from that intent. back hands a finished screen's result to
 * its parent, and text and tap find and tap a shown view by its text. pick and pickColleague chain
 * these in order: tap the field, open the picker, tap a row, then hand results back from the
 * innermost screen outward.
 */
package com.brirador.wygljava.activity.colleague;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brirador.wygljava.activity.service.ServiceDetailTest;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Test helper: follows the screens that the app starts and hands their results back, as the system would. */
public class ColleagueScreens {

    /** Builds and shows the activity that `from` started last. */
    public static <T extends Activity> T open(Activity from) throws Exception {
        // Waits for a started intent, then builds the activity named by its component. The cast to
        // T is unchecked, so a caller expecting the wrong type fails only where it uses the
        // result.
        ServiceDetailTest.waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        T shown = (T) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Passes an always-true condition to waitFor, so no state is waited on; any settling comes
        // from waitFor itself.
        ServiceDetailTest.waitFor(() -> true);
        return shown;
    }

    /** The child has finished: its result goes to the parent that started it for a result. */
    public static void back(Activity child, Activity parent) throws Exception {
        // Uses the child's own launch intent as the request, so the parent receives the result for
        // the request it made.
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
        ServiceDetailTest.waitFor(() -> true);
    }

    /** The shown view with this text, or null. */
    public static View text(View root, String text) {
        // Depth-first; only shown TextViews whose whole text equals the given text match, and the
        // first in child order wins.
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = text(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** A tap on what shows this text: its row in a list, or its nearest parent that takes clicks. */
    public static void tap(Activity screen, String text) throws Exception {
        ServiceDetailTest.waitFor(() -> text(screen.getWindow().getDecorView(), text) != null);
        View v = text(screen.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
        ServiceDetailTest.waitFor(() -> true);
    }

    /** Taps a field of the screen, picks the row with this text in the picker it opens, and hands the pick back. */
    public static void pick(Activity screen, int fieldId, String choice) throws Exception {
        screen.findViewById(fieldId).performClick();
        Activity picker = open(screen);
        tap(picker, choice);
        // The picker's result reaches the screen only through back, so the pick is applied after
        // the row tap.
        back(picker, screen);
    }

    /** Taps a person field and picks the colleague in the person picker: 公司 → the department → the person. */
    public static void pickColleague(Activity screen, int fieldId, String department, String person) throws Exception {
        screen.findViewById(fieldId).performClick();
        Activity people = open(screen);
        tap(people, "公司");
        Activity company = open(people);
        tap(company, department);
        Activity staff = open(company);
        // The staff picker labels each person as the name, two spaces, then the department.
        tap(staff, person + "  " + department);
        // Results travel back from the innermost picker outward: staff to company, company to
        // people, and people to the screen.
        back(staff, company);
        back(company, people);
        back(people, screen);
    }
}
