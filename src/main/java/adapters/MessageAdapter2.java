/*
 * Binds support tickets to rows showing title, sender name, text and date, an optional answer and
 * a delete control. Deleting is handed to Support.showRemoveConfirm with the ticket's id and the
 * activity held in G.currentActivity. The adapter itself never removes rows, so changing the list
 * and notifying stay with the caller.
 */
package adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.fragments.Support;
import com.solrarex.bookai.model.Message;

import java.util.List;

/**
 * Shows the user's support tickets, each with its answer when there is one and a delete control.
 */
public class MessageAdapter2 extends RecyclerView.Adapter<MessageAdapter2.ViewHolder> {

    private final List<Message> list;

    public MessageAdapter2(List<Message> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_support, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Message item = list.get(position);
        holder.txtTitle.setText(item.title);
        holder.txtName.setText(item.name);
        holder.txtMessage.setText(item.message);
        holder.txtDate.setText(item.date);
        // Visibility is set in both branches because rows are recycled: a row that showed an
        // answer must be hidden again when it is bound to an unanswered ticket. isEmpty treats a
        // null answer and an empty one alike.
        if (TextUtils.isEmpty(item.answer)) {
            holder.txtAnswer.setVisibility(View.GONE);
        } else {
            holder.txtAnswer.setVisibility(View.VISIBLE);
            holder.txtAnswer.setText(holder.itemView.getContext().getString(R.string.support_answer, item.answer));
        }
        // The listener captures this bind's item, so rebinding a recycled row replaces it with the
        // new ticket's id.
        holder.txtDelete.setOnClickListener(v -> Support.showRemoveConfirm(item.id, G.currentActivity));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle, txtName, txtMessage, txtDate, txtAnswer, txtDelete;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtName = itemView.findViewById(R.id.txtName);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtAnswer = itemView.findViewById(R.id.txtAnswer);
            txtDelete = itemView.findViewById(R.id.txtDelete);
        }
    }
}
