/*
 * Renders one page of a tip carousel: a title, up to two text lines, a scaled root layout and an
 * optional button that plays the tip's video. newInstance stores the page position and scale in
 * the arguments but keeps the tip list in a static field, so every instance reads the list from
 * the latest newInstance call. onCreateView binds the tip at its position, and the video button
 * leads through onClick to openVideo.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.VideoViewActivity;
import com.fenlelio.ieltsprep.myLayouts.CarouselRelativeLayout;

import java.util.ArrayList;

import app.core.AppState;
import app.model.ChecklistTip;

public class TipCarouselFragment extends Fragment implements View.OnClickListener {
    private TextView titleView, detailView, secondaryDetailView;
    private ImageButton videoButton;
    /**
     * Static and shared by all instances; it is not in the arguments bundle, so only newInstance
     * ever sets it.
     */
    private static ArrayList<ChecklistTip> tips;
    private String videoUrl;
    private int position;

    private int screenHeight;
    private int screenWidth;

    private void measureScreen() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenHeight = displayMetrics.heightPixels;

        screenWidth = displayMetrics.widthPixels;
    }

    private void openVideo() {
        // If the button or the URL is missing, the user gets a retry message and the whole host
        // activity is finished, not only this page.
        if (videoButton == null || videoUrl == null) {
            Toast.makeText(AppState.getContext(), AppState.getContext().getString(R.string.error_screen_please_retry), Toast.LENGTH_LONG).show();
            getActivity().finish();
        } else {
            Intent intent = new Intent(getActivity(), VideoViewActivity.class);
            intent.putExtra("videoPath", videoUrl);
            startActivity(intent);
        }

    }

    public static Fragment newInstance(Activity activity, int pos, float scale, ArrayList<ChecklistTip> tipsList) {
        Bundle b = new Bundle();
        b.putInt("position", pos);
        b.putFloat("scale", scale);
        tips = tipsList;
        return Fragment.instantiate(activity, TipCarouselFragment.class.getName(), b);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is no slot to fill, so no view is built and the arguments are
        // not read.
        if (container == null)
            return null;

        position = this.getArguments().getInt("position");
        float scale = this.getArguments().getFloat("scale");

        RelativeLayout itemView = (RelativeLayout) inflater.inflate(R.layout.tips_adapter_item, container, false);

        CarouselRelativeLayout root = (CarouselRelativeLayout) itemView.findViewById(R.id.root_container);
        titleView = itemView.findViewById(R.id.chcklistName);
        detailView = itemView.findViewById(R.id.chcklistTip);
        secondaryDetailView = itemView.findViewById(R.id.chcklistTip2);
        videoButton = itemView.findViewById(R.id.button3);
        videoButton.setOnClickListener(this);

        bindTip();

        root.setScaleBoth(scale);

        return itemView;
    }

    private void bindTip() {
        // position must be below tips.size(); only a null list or a null entry skips binding.
        if (tips != null && tips.get(position) != null) {
            titleView.setText(tips.get(position).getTitle());
            // Text 0 goes to detailView and every later text to secondaryDetailView. With three
            // texts the second line ends up showing text 2; with none, both views keep their
            // layout text.
            for(int i = 0; i < tips.get(position).getTips().size(); i++)
            {
                String choice = tips.get(position).getTips().get(i);
                if(i > 0)
                {
                    secondaryDetailView.setText(choice);
                }
                else {
                    detailView.setText(choice);
                }
            }
            // INVISIBLE hides the button but keeps its space, and a hidden button gets no clicks,
            // so openVideo is reached only for tips with a URL.
            if (tips.get(position).getVideoUrl() != null) {
                videoUrl = tips.get(position).getVideoUrl();
                videoButton.setVisibility(View.VISIBLE);
            } else
                videoButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button3) {
            // Launch VideoPlayerActivity
            openVideo();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen size is read once per instance and needs getActivity(), so the fragment must
        // already be attached here.
        measureScreen();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
