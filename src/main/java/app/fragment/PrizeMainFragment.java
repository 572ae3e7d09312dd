/*
 * The IELTS Prize landing screen, built from a view binding that onCreateView inflates.
 * onViewCreated wires the two buttons. The apply button tracks an analytics event and then opens
 * the prize web page with an ACTION_VIEW intent, and the how-to-enter button starts
 * IELTSPrizeSubPageActivity.
 */
package app.fragment;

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
import ui.binding.IeltsPriceBinding;

/**
 * Landing page of the IELTS Prize: "Apply now" opens the prize site, "How to enter" opens the
 * sub page.
 */
public class PrizeMainFragment extends BaseSpeechFragment {

    private String param;
    private IeltsPriceBinding binding;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them, and
     * arguments go through newInstance.
     */
    public PrizeMainFragment() {
    }

    public static PrizeMainFragment newInstance(String param) {
        PrizeMainFragment fragment = new PrizeMainFragment();
        Bundle args = new Bundle();
        args.putString("param1", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when the fragment has no arguments bundle.
            param = getArguments().getString("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = IeltsPriceBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The analytics event is tracked before the intent starts, so it is logged even when no
        // app can open the link. Failures such as ActivityNotFoundException are caught here and
        // shown as a toast instead of crashing.
        binding.applyNowBtn.setOnClickListener(v -> {
            try {
                AnalyticsEvents.trackIeltsPrizeCtaClicked(requireContext(), "Main");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://prize.example/?utm_source=prep_app&utm_medium=App_Push_notification&utm_campaign=App_Campaign")));
            } catch (Exception e) {
                Log.e("PrizeMainFragment", "Unable to open link", e);
                Toast.makeText(v.getContext(), "No app available to open this link", Toast.LENGTH_SHORT).show();
            }
        });
        // An explicit intent to an activity of this app, so it is not wrapped in the try used for
        // the external link.
        binding.howtoEnterBtn.setOnClickListener(v ->
                startActivity(new Intent(requireContext(), IELTSPrizeSubPageActivity.class)));
    }
}
