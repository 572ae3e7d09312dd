package app.fragment;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenlelio.ieltsprep.activity.BaseActivity;
import com.fenlelio.ieltsprep.responsemodel.ListItem;
import com.fenlelio.ieltsprep.responsemodel.TilesData;

import java.util.ArrayList;
import java.util.List;

import app.listener.InteractionListener;

/**
 * Base of the list and quiz fragments: keeps the host activity, the context and the host's
 * InteractionListener from onAttach, reads a text view aloud on a long press, and turns server
 * tiles into list items.
 */
public abstract class BaseSpeechFragment extends Fragment {
    protected FragmentActivity activity;
    protected Context context;
    protected InteractionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = getActivity();
        if (context instanceof InteractionListener) {
            listener = (InteractionListener) context;
        }
    }

    /**
     * A long press on the view reads its text aloud through the host BaseActivity.
     */
    protected void enableSpeakOnLongClick(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setOnLongClickListener(v -> {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).textToSpeech(textView.getText().toString(), "");
            }
            return true;
        });
    }

    /**
     * heading becomes the title and icon the icon image url; the other fields keep their names.
     */
    protected List<ListItem> toListItems(List<TilesData> tiles) {
        List<ListItem> items = new ArrayList<>();
        if (tiles == null) {
            return items;
        }
        for (TilesData tile : tiles) {
            ListItem item = new ListItem();
            item.setTitle(tile.getHeading());
            item.setTileHeading(tile.getTileHeading());
            item.setDescription(tile.getDescription());
            item.setIconImageUrl(tile.getIcon());
            item.setWelcomeTileId(tile.getWelcomeTileId());
            item.setFileType(tile.getFileType());
            item.setUrl(tile.getUrl());
            item.setHtmlContext(tile.getHtmlContext());
            item.setBannerText(tile.getBannerText());
            items.add(item);
        }
        return items;
    }
}
