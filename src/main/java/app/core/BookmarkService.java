/*
 * Keeps local bookmark markers in PreferenceStore in step with the server's bookmark list.
 * refreshBookmarks fetches the list through ApiRequester, maps each server entry to a Bookmark,
 * blanks the stored entries, then writes one marker pair per bookmark. Each marker key comes from
 * the bookmark's html path, or else from its data key and id, and single-bookmark removal uses the
 * same key rule. The other mappers turn server question DTOs into app model items, going from part
 * to set to question to option.
 */
package app.core;

import android.content.Context;

import app.model.Bookmark;
import app.model.ImageUrlItem;
import app.model.OptionItem;
import app.model.QuestionItem;
import app.model.QuestionPart2;
import app.model.QuestionSetItem;
import app.model.QuizItem;
import app.remote.RemoveBookmarkCall;
import app.util.AppUtils;

import com.fenlelio.ieltsprep.exception.IELTSBusinessException;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.manager.JacksonHandler;
import com.fenlelio.ieltsprep.requestmodel.GetBookmarkListRequest;
import com.fenlelio.ieltsprep.responsemodel.BookmarkResponse;
import com.fenlelio.ieltsprep.responsemodel.GetBookmarkListResponse;
import com.fenlelio.ieltsprep.responsemodel.ImageUrlMapping;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;
import com.fenlelio.ieltsprep.responsemodel.Option;
import com.fenlelio.ieltsprep.responsemodel.Question;
import com.fenlelio.ieltsprep.responsemodel.QuestionPart;
import com.fenlelio.ieltsprep.responsemodel.QuestionSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Service class for managing bookmarks.
 * Handles bookmark retrieval from the server and storage of bookmark keys.
 */
public class BookmarkService extends ResponseValidator
{
	/**
	 * Key rule: "html,"+htmlPath when the path is non-empty, else "data,"+dataKey+","+dataId when
	 * both are non-null, else empty. For example, htmlPath "p/q.html" blanks "html,p/q.html" and
	 * "html,p/q.htmlBookMark_ID". Only local entries change here.
	 */
	public static void removeBookmark(Bookmark asnwer){
		String html=null;

		if(asnwer.getHtmlPath()!=null&&!asnwer.getHtmlPath().equals("")){
			html="html,"+asnwer.getHtmlPath();
		}else if(asnwer.getDataKey()!=null&&asnwer.getDataId()!=null){
			html="data,"+asnwer.getDataKey()+","+asnwer.getDataId();
		}else{
			html="";
		}
		PreferenceStore.setStringEntry(html,"");
		PreferenceStore.setStringEntry(html+"BookMark_ID","");
	}

	/**
	 * The id is set on the same object before saveBookmark, so RemoveBookmarkCall receives the
	 * bookmark carrying that id.
	 */
	public static void setBookmarkIdAndSave(Context context,int id, Bookmark bookmark) throws IELTSException
	{
		bookmark.setBookmarkId(id);
		BookmarkService.saveBookmark(context, bookmark);
	}
	/**
	 * The user id is sent as the string form of PreferenceStore.getUserId.
	 */
	public static void refreshBookmarks() throws IELTSException {
		String userId = String.valueOf(PreferenceStore.getUserId());
		List<QuizItem> result = fetchBookmarks(userId);
		List<Bookmark> bookmarks = filterBookmarks(result);

		// Blanks the section keys and every stored bookmark before the new list is written.
		clearBookmarkKeys();

		// The write follows the clear, so the entries just blanked are rewritten from this fetch's
		// list.
		BookmarkService.saveBookmarkList(bookmarks);
	}
	/**
	 * If parsing throws, the raw body and the exception go to Crashlytics and masterResponse stays
	 * null. Validation is then skipped and mapBookmarks returns an empty list, while a parsed
	 * response with a non-zero status still throws through ResponseValidator.validate.
	 */
	public static List<QuizItem> fetchBookmarks(String userId) throws IELTSException {
		// Build and prepare the request
		GetBookmarkListRequest bookmarkRequest = buildBookmarkRequest(userId);
		String request = JacksonHandler.toJson(bookmarkRequest);
		Logger2.getInstance().logDebugTagged("LOGS", "Request -> " + request);

		// Send the request to the server
		String serverResponse = ApiRequester.send("/api/getbookmarklist", request);
		// Parse the JSON response & validate
		MasterResponse masterResponse = null;
		try {
			masterResponse = JacksonHandler.readResponse(serverResponse, BookmarkResponse.class);
		} catch (Exception ex) {
			Logger2.getInstance().logThrowable( "Exception trying to process bookmarks",  ex);
			com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("Exception trying to process bookmarks");
			com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(serverResponse);
			com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(ex);
		}
		if (masterResponse != null) {
			ResponseValidator.validate(masterResponse);
		}
		List<QuizItem> bookmarks = mapBookmarks(masterResponse);
		return bookmarks;
	}

	private static GetBookmarkListRequest buildBookmarkRequest(String userId) {
		GetBookmarkListRequest ret = new GetBookmarkListRequest();
		// The server takes the user from the session; the id is sent as stored.
		ret.setUserId(userId);
		return ret;
	}

	/**
	 * Each mapper below returns a new list, empty when AppUtils.isListEmpty reports the input
	 * empty, so callers never receive null.
	 */
	private static List<ImageUrlItem> mapImageUrls(
		List<ImageUrlMapping> list) {
		List<ImageUrlItem> ret = new ArrayList<ImageUrlItem>();
		if (!AppUtils.isListEmpty(list)) {
			for (ImageUrlMapping dto : list) {
				ImageUrlItem image = new ImageUrlItem();
				image.setImageUrl(dto.getImageUrl());
				ret.add(image);
			}
		}
		return ret;
	}

	/**
	 * The DTO's isCorrectAnswer value becomes the item's correctAnswer.
	 */
	private static List<OptionItem> mapOptions(List<Option> list) {
		List<OptionItem> ret = new ArrayList<OptionItem>();
		if (!AppUtils.isListEmpty(list)) {
			for (Option dto : list) {
				OptionItem option = new OptionItem();
				option.setOptionId(dto.getOptionId());
				option.setOptionValue(dto.getOptionValue());
				option.setCorrectAnswer(dto.getIsCorrectAnswer());
				ret.add(option);
			}
		}
		return ret;
	}

	/**
	 * Nested option lists are rebuilt through mapOptions rather than shared with the DTO.
	 */
	private static List<QuestionItem> mapQuestions(List<Question> list) {
		List<QuestionItem> ret = new ArrayList<QuestionItem>();
		if (!AppUtils.isListEmpty(list)) {
			for (Question dto : list) {
				QuestionItem question = new QuestionItem();
				question.setQuestionType(dto.getQuestionType());
				question.setQuestionValue(dto.getQuestionValue());
				question.setAnswerExplanation(dto.getAnswerExplanation());
				question.setMediaSourceUrl(dto.getMediaSourceUrl());
				question.setMediaSourceType(dto.getMediaSourceType());
				question.setOptions(mapOptions(dto.getOptions()));
				ret.add(question);
			}
		}
		return ret;
	}

	/**
	 * Public entry point to mapQuestions for callers outside this class.
	 */
	public static List<QuestionItem> toQuestionList(List<Question> list)
	{
		return BookmarkService.mapQuestions(list);
	}

	/**
	 * Builds the whole part tree: each part's sets go through mapQuestionSets, whose questions go
	 * through mapQuestions and then mapOptions.
	 */
	public static List<QuestionPart2> mapQuestionParts(List<QuestionPart> dtoList) {
		List<QuestionPart2> ret = new ArrayList<QuestionPart2>();
		if (!AppUtils.isListEmpty(dtoList)) {
			for (QuestionPart dto : dtoList) {
				QuestionPart2 part = new QuestionPart2();
				part.setPartName(dto.getPartName());
				part.setPartType(dto.getPartType());
				part.setPartDescription(dto.getPartDescription());
				part.setMediaSourceUrl(dto.getMediaSourceUrl());
				part.setMediaSourceType(dto.getMediaSourceType());
				part.setQuestionSets(mapQuestionSets(dto.getQuestionSets()));
				ret.add(part);
			}
		}
		return ret;
	}

	private static List<QuestionSetItem> mapQuestionSets(
		List<QuestionSet> list) {
		List<QuestionSetItem> ret = new ArrayList<QuestionSetItem>();
		// Any exception while mapping is swallowed. The loop stops and the sets added so far are
		// returned, so one bad set shortens the list instead of failing the whole part.
		try {
			if (!AppUtils.isListEmpty(list)) {
				for (QuestionSet dto : list) {
					QuestionSetItem set = new QuestionSetItem();
					set.setTestPartSetId(dto.getTestPartSetId());
					set.setSetName(dto.getSetName());
					set.setSetType(dto.getSetType());
					set.setSetDescription(dto.getSetDescription());
					set.setMediaSourceType(dto.getMediaSourceType());
					set.setMediaSourceUrl(dto.getMediaSourceUrl());
					set.setImageUrls(mapImageUrls(dto.getImageUrlMappingList()));
					set.setQuestionImage(dto.getQuestionImage());
					set.setQuestions(mapQuestions(dto.getQuestions()));
					set.setNoOfQuestions(dto.getNoOfQuestions());
					set.setQuestionFrom(dto.getQuestionFrom());
					set.setQuestionTo(dto.getQuestionTo());
					set.setReadingTestPassage(dto.getReadingTestPassage());
					set.setCommonQuestionOptions(dto.getCommonQuestionOptions());
					set.setCommonQuestionImage(dto.getCommonQuestionImage());
					ret.add(set);
				}
			}
		} catch (Exception ex) {
		}
		return ret;
	}

	/**
	 * Maps the server's response to a list of bookmarks.
	 * @param response The server's MasterResponse
	 * @return An ArrayList containing parsed bookmarks
	 */
	private static List<QuizItem> mapBookmarks(MasterResponse response) throws IELTSBusinessException {
		List<QuizItem> usersAnswers = new ArrayList<QuizItem>();

		// A response that is not a BookmarkResponse yields an empty list.
		if ((response != null) && (response instanceof BookmarkResponse)) {

			List<GetBookmarkListResponse> masterResponse = ((BookmarkResponse) response).getBookmarks();

			if (!AppUtils.isListEmpty(masterResponse)) {
				usersAnswers = new ArrayList<QuizItem>();
				for (GetBookmarkListResponse jsonBookmark : masterResponse) {

					Bookmark model = new Bookmark();
					model.setBookmarkId(jsonBookmark.getBookmarkId());
					model.setBookmarkType(jsonBookmark.getBookmarkType());
					model.setSectionCode(jsonBookmark.getSectionCode());
					model.setTitleName(jsonBookmark.getTitleName());
					model.setUrlPath(jsonBookmark.getUrlPath());
					// Title is also filled from titleName, so both fields hold the same text.
					model.setTitle(jsonBookmark.getTitleName());
					model.setPartName(jsonBookmark.getPartName());
					model.setTopicId(jsonBookmark.getTopicId());
					model.setHowToUseUrl(jsonBookmark.getHowToUseUrl());

					usersAnswers.add(model);
				}
			}
		}

		return usersAnswers;
	}

	/**
	 * Keeps only Bookmark instances in their original order; other QuizItem subtypes are dropped.
	 */
	private static List<Bookmark> filterBookmarks(List<QuizItem> list) {
		List<Bookmark> answers = new ArrayList<Bookmark>();
		if (!AppUtils.isListEmpty(list)) {
			answers = new ArrayList<Bookmark>();
			for (QuizItem item : list) {
				if (item instanceof Bookmark) {
					answers.add((Bookmark) item);
				}
			}
		}
		return answers;
	}

	/**
	 * Blanks seven fixed numbered entries, then hands over to
	 * PreferenceStore.clearBookmarkEntries.
	 */
	public static void clearBookmarkKeys(){
		PreferenceStore.setStringEntry("1","");
		PreferenceStore.setStringEntry("2","");
		PreferenceStore.setStringEntry("8","");
		PreferenceStore.setStringEntry("9","");
		PreferenceStore.setStringEntry("3","");
		PreferenceStore.setStringEntry("4","");
		PreferenceStore.setStringEntry("5","");
		PreferenceStore.clearBookmarkEntries();
	}

	/**
	 * Calls RemoveBookmarkCall.removeBookmark first, then blanks the same two local entries that
	 * removeBookmark does. If that call throws IELTSException, the local entries are left
	 * unchanged.
	 */
	public static void saveBookmark(final Context context, Bookmark asnwer) throws IELTSException
    {
        // Remove the bookmark first.
        (new RemoveBookmarkCall(context, asnwer)).removeBookmark();

        // Now, clear the locally stored keys
		String html=null;

		if(asnwer.getHtmlPath()!=null&&!asnwer.getHtmlPath().equals("")){
			html="html,"+asnwer.getHtmlPath();
	    }else if(asnwer.getDataKey()!=null&&asnwer.getDataId()!=null){
	        html="data,"+asnwer.getDataKey()+","+asnwer.getDataId();
		}else{
			html="";
		}
		PreferenceStore.setStringEntry(html,"");
		PreferenceStore.setStringEntry(html+"BookMark_ID","");
    }

	/**
	 * Stores each key mapped to itself, plus key+"BookMark_ID" mapped to the id. For example,
	 * dataKey "k", dataId 7 and bookmarkId 42 store "data,k,7" and "data,k,7BookMark_ID"="42".
	 * Bookmarks that match neither rule share the empty key, so the last one's id is kept.
	 */
	public static void saveBookmarkList(List<Bookmark> bookmarks)
	{
		String html="";
		for(Bookmark asnwer: bookmarks){
			if(asnwer.getHtmlPath()!=null&&!asnwer.getHtmlPath().equals("")){
				html="html,"+asnwer.getHtmlPath();
			}else if(asnwer.getDataKey()!=null&&asnwer.getDataId()!=null){
				html="data,"+asnwer.getDataKey()+","+asnwer.getDataId();
			}else{
				html="";
			}
			PreferenceStore.setStringEntry(html,html);
			PreferenceStore.setStringEntry(html+"BookMark_ID",String.valueOf(asnwer.getBookmarkId()));
		}
	}

}
