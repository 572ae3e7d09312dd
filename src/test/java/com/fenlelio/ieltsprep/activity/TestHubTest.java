/*
 * Follows a section link from a page opened on Home into the test hub. The page's WebViewClient is
 * called directly with a section URL. The hub that opens waits for its tiles to load from the fake
 * server. Its tile at position 1 must read as the Listening practice tile and must open
 * ListeningPracticeTestListActivity.
 */
package com.fenlelio.ieltsprep.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.Screens;
import app.ServerRule;

import com.fenlelio.ieltsprep.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The test hub lists the children of the section a page links to and opens what they name. */
@RunWith(RobolectricTestRunner.class)
public class TestHubTest {

    @Rule
    public final ServerRule host = new ServerRule();

    @Test
    public void aPageSectionLinkLeadsToThatSectionsPracticeTests() throws Exception {
        // Home's About the test page links to the Listening section; its WebViewClient opens the hub.
        Activity home = Screens.home(host.server, "Asha Rao", "asha@example.com", "Secret123");
        // Position 3 of Home's list opens OpenExternalLinkActivity, whose layout holds the webview
        // used below.
        Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, 3);
        Activity page = Screens.next(OpenExternalLinkActivity.class);
        WebView web = page.findViewById(R.id.webview);
        // The URL is handed straight to the client instead of loading the page, and
        // TheIELTSTestListActivity is expected to start as a result.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://cms.example/content/listening_main_@");
        TheIELTSTestListActivity hub = Screens.next(TheIELTSTestListActivity.class);
        RecyclerView tiles = hub.findViewById(R.id.recyclerViewHomeFragmentCommonWidget);
        // The tiles arrive in the background, so the test polls until there are two. It then idles
        // the main looper so the rows are laid out before a holder is looked up, because
        // findViewHolderForAdapterPosition returns null for an unbound position.
        ServerRule.await(() -> tiles.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView.ViewHolder practise = tiles.findViewHolderForAdapterPosition(1);
        assertEquals("Practise the Listening test",
                ((TextView) practise.itemView.findViewById(R.id.textViewHomeFragmentCommonRowHeader)).getText().toString());
        practise.itemView.performClick();

        // The hub is checked for a start, not run further. Only the target class name is asserted.
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ListeningPracticeTestListActivity.class.getName(), next.getComponent().getClassName());
    }
}
