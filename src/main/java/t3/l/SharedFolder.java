package t3.l;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bson.types.ObjectId;

import com.google.gson.annotations.Expose;

/** A team shared folder: its name and the IDs of the resources it holds. */
public class SharedFolder {
	@Expose
	ObjectId id;

	@Expose
	String name;

	@Expose
	List<String> resourceIds = new ArrayList<>();

	public ObjectId getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	/** A copy of the folder's resource IDs. */
	public synchronized List<String> getResourceIds() {
		return this.resourceIds == null ? new ArrayList<>() : new ArrayList<>(this.resourceIds);
	}

	/** Changes the folder's resource ID list in place. */
	public synchronized void modifyResourceIds(Consumer<List> change) {
		if (this.resourceIds == null)
			this.resourceIds = new ArrayList<>();
		change.accept(this.resourceIds);
	}

	@Override
	public String toString() {
		return this.name;
	}
}
