/*
 * Robolectric tests of LianduiAdapter, which check which mipmap icon, if any, each digit row
 * shows. The list helper puts the adapter in a RecyclerView inside a fresh Activity and lays it
 * out once, so that child index i is row i. Rows are read back through item_img, and the
 * drawable's source resource is read through its shadow.
 */
package com.obbevel.mygold;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevel.kdvideo.LianduiAdapter;
import com.obbevel.xiaoxiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.Arrays;

/** Digit rows of LianduiAdapter. */
@RunWith(RobolectricTestRunner.class)
public class LianduiAdapterTest {
    /** The adapter in a measured and laid-out RecyclerView of an activity. */
    public static RecyclerView list(RecyclerView.Adapter<?> adapter) {
        // setup takes the activity through create, start and resume, so the RecyclerView can be
        // attached and drawn.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(adapter);
        a.setContentView(rv);
        layout(rv);
        return rv;
    }

    static void layout(RecyclerView rv) {
        // An exact 480 by 4000 size lays out the rows with no scrolling, and no real screen is
        // needed.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
    }

    static ImageView img(RecyclerView rv, int i) {
        // This only holds while the list is scrolled to the top, so the first child is position 0.
        return rv.getChildAt(i).findViewById(R.id.item_img);
    }

    @Test
    public void digitsShowTheirIcons() {
        LianduiAdapter adapter = new LianduiAdapter();
        adapter.setList(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9));
        RecyclerView rv = list(adapter);
        int[] icons = {R.mipmap.icon_ld_0, R.mipmap.icon_ld_1, R.mipmap.icon_ld_2, R.mipmap.icon_ld_3, R.mipmap.icon_ld_4,
                R.mipmap.icon_ld_5, R.mipmap.icon_ld_6, R.mipmap.icon_ld_7, R.mipmap.icon_ld_8, R.mipmap.icon_ld_9};
        for (int i = 0; i < 10; i++) {
            assertEquals(View.VISIBLE, img(rv, i).getVisibility());
            // getCreatedFromResId gives the resource the drawable was loaded from, which must be
            // icon_ld_i for value i.
            assertEquals(icons[i], shadowOf(img(rv, i).getDrawable()).getCreatedFromResId());
        }
    }

    /** Values outside 0-9 hide the image, also on a row that showed a digit before. */
    @Test
    public void outOfRangeValuesHideIcon() {
        LianduiAdapter adapter = new LianduiAdapter();
        adapter.setList(Arrays.asList(3, 4));
        RecyclerView rv = list(adapter);
        // The rows that showed 3 and 4 are now bound to 10 and -1. This checks that rebinding
        // hides the image even after a digit had shown it.
        adapter.setList(Arrays.asList(10, -1));
        // Another measure and layout pass rebinds the rows to the new data before they are read.
        layout(rv);
        assertEquals(View.GONE, img(rv, 0).getVisibility());
        assertEquals(View.GONE, img(rv, 1).getVisibility());
    }
}
