package t3.l;

import com.google.gson.annotations.Expose;

/** A team sharing user, as the sharing server names one. */
public class User {
	@Expose
	String name;

	@Expose
	String email;

	@Override
	public String toString() {
		if (this.name == null)
			return String.valueOf(this.email);
		return this.email == null ? this.name : this.name + " <" + this.email + ">";
	}
}
