package helpers;

/**
 * Implemented by the activity that hosts the chat screens; told when the user's credit has run out.
 */
public interface OnFragmentInteractionListener {
    void onExpired();
}
