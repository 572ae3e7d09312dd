/*
 * Checks saved content coverage as a per-section percentage, starting from an empty Realm store
 * each time, with the item counts set for each kind of section.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentCoverageTest {

    @Before
    public void emptyStore() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
    }

    @Test
    public void eachItemCountsOnceTowardsItsOwnSection() {
        PreferenceStore.setListeningItemSize(4);
        PreferenceStore.setReadingItemSize(2);
        ContentCoverageSaver.saveContentCovered(1, 0);
        ContentCoverageSaver.saveContentCovered(1, 1);
        ContentCoverageSaver.saveContentCovered(1, 1);
        ContentCoverageSaver.saveContentCovered(8, 0);

        // Section 1 has items 0 and 1, and the repeated save of 1 is not counted, so 2 of 4 gives
        // 50. Section 8's single item gives 50 only as 1 of the reading size 2. Section 9 has
        // nothing saved.
        assertEquals(50, BadgeDataAccess.getContentCovered(1));
        assertEquals(50, BadgeDataAccess.getContentCovered(8));
        assertEquals(0, BadgeDataAccess.getContentCovered(9));
    }
}
