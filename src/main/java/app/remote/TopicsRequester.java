/*
 * Requests the topics of one section for the stored user and converts each returned item into a
 * ListItem: id, title, objective as the description, detail, icon and how-to-use urls, and its
 * checklists. The callback hears onSuccess with the converted list. It hears onFail if the call
 * fails or if the conversion throws.
 */
package app.remote;

import android.content.Context;

import app.core.PreferenceStore;
import app.listener.FailureCallback;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.AppUtils;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.GetTopicsRequest;
import com.fenlelio.ieltsprep.responsemodel.Check;
import com.fenlelio.ieltsprep.responsemodel.CheckList;
import com.fenlelio.ieltsprep.responsemodel.CheckListData;
import com.fenlelio.ieltsprep.responsemodel.CheckListSet;
import com.fenlelio.ieltsprep.responsemodel.ListItem;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;
import com.fenlelio.ieltsprep.responsemodel.ResponseDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the topics of one section and hands them to the callback as list items (title,
 * objective, page urls, icon and checklists).
 */
public class TopicsRequester {

    private final Context context;
    private final int sectionCode;
    private final FailureCallback callback;

    public TopicsRequester(Context context, int sectionCode, FailureCallback callback) {
        this.context = context;
        this.sectionCode = sectionCode;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void loadTopics() {
        GetTopicsRequest request = new GetTopicsRequest();
        request.setSectionCode(sectionCode);
        request.setUserId(PreferenceStore.getUserId());

        ApiClientFactory.getInstance().getApiService().getTopicBySectionCode(UrlBuilder.buildUrl("/api/gettopicsbysectioncode", 0), request)
                .enqueue(new ApiResponseCallback<List<ResponseDataItem>>() {
            @Override
            public void success(MasterResponse<List<ResponseDataItem>> response) {
                // Conversion runs inside the try, but onSuccess is called after it. An exception
                // thrown by the callback itself is therefore never reported as a conversion
                // failure.
                List<ListItem> items;
                try {
                    items = toListItems(response.getResponseData());
                } catch (Exception e) {
                    // Any exception during conversion, such as a ClassCastException or a
                    // NullPointerException from a response field, is reported with the fixed code
                    // "1010" and an empty message.
                    callback.onFail(e, "1010", "");
                    return;
                }
                callback.onSuccess(items);
            }

            @Override
            public void error(String errorCode, String message) {
                // The error code and message are passed both inside the IELTSException and as
                // separate arguments.
                callback.onFail(new IELTSException(errorCode, message), errorCode, message);
            }
        });
    }

    /**
     * Returns a new list with one ListItem per response item, in the same order. When
     * AppUtils.isListEmpty reports the input empty, it returns an empty list rather than null.
     */
    private static List<ListItem> toListItems(List<ResponseDataItem> responseDataItemList) {
        List<ListItem> listItemList = new ArrayList<ListItem>();
        if (AppUtils.isListEmpty(responseDataItemList)) {
            return listItemList;
        }
        for (ResponseDataItem responseDataItem : responseDataItemList) {
            ListItem listItem = new ListItem();
            listItem.setId(responseDataItem.getTopicId());
            listItem.setTitle(responseDataItem.getTopicName());
            listItem.setDescription(responseDataItem.getObjective());
            listItem.setItemDetailUrl(responseDataItem.getTopicDescriptionUrl());
            listItem.setIconImageUrl(responseDataItem.getIconUrl());
            // The cast throws a ClassCastException if the how-to-use value isn't a String. The
            // whole load then fails with "1010" instead of skipping the item.
            listItem.setHowToUseUrl((String) responseDataItem.getHowtoUseUrl());
            // Checklists are set only when the set is non-null and has at least one entry;
            // otherwise the item's checklist set is left untouched.
            if (responseDataItem.getCheckListSet() != null && responseDataItem.getCheckListSet().size() > 0) {
                List<CheckList> listCheckList = new ArrayList<>();
                for (CheckListSet checkListSet : responseDataItem.getCheckListSet()) {
                    CheckList checkListObj = new CheckList();
                    List<CheckListData> listData = new ArrayList<>();
                    checkListObj.setTaskId(checkListSet.getTaskId());
                    // The inner list isn't null-checked, so a set with no checklist makes the loop
                    // throw and the load fail with "1010".
                    for (Check check : checkListSet.getCheckList()) {
                        CheckListData checkListData = new CheckListData();
                        checkListData.setChecklistId(check.getChecklistId());
                        // String.valueOf turns the checklist data into text whatever its type, for
                        // example 5 into "5".
                        checkListData.setChecklistData(String.valueOf(check.getChecklistData()));
                        listData.add(checkListData);
                    }
                    checkListObj.setCheckList(listData);
                    listCheckList.add(checkListObj);
                }
                listItem.setCheckListSet(listCheckList);
            }
            listItemList.add(listItem);
        }
        return listItemList;
    }
}
