/*
 * Pages a list of HTML strings in a ViewPager. Each page is a WebView that loads its string with
 * the app's asset folder as the base URL, so relative references resolve against bundled assets.
 * Pages are added to the container when instantiated and removed when destroyed. Because
 * getItemPosition always returns POSITION_NONE, notifyDataSetChanged rebuilds every page.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.fenlelio.ieltsprep.R;

import java.util.ArrayList;

import app.core.PreferenceStore;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

public class SpeakingPracticePagerAdapter extends PagerAdapter {

    private ArrayList<String> pages;
    private LayoutInflater inflater;

    public SpeakingPracticePagerAdapter(Context context, ArrayList<String> pages) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The inflated page view is itself the key object returned by instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the page layout's root to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.speaking_practice_test_viewpager_page, container, false);
        WebView webView = itemView.findViewById(R.id.webViewSpeakingPracticeTest);
        webView.loadDataWithBaseURL("file:///android_asset/", pages.get(position), "text/html", "utf-8", null);
        // Dark rendering is forced only when the WebView supports it and the app's dark-mode
        // preference is on.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK) && PreferenceStore.isDarkMode()) {
            WebSettingsCompat.setForceDark(webView.getSettings(),2);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // The page is tagged with its own HTML string.
        itemView.setTag(pages.get(position));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
