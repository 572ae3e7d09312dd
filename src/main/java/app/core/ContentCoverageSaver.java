/*
 * Records that one item of a section has been covered. The share of the section that one item
 * stands for is computed from item counts in PreferenceStore, and a ContentCoveredModel is passed
 * to BadgeDataAccess.saveContentIfAbsent on a Realm instance that is always closed afterwards.
 */
package app.core;

import com.fenlelio.ieltsprep.databasemodel.ContentCoveredModel;

import io.realm.Realm;

public class ContentCoverageSaver {

    // Percentage of a section's content that a single item stands for.
    private static int scoreForSection(int sectionCode) {
        // Any section code other than 1, 2, 8 or 9 falls through and yields 0.
        int perItemScore = 0;
        switch (sectionCode) {
            case 1:
                // Integer division drops the remainder: 7 items gives 100 / 7 = 14. A count of 0
                // throws ArithmeticException, which saveContentCovered catches, so nothing is
                // saved.
                perItemScore =
                        100 / PreferenceStore.getListeningItemSize();
                break;
            case 2:
                perItemScore =
                        100 / PreferenceStore.getSpeakingItemSize();
                break;
            case 8:
                perItemScore =
                        100 / PreferenceStore.getReadingItemSize();
                break;
            case 9:
                perItemScore =
                        100 / PreferenceStore.getWritingItemSize();
                break;
        }
        return perItemScore;
    }

    public static void saveContentCovered(int sectionCode, int position) {
        Realm realm = null;
        try {
            int perItemScore = scoreForSection(sectionCode);
            ContentCoveredModel contentCoveredModel = new ContentCoveredModel();
            contentCoveredModel.setPosition(position);
            contentCoveredModel.setContentCovered(perItemScore);
            contentCoveredModel.setSectionCode(sectionCode);
            // Realm is opened only after the score is computed, so a failed division never opens
            // an instance.
            realm = Realm.getDefaultInstance();
            BadgeDataAccess.saveContentIfAbsent(contentCoveredModel, realm);

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            // The null check covers failures that happen before getDefaultInstance assigns realm.
            if (realm != null) {
                realm.close();
            }
        }
    }
}
