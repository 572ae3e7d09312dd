/*
 * Shows a page whose apply button logs an analytics event and opens a fixed campaign link in
 * whatever app handles it. onCreateView inflates the layout through a view binding and
 * onViewCreated wires the button, so the binding exists before setupButton runs.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlelio.ieltsprep.activity.IELTSPrizeSubPageActivity;

import app.core.AnalyticsEvents;
import ui.binding.IeltsSubPagePriceBinding;

public class PrizeSubpageFragment extends BaseSpeechFragment implements  View.OnClickListener {

    private String param;
    private IELTSPrizeSubPageActivity activity2;
    private IeltsSubPagePriceBinding binding;

    public PrizeSubpageFragment() {

    }

    public static PrizeSubpageFragment newInstance(String param) {
        PrizeSubpageFragment fragment = new PrizeSubpageFragment();
        Bundle args = new Bundle();
        args.putString("param1", param);
        fragment.setArguments(args);
        return fragment;
    }
    private void setupButton(){
        binding.applyNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from tracking or from starting the activity, such as no app being
                // able to handle the link, is logged and reported with a short toast, and the page
                // stays open.
                try {
                    AnalyticsEvents.trackIeltsPrizeCtaClicked(activity2,"Subpage");
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://prize.example/?utm_source=prep_app&utm_medium=App_Push_notification&utm_campaign=App_Campaign")));
                }catch (Exception e){
                    Log.e("PrizeSubpageFragment", "Unable to open link", e);
                    Toast.makeText(view.getContext(), "No app available to open this link", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
            // The host must be the subpage activity type cast here; it is also the context passed
            // to the analytics call.
            activity2 = (IELTSPrizeSubPageActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param = getArguments().getString("param1");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = IeltsSubPagePriceBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupButton();
    }

    /**
     * setupButton registers its own anonymous listener on the apply button, not this fragment, so
     * clicks there do not reach this method.
     */
    @Override
    public void onClick(View view) {

    }
}
