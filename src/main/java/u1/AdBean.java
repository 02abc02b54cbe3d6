package u1;

import java.io.Serializable;

/** The raw ad as the server sent it (not parcelled). */
public class AdBean implements Serializable {
}
