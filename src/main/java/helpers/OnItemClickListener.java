package helpers;

/**
 * Told which list row was acted on.
 */
public interface OnItemClickListener {
    void onItemClicked(int position);
}
