package com.fenlelio.ieltsprep.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** The test hub lists the children of the tile it was given and opens what they name. */
@RunWith(RobolectricTestRunner.class)
public class TestHubTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty(UrlBuilder.BASE_URL_SETTING, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(UrlBuilder.BASE_URL_SETTING);
    }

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
        for (int i = 0; i < 200 && tiles.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, tiles.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView.ViewHolder practise = tiles.findViewHolderForAdapterPosition(1);
        assertEquals("Practise the Listening test",
                ((TextView) practise.itemView.findViewById(R.id.textViewHomeFragmentCommonRowHeader)).getText().toString());
        practise.itemView.performClick();

        Intent next = shadowOf(hub).getNextStartedActivity();
        assertTrue(next != null);
        assertEquals(ListeningPracticeTestListActivity.class.getName(), next.getComponent().getClassName());
    }
}
