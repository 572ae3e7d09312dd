package com.fenlelio.ieltsprep.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ServerRule;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The test hub lists the children of the tile it was given and opens what they name. */
@RunWith(RobolectricTestRunner.class)
public class TestHubTest {

    @Rule
    public final ServerRule host = new ServerRule();

    @Test
    public void theListeningTileLeadsToTheListeningPracticeTests() throws Exception {
        // The Practice tests list hands the hub its Listening tile.
        ListItem listening = new ListItem();
        listening.setTitle("Listening");
        listening.setFileType("TILE");
        listening.setWelcomeTileId(40);
        TheIELTSTestListActivity hub = Robolectric.buildActivity(TheIELTSTestListActivity.class,
                new Intent().putExtra("TILES_DATA", listening)).setup().visible().get();
        RecyclerView tiles = hub.findViewById(R.id.recyclerViewHomeFragmentCommonWidget);
        ServerRule.await(() -> tiles.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView.ViewHolder practise = tiles.findViewHolderForAdapterPosition(1);
        assertEquals("Practise the Listening test",
                ((TextView) practise.itemView.findViewById(R.id.textViewHomeFragmentCommonRowHeader)).getText().toString());
        practise.itemView.performClick();

        Intent next = shadowOf(hub).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ListeningPracticeTestListActivity.class.getName(), next.getComponent().getClassName());
    }
}
