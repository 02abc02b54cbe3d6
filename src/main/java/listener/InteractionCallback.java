package listener;

/** An interaction listener that also follows the landing page the click opens. */
public interface InteractionCallback extends InteractionListener {
}
