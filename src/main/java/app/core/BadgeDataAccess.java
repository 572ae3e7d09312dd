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

import io.realm.h0_2;
import io.realm.o0_2;
import io.realm.u0_2;

/**
 * Static helpers over an h0_2 instance. Methods that take one leave closing it to the caller.
 * Methods that open their own with h0_2.s0() close it before returning.
 */
public class BadgeDataAccess {

    /**
     * realm.m() runs in finally even when an earlier step threw. Any failure other than
     * IELTSException is logged and rethrown as IELTSException with code "4004".
     */
    public static void clearDates(h0_2 realm) throws IELTSException {
        try {
            realm.N();
            realm.a();
            realm.z0(DateModel.class).h().a();
        } catch (Exception e) {
            ErrorReporter.handleException("4004", "", e);
        } finally {
            if (realm != null) {
                realm.m();
            }
        }
    }

    /**
     * Returns one above the value reported for columnName, or 1 when none is reported. For
     * example, existing ids up to 4 give 5. The class queried is the runtime class of entity.
     */
    public static int nextColumnId(h0_2 realm, u0_2 entity, String columnName) {
        Number maxColumnId = realm.z0(entity.getClass()).o(columnName);
        return (maxColumnId != null) ? maxColumnId.intValue() + 1 : 1;
    }

    /**
     * Returns null when realm is null or nothing is found.
     */
    public static BadgeStatusList getBadgeStatusList(h0_2 realm) {
        BadgeStatusList isBadgeStatusSaved = null;
        if (realm != null) {
            isBadgeStatusSaved = realm.z0(BadgeStatusList.class).i();
        }
        return isBadgeStatusSaved;
    }

    /**
     * When no status exists, BadgeService.ensureBadgeStatuses is called, but this call still
     * returns null, so callers must handle null. Failures surface as IELTSException "4205".
     */
    public static BadgeStatus findBadgeStatus(int badgeId, h0_2 realm) throws IELTSException {
        BadgeStatus status;
        try {
            status = realm.z0(BadgeStatus.class)
                    .e("badgeId", badgeId).i();
            if (status == null) {
                BadgeService.ensureBadgeStatuses(realm);
            }
        } catch (Exception exception) {
            status = null;
            ErrorReporter.handleException("4205", "", exception);
        }
        return status;
    }

    public static int countBlogBadges(h0_2 realm) {
        return realm.z0(BadgeBlogIntrigutedModel.class).h().size();
    }

    public static int countBookmarkBadges(h0_2 realm) {
        // bookmarkStatus is stored as text, so the match is against the string "true" rather than
        // a boolean.
        String status = "true";
        return realm.z0(BadgeBookmarkModel.class)
                .f("bookmarkStatus", status).h().size();
    }

    public static int countDates(h0_2 realm) {
        return realm.z0(DateModel.class).h().size();
    }

    /**
     * Returns the row with the largest columnId, or null when there are no rows. Failures are
     * rethrown as IELTSException "4207".
     */
    public static DateModel getLastDate(h0_2 realm) throws IELTSException {
        DateModel lastDate = null;
        try {
            Number lastColumnId = realm.z0(DateModel.class).o("columnId");
            realm.N();
            if (lastColumnId != null) {
                lastDate = realm.z0(DateModel.class).
                        e("columnId", lastColumnId.intValue()).i();
            }
        } catch (Exception e) {
            ErrorReporter.handleException("4207", "", e);
        }
        return lastDate;
    }

    public static int countTestRelatedBadges(h0_2 realm, int testCode) {
        return realm.z0(BadgeTestRelatedModel.class)
                .e("testCode", testCode).h().size();
    }

    public static int countQuizMasterBadges(h0_2 realm) {
        return realm.z0(BadgeQuizMasterModel.class).h().size();
    }

    /**
     * Returns 0 when the section has no rows or any exception occurs. The instance opened here is
     * always closed.
     */
    public static int getContentCovered(int sectionCode) {
        int contentCovered = 0;
        h0_2 realm = null;
        try {
            realm = h0_2.s0();
            Number maxContentCovered = realm.z0(ContentCoveredModel.class).
                    e("sectionCode", sectionCode)
                    .p("contentCovered");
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
     * caller gets whatever realm.X returned.
     */
    public static TestDayRemainderModel getTestDayRemainder(int testDayId) {
        TestDayRemainderModel testDayRemainderModel = null;
        h0_2 realm = null;
        try {
            realm = h0_2.s0();
            testDayRemainderModel = realm.z0(TestDayRemainderModel.class).e("testDayId", testDayId).i();
            testDayRemainderModel = realm.X(testDayRemainderModel);
        } catch (Exception e) {
            // the model read so far is returned
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return testDayRemainderModel;
    }

    /**
     * Returns 0 when no row matches or the lookup throws.
     */
    public static long getExamDate(long givenExamData) {
        long examDate = 0;
        h0_2 realm = null;
        try {
            realm = h0_2.s0();
            TestDayRemainderModel testDayRemainderModel = realm.z0(TestDayRemainderModel.class).k("examDate", givenExamData).i();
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

    /**
     * Returns 100000 when no badge row has testDetailId, so callers must not read that value as a
     * real score.
     */
    public static int getTestScore(h0_2 realm, int testDetailId) {
        BadgeTestRelatedModel badge = realm.z0(BadgeTestRelatedModel.class)
                .e("testDetailId", testDetailId).i();
        if (badge != null) {
            return badge.getTestScore();
        }
        return 100000;
    }

    /**
     * columnId is assigned just before storing, so each saved date gets one more than the current
     * maximum. realm.m() runs in finally whatever happens.
     */
    public static void saveDate(final DateModel date, h0_2 realm) throws IELTSException {
        try {
            realm.a();
            int nextColumn = nextColumnId(realm, date, "columnId");
            date.setColumnId(nextColumn);
            realm.d0(date);
        } catch (Exception e) {
            ErrorReporter.handleException("4004", "", e);
        } finally {
            if (realm != null) {
                realm.m();
            }
        }
    }

    /**
     * realm.a() is called here, but no realm.m() follows within this method.
     */
    public static void saveBadgeStatusList(o0_2<BadgeStatus> badgeStatuses, h0_2 realm) {
        realm.a();
        BadgeStatusList statusList = new BadgeStatusList();
        statusList.setBadgeStatusList(badgeStatuses);
        realm.d0(statusList);
    }

    /**
     * Does nothing when realm is null. The removal happens inside the callback handed to realm.q0.
     */
    public static void deleteAsync(final u0_2 realmObject, h0_2 realm) {
        if (realm != null) {
            realm.q0(new h0_2.a_2() {
                @Override
                public void a(h0_2 realm) {
                    realm.f0(realmObject);
                }
            });
        }
    }

    /**
     * Saves only when no row has the same position and sectionCode, so this path never stores a
     * pair twice.
     */
    public static void saveContentIfAbsent(ContentCoveredModel contentCoveredModel, h0_2 realm) {
        if (realm != null) {
            ContentCoveredModel modelFromDb = realm.z0(ContentCoveredModel.class).e("position", contentCoveredModel.getPosition())
                    .e("sectionCode", contentCoveredModel.getSectionCode()).i();
            if (modelFromDb == null) {
                saveAsync(contentCoveredModel, realm);
            }
        }
    }

    public static void saveAsync(final u0_2 realmObject, h0_2 realm) {
        if (realm != null) {
            realm.q0(new h0_2.a_2() {
                @Override
                public void a(h0_2 realm) {
                    realm.d0(realmObject);
                }
            });
        }
    }

    /**
     * The instance is closed in finally right after deleteAsync hands over its callback.
     */
    public static void deleteTestDayRemainder(TestDayRemainderModel testDayRemainderModel) {
        h0_2 realm = null;
        try {
            realm = h0_2.s0();
            deleteAsync(testDayRemainderModel, realm);
        } catch (Exception e) {
            // ignored, the realm is closed below
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * The flag is stored as the text "true", matching the Boolean.parseBoolean check in
     * BadgeNotifier.
     */
    public static void markBadgeAchieved(BadgeStatus status, h0_2 realm) throws IELTSException {
        realm.a();
        status.setBadgeStatus(String.valueOf(true));
        realm.m();
    }
}
