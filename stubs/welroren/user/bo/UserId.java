/*
 * Stand-in for the class UserId of the signature server's client library (welroren.user.bo),
 * which is not available: the identity of the signed-in server user. The project only keeps and
 * clears a reference to it.
 */
package welroren.user.bo;

import java.io.Serializable;

public class UserId implements Serializable {
	private static final long serialVersionUID = 1L;
}
