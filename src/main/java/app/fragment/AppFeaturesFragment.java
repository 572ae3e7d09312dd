/*
 * Shows a feature screen with three fixed shortcut rows and three tiles fetched for one section.
 * newInstance packs the section id into the arguments, onCreate reads it back, and onViewCreated
 * binds the views and asks TilesRequester for that section's tiles. The requester reports back
 * through onTilesLoaded, which converts the data and fills the three headings and icons. onAttach
 * must run before any of this, because it stores the host activity used by the shortcut clicks and
 * creates the image loaders that bindTiles needs.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.AppFeaturesActivity;
import com.fenlelio.ieltsprep.activity.ExamDateSetActivity;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.ListItem;
import com.fenlelio.ieltsprep.responsemodel.TilesData;

import app.image.ImageLoader;

import app.listener.TilesListener;
import app.remote.TilesRequester;

import java.util.List;

/**
 * Implements TilesListener so that the requester started in onViewCreated can hand its result
 * straight back to this fragment.
 */
public class AppFeaturesFragment extends BaseListFragment<ListItem> implements TilesListener {
    private TextView heading1, heading2, heading3;
    private ImageView icon1, icon2, icon3;
    private ImageLoader imageLoader1,imageLoader2, imageLoader3;

    /**
     * Section id from the "param2" argument, later passed to loadTiles as a string; it must be set
     * through newInstance before the view is created, or toString throws NullPointerException.
     */
    private Integer sectionId;
    /**
     * Host activity captured in onAttach; the progress and bookmark shortcuts navigate through it.
     */
    private AppFeaturesActivity activity5;
    private List<ListItem> tiles;
    private LinearLayout totalView;




    /**
     * Looks up every view in the inflated layout, turns on speak-on-long-press for the three
     * headings and wires each shortcut row to its handler.
     */
    private void bindViews(View view) {
        totalView = view.findViewById(R.id.total_View);
        RelativeLayout checkYourProgress = view.findViewById(R.id.checkYourProgress);
        RelativeLayout testReminder = view.findViewById(R.id.testReminder);
        RelativeLayout bookmarkYourPages = view.findViewById(R.id.bookmarkYourPages);

        heading1 = view.findViewById(R.id.tv1);
        heading2 = view.findViewById(R.id.tv2);
        heading3 = view.findViewById(R.id.tv3);

        icon1 = view.findViewById(R.id.colored_circle1);
        icon2 = view.findViewById(R.id.colored_circle2);
        icon3 = view.findViewById(R.id.colored_circle3);

        enableSpeakOnLongClick(heading1);
        enableSpeakOnLongClick(heading3);
        enableSpeakOnLongClick(heading2);
        totalView.setVisibility(View.VISIBLE);

        checkYourProgress.setOnClickListener(view1 -> openProgress(view1));
        testReminder.setOnClickListener(view1 -> openExamDateSet(view1));
        bookmarkYourPages.setOnClickListener(view1 -> openBookmarks(view1));
    }

    private void openProgress(View view) {
        activity5.navigateToProgressScreen();

    }

    private void openBookmarks(View view) {
        activity5.navigateToBookmarkScreen();

    }

    private void openExamDateSet(View view) {
        // Exam date setup opens as its own activity instead of going through the host's navigation
        // methods.
        startActivity(new Intent(activity5, ExamDateSetActivity.class));
    }


    /**
     * Of the two arguments, only param2 is read back later, in onCreate.
     */
    public static AppFeaturesFragment newInstance(String param1, Integer param2) {
        AppFeaturesFragment fragment = new AppFeaturesFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putInt("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Fills the slots from tiles 0, 1 and 2, so the list must hold at least three items or get
     * throws IndexOutOfBoundsException. Each icon address is the tile's relative path appended to
     * a fixed base.
     */
    private void bindTiles() {
        heading1.setText(tiles.get(0).getTileHeading());
        heading2.setText(tiles.get(1).getTileHeading());
        heading3.setText(tiles.get(2).getTileHeading());


        imageLoader1.load("https://assets.example/" + tiles.get(0).getIconImageUrl(), icon1, null);
        imageLoader2.load("https://assets.example/" + tiles.get(1).getIconImageUrl(), icon2, null);
        imageLoader3.load("https://assets.example/" + tiles.get(2).getIconImageUrl(), icon3, null);
    }

    @Override
    public void onTilesLoaded(List<TilesData> tilesData) {
        // Converted to ListItem first because bindTiles reads headings and icon paths from that
        // type.
        tiles = toListItems(tilesData);
        bindTiles();
    }

    @Override
    public void onTilesFailure(IELTSException e) {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void readArguments(Bundle arguments) {
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an AppFeaturesActivity.
        activity5 = (AppFeaturesActivity) context;
        // One loader per icon slot, all built with the same arguments.
        imageLoader1 = new ImageLoader(context, R.mipmap.app_launcher, 10);
        imageLoader2 = new ImageLoader(context, R.mipmap.app_launcher, 10);
        imageLoader3 = new ImageLoader(context, R.mipmap.app_launcher, 10);


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sectionId = getArguments().getInt("param2");
        }
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_features, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        bindViews(view);

        // The requester is given this fragment as its listener, so its reply arrives in
        // onTilesLoaded or onTilesFailure.
        TilesRequester tilesRequester = new TilesRequester(requireContext(), this);
        tilesRequester.loadTiles(sectionId.toString());
    }

    @Override
    protected void onLayoutReady() {
    }

    @Override
    protected void onSectionFailed(Exception e, String message, String hint) {
    }

    @Override
    protected void onRequestFailed(Exception e, String message, String hint) {
    }

    @Override
    protected void onItemClick(View view, int position, ListItem item) {
    }

    @Override
    protected void onDataLoaded(List<ListItem> items) {
    }


}
