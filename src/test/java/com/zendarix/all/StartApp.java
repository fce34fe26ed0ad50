/*
 * Runs the app the way a launcher would. It finds the launcher activity through the package
 * manager, builds it and waits for the list to get its adapter. It then prints the mode labels,
 * the row count and the rows that are laid out.
 */
package com.zendarix.all;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, Robolectric playing Android's part: launches the manifest's launcher activity, lets
 * the dictionary load and prints what the screen then shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Reads the launcher activity from the manifest instead of naming a class, so the output
        // follows whatever the manifest declares.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        // Checks for the adapter up to 1000 times, 10 ms apart, about ten seconds in all; each
        // round drains the main looper so a finished load can bind.
        for (int i = 0; i < 1000 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(activity.getClass().getSimpleName() + ": "
                + ((TextView) activity.findViewById(R.id.inputLabel)).getText() + " -> "
                + ((TextView) activity.findViewById(R.id.outputLabel)).getText());
        System.out.println(list.getAdapter().getItemCount() + " rows; the first:");
        // Only rows attached as children are printed, which are the rows the layout has placed.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.tvGujarati)).getText()
                    + "\t" + ((TextView) list.getChildAt(i).findViewById(R.id.tvHebrew)).getText());
        }
    }
}
