/*
 * Reads and writes the badge feature's Realm data: day-streak rows (DateModel), badge status rows,
 * per-activity badge records, bookmark flags, covered content and test day reminders. The count
 * methods return row totals that callers compare with badge targets; BadgeNotifier reads
 * countDates and saves or clears dates. Writes come in three styles: blocking begin/commit pairs
 * on the caller's instance, executeTransactionAsync callbacks, and saveBadgeStatusList, which
 * leaves its transaction open. Some failures leave as IELTSException through ErrorReporter codes
 * 4004, 4205 and 4207.
 */
package app.core;

import com.fenlelio.ieltsprep.databasemodel.BadgeBlogIntrigutedModel;
import com.fenlelio.ieltsprep.databasemodel.BadgeBookmarkModel;
import com.fenlelio.ieltsprep.databasemodel.BadgeQuizMasterModel;
import com.fenlelio.ieltsprep.databasemodel.BadgeStatus;
import com.fenlelio.ieltsprep.databasemodel.BadgeStatusList;
import com.fenlelio.ieltsprep.databasemodel.BadgeTestRelatedModel;
import com.fenlelio.ieltsprep.databasemodel.ContentCoveredModel;
import com.fenlelio.ieltsprep.databasemodel.DateModel;
import com.fenlelio.ieltsprep.databasemodel.TestDayRemainderModel;
import com.fenlelio.ieltsprep.exception.IELTSException;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;

/**
 * Static helpers over a Realm instance. Methods that take one leave closing it to the caller.
 * Methods that open their own with Realm.getDefaultInstance() close it before returning.
 */
public class BadgeDataAccess {

    /**
     * realm.commitTransaction() runs in finally even when an earlier step threw. Any failure other than
     * IELTSException is logged and rethrown as IELTSException with code "4004".
     */
    public static void clearDates(Realm realm) throws IELTSException {
        // refresh moves the instance to the newest committed data first, so the delete also
        // reaches dates written through other instances. Every DateModel row is removed, which
        // restarts the streak count from zero.
        try {
            realm.refresh();
            realm.beginTransaction();
            realm.where(DateModel.class).findAll().deleteAllFromRealm();
        } catch (Exception e) {
            ErrorReporter.handleException("4004", "", e);
        } finally {
            if (realm != null) {
                realm.commitTransaction();
            }
        }
    }

    public static int nextColumnId(Realm realm, RealmModel entity, String columnName) {
        // The max is read through the entity's runtime class, so any model with a numeric column
        // works. An empty table gives 1, and with columnIds 1 to 4 stored the max is 4 and the
        // result is 5.
        Number maxColumnId = realm.where(entity.getClass()).max(columnName);
        return (maxColumnId != null) ? maxColumnId.intValue() + 1 : 1;
    }

    public static BadgeStatusList getBadgeStatusList(Realm realm) {
        BadgeStatusList isBadgeStatusSaved = null;
        if (realm != null) {
            // Only the first BadgeStatusList row is read, and the result is null when realm is
            // null or no row exists.
            isBadgeStatusSaved = realm.where(BadgeStatusList.class).findFirst();
        }
        return isBadgeStatusSaved;
    }

    public static BadgeStatus findBadgeStatus(int badgeId, Realm realm) throws IELTSException {
        BadgeStatus status;
        try {
            status = realm.where(BadgeStatus.class)
                    .equalTo("badgeId", badgeId).findFirst();
            // A missing row triggers BadgeService.ensureBadgeStatuses, but this call still returns
            // null, so callers must check for null.
            if (status == null) {
                BadgeService.ensureBadgeStatuses(realm);
            }
        } catch (Exception exception) {
            // handleException always throws, so a failed query leaves as IELTSException code
            // "4205" rather than returning null.
            status = null;
            ErrorReporter.handleException("4205", "", exception);
        }
        return status;
    }

    public static int countBlogBadges(Realm realm) {
        return realm.where(BadgeBlogIntrigutedModel.class).findAll().size();
    }

    public static int countBookmarkBadges(Realm realm) {
        // bookmarkStatus is stored as a string, so only rows holding exactly "true" are counted.
        // Rows set to "false" by saveBookmark stay in the table but are not counted.
        String status = "true";
        return realm.where(BadgeBookmarkModel.class)
                .equalTo("bookmarkStatus", status).findAll().size();
    }

    public static int countDates(Realm realm) {
        return realm.where(DateModel.class).findAll().size();
    }

    public static DateModel getLastDate(Realm realm) throws IELTSException {
        DateModel lastDate = null;
        try {
            // saveDate gives each new row the next columnId, so the highest columnId is the most
            // recently saved date. The result is null when no dates are stored.
            Number lastColumnId = realm.where(DateModel.class).max("columnId");
            realm.refresh();
            if (lastColumnId != null) {
                lastDate = realm.where(DateModel.class).
                        equalTo("columnId", lastColumnId.intValue()).findFirst();
            }
        } catch (Exception e) {
            // handleException rethrows this as IELTSException code "4207".
            ErrorReporter.handleException("4207", "", e);
        }
        return lastDate;
    }

    public static int countTestRelatedBadges(Realm realm, int testCode) {
        return realm.where(BadgeTestRelatedModel.class)
                .equalTo("testCode", testCode).findAll().size();
    }

    public static int countQuizMasterBadges(Realm realm) {
        return realm.where(BadgeQuizMasterModel.class).findAll().size();
    }

    public static int getContentCovered(int sectionCode) {
        int contentCovered = 0;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // Adds up contentCovered over every row for the section; for example, rows holding 2
            // and 3 give 5. Any failure returns 0, and the method opens and closes its own default
            // instance.
            Number maxContentCovered = realm.where(ContentCoveredModel.class).
                    equalTo("sectionCode", sectionCode)
                    .sum("contentCovered");
            if (maxContentCovered != null) {
                contentCovered = maxContentCovered.intValue();
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return contentCovered;
    }

    /**
     * Returns null when no row has testDayId. The instance is closed before returning, so the
     * caller gets whatever realm.copyFromRealm returned.
     */
    public static TestDayRemainderModel getTestDayRemainder(int testDayId) {
        TestDayRemainderModel testDayRemainderModel = null;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            testDayRemainderModel = realm.where(TestDayRemainderModel.class).equalTo("testDayId", testDayId).findFirst();
            // copyFromRealm gives a detached object whose fields stay readable after realm.close()
            // below.
            testDayRemainderModel = realm.copyFromRealm(testDayRemainderModel);
        } catch (Exception e) {
            // the model read so far is returned
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return testDayRemainderModel;
    }

    public static long getExamDate(long givenExamData) {
        long examDate = 0;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // The lookup matches on examDate itself, so the result is either givenExamData, when a
            // reminder with that date exists, or 0.
            TestDayRemainderModel testDayRemainderModel = realm.where(TestDayRemainderModel.class).equalTo("examDate", givenExamData).findFirst();
            if (testDayRemainderModel != null) {
                examDate = testDayRemainderModel.getExamDate();
            }
        } catch (Exception e) {
            // falls back to 0
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return examDate;
    }

    public static int getTestScore(Realm realm, int testDetailId) {
        BadgeTestRelatedModel badge = realm.where(BadgeTestRelatedModel.class)
                .equalTo("testDetailId", testDetailId).findFirst();
        if (badge != null) {
            return badge.getTestScore();
        }
        // When no record exists for testDetailId, callers get 100000 instead of 0, so a stored
        // score of 0 stays distinct.
        return 100000;
    }

    /**
     * columnId is assigned just before storing, so each saved date gets one more than the current
     * maximum. realm.commitTransaction() runs in finally whatever happens.
     */
    public static void saveDate(final DateModel date, Realm realm) throws IELTSException {
        try {
            realm.beginTransaction();
            // The id is read after beginTransaction, so the max lookup and the insert sit in one
            // write transaction. The caller's own date object is changed too: with 3 dates stored,
            // its columnId becomes 4.
            int nextColumn = nextColumnId(realm, date, "columnId");
            date.setColumnId(nextColumn);
            realm.copyToRealm(date);
        } catch (Exception e) {
            ErrorReporter.handleException("4004", "", e);
        } finally {
            if (realm != null) {
                realm.commitTransaction();
            }
        }
    }

    /**
     * Opens a transaction unless the caller already has one; no realm.commitTransaction() follows
     * within this method (ensureBadgeStatuses commits).
     */
    public static void saveBadgeStatusList(RealmList<BadgeStatus> badgeStatuses, Realm realm) {
        if (!realm.isInTransaction()) realm.beginTransaction();
        BadgeStatusList statusList = new BadgeStatusList();
        statusList.setBadgeStatusList(badgeStatuses);
        // Each call adds another BadgeStatusList row, and getBadgeStatusList returns only the
        // first one.
        realm.copyToRealm(statusList);
    }

    /**
     * Does nothing when realm is null. The save happens inside the callback handed to realm.executeTransactionAsync.
     */
    public static void saveOrUpdateAsync(final RealmModel realmObject, Realm realm) {
        if (realm != null) {
            // executeTransactionAsync runs the callback on a background thread with its own
            // instance, so this method returns before the write finishes. copyToRealmOrUpdate
            // replaces a row with the same primary key instead of adding a second one.
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(realmObject);
                }
            });
        }
    }

    public static void saveContentIfAbsent(ContentCoveredModel contentCoveredModel, Realm realm) {
        if (realm != null) {
            // A row counts as present only when both position and sectionCode match, and only then
            // is the save skipped.
            ContentCoveredModel modelFromDb = realm.where(ContentCoveredModel.class).equalTo("position", contentCoveredModel.getPosition())
                    .equalTo("sectionCode", contentCoveredModel.getSectionCode()).findFirst();
            if (modelFromDb == null) {
                saveAsync(contentCoveredModel, realm);
            }
        }
    }

    public static void saveAsync(final RealmModel realmObject, Realm realm) {
        if (realm != null) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // This is a plain insert; unlike saveOrUpdateAsync, it does not replace an
                    // existing row.
                    realm.copyToRealm(realmObject);
                }
            });
        }
    }

    /**
     * The instance is closed in finally right after saveOrUpdateAsync hands over its callback.
     */
    public static void saveTestDayRemainder(TestDayRemainderModel testDayRemainderModel) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            saveOrUpdateAsync(testDayRemainderModel, realm);
        } catch (Exception e) {
            // ignored, the realm is closed below
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    public static void markBadgeAchieved(BadgeStatus status, Realm realm) throws IELTSException {
        // status must be managed by this realm for the change to be stored. The flag is written as
        // the string "true", which the Boolean.parseBoolean check in BadgeNotifier reads back.
        realm.beginTransaction();
        status.setBadgeStatus(String.valueOf(true));
        realm.commitTransaction();
    }

    public static void saveBlogRecord(BadgeBlogIntrigutedModel model, Realm realm) {
        // The three save*Record methods all go through saveRecord, each inserting its model in a
        // blocking transaction of its own.
        saveRecord(model, realm);
    }

    public static void saveQuizRecord(BadgeQuizMasterModel model, Realm realm) {
        saveRecord(model, realm);
    }

    public static void saveTestRecord(BadgeTestRelatedModel model, Realm realm) {
        saveRecord(model, realm);
    }

    /**
     * One row per bookmark: a bookmark saved again (added or removed) takes the new status.
     */
    public static void saveBookmark(BadgeBookmarkModel model, Realm realm) {
        // Matches on bookmarkId. An existing row has only its bookmarkStatus overwritten, so
        // countBookmarkBadges follows the latest status.
        BadgeBookmarkModel saved = realm.where(BadgeBookmarkModel.class)
                .equalTo("bookmarkId", model.getBookmarkId()).findFirst();
        if (saved == null) {
            saveRecord(model, realm);
        } else {
            realm.beginTransaction();
            saved.setBookmarkStatus(model.getBookmarkStatus());
            realm.commitTransaction();
        }
    }

    private static void saveRecord(RealmModel model, Realm realm) {
        // Realm refuses beginTransaction while the same instance is already in a transaction, so
        // callers must not hold one open when calling this.
        realm.beginTransaction();
        realm.copyToRealm(model);
        realm.commitTransaction();
    }
}
