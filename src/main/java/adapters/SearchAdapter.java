/*
 * Binds search-history entries to rows of name, phone and date, each with a delete control. A
 * delete removes the entry from the database by id, then passes the row's current position to the
 * listener. The listener is left to drop the item from the list and refresh, because the adapter
 * never changes the list.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrarex.bookai.R;
import com.solrarex.bookai.model.PhoneNumber;

import java.util.List;

import database.DatabaseHelper;
import helpers.OnItemClickListener;

/**
 * Shows the phone-number search history; a row's delete control removes it from the database.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private final List<PhoneNumber> list;
    private final Context context;
    private final OnItemClickListener listener;

    public SearchAdapter(List<PhoneNumber> list, Context context, OnItemClickListener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PhoneNumber item = list.get(position);
        holder.txtName.setText(item.name);
        holder.txtPhone.setText(item.phone);
        holder.txtDate.setText(item.date);
        // The database delete runs first, then the listener is told. getAdapterPosition is read at
        // click time rather than bind time, so it reflects any moves since binding. It can be
        // RecyclerView.NO_POSITION while the row is being removed.
        holder.txtDelete.setOnClickListener(v -> {
            new DatabaseHelper(context).deleteSearch(item.id);
            listener.onItemClicked(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName, txtPhone, txtDate, txtDelete;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtPhone = itemView.findViewById(R.id.txtPhone);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtDelete = itemView.findViewById(R.id.txtDelete);
        }
    }
}
