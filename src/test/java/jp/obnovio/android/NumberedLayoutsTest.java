package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import jp.obnovio.android.adapter.ChannelGridAdapter;
import jp.obnovio.android.adapter.DetailRecyclerAdapter;
import jp.obnovio.android.adapter.EventRecyclerAdapter;
import jp.obnovio.android.adapter.GenreItemAdapter;
import jp.obnovio.android.adapter.LinearChannelHeaderAdapter;
import jp.obnovio.android.adapter.MastheadPagerAdapter;
import jp.obnovio.android.adapter.holder.CommonListViewHolder;
import jp.obnovio.android.adapter.holder.GenreViewHolder;
import jp.obnovio.android.adapter.holder.LinearDetailViewHolder;
import jp.obnovio.android.adapter.holder.ListItemProgressViewHolder;
import jp.obnovio.android.model.ChannelMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The list rows that adapters inflate by layout number get the layout whose views their holders
 * look up (the numbers are pinned in public_ids.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class NumberedLayoutsTest {

    @Test
    public void rowsInflatedByNumberHoldTheViewsTheirHoldersUse() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        activity.setTheme(R.style.AppTheme);
        FrameLayout parent = new FrameLayout(activity);

        // Holders that look their views up when they are made (the detail list reads the signed-in user).
        DataManager.getInstance();
        GenreItemAdapter genres = new GenreItemAdapter(activity);
        assertTrue(genres.onCreateViewHolder(parent, 1) instanceof GenreViewHolder);
        ListItemProgressViewHolder progress = (ListItemProgressViewHolder) genres.onCreateViewHolder(parent, 2);
        progress.setProgressVisible(false);
        assertTrue(new DetailRecyclerAdapter(activity).onCreateViewHolder(parent, DetailRecyclerAdapter.AdapterType.LIST)
                instanceof CommonListViewHolder);
        EventRecyclerAdapter event = new EventRecyclerAdapter(activity);
        assertTrue(event.onCreateViewHolder(parent, 2) instanceof LinearDetailViewHolder);
        // The header's icon taps read their labels by number: favourite, camera, information, share.
        View header = event.onCreateViewHolder(parent, 0).itemView;
        int[][] iconLabels = {{2131297279, 2131296838}, {2131296503, 2131296506}, {2131296961, 2131297442}, {2131297679, 2131297682}};
        for (int[] iconLabel : iconLabels) {
            assertTrue(header.findViewById(iconLabel[0]).findViewById(iconLabel[1]) instanceof TextView);
        }

        // Rows that the adapters bind by id.
        ChannelGridAdapter channels = new ChannelGridAdapter(activity, 3);
        View keyArt = channels.onCreateViewHolder(parent, ChannelGridAdapter.AdapterType.KEY_ART).itemView;
        assertTrue(keyArt.findViewById(R.id.thumb) instanceof ImageView);
        assertTrue(keyArt.findViewById(R.id.title) instanceof TextView);
        View grid = channels.onCreateViewHolder(parent, ChannelGridAdapter.AdapterType.GRID).itemView;
        assertTrue(grid.findViewById(R.id.base_thumb) instanceof ImageView);
        assertTrue(grid.findViewById(R.id.title) instanceof TextView);
        View gridTitle = channels.onCreateViewHolder(parent, ChannelGridAdapter.AdapterType.GRID_TITLE).itemView;
        assertTrue(gridTitle.findViewById(R.id.title) instanceof TextView);
        RecyclerView.ViewHolder logo = new LinearChannelHeaderAdapter(parent).onCreateViewHolder(parent, 0);
        assertTrue(logo.itemView.findViewById(R.id.channel_logo) instanceof ImageView);
        assertNotNull(logo.itemView.findViewById(R.id.container));

        View masthead = (View) new MastheadPagerAdapter(null).instantiateItem(parent, 0);
        assertTrue(masthead.findViewById(R.id.title) instanceof TextView);
        assertEquals(masthead, parent.getChildAt(0));
    }

    /** A channel page whose detail answers again replaces its key-art row; the list is told of each change. */
    @Test
    public void aSecondKeyArtReplacesTheRowAtTheHead() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        activity.setTheme(R.style.AppTheme);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setItemAnimator(null);
        ChannelGridAdapter channels = new ChannelGridAdapter(activity, 1);
        list.setAdapter(channels);
        int[] told = rowsTold(channels);
        ChannelMeta meta = new ChannelMeta(JsonParser.parseString("{\"id\":500,\"name\":\"News\"}").getAsJsonObject());
        for (int i = 0; i < 2; i++) {
            channels.setKeyArt(meta);
            list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1920, 4000);
        }
        // Key art and the footer, each shown once, and the list counts as many rows as the adapter.
        assertEquals(2, channels.getItemCount());
        assertEquals(channels.getItemCount(), told[0]);
        assertEquals(2, list.getChildCount());
        assertEquals(ChannelGridAdapter.AdapterType.KEY_ART, list.getChildViewHolder(list.getChildAt(0)).getItemViewType());
    }

    /** The row count that the adapter's change reports add up to, from its count now; kept up to date. */
    static int[] rowsTold(RecyclerView.Adapter<?> adapter) {
        int[] told = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) { told[0] += count; }

            @Override
            public void onItemRangeRemoved(int start, int count) { told[0] -= count; }
        });
        return told;
    }
}
