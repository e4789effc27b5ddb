/*
 * Tests how MyAdapter binds its rows under Robolectric. Each case builds Faq items with the faq
 * helper, sets them as the adapter's list and checks the bound views. The first case lays the
 * adapter out in a RecyclerView and checks the text, the red dot, the row colours and the icons.
 * The second case binds one holder again and again to check the corner radii.
 */
package com.obbevel.mygold.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.*;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.mygold.LianduiAdapterTest;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.xiaoxiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

/** FAQ/menu rows of MyAdapter. */
@RunWith(RobolectricTestRunner.class)
public class MyAdapterTest {
    /**
     * Every row gets the same iconId, whatever its icon string is, so the grey row's image can be
     * checked against that one resource.
     */
    static UsersServiceBackend.Faq faq(String question, String red, int type, String icon) {
        UsersServiceBackend.Faq f = new UsersServiceBackend.Faq();
        f.question = question;
        f.isShowRed = red;
        f.itemViewType = type;
        f.icon = icon;
        f.iconId = R.mipmap.icon_ld_1;
        return f;
    }

    static int color(View v, int res) {
        return ContextCompat.getColor(v.getContext(), res);
    }

    @Test
    public void rowsShowQuestionDotAndTheme() {
        MyAdapter adapter = new MyAdapter();
        // The first row shows the red dot with isShowRed "0", and the second hides it with "". The
        // bold tags in the question are rendered, so only the plain words remain as text.
        adapter.setList(Arrays.asList(faq("<b>Invite</b> friends", "0", 0, "share"), faq("Help", "", 0, "help")));
        RecyclerView rv = LianduiAdapterTest.list(adapter);
        View gold = rv.getChildAt(0), grey = rv.getChildAt(1);
        TextView name = gold.findViewById(R.id.tv_item_name);
        assertEquals("Invite friends", name.getText().toString());
        assertEquals(View.VISIBLE, gold.findViewById(R.id.img_red).getVisibility());
        assertEquals(View.GONE, grey.findViewById(R.id.img_red).getVisibility());

        // The gold row's background is a two-colour gradient, while the grey row's is a single
        // solid colour.
        assertArrayEquals(new int[]{color(gold, R.color.color_EED1A9), color(gold, R.color.color_DCBC99)},
                ((GradientDrawable) gold.getBackground()).getColors());
        assertEquals(color(gold, R.color.color_562A00), name.getCurrentTextColor());
        assertEquals(color(grey, R.color.color_F9F9F9),
                ((GradientDrawable) grey.getBackground()).getColor().getDefaultColor());
        assertEquals(color(grey, R.color.black), ((TextView) grey.findViewById(R.id.tv_item_name)).getCurrentTextColor());
        ImageView more = grey.findViewById(R.id.img_more);
        assertEquals(R.mipmap.icon_my_go, shadowOf(more.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_ld_1,
                shadowOf(((ImageView) grey.findViewById(R.id.img_item)).getDrawable()).getCreatedFromResId());
    }

    /** Types 0-3 set the corners; any other type keeps what the holder had. */
    @Test
    public void cornersByItemViewType() {
        MyAdapter adapter = new MyAdapter();
        adapter.cornerRadius = 20;
        adapter.setList(new ArrayList<>());
        RecyclerView rv = LianduiAdapterTest.list(adapter);
        // A single holder is reused for every type, so the unhandled type 7 keeps the corners left
        // by type 3. That is why the last expected array repeats the one before it.
        BaseViewHolder holder = adapter.createViewHolder(rv, 0);
        // Each array holds eight radii as x/y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. Type 1 rounds only the top corners, and type 3 rounds only the
        // bottom ones.
        float[][] expected = {{20, 20, 20, 20, 20, 20, 20, 20}, {20, 20, 20, 20, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 20, 20, 20, 20}, {0, 0, 0, 0, 20, 20, 20, 20}};
        for (int type = 0; type < expected.length; type++) {
            adapter.setList(Arrays.asList(faq("q", null, type == 4 ? 7 : type, null)));
            adapter.bindViewHolder(holder, 0);
            assertArrayEquals(expected[type], ((GradientDrawable) holder.itemView.getBackground()).getCornerRadii(), 0f);
        }
    }
}
