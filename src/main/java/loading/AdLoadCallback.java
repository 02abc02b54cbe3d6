package loading;

/** What a load hands back with its result (no member is called). */
public interface AdLoadCallback {
}
