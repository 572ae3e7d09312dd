/*
 * Shows a lesson page for one exam section in a WebView, titles the toolbar from the section code
 * in the launching intent, and keeps the bookmark and retry controls tied to the page currently
 * shown. onCreate reads the intent extras before the first load, so url, heading and sectionCode
 * are set before any page callback reads them. The WebViewClient callbacks share the isError and
 * isReloaded flags with the retry button, back navigation and the options menu. A load error sets
 * isError, while retry and back navigation set isReloaded so that the next good page hides the
 * error layout. A link carrying a marker triggers a topic request, and the fourth topic returned
 * opens in a new instance of this same activity.
 */
package com.fenlelio.ieltsprep.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import app.util.DialogHelper;
import app.util.JavascriptBridge;
import app.util.UrlBuilder;
import app.util.AppUtils;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.core.PreferenceStore;

import com.fenlelio.ieltsprep.R;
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

public class ListeningAndSpeakingActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Set by retry and back navigation, and cleared once a page finishes or becomes visible
     * without error; it tells those callbacks to remove the error layout.
     */
    private boolean isReloaded = false;
    /**
     * Set only by the four-argument load-error callback and cleared by retry and back; it is also
     * read when the options menu is built.
     */
    private boolean isError=false;
    private String sectionCode;
    private TextView headingText;
    /**
     * Holds a path relative to the content host on the first load, taken from the intent, and then
     * the full address of each page that finishes.
     */
    private String url;
    /**
     * Stays null until a page on the content host has finished loading; it is the address the
     * bookmark button saves.
     */
    private String bookMarkUrl;
    private String heading;
    /**
     * Section title used on both the normal and the error toolbar; it stays an empty string when
     * the intent carries no section code.
     */
    private String toolbarHeader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listening_and_speaking);
        initializeView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar_menu, menu);
        MenuItem item=menu.getItem(0);
        if(isError) {
            item.setVisible(true);
        }else {
            item.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed so that it steps back through the WebView
        // history first; it then falls through to the superclass result instead of returning true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }else if(item.getItemId()==R.id.home_action){
            backToHomeActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Clears isError and sets isReloaded so that the next page callback without a new error hides
     * the error layout and restores the transparent toolbar.
     */
    private void handleRetryButton(){
        hideToolBarHomeNavIcon();
        progressBar.setVisibility(View.VISIBLE);
        webView.setEnabled(false);
        webView.reload();
        isError=false;
        isReloaded=true;
    }

    @Override
    protected void onRetry(View errorLayout) {
        super.onRetry(errorLayout);
        Button buttonServerErrorRetry = (errorLayout.findViewById(R.id.buttonServerErrorRetry));
        buttonServerErrorRetry.setOnClickListener(this);
    }

    private void initializeView(){
        webView= findViewById(R.id.webview);
        headingText=findViewById(R.id.questionText);
        // A long press speaks the heading's current text, which may be the page's own title set by
        // getTitlevalue rather than the heading from the intent.
        headingText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                textToSpeech(headingText.getText().toString(),"");
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // JavaScript is needed for the bridge object exposed as androidAppProxy and for the
            // title() call in getTitlevalue.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);

            // Forced dark rendering applies only when the WebView supports the feature and the
            // app's dark-mode preference is on.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK) && PreferenceStore.isDarkMode()) {
                WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
            }
        }
        // Must run before loadUrl below, because it fills url and heading from the intent extras.
        getDataFromIntent();
        Animation animImage = AnimationUtils.loadAnimation(this, R.anim.in_from_top);
        webView.startAnimation(animImage);
        // The client is attached before loadUrl so that the first page's start, error and finish
        // events reach it.
        webView.setWebViewClient(new ListeningAndSpeakingWebViewClient());
        webView.addJavascriptInterface(new JavascriptBridge(this), "androidAppProxy");
        webView.loadUrl("https://cms.example/"+url);
        progressBar=findViewById(R.id.progressBar);
        headingText.setText(heading);
        initializeBookMark(this,this);


    }

    /**
     * Maps the section code to a title: "1" gives listening, "2" speaking, "8" reading, and any
     * other non-null code gives writing (for example "5"). A null code leaves toolbarHeader empty.
     * The final setToolbar call then applies whatever header was chosen, so a missing code gives
     * an empty title.
     */
    private void getDataFromIntent(){
        Intent intent=getIntent();
        if(intent!=null) {
            sectionCode = intent.getStringExtra("SECTION_CODE");
            url = intent.getStringExtra("SECTION_LINK_URL");
            heading=intent.getStringExtra("KEY_HTML_HEADING");
        }
        toolbarHeader="";
        if(sectionCode!=null) {
            if(sectionCode.equals("1")) {
                setToolbar(getString(R.string.listening));
                toolbarHeader=getString(R.string.listening).toString();
            }
            else if(sectionCode.equals("2")) {
                setToolbar(getString(R.string.speaking));
                toolbarHeader=getString(R.string.speaking).toString();
            }else if(sectionCode.equals("8")){
                setToolbar(getString(R.string.reading));
                toolbarHeader=getString(R.string.reading).toString();
            }
            else
                {
                    setToolbar(getString(R.string.writing));
                    toolbarHeader= getString(R.string.writing).toString();
            }
        }
        setToolbar(toolbarHeader);
        if(toolbar!=null){
            toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        }

    }
    /**
     * Turns page-load events into progress bar changes, error state, bookmark lookups and heading
     * updates, and decides which tapped links stay in this WebView.
     */
    class ListeningAndSpeakingWebViewClient extends WebViewClient{

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(@NonNull WebView view, @NonNull WebResourceRequest request, @NonNull WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("interview_videos_@")) {
                callGetTopicBySectionCode(2);
                return true;
            }else if(isCmsUrl(url)){
                return super.shouldOverrideUrlLoading(view,url);}
            else if(url.contains("publisher.example")){
                    Intent intent=new Intent(ListeningAndSpeakingActivity.this,OpenExternalLinkActivity.class);
                    intent.putExtra("URL",url);
                    intent.putExtra("section name",heading);
                    startActivity(intent);
                    return true;
                }else{
                Intent intent=new Intent(ListeningAndSpeakingActivity.this,OpenExternalLinkActivity.class);
                intent.putExtra("URL",url);
                intent.putExtra("section name",heading);
                startActivity(intent);
                return true;
            }
        }

        private boolean isCmsUrl(String url) {
            // Scheme and host are compared whole and ignoring case, so subdomains and http links
            // return false; a URL with no scheme gives a null scheme, which also returns false.
            Uri uri = Uri.parse(url);
            return "https".equalsIgnoreCase(uri.getScheme()) && "cms.example".equalsIgnoreCase(uri.getHost());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showErrorScreenToolbar(toolbarHeader);
            isError=true;
            showErrorLayout(3);
            showToolBarHomeNavIcon();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(webView, url);
            // Passing true also removes cached files on disk, on top of the no-cache mode set in
            // initializeView.
            webView.clearCache(true);
            progressBar.setVisibility(View.INVISIBLE);
            webView.setOnTouchListener(null);
            webView.setClickable(true);
            ListeningAndSpeakingActivity.this.url=url;
            // A plain substring test, so it matches the content-host prefix wherever it appears in
            // the address.
            if(ListeningAndSpeakingActivity.this.url.contains("https://cms.example/")) {
                bookMarkUrl= AppUtils.stripCmsUrlPrefix(ListeningAndSpeakingActivity.this.url);
                try{
                    getBookMarkStatus(sectionCode,bookMarkUrl,0,null,null);
                }
                catch (Exception e){

                }
            }
            // Runs only after a retry or back navigation; if that reload failed, isError is still
            // true and the error layout stays.
            if (isReloaded) {
                if (!isError) {
                    showErrorLayout(-1);
                    isReloaded = false;
                    hideErrorLayoutToolbarAndShowTransparenttoolbar(toolbarHeader);
                }
            }
            // The title is requested after every finish and again after every commit, so the
            // heading can update twice per load.
            getTitlevalue();
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            if (isReloaded) {
                if (!isError) {
                    progressBar.setVisibility(View.INVISIBLE);
                    webView.setClickable(true);
                    showErrorLayout(-1);
                    isReloaded = false;
                    hideErrorLayoutToolbarAndShowTransparenttoolbar(toolbarHeader);
                }
            }
            getTitlevalue();
        }
    }

    /**
     * Calls a title() function defined by the page, and the result arrives as JSON text. The
     * literal null restores the heading from the intent. Any other value has its outer quotes
     * removed and two escapes undone, so the JSON text "A \"B\"" becomes A "B"; other escapes such
     * as \n stay as written.
     */
    void getTitlevalue(){
        webView.evaluateJavascript("title()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if(value!=null){
                    if("null".equals(value)){
                        headingText.setText(heading);
                    }else{
                        value = value.substring(1, value.length() - 1);  //Remove enclosing  quotes
                        value = value.replace("\\\\", "\\");  // get back  original \ in string
                        value = value.replace("\\\"", "\"");  // get back original " in json string
                        headingText.setText(value);
                    }
                }
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewBookMark:
                handleBookMarkButton(AppUtils.buildItemRecord(sectionCode,bookMarkUrl,0,heading,toolbarHeader,""));
                break;
            case R.id.buttonServerErrorRetry:
                handleRetryButton();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            isError=false;
            isReloaded=true;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void hideToolBarHomeNavIcon() {
        if (this.toolbar.getMenu().size() > 0) {
            if (this.toolbar.getMenu().getItem(0).getItemId() == R.id.home_action) {
                this.toolbar.getMenu().getItem(0).setVisible(false);
            }
        }
        if (toolbar1.getMenu().size() > 0) {
            if (toolbar1.getMenu().getItem(0).getItemId() == R.id.home_action) {
                toolbar1.getMenu().getItem(0).setVisible(false);
            }
        }
    }

    @Override
    public void showToolBarHomeNavIcon() {
        if (this.toolbar.getMenu().size() > 0) {
            if (this.toolbar.getMenu().getItem(0).getItemId() == R.id.home_action) {
                this.toolbar.getMenu().getItem(0).setVisible(true);
            }
        }
        if (toolbar1.getMenu().size() > 0) {
            if (toolbar1.getMenu().getItem(0).getItemId() == R.id.home_action) {
                toolbar1.getMenu().getItem(0).setVisible(true);
            }
        }
    }


    //calling topic by section code
    public void callGetTopicBySectionCode(int sectionCode) {
        GetTopicsRequest getTopicsRequest = new GetTopicsRequest();
        getTopicsRequest.setSectionCode(sectionCode);
        getTopicsRequest.setUserId(PreferenceStore.getUserId());

        final Dialog dialog = DialogHelper.showProgressDialog(this);
        ApiClientFactory.getInstance().getApiService().getTopicBySectionCode(UrlBuilder.buildUrl("/api/gettopicsbysectioncode", 0), getTopicsRequest)
                .enqueue(new ApiResponseCallback<List<ResponseDataItem>>() {

            @Override
            public void error(String errorCode, String errorMessage) {
                dismissDialog(dialog);
                IELTSException caelException = new IELTSException(errorCode, errorMessage);
                onFail();
            }

            @Override
            public void success(MasterResponse<List<ResponseDataItem>> response) {
                dismissDialog(dialog);
                List<ListItem> listItems = null;
                try {
                    listItems = processTopicsResponseData(response.getResponseData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onSuccess(listItems);
            }
        });
    }


    //processing response data and creating list items
    private static List<ListItem> processTopicsResponseData(List<ResponseDataItem> responseDataItemList) {

        List<ListItem> listItemList = null;
        if (!AppUtils.isListEmpty(responseDataItemList)) {
            listItemList = new ArrayList<ListItem>();
            ListItem listItem = null;
            for (ResponseDataItem responseDataItem : responseDataItemList) {
                listItem = new ListItem();
                listItem.setId(responseDataItem.getTopicId());
                listItem.setTitle(responseDataItem.getTopicName());
                listItem.setDescription(responseDataItem.getObjective());
                listItem.setItemDetailUrl(responseDataItem.getTopicDescriptionUrl());
                listItem.setIconImageUrl(responseDataItem.getIconUrl());
                listItem.setHowToUseUrl((String) responseDataItem.getHowtoUseUrl());
                if (responseDataItem.getCheckListSet().size() > 0) {
                    int size = responseDataItem.getCheckListSet().size();
                    List<CheckList> listCheckList = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        CheckList checkListObj = new CheckList();
                        List<CheckListData> listData = new ArrayList<>();
                        CheckListSet checkListSet = responseDataItem.getCheckListSet().get(i);
                        checkListObj.setTaskId(checkListSet.getTaskId());
                        List<Check> checkListitem = checkListSet.getCheckList();
                        for (int number = 0; number < checkListitem.size(); number++) {
                            CheckListData checkListData = new CheckListData();
                            checkListData.setChecklistId(checkListitem.get(number).getChecklistId());
                            checkListData.setChecklistData(String.valueOf(checkListitem.get(number).getChecklistData()));
                            listData.add(checkListData);
                        }
                        checkListObj.setCheckList(listData);
                        listCheckList.add(checkListObj);

                    }
                    listItem.setCheckListSet(listCheckList);
                }
                listItemList.add(listItem);
            }
        }
        return listItemList;
    }

   /**
    * Opens only the item at index 3, the fourth; with fewer than four items nothing happens, and
    * with exactly four the last one opens.
    */
   private void onSuccess(List<ListItem> listItems) {
        if (listItems != null && listItems.size() > 3) {
            handleItemSelection(listItems.get(3));
        }
    }

    /**
     * Starts a new instance of this activity with section "2", which gives the speaking title; the
     * new instance appends the topic's detail URL directly after the content-host prefix.
     */
    private void handleItemSelection(ListItem listItem) {
            Intent intent=new Intent();
            intent.setClass(ListeningAndSpeakingActivity.this, ListeningAndSpeakingActivity.class);
            intent.putExtra("SECTION_CODE","2");
            intent.putExtra("SECTION_LINK_URL",listItem.getItemDetailUrl());
            intent.putExtra("KEY_HTML_HEADING",listItem.getTitle());
            startActivity(intent);
    }

    private void onFailure(){

    }
}
