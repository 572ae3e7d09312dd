/*
 * Shows a dialog listing the countries in the public countries list. Tapping a row shows its check
 * image, then after 500 ms passes that country to the hosting activity's CountrySelectListener and
 * dismisses the dialog. Long-pressing a row speaks its name through a TextToSpeech engine owned by
 * the dialog, but only when PreferenceStore has text-to-speech enabled. The engine is created
 * lazily by initTts, gets its language and rate in onTtsInitialized once its asynchronous start-up
 * succeeds, and is shut down in onDestroyView. The adapter built in onCreateView holds this same
 * list object.
 */
package app.consent;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.TestCountry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.PreferenceStore;
import app.listener.CountrySelectListener;

public class CountrySelectorDialog extends DialogFragment {
    private Button closeButton;
    private RecyclerView recyclerView;
    private CountryAdapter adapter;
    CountrySelectListener listener;
    /**
     * Filled by the caller. CountryAdapter's constructor stores a reference to this same list
     * object rather than a copy.
     */
    public List<TestCountry> countries = new ArrayList<TestCountry>();
    /**
     * Created on demand by initTts and cleared in onDestroyView, so each lifetime of the view gets
     * its own engine.
     */
    private TextToSpeech tts = null;

    public static CountrySelectorDialog newInstance() {
        CountrySelectorDialog frag = new CountrySelectorDialog();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must implement CountrySelectListener, otherwise this cast throws
        // ClassCastException.
        this.listener = (CountrySelectListener) getActivity();
    }

    private void onCloseClicked( View view) {
        dismiss();

    }


    public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

        private Context context;
        /**
         * The constructor replaces this initial empty list with the list passed in.
         */
        private List<TestCountry> countries = new ArrayList<TestCountry>();

        public class CountryViewHolder extends RecyclerView.ViewHolder {

            private Context context;

            TextView nameView;
            ImageView checkedImage;

            public CountryViewHolder( View view) {
                super(view);
                context = view.getContext();
                nameView = view.findViewById(R.id.country_name);
                checkedImage = view.findViewById(R.id.checked_image);
            }

            public void bind(TestCountry country) {
                nameView.setText(country.getName());
            }

        }

        public CountryAdapter(Context context, List<TestCountry> countries) {
            this.context = context;
            this.countries = countries;
        }

        /**
         * Finds the country through the row's adapter position in the dialog's recyclerView. It
         * returns true, so the long press is consumed.
         */
        private boolean onItemLongClick(View view) {
            int position = recyclerView.getChildAdapterPosition(view);
            String title = countries.get(position).getName();
            speak(title, "", "");
            return true;
        }

        @Override
        public void onBindViewHolder( final CountrySelectorDialog.CountryAdapter.CountryViewHolder holder, int position) {
            holder.bind((TestCountry) this.countries.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick( View v) {
                    holder.checkedImage.setVisibility(View.VISIBLE);
                    // The position is read when the click happens rather than taken from
                    // onBindViewHolder's argument, so it reflects the row's current adapter
                    // position.
                    int position = recyclerView.getChildAdapterPosition(v);
                    final TestCountry country = countries.get(position);

                    // Short delay so the check mark is visible before the dialog closes
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The Handler was built on the thread handling the click, so this runs
                            // there too. The listener is told about the selection before the
                            // dialog is dismissed.
                            listener.testCountrySelected(country);
                            CountrySelectorDialog.this.dismiss();
                        }
                    }, 500);
                }
            });


            holder.itemView.setOnLongClickListener(view -> CountryAdapter.this.onItemLongClick(view));

        }

        @Override
        public CountrySelectorDialog.CountryAdapter.CountryViewHolder onCreateViewHolder( final ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_country_item, parent, false);
            return new CountrySelectorDialog.CountryAdapter.CountryViewHolder(itemView);
        }

        /**
         * Speaks only when PreferenceStore enables it. mainText and secondText are queued with
         * mode 1 (TextToSpeech.QUEUE_ADD), so they play after any speech already queued. On API 21
         * and later, a 200 ms silence is inserted between the two texts.
         */
        public void speak(String mainText, String secondText, String thirdText) {
            if (PreferenceStore.isTextToSpeechEnabled()) {
                TextToSpeech textToSpeech = initTts();
                if (Build.VERSION.SDK_INT >= 21) {
                    textToSpeech.speak(mainText, 1, null);
                    textToSpeech.playSilentUtterance(200, 1, null);
                } else {
                    textToSpeech.speak(mainText, 1, null);
                }
                textToSpeech.speak(secondText, 1, null);
            }
        }

        @Override
        public int getItemCount() {
            return this.countries.size();
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.country_selector_dialog, container, false);
        closeButton = view.findViewById(R.id.close_button);
        closeButton.setOnClickListener( new View.OnClickListener() {
            public void onClick( View view) {
                onCloseClicked(view);
            }
        });
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new CountryAdapter(getContext(), countries);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Starts creating the engine with the view, so its asynchronous start-up is already under
        // way before the first long press.
        if (tts == null)
            initTts();
        return view;
    }

    private TextToSpeech initTts() {
        if (tts == null) {
            tts = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
                public void onInit(int error) {
                    onTtsInitialized(error);

                }
            });
        }
        return tts;
    }

    @Override
    public void onDestroyView() {
        // Shutting the engine down and nulling it releases it together with the view. If the view
        // is created again, initTts builds a fresh engine.
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        super.onDestroyView();
    }

    private void onTtsInitialized(int status) {
        // -1 is TextToSpeech.ERROR. tts can also be null here if onDestroyView ran before the
        // engine finished starting.
        if (!(status == -1 || tts == null)) {
            tts.setLanguage(Locale.UK);
            tts.setSpeechRate(1.0f);
        }
    }
}
