/*
 * Binds a list of Messages to chat rows. Each row's text gets a bubble background chosen from the
 * message's flags, and its container is aligned by sender. The adapter keeps the caller's list
 * reference as given, so the caller changes that list and notifies the adapter. A null list shows
 * no rows.
 */
package adapters;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrarex.bookai.R;
import com.solrarex.bookai.model.Messages;

import java.util.List;

/**
 * Shows the chat bubbles: the user's on the right, the bot's on the left, with their own colours
 * for a pending reply and an error reply.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private final List<Messages> list;

    public MessageAdapter(List<Messages> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Messages item = list.get(position);
        holder.txtMessage.setText(item.getText());
        // The checks run in order and the first match wins. A user message always gets the user
        // bubble, even when flagged as error or loading. A bot message flagged as both error and
        // loading gets the error bubble.
        int bubble;
        if (!item.isBot()) {
            bubble = R.drawable.bubble_user;
        } else if (item.isErrorMessage()) {
            bubble = R.drawable.bubble_error;
        } else if (item.isLoading()) {
            bubble = R.drawable.bubble_pending;
        } else {
            bubble = R.drawable.bubble_bot;
        }
        holder.txtMessage.setBackgroundResource(bubble);
        // Only the bot flag decides the side, so error and pending bot bubbles still sit on the
        // left.
        holder.linMessage.setGravity(item.isBot() ? Gravity.LEFT : Gravity.RIGHT);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout linMessage;
        final TextView txtMessage;

        ViewHolder(View itemView) {
            super(itemView);
            linMessage = itemView.findViewById(R.id.linMessage);
            txtMessage = itemView.findViewById(R.id.txtMessage);
        }
    }
}
