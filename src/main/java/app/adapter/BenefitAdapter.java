/*
 * Lists benefit strings one per row and reads a row's text aloud on long press through the owning
 * activity's textToSpeech.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.BaseActivity;

import java.util.List;

public class BenefitAdapter extends RecyclerView.Adapter<BenefitAdapter.BenefitViewHolder> {

    /**
     * The caller's list is held by reference, so its later changes appear after a notify call.
     */
    private List<String> benefits;
    private final BaseActivity activity;

    public BenefitAdapter(List<String> benefits, BaseActivity activity) {
        this.benefits = benefits;
        this.activity = activity;
    }

    @Override
    public BenefitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_benifit_item, parent, false);
        return new BenefitViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BenefitViewHolder holder, int position) {
        String benefit = benefits.get(position);
        holder.benefitText.setText(benefit);
    }

    @Override
    public int getItemCount() {
        return benefits.size();
    }

    class BenefitViewHolder extends RecyclerView.ViewHolder {
        TextView benefitText;

        BenefitViewHolder(View itemView) {
            super(itemView);
            benefitText = itemView.findViewById(R.id.benefitTv);
            // Speaks whatever text the row shows at press time, passing an empty string as the
            // second argument. Returning true consumes the long press.
            itemView.setOnLongClickListener(view -> {
                activity.textToSpeech(benefitText.getText().toString(),"");
                return true;
            });
        }
    }
}
