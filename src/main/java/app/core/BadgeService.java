/*
 * Tracks badge progress for the app: each badge's earned state lives in Realm as a BadgeStatus
 * whose status string is "true" or "false", seeded once from the server's badge list and the
 * user's badge records. User activity (bookmarks, blog reads, quiz papers, test results) is stored
 * through BadgeDataAccess and counted against per-badge thresholds. When a threshold is met, the
 * badge is marked achieved locally and notifyBadgeEarned starts a BackgroundCallTask with its id
 * and name. Most public methods open and close their own default Realm, and most catch exceptions
 * and fall back to a default result.
 */
package app.core;

import android.util.Log;

import com.fenlelio.ieltsprep.databasemodel.BadgeBlogIntrigutedModel;
import com.fenlelio.ieltsprep.databasemodel.BadgeBookmarkModel;
import com.fenlelio.ieltsprep.databasemodel.BadgeQuizMasterModel;
import com.fenlelio.ieltsprep.databasemodel.BadgeStatus;
import com.fenlelio.ieltsprep.databasemodel.BadgeStatusList;
import com.fenlelio.ieltsprep.databasemodel.BadgeTestRelatedModel;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.GetbadgeslistRequest;
import com.fenlelio.ieltsprep.requestmodel.SaveBadgeDataModel;
import com.fenlelio.ieltsprep.responsemodel.ListItem;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;
import com.fenlelio.ieltsprep.responsemodel.SetSubscriptionResponse;
import com.fenlelio.ieltsprep.responsemodel.getbadgeslistModel.GetbadgeslistResponse;
import com.fenlelio.ieltsprep.responsemodel.getbadgeslistModel.ListOfBadgesItem;
import com.fenlelio.ieltsprep.responsemodel.getbadgeslistModel.UserBadgeRecordItem;

import app.listener.BadgeListener;
import app.remote.BackgroundCallTask;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * BadgeService
 *
 * Manages all business logic related to badges in the IELTS Prep app.
 * Handles badge fetching from the server, status persistence via Realm,
 * awarding badges, tracking progress, and syncing with the backend.
 */
public class BadgeService {

	public static List<ListItem> getBadgeItems(boolean showAll) {

		List<ListItem> list = new ArrayList<>();
		Realm realm = null;

		try {
			realm = Realm.getDefaultInstance();
			// A null list means no list has been stored yet, so the statuses are seeded and the
			// list is read again; any exception returns whatever list was built so far, which is
			// empty if the failure came before conversion.
			BadgeStatusList statusList = BadgeDataAccess.getBadgeStatusList(realm);

			if (statusList == null) {
				ensureBadgeStatuses(realm);
				statusList = BadgeDataAccess.getBadgeStatusList(realm);
			}

			if (statusList != null) {
				list = toListItems(statusList, showAll);
			}

		} catch (Exception e) {
			e.getMessage();
		} finally {
			if (realm != null) realm.close();
		}

		return list;
	}

	public static void refreshBadges() throws IELTSException {
		Realm realm = Realm.getDefaultInstance();
		try {
			// The transaction begun here is committed inside ensureBadgeStatuses, which ends every
			// call with commitTransaction.
			realm.beginTransaction();
			ensureBadgeStatuses(realm);
		} catch (Exception e) {
			ErrorReporter.handleException("1119", "", e);
		} finally {
			realm.close();
		}
	}

	private static GetbadgeslistResponse fetchBadgeList() throws IELTSException {

		GetbadgeslistRequest reqObj = buildBadgeListRequest();
		String reqStr = JsonConverter.toJson(reqObj);
		Log.e("LOGS", "Request" + reqStr);

		// Sends the request to the badge-list endpoint with 30000 as the timeout argument; the raw
		// request and response are both logged under the tag "LOGS".
		String resStr = ApiRequester.sendWithTimeout("/api/getbadgeslist", reqStr, 0, 30000);
		Log.e("LOGS", "Response" + resStr);

		return (GetbadgeslistResponse) JsonConverter.fromJson(GetbadgeslistResponse.class, resStr);
	}

	/**
	 * Precondition: the caller must already have begun a transaction on this Realm, because the
	 * method always commits at the end, even when nothing was fetched.
	 */
	public static void ensureBadgeStatuses(Realm realm) throws IELTSException {

		// The server is contacted only when no BadgeStatus row exists at all, so repeated calls
		// never re-seed or duplicate statuses.
		if (realm.where(BadgeStatus.class).count() < 1) {
			GetbadgeslistResponse response = fetchBadgeList();
			if (response != null) {
				BadgeDataAccess.saveBadgeStatusList(buildBadgeStatuses(response), realm);
			}
		}

		realm.commitTransaction();
	}

	public static int getBadgeProgress(int testId, int easterEggValue) {

		Realm realm = null;

		try {
			realm = Realm.getDefaultInstance();
			BadgeStatus status = findBadgeStatus(testId, realm);

			// An earned badge reports the caller's easterEggValue instead of its progress count.
			if (status.getBadgeStatus().equals("true")) {
				return easterEggValue;
			}

			// Count-based badges return raw totals (1 bookmarks, 11 blogs, 12 quiz papers, 13
			// distinct test codes from 0 to 4, 6 to 8 a date count), while the others return a 0/1
			// flag. Ids with no case, or any exception such as a missing status, fall through to
			// 0.
			switch (testId) {
				case 1:  return BadgeDataAccess.countBookmarkBadges(realm);
				case 2:  return getBadgeEarnedFlag(testId, realm);
				case 3:  return getBadgeEarnedFlag(testId, realm);
				case 5:  return getBadgeEarnedFlag(testId, realm);
				case 6:  return BadgeNotifier.getDateCount(realm);
				case 7:  return BadgeNotifier.getDateCount(realm);
				case 8:  return BadgeNotifier.getDateCount(realm);
				case 9:  return getBadgeEarnedFlag(testId, realm);
				case 10: return getBadgeEarnedFlag(testId, realm);
				case 11: return BadgeDataAccess.countBlogBadges(realm);
				case 12: return BadgeDataAccess.countQuizMasterBadges(realm);
				case 13: return countCompletedBadges(0, 0, realm, 0);
				case 16: return getBadgeEarnedFlag(testId, realm);
			}

		} catch (Exception e) {
		} finally {
			if (realm != null) realm.close();
		}

		return 0;
	}

	private static int getBadgeEarnedFlag(int badgeId, Realm realm) throws IELTSException {
		BadgeStatus status = findBadgeStatus(badgeId, realm);
		// Uses a case-sensitive comparison, so only the exact string "true" yields 1.
		return status.getBadgeStatus().equals("true") ? 1 : 0;
	}

	public static BadgeStatus findBadgeStatus(int badgeId, Realm realm) throws IELTSException {
		return BadgeDataAccess.findBadgeStatus(badgeId, realm);
	}

	public static boolean hasBadge(int badgeId) {

        Realm realm = null;

        try {
			realm = Realm.getDefaultInstance();
            BadgeStatus status = findBadgeStatus(badgeId, realm);
            // Any failure, including a missing status row, yields false through the catch.
            return status.getBadgeStatus().equals("true");
        } catch (Exception e) {
            return false;
        } finally {
            if (realm != null) realm.close();
        }
    }

	private static RealmList<BadgeStatus> buildBadgeStatuses(GetbadgeslistResponse response) {

		ArrayList<ListOfBadgesItem> badges = (ArrayList<ListOfBadgesItem>)
				response.getResponseData().getListOfBadges();

		ArrayList<UserBadgeRecordItem> records = (ArrayList<UserBadgeRecordItem>)
				response.getResponseData().getUserBadgeRecord();

		RealmList<BadgeStatus> styles = new RealmList<>();

		// Each server badge starts as "false" and turns "true" when any user record has the same
		// id. Example: badges 1, 2, 3 with records [2] give false, true, false, and only badge 2
		// is passed to markBadgeShown. A null record list leaves every badge "false".
		for (ListOfBadgesItem badge : badges) {

			BadgeStatus status = new BadgeStatus();
			status.setBadgeId(badge.getBadgeId());
			status.setBadgeName(String.valueOf(badge.getBadgeName()));
			status.setBadgeDescription(badge.getBadgeDescription());
			status.setBadgeStatus("false");

			if (records != null) {
				for (UserBadgeRecordItem record : records) {
					if (record.getBadgeId() == badge.getBadgeId()) {
						PreferenceStore.markBadgeShown(badge.getBadgeId());
						status.setBadgeStatus("true");
					}
				}
			}

			styles.add(status);
		}

		return styles;
	}

	private static int countCompletedBadges(int code, int testDetailId, Realm realm, int index) {

		// Counts how many of the test codes 1, 2, 8 and 9 have at least one stored test record, so
		// the result ranges from 0 to 4, and 4 means all four are covered.
		int ids[] = {1, 2, 8, 9};
		int count = 0;

		for (int i = 0; i < 4; i++) {
			if (BadgeDataAccess.countTestRelatedBadges(realm, ids[i]) > 0) {
				count++;
			}
		}

		return count;
	}

	private static List<ListItem> toListItems(BadgeStatusList statusList, boolean showAll) {

        RealmList<BadgeStatus> statuses = statusList.getBadgeStatusList();
        List<ListItem> items = new ArrayList<>();

        for (BadgeStatus status : statuses) {

            // With showAll every badge is listed. Otherwise only earned ones are listed, and
            // Boolean.parseBoolean accepts "true" in any letter case while treating null as false.
            if (showAll) {

				ListItem item = new ListItem();

                item.setTitle(status.getBadgeName());
                item.setImageId(status.getBadgeId());
                item.setDescription(String.valueOf(status.getBadgeDescription()));

                items.add(item);

            } else if (Boolean.parseBoolean(status.getBadgeStatus())) {

				ListItem item = new ListItem();

                item.setTitle(status.getBadgeName());
                item.setImageId(status.getBadgeId());
                item.setDescription(String.valueOf(status.getBadgeDescription()));

                items.add(item);
            }
        }

        return items;
    }

	private static boolean meetsScoreThreshold(int code, int scoreCheck, Realm realm, int code2) {

		// Only test codes 1 and 8 can qualify, and the new score must be strictly greater than the
		// stored score returned for code2. Example: code 8, score 7 and stored score 6 give true;
		// code 2 gives false regardless of score.
		return code == 1 || code == 8 ? scoreCheck > BadgeDataAccess.getTestScore(realm, code2) : false;
	}

	private static void saveBookmarkRecord(int bookmarkId, BadgeBookmarkModel model, Realm realm) throws IELTSException {

		try {
			// Saves nothing when either the model or the Realm is null; failures are reported with
			// code "1119" instead of being rethrown.
			if (model != null) {
                if (realm != null) {
                    BadgeDataAccess.saveBookmark(model, realm);
                }
            }
		} catch (Exception e) {
			ErrorReporter.handleException("1119", "", e);
		}
	}

	public static void awardBadge(int badgeId) {

		Realm realm = null;

		try {
			realm = Realm.getDefaultInstance();

			BadgeStatus status = findBadgeStatus(badgeId, realm);

			// The status is marked only when not already "true", but notifyBadgeEarned below still
			// runs for a badge that was already earned.
			if (status != null && !status.getBadgeStatus().equals("true")) {
				BadgeDataAccess.markBadgeAchieved(status, realm);
			}

			notifyBadgeEarned(status.getBadgeId(), status.getBadgeName());

		} catch (Exception e) {
			e.getMessage();
		} finally {
			if (realm != null) realm.close();
		}
	}

	public static void awardBadgeSixteen() {

		Realm realm = null;

		try {
			realm = Realm.getDefaultInstance();

			BadgeStatus status = findBadgeStatus(16, realm);

			// Badge 16 is marked without checking its current state and without starting a
			// notification.
			if (status != null) {
				BadgeDataAccess.markBadgeAchieved(status, realm);
			}

		} catch (Exception e) {
		} finally {
			if (realm != null) realm.close();
		}
	}

	public static void recordTestResult(int code2, int scoreCheck, String code) {

		BadgeTestRelatedModel model = new BadgeTestRelatedModel();
		Realm realm = null;

		try {
			realm = Realm.getDefaultInstance();

			// A non-numeric code throws NumberFormatException, which is caught, so nothing is
			// saved for that result.
			model.setTestCode(Integer.parseInt(code));
			model.setTestDetailId(code2);
			model.setTestScore(scoreCheck);

			BadgeStatus testStatus = BadgeDataAccess.findBadgeStatus(3, realm);

			if (testStatus != null && !Boolean.parseBoolean(testStatus.getBadgeStatus())) {

				// The threshold is checked before saveTestRecord below, so the comparison uses
				// previously stored data and not the result being recorded now.
				boolean success = meetsScoreThreshold(Integer.parseInt(code),
						scoreCheck, realm, code2);

				if (success) {
					BadgeDataAccess.markBadgeAchieved(testStatus, realm);
					notifyBadgeEarned(testStatus.getBadgeId(),
							testStatus.getBadgeName());
					// The toast flag is set only when badge 3 is newly earned on this call.
					PreferenceStore.setShowToast(true);
				}
			}

			BadgeDataAccess.saveTestRecord(model, realm);

			BadgeStatus progressive = BadgeDataAccess.findBadgeStatus(13,
					realm);

			// Badge 13 is checked after the new record is saved, so this result counts toward the
			// four required test codes.
			if (progressive != null && !Boolean.parseBoolean(progressive.getBadgeStatus())) {

				int count = countCompletedBadges(
						Integer.parseInt(code), scoreCheck, realm, code2);

				if (count == 4) {
					BadgeDataAccess.markBadgeAchieved(progressive, realm);
					notifyBadgeEarned(progressive.getBadgeId(),
							progressive.getBadgeName());
				}
			}

		} catch (Exception e) {
			e.getMessage();
		} finally {
			if (realm != null) realm.close();
		}
	}

	private static GetbadgeslistRequest buildBadgeListRequest() {

		GetbadgeslistRequest request = new GetbadgeslistRequest();

		request.setUserId(String.valueOf(PreferenceStore.getUserId()));

		return request;
	}

	private static SaveBadgeDataModel buildSaveBadgeRequest(int badgeId, String badgeName) {

		SaveBadgeDataModel request = new SaveBadgeDataModel();

		request.setUserId(PreferenceStore.getUserId());
		request.setBadgeId(badgeId);
		request.setName(badgeName);

		return request;
	}

	public static boolean saveBadgeRecord(int badgeId, String badgeName) throws IELTSException {

		SaveBadgeDataModel requestObject = buildSaveBadgeRequest(badgeId, badgeName);
		String requestString = JsonConverter.toJson(requestObject);
		Log.e("LOGS", "Request" + requestString);

		String responseString = ApiRequester.sendWithTimeout("/api/savebadgerecord", requestString, 0, 30000);
		Log.e("LOGS", "Response" + responseString);

		MasterResponse responseObject = (SetSubscriptionResponse) JsonConverter.fromJson(SetSubscriptionResponse.class, responseString);

		// The response is passed to ResponseValidator before the status check; success means the
		// response status equals 0.
		ResponseValidator.validate(responseObject);

		return responseObject != null && responseObject.getResponseStatus().equals(0);
	}

	public static void recordBlogBadge(int id) {

		BadgeBlogIntrigutedModel model = new BadgeBlogIntrigutedModel();
		Realm realm = null;

		try {
			// Stores the blog record without checking or awarding badge 11, unlike
			// awardBlogBadgeAsync.
			model.setBlogId(id);
			realm = Realm.getDefaultInstance();
			BadgeDataAccess.saveBlogRecord(model, realm);

		} catch (Exception e) {
        } finally {
			if (realm != null) realm.close();
		}
	}

	public static void recordBookmarkBadge(int id, String status) throws IELTSException {

		Realm realm = null;

		try {
			realm = Realm.getDefaultInstance();
			BadgeStatus badgeStatus = BadgeDataAccess.findBadgeStatus(1, realm);

			// Bookmarks are recorded only while badge 1 is unearned. Once earned, the else branch
			// just clears the hide-toast flag.
			if ((badgeStatus != null)
					&& (!Boolean.parseBoolean(badgeStatus.getBadgeStatus()))) {

				BadgeBookmarkModel model = new BadgeBookmarkModel();
				model.setBookmarkId(id);
				model.setBookmarkStatus(status);

				saveBookmarkRecord(1, model, realm);

				int bookMarkCount = BadgeDataAccess.countBookmarkBadges(realm);

				// The badge is awarded when the stored bookmark count reaches 5. Example: four
				// earlier bookmarks plus this one give 5, so it is awarded and the hide-toast flag
				// is set true.
				if (bookMarkCount >= 5) {
					BadgeDataAccess.markBadgeAchieved(badgeStatus, realm);
					notifyBadgeEarned(badgeStatus.getBadgeId(),
							badgeStatus.getBadgeName());
					PreferenceStore.setHideBookmarkToast(true);
				} else {
					PreferenceStore.setHideBookmarkToast(false);
				}
			} else {
				PreferenceStore.setHideBookmarkToast(false);
			}

		} catch (Exception e) {
        } finally {
			if (realm != null) realm.close();
		}
	}

	/**
	 * Returns an empty string right after execute() and does not wait for the task's outcome.
	 */
	public static String notifyBadgeEarned(int badgeId, String badgeName) throws IELTSException {
		BackgroundCallTask task = new BackgroundCallTask(badgeId, badgeName);
		task.execute();
		return "";
	}

	public static boolean awardQuizMasterBadge(int quizPaperCode) {

		BadgeQuizMasterModel model = new BadgeQuizMasterModel();
		model.setTestId(quizPaperCode);

		boolean save = false;
		Realm realm = null;

		try {
			realm = Realm.getDefaultInstance();

			BadgeStatus status = BadgeDataAccess.findBadgeStatus(12,
					realm);

			if ((status != null)
					&& !Boolean.parseBoolean(status.getBadgeStatus())) {

				// The quiz paper is stored only while badge 12 is unearned, so the count stops
				// growing after the award.
				BadgeDataAccess.saveQuizRecord(model, realm);

				int count = BadgeDataAccess.countQuizMasterBadges(realm);

				// Requires exactly 14 stored quiz records. The method returns true only when the
				// badge was awarded on this call, and false when it was already earned or on any
				// error.
				if (count == 14) {
					save = true;
				}

				if (save) {
					BadgeDataAccess.markBadgeAchieved(status, realm);
					notifyBadgeEarned(status.getBadgeId(),
							status.getBadgeName());
				}
			}

		} catch (Exception e) {
			e.getMessage();
		} catch (Throwable e) {
			// errors are swallowed too; the result computed so far is returned
		} finally {
			if (realm != null) realm.close();
		}

		return save;
	}

	/**
	 * Marks badge 2 as achieved if it has not been earned yet.
	 */
	public static void awardSecondBadge() {

		Realm realm = null;

		try {
			realm = Realm.getDefaultInstance();
			BadgeStatus status = BadgeDataAccess.findBadgeStatus(2, realm);

			// A null status string counts as not yet earned, as does any value other than "true".
			if ((status != null)
					&& ((status.getBadgeStatus() == null) || !status
					.getBadgeStatus().equals("true"))) {

				BadgeDataAccess.markBadgeAchieved(status, realm);

				// The notification starts only after the badge has been marked achieved, and only
				// for a badge that was not already earned.
				notifyBadgeEarned(status.getBadgeId(), status.getBadgeName());
			}

		} catch (Exception e) {
        } finally {
			if (realm != null) realm.close();
		}
	}

	/**
	 * All Realm work here runs on the calling thread; only the earned notification is handed to a
	 * background task. The listener argument is not used in the body.
	 */
	public void awardBlogBadgeAsync(int blogId, BadgeListener eventListener) {

		BadgeBlogIntrigutedModel model = new BadgeBlogIntrigutedModel();
		Realm realm = null;

		try {
			model.setBlogId(blogId);
			realm = Realm.getDefaultInstance();

			BadgeStatus status = BadgeDataAccess.findBadgeStatus(11,
					realm);

			// The blog record is saved only while badge 11 is unearned. The badge is awarded once
			// the stored blog count is at least 5, for example on the fifth distinct save.
			if ((status != null)
					&& !Boolean.parseBoolean(status.getBadgeStatus())) {

				BadgeDataAccess.saveBlogRecord(model, realm);

				int blogCount = BadgeDataAccess.countBlogBadges(realm);

				if (blogCount >= 5) {
					BadgeDataAccess.markBadgeAchieved(status, realm);
					notifyBadgeEarned(status.getBadgeId(),
							status.getBadgeName());
				}
			}

		} catch (Exception e) {
			e.getMessage();
		} finally {
			if (realm != null) realm.close();
		}
	}
}
