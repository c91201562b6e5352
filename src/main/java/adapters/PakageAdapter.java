/*
 * Binds packages to rows of title and price, and turns a row tap into a purchase. The tap casts
 * G.currentActivity to HomeActivity and calls buy with the bound package. It therefore needs
 * HomeActivity to be the activity last resumed, which HomeActivity's onResume records.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.activity.HomeActivity;
import com.solrarex.bookai.model.Pakage;

import java.util.List;

/**
 * Shows the subscription packages; tapping one starts its purchase through HomeActivity.
 */
public class PakageAdapter extends RecyclerView.Adapter<PakageAdapter.ViewHolder> {

    private final List<Pakage> list;

    public PakageAdapter(List<Pakage> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pakage, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Pakage item = list.get(position);
        holder.txtTitle.setText(item.title);
        holder.txtPrice.setText(item.price);
        // The lambda captures the item bound now; a recycled row's listener is replaced at its
        // next bind.
        holder.itemView.setOnClickListener(v -> ((HomeActivity) G.currentActivity).buy(item));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle, txtPrice;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtPrice = itemView.findViewById(R.id.txtPrice);
        }
    }
}
