package t3.l;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;

/** A shared folder as the sharing server sends it: the folder with its resources. */
public class SharedFolderBundle {
	@Expose
	public SharedFolder folder;

	@Expose
	public List<SharedResource> resources = new ArrayList<>();
}
