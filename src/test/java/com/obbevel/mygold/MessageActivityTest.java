/*
 * Robolectric tests of MessageActivity, which fills its list from the backend. openWithRows waits
 * until the first load has put rows in the adapter. One test checks that a row renders its HTML
 * message. The other serves an empty list and checks that the rows already shown are kept.
 */
package com.obbevel.mygold;

import static com.obbevel.mygold.TestBackend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import com.obbevel.mygold.my.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The message list. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    static MessageActivity openWithRows() {
        TestBackend.start();
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        await(() -> a.adapter.getItemCount() > 0);
        idle(0);
        return a;
    }

    @Test
    public void firstResumeListsMessagesAsHtml() {
        MessageActivity a = openWithRows();
        assertTrue(a.adapter.getItemCount() >= 2);
        int i = 0;
        while (!a.adapter.getItem(i).message.contains("<")) i++;
        a.binding.recyclerView.scrollToPosition(i);
        idle(0);
        TextView row = (TextView) a.binding.recyclerView.getLayoutManager().findViewByPosition(i);
        String html = a.adapter.getItem(i).message;
        // The row must show the HTML rendered as text, not the raw tags.
        assertEquals(Html.fromHtml(html).toString(), row.getText().toString());
        a.binding.imgBack.performClick();
        assertTrue(a.isFinishing());
    }

    /** An empty answer leaves the rows already shown. */
    @Test
    public void emptyListKeepsRows() throws Exception {
        MessageActivity a = openWithRows();
        int rows = a.adapter.getItemCount(), before = hits.get();
        // serve replaces the backend's answer with an empty list until it is closed, and hits
        // counts the requests the backend has received.
        try (AutoCloseable s = serve(200, "[]")) {
            a.loadMessages();
            // Polls for up to 250 × 20 ms, that is 5 s, until the answer has been posted to the
            // main looper.
            for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                Thread.sleep(20);
            }
            assertFalse("answer posted to the main thread", shadowOf(Looper.getMainLooper()).isIdle());
            idle(0);
        }
        assertTrue(hits.get() > before);
        assertEquals(rows, a.adapter.getItemCount());
        assertFalse(a.isFinishing());
        a.binding.tvBack.performClick();
        assertTrue(a.isFinishing());
    }
}
