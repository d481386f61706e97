package com.module.evaluate;

import static com.module.search.AppStart.all;
import static com.module.search.AppStart.follow;
import static com.module.search.AppStart.id;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Clicks and texts of the assessment screens (the app's start and screen following are in com.module.search.AppStart). */
final class EvalRun {
    private EvalRun() {
    }

    /** Clicks the view and opens the screen it starts. */
    static Activity click(Activity on, String idName) {
        on.findViewById(id(idName)).performClick();
        return follow(on, 300);
    }

    /** The shown texts under the view, joined by " | ". */
    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        for (TextView t : all(root, TextView.class)) {
            out.append(t.getText()).append(" | ");
        }
        return out.toString();
    }

    /** Lays out the list and clicks its row at the position. */
    static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Lays out the list and clicks its first row that shows the text. */
    static void clickRow(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + texts(list));
    }
}
