/*
 * Follows a user from the drawer to the booking screen and picks a country from its list. It
 * checks that the labels change and that the book button starts a view intent.
 */
package com.fenlelio.ieltsprep.account;

import static app.Screens.click;
import static app.Screens.expect;
import static app.Screens.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import app.ServerRule;
import app.Screens;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.BookNowActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Book your test: the server's countries to choose from, and the chosen one's booking page. */
@RunWith(RobolectricTestRunner.class)
public class BookNowTest {

    @Rule
    public final ServerRule host = new ServerRule();

    @Test
    public void theChosenCountryOpensItsBookingPage() throws Exception {
        Screens.drawerRow(Screens.home(host.server, "Asha Rao", "asha@example.com", "Secret123"), 4);
        Activity bookNow = next(BookNowActivity.class);
        expect(bookNow, "Select Country/Territory");
        click(bookNow, R.id.country_selector);
        // Picks position 1 of the country list, which the next check expects to be India.
        Screens.item(bookNow, R.id.recyclerView, 1);
        expect(bookNow, "India");
        expect(bookNow, "Change Country/Territory");
        click(bookNow, R.id.book_now);

        // The book button must start a view intent for the chosen country's booking page.
        Intent booking = Screens.started();
        assertEquals(Intent.ACTION_VIEW, booking.getAction());
        assertEquals("https://booking.example/in", booking.getDataString());
    }
}
