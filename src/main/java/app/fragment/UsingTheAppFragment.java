/*
 * Shows five fixed road-map cards for a section. onViewCreated binds the cards and starts a
 * TilesRequester for the section index taken from the arguments; onTilesLoaded converts the result
 * and fills each card's heading and icon. A card tap is ignored until tiles exist. After that, a
 * tap logs an analytics event, appends the card's digit to a stored road-map string if it is
 * absent, and asks the hosting UsingTheAppActivity to open that tile. Once the stored string holds
 * all five digits, every later handled tap also reports the road map as completed.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.UsingTheAppActivity;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.ListItem;
import com.fenlelio.ieltsprep.responsemodel.TilesData;

import java.util.List;

import app.core.AnalyticsEvents;
import app.core.PreferenceStore;
import app.image.ImageLoader;
import app.listener.TilesListener;
import app.remote.TilesRequester;

public class UsingTheAppFragment extends BaseListFragment<ListItem> implements View.OnClickListener, TilesListener{

    /**
     * Null until onTilesLoaded runs, and onClick relies on that to ignore early taps. Index i
     * feeds card i+1.
     */
    private List<ListItem> tiles;
    private TextView tileTitle1, tileTitle2, tileTitle3, tileTitle4, tileTitle5;
    private TextView appText;
    private ImageLoader imageLoader1,imageLoader2,imageLoader3,imageLoader4,imageLoader5;
    private ImageView circle1,circle2,circle3,circle4,circle5;
    /**
     * Set in onAttach, so the host must be a UsingTheAppActivity or the cast throws.
     */
    private UsingTheAppActivity activity7;
    private String sectionTitle;
    /**
     * Stays null when the fragment has no arguments, and onViewCreated then throws on toString().
     */
    private Integer sectionIndex;
    private RelativeLayout totalView;

    public UsingTheAppFragment() {
        // Required empty public constructor
    }


    /**
     * Each card uses this fragment as its click listener, and onClick dispatches by view id. The
     * five titles and the app text also speak on long click.
     */
    private void bindViews(View view) {
        appText = view.findViewById(R.id.tvAppText);
        totalView = view.findViewById(R.id.total_View);
        RelativeLayout card1 = view.findViewById(R.id.card_layout_1);
        RelativeLayout card2 = view.findViewById(R.id.card_layout_2);
        RelativeLayout card3 = view.findViewById(R.id.card_layout_3);
        RelativeLayout card4 = view.findViewById(R.id.card_layout_4);
        RelativeLayout card5 = view.findViewById(R.id.card_layout_5);

        tileTitle1 = view.findViewById(R.id.tv1);
        tileTitle2 = view.findViewById(R.id.tv2);
        tileTitle3 = view.findViewById(R.id.tv3);
        tileTitle4 = view.findViewById(R.id.tv4);
        tileTitle5 = view.findViewById(R.id.tv5);
        circle1 = view.findViewById(R.id.colored_circle1);
        circle2 = view.findViewById(R.id.colored_circle2);
        circle3 = view.findViewById(R.id.colored_circle3);
        circle4 = view.findViewById(R.id.colored_circle4);
        circle5 = view.findViewById(R.id.colored_circle5);

        enableSpeakOnLongClick(tileTitle1);
        enableSpeakOnLongClick(tileTitle2);
        enableSpeakOnLongClick(tileTitle3);
        enableSpeakOnLongClick(tileTitle4);
        enableSpeakOnLongClick(tileTitle5);
        enableSpeakOnLongClick(appText);

        card1.setOnClickListener(this);
        card2.setOnClickListener(this);
        card3.setOnClickListener(this);
        card4.setOnClickListener(this);
        card5.setOnClickListener(this);
        totalView.setVisibility(View.VISIBLE);

    }

    /**
     * param1 is stored twice: under param1 for onCreate and under the title key for readArguments.
     * putInt unboxes param2, so passing null throws NullPointerException.
     */
    public static UsingTheAppFragment newInstance(String param1, Integer param2) {
        UsingTheAppFragment fragment = new UsingTheAppFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putInt("param2", param2);
        args.putString("HOME_SELECTED_FRAGMENT_TITLE", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        //NA
    }

    @Override
    protected void onLayoutReady() {
        //NA
    }

    /**
     * Needs at least five tiles; a shorter list throws IndexOutOfBoundsException before any card
     * is filled. Each icon path is appended to a fixed base address and loaded by that card's own
     * ImageLoader.
     */
    private void populateTiles() {
        tileTitle1.setText(tiles.get(0).getTileHeading());
        tileTitle2.setText(tiles.get(1).getTileHeading());
        tileTitle3.setText(tiles.get(2).getTileHeading());
        tileTitle4.setText(tiles.get(3).getTileHeading());
        tileTitle5.setText(tiles.get(4).getTileHeading());

        imageLoader1.load("https://assets.example/" + tiles.get(0).getIconImageUrl(), circle1, null);
        imageLoader2.load("https://assets.example/" + tiles.get(1).getIconImageUrl(), circle2, null);
        imageLoader3.load("https://assets.example/" + tiles.get(2).getIconImageUrl(), circle3, null);
        imageLoader4.load("https://assets.example/" + tiles.get(3).getIconImageUrl(), circle4, null);
        imageLoader5.load("https://assets.example/" + tiles.get(4).getIconImageUrl(), circle5, null);

    }

    @Override
    public void onTilesLoaded(List<TilesData> tilesData) {
        // tiles is set before the cards are filled, which also turns on card taps.
        tiles = toListItems(tilesData);
        populateTiles();
    }

    @Override
    public void onTilesFailure(IELTSException e) {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity7 = (UsingTheAppActivity) context;
        // One loader per card, each with the launcher icon and the same value 10. They are created
        // here so they exist before onViewCreated requests tiles.
        imageLoader1 = new ImageLoader(context, R.mipmap.app_launcher, 10);
        imageLoader2 = new ImageLoader(context, R.mipmap.app_launcher, 10);
        imageLoader3 = new ImageLoader(context, R.mipmap.app_launcher, 10);
        imageLoader4 = new ImageLoader(context, R.mipmap.app_launcher, 10);
        imageLoader5 = new ImageLoader(context, R.mipmap.app_launcher, 10);
    }

    @Override
    protected void onRequestFailed(Exception e, String tag, String userMessage) {
        //NA
    }

    @Override
    protected void onSectionFailed(Exception e, String tag, String userMessage) {
        //NA
    }

    @Override
    protected void onItemClick(View view, int position, ListItem item) {
        //NA
    }

    @Override
    protected void onDataLoaded(List<ListItem> list) {
        //NA
    }

    @Override
    public void onClick(View view) {
        // Card clicks read tiles, so they are ignored until onTilesLoaded has run.
        if (tiles == null) {
            return;
        }
        // Each case follows the same steps for its card: analytics with the card number and
        // caption, then the digit is appended to the stored string if missing, then navigation to
        // tiles at card minus one. For example, stored 13 plus a card 2 tap gives 132, and a later
        // card 1 tap leaves 132.
        switch (view.getId()) {
            case R.id.card_layout_1: {
                AnalyticsEvents.trackRoadMapSequenceClicked(requireContext(), "1", "Start by looking at the information About IELTS");
                if(!PreferenceStore.getRoadMapNumber().contains("1")){
                    PreferenceStore.setRoadMapNumber(PreferenceStore.getRoadMapNumber() + "1");
                }
                activity7.navigateToNextScreenOnBasisOfFileType(tiles.get(0));
            }
            break;
            case R.id.card_layout_2: {
                AnalyticsEvents.trackRoadMapSequenceClicked(requireContext(), "2", "Decide which test is right for you");
                if(!PreferenceStore.getRoadMapNumber().contains("2")){
                    PreferenceStore.setRoadMapNumber(PreferenceStore.getRoadMapNumber() + "2");
                }
                activity7.navigateToNextScreenOnBasisOfFileType(tiles.get(1));
            }
            break;
            case R.id.card_layout_3: {
                AnalyticsEvents.trackRoadMapSequenceClicked(requireContext(), "3", "When ready, start with practising the skills");
                if(!PreferenceStore.getRoadMapNumber().contains("3")){
                    PreferenceStore.setRoadMapNumber(PreferenceStore.getRoadMapNumber() + "3");
                }
                activity7.navigateToNextScreenOnBasisOfFileType(tiles.get(2));
            }
            break;
            case R.id.card_layout_4: {
                AnalyticsEvents.trackRoadMapSequenceClicked(requireContext(), "4","After completing sections try a complete test");
                if(!PreferenceStore.getRoadMapNumber().contains("4")){
                    PreferenceStore.setRoadMapNumber(PreferenceStore.getRoadMapNumber() + "4");
                }
                activity7.navigateToNextScreenOnBasisOfFileType(tiles.get(3));
            }
            break;
            case R.id.card_layout_5: {
                AnalyticsEvents.trackRoadMapSequenceClicked(requireContext(), "5", "Finally don't forget to book the test");
                if(!PreferenceStore.getRoadMapNumber().contains("5")){
                    PreferenceStore.setRoadMapNumber(PreferenceStore.getRoadMapNumber() + "5");
                }
                activity7.navigateToNextScreenOnBasisOfFileType(tiles.get(4));
            }
            break;
        }
        // Checked after every tap that passes the tiles check, including unknown ids. Once all
        // five digits are stored, the completion event is sent again on each later tap, not only
        // once.
        if (PreferenceStore.getRoadMapNumber().contains("1") && PreferenceStore.getRoadMapNumber().contains("2")
                && PreferenceStore.getRoadMapNumber().contains("3") && PreferenceStore.getRoadMapNumber().contains("4")
                && PreferenceStore.getRoadMapNumber().contains("5")){
            AnalyticsEvents.trackRoadMapCompleted(requireContext());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, sectionTitle and sectionIndex both stay null.
        if (getArguments() != null) {
            sectionTitle = getArguments().getString("param1");
            sectionIndex = getArguments().getInt("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_using_the_app, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        // The base onViewCreated is not called here, so the inherited recycler setup does not run;
        // the cards are filled only by onTilesLoaded.
        bindViews(view);

        TilesRequester task = new TilesRequester(requireContext(), this);
        task.loadTiles(sectionIndex.toString());
    }


    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("HOME_SELECTED_FRAGMENT_TITLE")) {
                //Load heading of HomeActivity
                title = bundle.getString("HOME_SELECTED_FRAGMENT_TITLE");
                // The title is sent to the listener only when it is present.
                if (title != null) {
                    listener.onFragmentInteraction(bundle);
                }
            }
        }
    }
}
